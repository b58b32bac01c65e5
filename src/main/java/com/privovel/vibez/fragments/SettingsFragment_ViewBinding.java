/*
 * Assigns SettingsFragment's bound view fields from an inflated layout and clears them on unbind.
 * The constructor resolves each id against source and casts it to the field's declared type,
 * throwing if the id is missing or the class differs. unbind first checks that the binding is
 * still live, then nulls the stored target and every field set in the constructor. Adding a field
 * means adding it in both methods.
 */
package com.privovel.vibez.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privovel.vibez.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  @UiThread
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    target.usericon = Utils.findRequiredViewAsType(source, R.id.usericon, "field 'usericon'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.imgEdit = Utils.findRequiredViewAsType(source, R.id.imgEdit, "field 'imgEdit'", ImageView.class);
    target.imgLike = Utils.findRequiredViewAsType(source, R.id.imgLike, "field 'imgLike'", ImageView.class);
    // Most of the settings rows are required to be RelativeLayouts; a layout change to another
    // container class fails here at bind time.
    target.layoutHelp = Utils.findRequiredViewAsType(source, R.id.layoutHelp, "field 'layoutHelp'", RelativeLayout.class);
    target.layoutAbout = Utils.findRequiredViewAsType(source, R.id.layoutAbout, "field 'layoutAbout'", RelativeLayout.class);
    target.layoutRate = Utils.findRequiredViewAsType(source, R.id.layoutRate, "field 'layoutRate'", RelativeLayout.class);
    target.layoutstorageusage = Utils.findRequiredViewAsType(source, R.id.layoutstorageusage, "field 'layoutstorageusage'", RelativeLayout.class);
    target.layoutmydevice = Utils.findRequiredViewAsType(source, R.id.layoutmydevice, "field 'layoutmydevice'", RelativeLayout.class);
    // layoutLogout is the one row bound as a LinearLayout, so its layout element must be that
    // class.
    target.layoutLogout = Utils.findRequiredViewAsType(source, R.id.layoutLogout, "field 'layoutLogout'", LinearLayout.class);
    target.layoutManage = Utils.findRequiredViewAsType(source, R.id.layoutManage, "field 'layoutManage'", RelativeLayout.class);
    target.layoutChangePass = Utils.findRequiredViewAsType(source, R.id.layoutChangePass, "field 'layoutChangePass'", RelativeLayout.class);
    // chview is an untyped View, so only the id's presence is checked.
    target.chview = Utils.findRequiredView(source, R.id.chview, "field 'chview'");
    target.layoutShare = Utils.findRequiredViewAsType(source, R.id.layoutShare, "field 'layoutShare'", RelativeLayout.class);
    target.layoutEdit = Utils.findRequiredViewAsType(source, R.id.layoutEdit, "field 'layoutEdit'", RelativeLayout.class);
    target.layoutBlockeduser = Utils.findRequiredViewAsType(source, R.id.layoutBlockeduser, "field 'layoutBlockeduser'", RelativeLayout.class);
    target.imgtoggle = Utils.findRequiredViewAsType(source, R.id.imgtoggle, "field 'imgtoggle'", ImageView.class);
    target.imgtoggleTheme = Utils.findRequiredViewAsType(source, R.id.imgtoggleTheme, "field 'imgtoggleTheme'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // A repeated unbind throws, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to views from the destroyed layout; a
    // field left out here would keep its view reachable.
    target.usericon = null;
    target.txtTitle = null;
    target.imgEdit = null;
    target.imgLike = null;
    target.layoutHelp = null;
    target.layoutAbout = null;
    target.layoutRate = null;
    target.layoutstorageusage = null;
    target.layoutmydevice = null;
    target.layoutLogout = null;
    target.layoutManage = null;
    target.layoutChangePass = null;
    target.chview = null;
    target.layoutShare = null;
    target.layoutEdit = null;
    target.layoutBlockeduser = null;
    target.imgtoggle = null;
    target.imgtoggleTheme = null;
    target.toolbar = null;
  }
}
