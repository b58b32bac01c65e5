/*
 * Butter Knife binding for CuratedPlaylistfragment. The constructor writes fourteen views from the
 * fragment's inflated layout into its fields, and unbind nulls the same fourteen fields. The two
 * lists must stay matched, or a field would keep holding a view after unbind.
 */
package com.privovel.vibez.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privovel.vibez.R;

/**
 * Binds the CuratedPlaylistfragment views into its fields and clears them on unbind. Every listed
 * id must exist in the inflated layout, or binding throws.
 */
public class CuratedPlaylistfragment_ViewBinding implements Unbinder {
  private CuratedPlaylistfragment target;

  @UiThread
  public CuratedPlaylistfragment_ViewBinding(CuratedPlaylistfragment target, View source) {
    // The fragment is kept only so that unbind can clear the fields of this same instance.
    this.target = target;

    target.imgLike = Utils.findRequiredViewAsType(source, R.id.imgLike, "field 'imgLike'", ImageView.class);
    target.imgEdit = Utils.findRequiredViewAsType(source, R.id.imgEdit, "field 'imgEdit'", ImageView.class);
    // The ViewPager and dotsLayout are bound separately; nothing here connects the pager to the
    // dots.
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    target.txtfollowercount = Utils.findRequiredViewAsType(source, R.id.txtfollowercount, "field 'txtfollowercount'", TextView.class);
    // Two RecyclerViews are bound: this one from the id recyclerView, and scrollableview below
    // from its own id. The layout must contain both.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layoutbottom = Utils.findRequiredViewAsType(source, R.id.layoutbottom, "field 'layoutbottom'", RelativeLayout.class);
    target.btnfollow = Utils.findRequiredViewAsType(source, R.id.btnfollow, "field 'btnfollow'", Button.class);
    // Layout ids and field names differ for the next four; both must stay in step.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.scrollableview = Utils.findRequiredViewAsType(source, R.id.scrollableview, "field 'scrollableview'", RecyclerView.class);
    target.usericon = Utils.findRequiredViewAsType(source, R.id.usericon, "field 'usericon'", ImageView.class);
    target.dotsLayout = Utils.findRequiredViewAsType(source, R.id.layoutDots, "field 'dotsLayout'", LinearLayout.class);
    target.addsongslayout = Utils.findRequiredViewAsType(source, R.id.addsongslayout, "field 'addsongslayout'", RelativeLayout.class);
    target.imgMainDownload = Utils.findRequiredViewAsType(source, R.id.imgDownload, "field 'imgMainDownload'", ImageView.class);
    // A ProgressBar, even though the field name starts with img. Any other view class under this
    // id makes the lookup throw.
    target.imgMainProgress = Utils.findRequiredViewAsType(source, R.id.imgDProgress, "field 'imgMainProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CuratedPlaylistfragment target = this.target;
    // Unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed views, so they can be
    // collected while the fragment itself lives on.
    target.imgLike = null;
    target.imgEdit = null;
    target.view_pager = null;
    target.txtfollowercount = null;
    target.recyclerView = null;
    target.layoutbottom = null;
    target.btnfollow = null;
    target.swipeLayout = null;
    target.scrollableview = null;
    target.usericon = null;
    target.dotsLayout = null;
    target.addsongslayout = null;
    target.imgMainDownload = null;
    target.imgMainProgress = null;
  }
}
