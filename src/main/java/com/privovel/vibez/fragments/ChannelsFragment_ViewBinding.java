/*
 * Attaches the views of a ChannelsFragment layout to the fragment's fields and detaches them
 * again. The constructor resolves twelve views by ID under the root view and writes each one into
 * its field. unbind clears the stored fragment first, then sets all twelve fields to null. Binding
 * must come before unbinding, and a bound instance can be unbound only once.
 */
package com.privovel.vibez.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privovel.vibez.R;
import com.privovel.vibez.utils.PagerContainer;

public class ChannelsFragment_ViewBinding implements Unbinder {
  private ChannelsFragment target;

  @UiThread
  public ChannelsFragment_ViewBinding(ChannelsFragment target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the ID is missing under source or the view
    // has another class; layoutToolbar and frst are kept as plain View, so their class is not
    // checked.
    target.pager_container = Utils.findRequiredViewAsType(source, R.id.pager_container, "field 'pager_container'", PagerContainer.class);
    target.pager_container2 = Utils.findRequiredViewAsType(source, R.id.pager_container2, "field 'pager_container2'", PagerContainer.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // When live streams are shown, the fragment overwrites this reference with the pager held
    // inside pager_container.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.txtRight = Utils.findRequiredViewAsType(source, R.id.txtRight, "field 'txtRight'", TextView.class);
    target.txtmorevideoclips = Utils.findRequiredViewAsType(source, R.id.txtmorevideoclips, "field 'txtmorevideoclips'", TextView.class);
    target.viewpagerMusicvdo = Utils.findRequiredViewAsType(source, R.id.viewpagerMusicvdo, "field 'viewpagerMusicvdo'", ViewPager.class);
    target.layoutToolbar = Utils.findRequiredView(source, R.id.layoutToolbar, "field 'layoutToolbar'");
    target.txtLive = Utils.findRequiredViewAsType(source, R.id.txtLive, "field 'txtLive'", TextView.class);
    target.txt_channels = Utils.findRequiredViewAsType(source, R.id.txt_channels, "field 'txt_channels'", TextView.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.frst = Utils.findRequiredView(source, R.id.frst, "field 'frst'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelsFragment target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, any fragment code that still touches the views would hit null
    // references, so the fragment must not use them after unbind.
    target.pager_container = null;
    target.pager_container2 = null;
    target.recyclerView = null;
    target.viewpager = null;
    target.txtRight = null;
    target.txtmorevideoclips = null;
    target.viewpagerMusicvdo = null;
    target.layoutToolbar = null;
    target.txtLive = null;
    target.txt_channels = null;
    target.swipeContainer = null;
    target.frst = null;
  }
}
