/*
 * Butter Knife binding: the constructor looks up five views by id in the inflated layout and
 * stores them in the fragment's fields, and unbind sets those fields back to null.
 * findRequiredViewAsType throws when an id is missing or the view has another class, and its
 * message names the field.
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

/**
 * Binds the CuratedFragment views into its fields and clears them on unbind.
 */
public class CuratedFragment_ViewBinding implements Unbinder {
  private CuratedFragment target;

  @UiThread
  public CuratedFragment_ViewBinding(CuratedFragment target, View source) {
    this.target = target;

    // The layout id scrollableview feeds the field recyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.scrollableview, "field 'recyclerView'", RecyclerView.class);
    // Each lookup checks both presence and class, so changing a view's type in the layout breaks
    // binding at runtime.
    target.usericon = Utils.findRequiredViewAsType(source, R.id.usericon, "field 'usericon'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.imgEdit = Utils.findRequiredViewAsType(source, R.id.imgEdit, "field 'imgEdit'", ImageView.class);
    target.imgLike = Utils.findRequiredViewAsType(source, R.id.imgLike, "field 'imgLike'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CuratedFragment target = this.target;
    // target is cleared on the first call, so a second unbind always reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.usericon = null;
    target.txtTitle = null;
    target.imgEdit = null;
    target.imgLike = null;
  }
}
