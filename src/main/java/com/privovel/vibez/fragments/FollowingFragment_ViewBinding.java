/*
 * Gives each bound view field of FollowingFragment its view from the inflated layout by id, with a
 * type check, and nulls them again on unbind. ButterKnife.bind in the fragment creates this class.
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

public class FollowingFragment_ViewBinding implements Unbinder {
  private FollowingFragment target;

  @UiThread
  public FollowingFragment_ViewBinding(FollowingFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws IllegalStateException naming the field, so a
    // layout mismatch shows up as soon as binding runs.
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
    FollowingFragment target = this.target;
    // Only one unbind is allowed; a repeat finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the fragment's hold on the destroyed views.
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
