/*
 * Connects RecentSearchFragment's @BindView fields to views in its inflated layout and later
 * clears them. ButterKnife.bind(fragment, view) builds this binder by class name. The constructor
 * looks up each id in source and assigns the matching field, and unbind nulls the fields and the
 * stored target.
 */
package com.privovel.vibez.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privovel.vibez.R;

public class RecentSearchFragment_ViewBinding implements Unbinder {
  private RecentSearchFragment target;

  @UiThread
  public RecentSearchFragment_ViewBinding(RecentSearchFragment target, View source) {
    this.target = target;

    // A missing id, or with findRequiredViewAsType a view of the wrong type, throws at once and
    // names the quoted field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.newsrecycler = Utils.findRequiredViewAsType(source, R.id.newsrecycler, "field 'newsrecycler'", RecyclerView.class);
    target.curated = Utils.findRequiredView(source, R.id.curated, "field 'curated'");
    target.edsearch = Utils.findRequiredViewAsType(source, R.id.edsearch, "field 'edsearch'", EditText.class);
    target.usericon = Utils.findRequiredViewAsType(source, R.id.usericon, "field 'usericon'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentSearchFragment target = this.target;
    // Only one unbind is allowed: the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.newsrecycler = null;
    target.curated = null;
    target.edsearch = null;
    target.usericon = null;
    target.txtTitle = null;
  }
}
