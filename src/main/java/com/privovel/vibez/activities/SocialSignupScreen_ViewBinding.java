/*
 * Ties SocialSignupScreen's three bound fields to views found by id in a given root, and unbind
 * clears them again.
 */
package com.privovel.vibez.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privovel.vibez.R;

public class SocialSignupScreen_ViewBinding implements Unbinder {
  private SocialSignupScreen target;

  @UiThread
  public SocialSignupScreen_ViewBinding(SocialSignupScreen target) {
    // Without an explicit root, the views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SocialSignupScreen_ViewBinding(SocialSignupScreen target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or its view has a different type.
    target.edVid = Utils.findRequiredViewAsType(source, R.id.edVid, "field 'edVid'", EditText.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialSignupScreen target = this.target;
    // A second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edVid = null;
    target.imgBack = null;
    target.coordinatorLayout = null;
  }
}
