/*
 * Fills MysongsFragment's annotated view fields by id from the given root view and clears them
 * again in unbind. Each lookup passes the field's name so that a missing id or a wrong view type
 * reports which field failed.
 */
package com.privovel.vibez.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privovel.vibez.R;

public class MysongsFragment_ViewBinding implements Unbinder {
  private MysongsFragment target;

  @UiThread
  public MysongsFragment_ViewBinding(MysongsFragment target, View source) {
    this.target = target;

    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    // Toolbar is typed as a plain View, so no type check is made for it.
    target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.imgMainDownload = Utils.findRequiredViewAsType(source, R.id.imgLike1, "field 'imgMainDownload'", ImageView.class);
    target.imgMainProgress = Utils.findRequiredViewAsType(source, R.id.imgDProgress, "field 'imgMainProgress'", ProgressBar.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MysongsFragment target = this.target;
    // Target is cleared on the first unbind, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated call fails at the check above.
    this.target = null;

    target.mainLayout = null;
    target.toolbar = null;
    target.txtTitle = null;
    target.imgMainDownload = null;
    target.imgMainProgress = null;
    target.imgBack = null;
  }
}
