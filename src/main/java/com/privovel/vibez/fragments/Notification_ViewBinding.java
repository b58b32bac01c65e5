/*
 * Assigns the six view fields of Notification from an inflated view and clears them on unbind.
 * Each lookup fails when the id is missing from source or the view has another class, so the
 * layout must hold all six ids with these types. The field imageviewEmoji is filled from the id
 * imageview. txtclearall and imgdotsNotification are not touched here; they come from newInstance.
 */
package com.privovel.vibez.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privovel.vibez.R;

public class Notification_ViewBinding implements Unbinder {
  /**
   * Set to null on the first unbind, which is how a second unbind call is detected.
   */
  private Notification target;

  @UiThread
  public Notification_ViewBinding(Notification target, View source) {
    this.target = target;

    target.btnPlayall = Utils.findRequiredViewAsType(source, R.id.btnPlayall, "field 'btnPlayall'", Button.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.txtnodatatext = Utils.findRequiredViewAsType(source, R.id.txtnodatatext, "field 'txtnodatatext'", TextView.class);
    target.layoutnodata = Utils.findRequiredViewAsType(source, R.id.layoutnodata, "field 'layoutnodata'", RelativeLayout.class);
    target.scrollableview = Utils.findRequiredViewAsType(source, R.id.scrollableview, "field 'scrollableview'", RecyclerView.class);
    target.imageviewEmoji = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imageviewEmoji'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Notification target = this.target;
    // A repeated unbind throws IllegalStateException instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPlayall = null;
    target.toolbar = null;
    target.txtnodatatext = null;
    target.layoutnodata = null;
    target.scrollableview = null;
    target.imageviewEmoji = null;
  }
}
