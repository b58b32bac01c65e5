/*
 * Fills twelve view fields of a HomeFragment from its inflated layout and clears them again on
 * unbind. The constructor runs on the UI thread, and each lookup is required, so the layout must
 * hold every id. Unbind empties the fields and then the binding itself, so a second call throws
 * IllegalStateException because the target is already null.
 */
package com.privovel.vibez.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privovel.vibez.R;
import com.privovel.vibez.utils.CustumPagerContainer;
import com.privovel.vibez.utils.PagerContainer;
import com.privovel.vibez.utils.ViewPagerCustomDuration;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // These six lookups return a plain View with no class check; only a missing id makes them
    // fail.
    target.curated = Utils.findRequiredView(source, R.id.curated, "field 'curated'");
    target.artist = Utils.findRequiredView(source, R.id.artist, "field 'artist'");
    target.trending = Utils.findRequiredView(source, R.id.trending, "field 'trending'");
    target.second = Utils.findRequiredView(source, R.id.second, "field 'second'");
    target.newmusic = Utils.findRequiredView(source, R.id.newmusic, "field 'newmusic'");
    // Typed lookups also fail if the view under the id is not an instance of the class passed,
    // such as the custom pager classes below.
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPagerCustomDuration.class);
    target.viewpagerNewVideo = Utils.findRequiredViewAsType(source, R.id.viewpagerNewVideo, "field 'viewpagerNewVideo'", ViewPager.class);
    // The ids pager_container and pager_container2 use underscores but feed camel-case fields;
    // renaming one side means changing the other as well.
    target.pagerContainer = Utils.findRequiredViewAsType(source, R.id.pager_container, "field 'pagerContainer'", CustumPagerContainer.class);
    target.pagerContainer2 = Utils.findRequiredViewAsType(source, R.id.pager_container2, "field 'pagerContainer2'", PagerContainer.class);
    target.txtmoreNews = Utils.findRequiredViewAsType(source, R.id.txtmoreNews, "field 'txtmoreNews'", TextView.class);
    target.new_channel = Utils.findRequiredView(source, R.id.new_channel, "field 'new_channel'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.curated = null;
    target.artist = null;
    target.trending = null;
    target.second = null;
    target.newmusic = null;
    target.swipeContainer = null;
    target.viewpager = null;
    target.viewpagerNewVideo = null;
    target.pagerContainer = null;
    target.pagerContainer2 = null;
    target.txtmoreNews = null;
    target.new_channel = null;
  }
}
