/*
 * Assigns SearchdetailsFragment's bound view fields from an inflated layout and clears them again
 * on unbind. The constructor resolves each id against source, using findRequiredView for plain
 * Views and findRequiredViewAsType where a specific class is needed. unbind rejects a second call,
 * then nulls the stored target and every field. Both methods must list the same fields so nothing
 * keeps a view alive after unbind.
 */
package com.privovel.vibez.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privovel.vibez.R;

public class SearchdetailsFragment_ViewBinding implements Unbinder {
  private SearchdetailsFragment target;

  @UiThread
  public SearchdetailsFragment_ViewBinding(SearchdetailsFragment target, View source) {
    this.target = target;

    // The first thirteen fields are untyped Views, so only the id's presence is checked.
    target.curated = Utils.findRequiredView(source, R.id.curated, "field 'curated'");
    target.trending = Utils.findRequiredView(source, R.id.trending, "field 'trending'");
    target.newmusic = Utils.findRequiredView(source, R.id.newmusic, "field 'newmusic'");
    target.newSongs = Utils.findRequiredView(source, R.id.newSongs, "field 'newSongs'");
    target.newNews = Utils.findRequiredView(source, R.id.newNews, "field 'newNews'");
    target.newVideos = Utils.findRequiredView(source, R.id.newVideos, "field 'newVideos'");
    target.newPeople = Utils.findRequiredView(source, R.id.newPeople, "field 'newPeople'");
    target.frst = Utils.findRequiredView(source, R.id.frst, "field 'frst'");
    target.second = Utils.findRequiredView(source, R.id.second, "field 'second'");
    target.thrd = Utils.findRequiredView(source, R.id.thrd, "field 'thrd'");
    target.vdoview = Utils.findRequiredView(source, R.id.vdoview, "field 'vdoview'");
    target.peopleview = Utils.findRequiredView(source, R.id.peopleview, "field 'peopleview'");
    target.Newsview = Utils.findRequiredView(source, R.id.Newsview, "field 'Newsview'");
    target.searchlayout = Utils.findRequiredViewAsType(source, R.id.searchlayout, "field 'searchlayout'", RelativeLayout.class);
    target.txtsearchresults = Utils.findRequiredViewAsType(source, R.id.txtsearchresults, "field 'txtsearchresults'", TextView.class);
    // Unlike SearchFragment's binder, search is required to be a TextView here, so it accepts an
    // EditText or any other TextView subclass.
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", TextView.class);
    // toolbar and searchlayout must both be RelativeLayouts; another container class in the layout
    // throws at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.usericon = Utils.findRequiredViewAsType(source, R.id.usericon, "field 'usericon'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.imgEdit = Utils.findRequiredViewAsType(source, R.id.imgEdit, "field 'imgEdit'", ImageView.class);
    target.imgLike = Utils.findRequiredViewAsType(source, R.id.imgLike, "field 'imgLike'", ImageView.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.mNestedScrollView, "field 'mNestedScrollView'", NestedScrollView.class);
    // The field is loadmore but the id is loadmore_searchdetails, so renaming either side must
    // keep this pairing.
    target.loadmore = Utils.findRequiredViewAsType(source, R.id.loadmore_searchdetails, "field 'loadmore'", RelativeLayout.class);
    target.txtsearch = Utils.findRequiredViewAsType(source, R.id.txtsearch, "field 'txtsearch'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchdetailsFragment target = this.target;
    // After the first unbind target is null, so a second call throws instead of clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.curated = null;
    target.trending = null;
    target.newmusic = null;
    target.newSongs = null;
    target.newNews = null;
    target.newVideos = null;
    target.newPeople = null;
    target.frst = null;
    target.second = null;
    target.thrd = null;
    target.vdoview = null;
    target.peopleview = null;
    target.Newsview = null;
    target.searchlayout = null;
    target.txtsearchresults = null;
    target.search = null;
    target.toolbar = null;
    target.usericon = null;
    target.txtTitle = null;
    target.imgEdit = null;
    target.imgLike = null;
    target.mNestedScrollView = null;
    // loadmore is cleared by its field name, independent of the id it was bound from.
    target.loadmore = null;
    target.txtsearch = null;
  }
}
