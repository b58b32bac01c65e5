/*
 * Fills the view fields of a CommentFragment from an inflated layout and later clears them again,
 * the two halves of a ButterKnife binding. The constructor looks up each id under source and casts
 * the view to the field's type. unbind drops the fragment reference first and then nulls every
 * field, so it can take effect only once.
 */
package com.privovel.vibez.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privovel.vibez.R;

public class CommentFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; null once unbind has run, which is how a second unbind is detected.
   */
  private CommentFragment target;

  /**
   * Runs on the UI thread. findRequiredViewAsType throws if an id is missing under source or its
   * view has another type, and the quoted field name appears in that error.
   */
  @UiThread
  public CommentFragment_ViewBinding(CommentFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.scrollableview, "field 'recyclerView'", RecyclerView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", ConstraintLayout.class);
    target.usericon = Utils.findRequiredViewAsType(source, R.id.usericon, "field 'usericon'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtcomment = Utils.findRequiredViewAsType(source, R.id.txtcomment, "field 'txtcomment'", TextView.class);
    target.imgEdit = Utils.findRequiredViewAsType(source, R.id.imgEdit, "field 'imgEdit'", ImageView.class);
    target.imgLike = Utils.findRequiredViewAsType(source, R.id.imgLike, "field 'imgLike'", ImageView.class);
    target.inputEditText = Utils.findRequiredViewAsType(source, R.id.inputEditText, "field 'inputEditText'", EditText.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.imgComments = Utils.findRequiredViewAsType(source, R.id.imgComments, "field 'imgComments'", ImageView.class);
    target.relative = Utils.findRequiredViewAsType(source, R.id.relative, "field 'relative'", RelativeLayout.class);
  }

  /**
   * Subclasses that override unbind must call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    CommentFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.coordinatorLayout = null;
    target.usericon = null;
    target.txtTitle = null;
    target.txtcomment = null;
    target.imgEdit = null;
    target.imgLike = null;
    target.inputEditText = null;
    target.progress = null;
    target.imgComments = null;
    target.relative = null;
  }
}
