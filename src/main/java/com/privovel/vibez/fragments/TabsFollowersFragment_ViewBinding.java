/*
 * Binds TabsFollowersFragment's only @BindView field, the back icon, from the layout and clears it
 * again on unbind; the fragment looks up its pager and tab layout itself, so they are not bound
 * here.
 */
package com.privovel.vibez.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privovel.vibez.R;

public class TabsFollowersFragment_ViewBinding implements Unbinder {
  private TabsFollowersFragment target;

  @UiThread
  public TabsFollowersFragment_ViewBinding(TabsFollowersFragment target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabsFollowersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only imgBack is reset; fields that the fragment fills itself are left alone.
    target.imgBack = null;
  }
}
