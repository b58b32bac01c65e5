/*
 * Binds SignupScreen's view fields to the views with matching IDs under a root view, and clears
 * them again later. The one-argument constructor uses the window's decor view as the root. Each
 * lookup throws an exception naming the field if the ID is missing or the view has another type,
 * so the constructor fails as a whole rather than leaving a field null. After unbind, the instance
 * can no longer be used.
 */
package com.privovel.vibez.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privovel.vibez.R;

public class SignupScreen_ViewBinding implements Unbinder {
  private SignupScreen target;

  @UiThread
  public SignupScreen_ViewBinding(SignupScreen target) {
    // The decor view covers the whole window, so any view in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignupScreen_ViewBinding(SignupScreen target, View source) {
    this.target = target;

    // The string argument names the field in the error raised when the lookup fails.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.edVid = Utils.findRequiredViewAsType(source, R.id.edVid, "field 'edVid'", EditText.class);
    target.edPass = Utils.findRequiredViewAsType(source, R.id.edPass, "field 'edPass'", EditText.class);
    target.edcPass = Utils.findRequiredViewAsType(source, R.id.edcPass, "field 'edcPass'", EditText.class);
    target.edemail = Utils.findRequiredViewAsType(source, R.id.edemail, "field 'edemail'", EditText.class);
    target.edName = Utils.findRequiredViewAsType(source, R.id.edName, "field 'edName'", EditText.class);
    target.edLastname = Utils.findRequiredViewAsType(source, R.id.edLastname, "field 'edLastname'", EditText.class);
    target.edDOB = Utils.findRequiredViewAsType(source, R.id.edDOB, "field 'edDOB'", TextView.class);
    target.imguserProfile = Utils.findRequiredViewAsType(source, R.id.imguserProfile, "field 'imguserProfile'", ImageView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.radio_group = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radio_group'", RadioGroup.class);
    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", ScrollView.class);
    target.txtterms = Utils.findRequiredViewAsType(source, R.id.txtterms, "field 'txtterms'", TextView.class);
    target.imgeycpass = Utils.findRequiredViewAsType(source, R.id.imgeycpass, "field 'imgeycpass'", ImageView.class);
    target.imgeyepass = Utils.findRequiredViewAsType(source, R.id.imgeyepass, "field 'imgeyepass'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignupScreen target = this.target;
    // A second unbind throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer holds the
    // activity.
    this.target = null;

    // Nulling every bound field lets the views be released even while the SignupScreen object is
    // still referenced.
    target.imgBack = null;
    target.edVid = null;
    target.edPass = null;
    target.edcPass = null;
    target.edemail = null;
    target.edName = null;
    target.edLastname = null;
    target.edDOB = null;
    target.imguserProfile = null;
    target.coordinatorLayout = null;
    target.radio_group = null;
    target.scroll_view = null;
    target.txtterms = null;
    target.imgeycpass = null;
    target.imgeyepass = null;
  }
}
