/*
 * Binds PlaylistFragment's views from its inflated root and clears them on unbind. Most fields are
 * looked up by id and cast to their declared type. Two are kept as plain Views.
 */
package com.privovel.vibez.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privovel.vibez.R;

public class PlaylistFragment_ViewBinding implements Unbinder {
  private PlaylistFragment target;

  @UiThread
  public PlaylistFragment_ViewBinding(PlaylistFragment target, View source) {
    this.target = target;

    target.usericon = Utils.findRequiredViewAsType(source, R.id.usericon, "field 'usericon'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.imgEdit = Utils.findRequiredViewAsType(source, R.id.imgEdit, "field 'imgEdit'", ImageView.class);
    target.imgLike = Utils.findRequiredViewAsType(source, R.id.imgLike, "field 'imgLike'", ImageView.class);
    // curated and thrd use findRequiredView, which only checks presence, so any View type in the
    // layout is accepted.
    target.curated = Utils.findRequiredView(source, R.id.curated, "field 'curated'");
    target.btnCreateplaylist = Utils.findRequiredViewAsType(source, R.id.btnCreateplaylist, "field 'btnCreateplaylist'", Button.class);
    // The field uprecyclerView is filled from the layout id recyclerView; renaming either side
    // must keep this pairing.
    target.uprecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'uprecyclerView'", RecyclerView.class);
    target.txtNodata = Utils.findRequiredViewAsType(source, R.id.txtNodata, "field 'txtNodata'", TextView.class);
    target.txtuNodata = Utils.findRequiredViewAsType(source, R.id.txtuNodata, "field 'txtuNodata'", TextView.class);
    target.thrd = Utils.findRequiredView(source, R.id.thrd, "field 'thrd'");
    target.newsrecycler = Utils.findRequiredViewAsType(source, R.id.newsrecycler, "field 'newsrecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaylistFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the view tree; the order of these assignments does not matter.
    target.usericon = null;
    target.txtTitle = null;
    target.imgEdit = null;
    target.imgLike = null;
    target.curated = null;
    target.btnCreateplaylist = null;
    target.uprecyclerView = null;
    target.txtNodata = null;
    target.txtuNodata = null;
    target.thrd = null;
    target.newsrecycler = null;
  }
}
