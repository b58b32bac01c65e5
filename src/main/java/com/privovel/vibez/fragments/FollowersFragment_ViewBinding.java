/*
 * Gives each bound view field of FollowersFragment its view from the inflated layout, looked up by
 * id and checked for type, and sets those fields to null again on unbind. ButterKnife.bind in the
 * fragment creates this class.
 */
package com.privovel.vibez.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privovel.vibez.R;

public class FollowersFragment_ViewBinding implements Unbinder {
  private FollowersFragment target;

  @UiThread
  public FollowersFragment_ViewBinding(FollowersFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field when the id is absent from the layout or the
    // view has another type, so a layout change fails at bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.scrollableview, "field 'recyclerView'", RecyclerView.class);
    target.layoutnodata = Utils.findRequiredViewAsType(source, R.id.layoutnodata, "field 'layoutnodata'", RelativeLayout.class);
    target.usericon = Utils.findRequiredViewAsType(source, R.id.usericon, "field 'usericon'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.imgEdit = Utils.findRequiredViewAsType(source, R.id.imgEdit, "field 'imgEdit'", ImageView.class);
    target.imgLike = Utils.findRequiredViewAsType(source, R.id.imgLike, "field 'imgLike'", ImageView.class);
    target.btnPlayall = Utils.findRequiredViewAsType(source, R.id.btnPlayall, "field 'btnPlayall'", Button.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowersFragment target = this.target;
    // Unbinding works once; a second call throws because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view hierarchy.
    target.recyclerView = null;
    target.layoutnodata = null;
    target.usericon = null;
    target.txtTitle = null;
    target.imgEdit = null;
    target.imgLike = null;
    target.btnPlayall = null;
    target.toolbar = null;
  }
}
