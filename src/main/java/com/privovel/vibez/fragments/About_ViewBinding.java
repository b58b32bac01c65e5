/*
 * Binds the About fragment's view fields from its inflated layout and clears them again. The
 * constructor looks up each view by id and assigns it to the matching fragment field. unbind drops
 * the fragment reference and sets every field back to null, and it may be called only once.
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

public class About_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; it is null once unbind has run.
   */
  private About target;

  @UiThread
  public About_ViewBinding(About target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type, and the quoted field description
    // names the field in the error raised when it does not.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.layoutjobs = Utils.findRequiredViewAsType(source, R.id.layoutjobs, "field 'layoutjobs'", LinearLayout.class);
    target.layoutspecfic = Utils.findRequiredViewAsType(source, R.id.layoutspecfic, "field 'layoutspecfic'", RelativeLayout.class);
    target.layoutlicences = Utils.findRequiredViewAsType(source, R.id.layoutlicences, "field 'layoutlicences'", RelativeLayout.class);
    target.layoutPrivacysettings = Utils.findRequiredViewAsType(source, R.id.layoutPrivacysettings, "field 'layoutPrivacysettings'", RelativeLayout.class);
    target.layoutPrivacypolicy = Utils.findRequiredViewAsType(source, R.id.layoutPrivacypolicy, "field 'layoutPrivacypolicy'", RelativeLayout.class);
    target.layoutterms = Utils.findRequiredViewAsType(source, R.id.layoutterms, "field 'layoutterms'", RelativeLayout.class);
    target.txtversname = Utils.findRequiredViewAsType(source, R.id.txtversname, "field 'txtversname'", TextView.class);
    target.usericon = Utils.findRequiredViewAsType(source, R.id.usericon, "field 'usericon'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.imgEdit = Utils.findRequiredViewAsType(source, R.id.imgEdit, "field 'imgEdit'", ImageView.class);
    target.imgLike = Utils.findRequiredViewAsType(source, R.id.imgLike, "field 'imgLike'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    About target = this.target;
    // A second unbind finds target already null and throws, so the bindings are cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so this binder no longer holds the
    // fragment.
    this.target = null;

    target.toolbar = null;
    target.layoutjobs = null;
    target.layoutspecfic = null;
    target.layoutlicences = null;
    target.layoutPrivacysettings = null;
    target.layoutPrivacypolicy = null;
    target.layoutterms = null;
    target.txtversname = null;
    target.usericon = null;
    target.txtTitle = null;
    target.imgEdit = null;
    target.imgLike = null;
  }
}
