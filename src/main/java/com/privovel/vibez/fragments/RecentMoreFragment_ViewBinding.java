/*
 * Binds RecentMoreFragment's list, header views and Play all button from its inflated root, and
 * clears them on unbind.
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

public class RecentMoreFragment_ViewBinding implements Unbinder {
  private RecentMoreFragment target;

  @UiThread
  public RecentMoreFragment_ViewBinding(RecentMoreFragment target, View source) {
    this.target = target;

    // The field recyclerView is filled from the layout id scrollableview, so both names must stay
    // paired.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.scrollableview, "field 'recyclerView'", RecyclerView.class);
    target.usericon = Utils.findRequiredViewAsType(source, R.id.usericon, "field 'usericon'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.imgEdit = Utils.findRequiredViewAsType(source, R.id.imgEdit, "field 'imgEdit'", ImageView.class);
    target.imgLike = Utils.findRequiredViewAsType(source, R.id.imgLike, "field 'imgLike'", ImageView.class);
    // btnPlayall is required in the layout even for screens that never attach its click handler,
    // or binding throws.
    target.btnPlayall = Utils.findRequiredViewAsType(source, R.id.btnPlayall, "field 'btnPlayall'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentMoreFragment target = this.target;
    // unbind may run only once; target is nulled next and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.usericon = null;
    target.txtTitle = null;
    target.imgEdit = null;
    target.imgLike = null;
    target.btnPlayall = null;
  }
}
