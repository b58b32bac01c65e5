/*
 * Ties the views of an inflated layout to fields of a HelpFragments. The constructor finds each
 * view by id under the given root and stores it on the target, and unbind nulls the same eight
 * fields and drops the target. Every lookup is required and type-checked, so a missing id or a
 * view of another class fails at construction. A second unbind finds the target already cleared
 * and throws IllegalStateException.
 */
package com.privovel.vibez.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privovel.vibez.R;

public class HelpFragments_ViewBinding implements Unbinder {
  private HelpFragments target;

  @UiThread
  public HelpFragments_ViewBinding(HelpFragments target, View source) {
    this.target = target;

    target.usericon = Utils.findRequiredViewAsType(source, R.id.usericon, "field 'usericon'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.imgEdit = Utils.findRequiredViewAsType(source, R.id.imgEdit, "field 'imgEdit'", ImageView.class);
    target.imgLike = Utils.findRequiredViewAsType(source, R.id.imgLike, "field 'imgLike'", ImageView.class);
    // Field desc reads the view with id eddesc; here the id and the field name differ.
    target.desc = Utils.findRequiredViewAsType(source, R.id.eddesc, "field 'desc'", EditText.class);
    target.edVibezIDD = Utils.findRequiredViewAsType(source, R.id.edVibezIDD, "field 'edVibezIDD'", EditText.class);
    target.edEmail = Utils.findRequiredViewAsType(source, R.id.edEmail, "field 'edEmail'", EditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpFragments target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usericon = null;
    target.txtTitle = null;
    target.imgEdit = null;
    target.imgLike = null;
    target.desc = null;
    target.edVibezIDD = null;
    target.edEmail = null;
    target.btnSubmit = null;
  }
}
