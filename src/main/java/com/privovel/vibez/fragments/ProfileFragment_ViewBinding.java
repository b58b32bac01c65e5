/*
 * Binds ProfileFragment's header, follower-count and layout views from its inflated root and
 * clears them on unbind. Each lookup fails at bind time with an exception naming the field if the
 * id is missing. For the typed lookups it also fails if the view's class differs from the field's
 * type, so layout edits and field types must change together.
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

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  @UiThread
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    target.usericon = Utils.findRequiredViewAsType(source, R.id.usericon, "field 'usericon'", ImageView.class);
    target.imgEdit = Utils.findRequiredViewAsType(source, R.id.imgEdit, "field 'imgEdit'", ImageView.class);
    target.imgLike = Utils.findRequiredViewAsType(source, R.id.imgLike, "field 'imgLike'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    // recents and followed are bound as plain Views with no cast, so their type in the layout may
    // change freely.
    target.recents = Utils.findRequiredView(source, R.id.recents, "field 'recents'");
    target.followed = Utils.findRequiredView(source, R.id.followed, "field 'followed'");
    target.txtFollowingCount = Utils.findRequiredViewAsType(source, R.id.txtFollowingCount, "field 'txtFollowingCount'", TextView.class);
    target.txtFollowing = Utils.findRequiredViewAsType(source, R.id.txtFollowing, "field 'txtFollowing'", TextView.class);
    target.txtFollowers = Utils.findRequiredViewAsType(source, R.id.txtFollowers, "field 'txtFollowers'", TextView.class);
    target.txtFollowersCount = Utils.findRequiredViewAsType(source, R.id.txtFollowersCount, "field 'txtFollowersCount'", TextView.class);
    target.txtShortName = Utils.findRequiredViewAsType(source, R.id.txtShortName, "field 'txtShortName'", TextView.class);
    // The toolbar must be a RelativeLayout and the three containers below LinearLayouts, or
    // binding throws ClassCastException-style errors from findRequiredViewAsType.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.linermain = Utils.findRequiredViewAsType(source, R.id.linermain, "field 'linermain'", LinearLayout.class);
    target.linerLike = Utils.findRequiredViewAsType(source, R.id.linerLike, "field 'linerLike'", LinearLayout.class);
    target.linerAddPlay = Utils.findRequiredViewAsType(source, R.id.linerAddPlay, "field 'linerAddPlay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // Guard against double unbind: the first call nulls target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is reset so the fragment holds no views after unbind.
    target.usericon = null;
    target.imgEdit = null;
    target.imgLike = null;
    target.txtTitle = null;
    target.recents = null;
    target.followed = null;
    target.txtFollowingCount = null;
    target.txtFollowing = null;
    target.txtFollowers = null;
    target.txtFollowersCount = null;
    target.txtShortName = null;
    target.toolbar = null;
    target.linermain = null;
    target.linerLike = null;
    target.linerAddPlay = null;
  }
}
