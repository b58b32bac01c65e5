/*
 * Binds views found under a root view to the fields of Storageusage and clears them again. The
 * constructor looks up ten ids, casts each view and assigns it. unbind nulls those same fields and
 * drops the target, so a second unbind throws.
 */
package com.privovel.vibez.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privovel.vibez.R;

public class Storageusage_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind; null afterwards marks the binding as
   * cleared.
   */
  private Storageusage target;

  @UiThread
  public Storageusage_ViewBinding(Storageusage target, View source) {
    this.target = target;

    // Each lookup casts to the given class, and the quoted text names the field in the error when
    // the view is missing or mistyped.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.layoutClearall = Utils.findRequiredViewAsType(source, R.id.layoutClearall, "field 'layoutClearall'", RelativeLayout.class);
    target.txtvibezdata = Utils.findRequiredViewAsType(source, R.id.txtvibezdata, "field 'txtvibezdata'", TextView.class);
    target.txtversname = Utils.findRequiredViewAsType(source, R.id.txtversname, "field 'txtversname'", TextView.class);
    target.ttxcachedata = Utils.findRequiredViewAsType(source, R.id.ttxcachedata, "field 'ttxcachedata'", TextView.class);
    target.layoutClearsmartcache = Utils.findRequiredViewAsType(source, R.id.layoutClearsmartcache, "field 'layoutClearsmartcache'", RelativeLayout.class);
    target.usericon = Utils.findRequiredViewAsType(source, R.id.usericon, "field 'usericon'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.imgEdit = Utils.findRequiredViewAsType(source, R.id.imgEdit, "field 'imgEdit'", ImageView.class);
    target.imgLike = Utils.findRequiredViewAsType(source, R.id.imgLike, "field 'imgLike'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Storageusage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the null check above rejects any repeat call.
    this.target = null;

    // Dropping every view reference stops the fragment from keeping views after they are unbound.
    target.toolbar = null;
    target.layoutClearall = null;
    target.txtvibezdata = null;
    target.txtversname = null;
    target.ttxcachedata = null;
    target.layoutClearsmartcache = null;
    target.usericon = null;
    target.txtTitle = null;
    target.imgEdit = null;
    target.imgLike = null;
  }
}
