/*
 * Assigns SearchFragment's bound view fields from an inflated layout and clears them on unbind.
 * The constructor resolves each id against source: plain View fields through findRequiredView, and
 * typed ones through findRequiredViewAsType, which also checks the class. unbind takes the target,
 * fails if it was already cleared, then nulls the stored target and every field it set. Fields
 * must be listed in both methods, or one would stay assigned after unbind.
 */
package com.privovel.vibez.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privovel.vibez.R;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  @UiThread
  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    // The first thirteen fields are plain Views, so only their presence is checked, not their
    // class.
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
    // search is bound as an EditText, so a layout whose search id holds another view class fails
    // here.
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    target.usericon = Utils.findRequiredViewAsType(source, R.id.usericon, "field 'usericon'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.imgEdit = Utils.findRequiredViewAsType(source, R.id.imgEdit, "field 'imgEdit'", ImageView.class);
    target.imgLike = Utils.findRequiredViewAsType(source, R.id.imgLike, "field 'imgLike'", ImageView.class);
    target.txtsearchresults = Utils.findRequiredViewAsType(source, R.id.txtsearchresults, "field 'txtsearchresults'", TextView.class);
    target.letusknwtx = Utils.findRequiredViewAsType(source, R.id.letusknwtx, "field 'letusknwtx'", TextView.class);
    target.letus = Utils.findRequiredViewAsType(source, R.id.letus, "field 'letus'", TextView.class);
    target.titlesearch = Utils.findRequiredViewAsType(source, R.id.titlesearch, "field 'titlesearch'", TextView.class);
    // mNestedScrollView must be a NestedScrollView from the support library, matching the import.
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.mNestedScrollView, "field 'mNestedScrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    // Clearing this.target first means a repeated call hits the null check instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor is set back to null here, which releases the fragment's
    // references to views of the destroyed layout.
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
    target.search = null;
    target.usericon = null;
    target.txtTitle = null;
    target.imgEdit = null;
    target.imgLike = null;
    target.txtsearchresults = null;
    target.letusknwtx = null;
    target.letus = null;
    target.titlesearch = null;
    target.mNestedScrollView = null;
  }
}
