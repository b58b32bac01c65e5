/*
 * Connects LivestreamFragment's annotated fields to views in its inflated layout and disconnects
 * them again. The constructor looks up each id under the given root view and assigns the result to
 * the fragment's field of the same name. unbind clears those same ten fields and drops the
 * fragment reference, so the fragment holds no views after its layout is gone.
 */
package com.privovel.vibez.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privovel.vibez.R;
import com.privovel.vibez.utils.PagerContainer;

public class LivestreamFragment_ViewBinding implements Unbinder {
  private LivestreamFragment target;

  @UiThread
  public LivestreamFragment_ViewBinding(LivestreamFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws at once; the quoted text names the field in
    // that exception's message.
    target.pager_container = Utils.findRequiredViewAsType(source, R.id.pager_container, "field 'pager_container'", PagerContainer.class);
    target.pager_container2 = Utils.findRequiredViewAsType(source, R.id.pager_container2, "field 'pager_container2'", PagerContainer.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.txtRight = Utils.findRequiredViewAsType(source, R.id.txtRight, "field 'txtRight'", TextView.class);
    target.txtmorevideoclips = Utils.findRequiredViewAsType(source, R.id.txtmorevideoclips, "field 'txtmorevideoclips'", TextView.class);
    target.viewpagerMusicvdo = Utils.findRequiredViewAsType(source, R.id.viewpagerMusicvdo, "field 'viewpagerMusicvdo'", ViewPager.class);
    // layoutToolbar and frst are plain View fields, so only their presence is checked, not their
    // class.
    target.layoutToolbar = Utils.findRequiredView(source, R.id.layoutToolbar, "field 'layoutToolbar'");
    target.txtLive = Utils.findRequiredViewAsType(source, R.id.txtLive, "field 'txtLive'", TextView.class);
    target.frst = Utils.findRequiredView(source, R.id.frst, "field 'frst'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LivestreamFragment target = this.target;
    // target is nulled before the fields are cleared, so a second call finds null and throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager_container = null;
    target.pager_container2 = null;
    target.recyclerView = null;
    target.viewpager = null;
    target.txtRight = null;
    target.txtmorevideoclips = null;
    target.viewpagerMusicvdo = null;
    target.layoutToolbar = null;
    target.txtLive = null;
    target.frst = null;
  }
}
