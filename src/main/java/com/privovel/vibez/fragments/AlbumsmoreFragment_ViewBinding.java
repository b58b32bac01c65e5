/*
 * Binds views from an inflated layout into AlbumsmoreFragment's fields and clears them again. The
 * constructor looks up each view by id in the given root and stores it in the target; unbind drops
 * the target and nulls the same six fields so the fragment no longer holds the views.
 */
package com.privovel.vibez.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privovel.vibez.R;

public class AlbumsmoreFragment_ViewBinding implements Unbinder {
  private AlbumsmoreFragment target;

  @UiThread
  public AlbumsmoreFragment_ViewBinding(AlbumsmoreFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class,
    // and the quoted field name goes into that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.scrollableview, "field 'recyclerView'", RecyclerView.class);
    target.usericon = Utils.findRequiredViewAsType(source, R.id.usericon, "field 'usericon'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.imgEdit = Utils.findRequiredViewAsType(source, R.id.imgEdit, "field 'imgEdit'", ImageView.class);
    target.layoutToolbar = Utils.findRequiredView(source, R.id.layoutToolbar, "field 'layoutToolbar'");
    target.imgLike = Utils.findRequiredViewAsType(source, R.id.imgLike, "field 'imgLike'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumsmoreFragment target = this.target;
    // Nulling target right after this check makes a second unbind fail here rather than silently
    // clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.usericon = null;
    target.txtTitle = null;
    target.imgEdit = null;
    target.layoutToolbar = null;
    target.imgLike = null;
  }
}
