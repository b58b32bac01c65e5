/*
 * Connects a ChannelVideoListFragment to the views of its inflated layout and later releases them.
 * The constructor looks up each view by ID under the given root and stores it in the matching
 * fragment field. unbind reverses this by setting every field to null. Construction must come
 * first, and unbind may run only once per instance.
 */
package com.privovel.vibez.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privovel.vibez.R;

public class ChannelVideoListFragment_ViewBinding implements Unbinder {
  private ChannelVideoListFragment target;

  @UiThread
  public ChannelVideoListFragment_ViewBinding(ChannelVideoListFragment target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the ID is absent under source or the view
    // has another class, so every one of these views must exist in the layout.
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mNestedScrollView'", NestedScrollView.class);
    target.layoutToolbar = Utils.findRequiredView(source, R.id.layoutToolbar, "field 'layoutToolbar'");
    target.VIDEOrecycler = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'VIDEOrecycler'", RecyclerView.class);
    target.txt_channelname = Utils.findRequiredViewAsType(source, R.id.txt_channelname, "field 'txt_channelname'", TextView.class);
    target.txtSubscriberCount = Utils.findRequiredViewAsType(source, R.id.txtsubscribecount, "field 'txtSubscriberCount'", TextView.class);
    target.iv_zoom = Utils.findRequiredViewAsType(source, R.id.iv_zoom, "field 'iv_zoom'", ImageView.class);
    target.btnSubscribe = Utils.findRequiredViewAsType(source, R.id.btnsubscribe, "field 'btnSubscribe'", Button.class);
    target.loadmore = Utils.findRequiredViewAsType(source, R.id.loadmore, "field 'loadmore'", RelativeLayout.class);
    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelVideoListFragment target = this.target;
    // The reference is cleared on the next line, so a second call stops here with an exception
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With these fields null, the fragment no longer holds the old views once its view hierarchy
    // is gone.
    target.mNestedScrollView = null;
    target.layoutToolbar = null;
    target.VIDEOrecycler = null;
    target.txt_channelname = null;
    target.txtSubscriberCount = null;
    target.iv_zoom = null;
    target.btnSubscribe = null;
    target.loadmore = null;
    target.img_back = null;
  }
}
