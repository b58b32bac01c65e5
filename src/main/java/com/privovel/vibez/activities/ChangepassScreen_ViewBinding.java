/*
 * Binds ChangepassScreen's nine annotated view fields to views looked up by id under a source
 * view, and sets them back to null on unbind.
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

import com.privovel.vibez.R;

public class ChangepassScreen_ViewBinding implements Unbinder {
  private ChangepassScreen target;

  @UiThread
  public ChangepassScreen_ViewBinding(ChangepassScreen target) {
    // Without an explicit source, it searches under the activity window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangepassScreen_ViewBinding(ChangepassScreen target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is absent or the view has another type; the quoted
    // field name labels that error.
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'btnLogin'", Button.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.edold = Utils.findRequiredViewAsType(source, R.id.edold, "field 'edold'", EditText.class);
    target.ednew = Utils.findRequiredViewAsType(source, R.id.ednew, "field 'ednew'", EditText.class);
    target.edcnew = Utils.findRequiredViewAsType(source, R.id.edcnew, "field 'edcnew'", EditText.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.imgeOldpass = Utils.findRequiredViewAsType(source, R.id.imgeOldpass, "field 'imgeOldpass'", ImageView.class);
    target.imgNewepass = Utils.findRequiredViewAsType(source, R.id.imgNewepass, "field 'imgNewepass'", ImageView.class);
    target.imgCpepass = Utils.findRequiredViewAsType(source, R.id.imgCpepass, "field 'imgCpepass'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangepassScreen target = this.target;
    // A second unbind throws, because the first call nulls the stored target before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views.
    target.btnLogin = null;
    target.imgBack = null;
    target.edold = null;
    target.ednew = null;
    target.edcnew = null;
    target.coordinatorLayout = null;
    target.imgeOldpass = null;
    target.imgNewepass = null;
    target.imgCpepass = null;
  }
}
