/*
 * Connects SubscriptionFragmentArtists to an inflated layout through ButterKnife. The constructor
 * looks up thirteen views by id in the source view and stores each one in the matching field of
 * the target. unbind later sets those same fields back to null. The binder holds the target
 * between the two calls, so each binding can be unbound only once.
 */
package com.privovel.vibez.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privovel.vibez.R;

public class SubscriptionFragmentArtists_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; a null value afterwards marks the binding as cleared.
   */
  private SubscriptionFragmentArtists target;

  @UiThread
  public SubscriptionFragmentArtists_ViewBinding(SubscriptionFragmentArtists target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from the source
    // view or the view is not of the given class, so a layout mismatch surfaces at bind time.
    target.usericon = Utils.findRequiredViewAsType(source, R.id.usericon, "field 'usericon'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.imgEdit = Utils.findRequiredViewAsType(source, R.id.imgEdit, "field 'imgEdit'", ImageView.class);
    target.imgLike = Utils.findRequiredViewAsType(source, R.id.imgLike, "field 'imgLike'", ImageView.class);
    target.frst = Utils.findRequiredViewAsType(source, R.id.frst, "field 'frst'", LinearLayout.class);
    target.freelayout = Utils.findRequiredViewAsType(source, R.id.freelayout, "field 'freelayout'", LinearLayout.class);
    target.txtNoMessage = Utils.findRequiredViewAsType(source, R.id.txtNoMessage, "field 'txtNoMessage'", TextView.class);
    target.frstdate = Utils.findRequiredViewAsType(source, R.id.frstdate, "field 'frstdate'", TextView.class);
    target.nextdate = Utils.findRequiredViewAsType(source, R.id.nextdate, "field 'nextdate'", TextView.class);
    target.ammount = Utils.findRequiredViewAsType(source, R.id.ammount, "field 'ammount'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.inapp = Utils.findRequiredViewAsType(source, R.id.inapp, "field 'inapp'", TextView.class);
    target.btnsubscribe = Utils.findRequiredViewAsType(source, R.id.btnsubscribe, "field 'btnsubscribe'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscriptionFragmentArtists target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields drops the fragment's references to the views this binding was made
    // from.
    target.usericon = null;
    target.txtTitle = null;
    target.imgEdit = null;
    target.imgLike = null;
    target.frst = null;
    target.freelayout = null;
    target.txtNoMessage = null;
    target.frstdate = null;
    target.nextdate = null;
    target.ammount = null;
    target.btnCancel = null;
    target.inapp = null;
    target.btnsubscribe = null;
  }
}
