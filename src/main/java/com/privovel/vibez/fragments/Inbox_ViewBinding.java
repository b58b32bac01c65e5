/*
 * Binds the six views that an Inbox fragment uses from its inflated layout and nulls them again on
 * unbind. Each lookup is required and type-checked, so the layout must contain all six ids with
 * views of the given classes. A second unbind throws IllegalStateException because the first one
 * already cleared the target.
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

public class Inbox_ViewBinding implements Unbinder {
  private Inbox target;

  @UiThread
  public Inbox_ViewBinding(Inbox target, View source) {
    this.target = target;

    target.btnPlayall = Utils.findRequiredViewAsType(source, R.id.btnPlayall, "field 'btnPlayall'", Button.class);
    target.scrollableview = Utils.findRequiredViewAsType(source, R.id.scrollableview, "field 'scrollableview'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.txtnodatatext = Utils.findRequiredViewAsType(source, R.id.txtnodatatext, "field 'txtnodatatext'", TextView.class);
    // The view with id imageview feeds the field imageviewEmoji; here the id and the field name
    // differ.
    target.imageviewEmoji = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imageviewEmoji'", ImageView.class);
    target.layoutnodata = Utils.findRequiredViewAsType(source, R.id.layoutnodata, "field 'layoutnodata'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Inbox target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPlayall = null;
    target.scrollableview = null;
    target.toolbar = null;
    target.txtnodatatext = null;
    target.imageviewEmoji = null;
    target.layoutnodata = null;
  }
}
