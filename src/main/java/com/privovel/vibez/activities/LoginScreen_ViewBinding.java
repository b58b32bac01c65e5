/*
 * The constructor fills nine view fields of LoginScreen from a view tree, and unbind sets the same
 * nine back to null. Both lists must change together whenever a view is added or removed.
 */
package com.privovel.vibez.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.SignInButton;
import com.privovel.vibez.R;

/**
 * Binds LoginScreen's view fields. Every listed id must exist in layout_login_changes, or binding
 * throws.
 */
public class LoginScreen_ViewBinding implements Unbinder {
  private LoginScreen target;

  @UiThread
  public LoginScreen_ViewBinding(LoginScreen target) {
    // Uses the window's decor view as the root, so the layout must already be set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginScreen_ViewBinding(LoginScreen target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.edVid = Utils.findRequiredViewAsType(source, R.id.edVid, "field 'edVid'", EditText.class);
    target.edPass = Utils.findRequiredViewAsType(source, R.id.edPass, "field 'edPass'", EditText.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'btnLogin'", Button.class);
    target.btnGsignin = Utils.findRequiredViewAsType(source, R.id.btnGsignin, "field 'btnGsignin'", SignInButton.class);
    target.btnFbconnect = Utils.findRequiredViewAsType(source, R.id.btnFbconnect, "field 'btnFbconnect'", Button.class);
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.loginButton, "field 'loginButton'", LoginButton.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.imgeye = Utils.findRequiredViewAsType(source, R.id.imgeye, "field 'imgeye'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call fails the check above.
    this.target = null;

    target.edVid = null;
    target.edPass = null;
    target.btnLogin = null;
    target.btnGsignin = null;
    target.btnFbconnect = null;
    target.loginButton = null;
    target.imgBack = null;
    target.coordinatorLayout = null;
    target.imgeye = null;
  }
}
