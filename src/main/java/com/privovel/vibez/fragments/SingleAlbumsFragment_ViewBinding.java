/*
 * Binds views found under a root view to the fields of SingleAlbumsFragment, and later clears
 * them. The constructor looks up each id, casts the view and assigns it to its field. unbind nulls
 * the same eleven fields and drops the target, so each binding can be cleared only once.
 */
package com.privovel.vibez.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privovel.vibez.R;

public class SingleAlbumsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs. A null value means the bindings were already
   * cleared.
   */
  private SingleAlbumsFragment target;

  @UiThread
  public SingleAlbumsFragment_ViewBinding(SingleAlbumsFragment target, View source) {
    this.target = target;

    // Each lookup casts the view to the given class. The quoted text names the field in the error
    // raised when a required view is missing or has the wrong type.
    target.scrollableview = Utils.findRequiredViewAsType(source, R.id.scrollableview, "field 'scrollableview'", RecyclerView.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    // Several field names differ from their ids, such as layoutDots to dotsLayout and imgDProgress
    // to imgMainProgress. Renaming a layout id therefore means editing the id argument here, not
    // the field name.
    target.dotsLayout = Utils.findRequiredViewAsType(source, R.id.layoutDots, "field 'dotsLayout'", LinearLayout.class);
    target.usericon = Utils.findRequiredViewAsType(source, R.id.usericon, "field 'usericon'", ImageView.class);
    target.imgMainProgress = Utils.findRequiredViewAsType(source, R.id.imgDProgress, "field 'imgMainProgress'", ProgressBar.class);
    target.imgLike = Utils.findRequiredViewAsType(source, R.id.imgLike, "field 'imgLike'", ImageView.class);
    target.imgMainDownload = Utils.findRequiredViewAsType(source, R.id.imgDownload, "field 'imgMainDownload'", ImageView.class);
    // This one is bound as a plain View, so no cast is made and any view type with this id is
    // accepted.
    target.includefollowers = Utils.findRequiredView(source, R.id.includefollowers, "field 'includefollowers'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layoutbottom = Utils.findRequiredViewAsType(source, R.id.layoutbottom, "field 'layoutbottom'", RelativeLayout.class);
    target.txtShowc = Utils.findRequiredViewAsType(source, R.id.txtShowc, "field 'txtShowc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleAlbumsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call fails the check above.
    this.target = null;

    // Nulling each field stops the fragment from holding views after they are unbound.
    target.scrollableview = null;
    target.view_pager = null;
    target.dotsLayout = null;
    target.usericon = null;
    target.imgMainProgress = null;
    target.imgLike = null;
    target.imgMainDownload = null;
    target.includefollowers = null;
    target.recyclerView = null;
    target.layoutbottom = null;
    target.txtShowc = null;
  }
}
