/*
 * Connects the fragment to its layout with ButterKnife: the constructor finds six views by id and
 * assigns them to the fragment's package-private fields, while unbind clears those fields and the
 * stored target.
 */
package com.privovel.vibez.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privovel.vibez.R;

public class LibraryFragment1_ViewBinding implements Unbinder {
  private LibraryFragment1 target;

  @UiThread
  public LibraryFragment1_ViewBinding(LibraryFragment1 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // missing from the layout.
    target.linerOffline = Utils.findRequiredViewAsType(source, R.id.linerDownload, "field 'linerOffline'", LinearLayout.class);
    target.linerFavouirte = Utils.findRequiredViewAsType(source, R.id.linerLike, "field 'linerFavouirte'", LinearLayout.class);
    target.linearPlaylist = Utils.findRequiredViewAsType(source, R.id.linerAddPlay, "field 'linearPlaylist'", LinearLayout.class);
    target.linervdo = Utils.findRequiredViewAsType(source, R.id.linerShare, "field 'linervdo'", LinearLayout.class);
    target.txtmysongs = Utils.findRequiredViewAsType(source, R.id.txtmysongs, "field 'txtmysongs'", TextView.class);
    target.txtfav = Utils.findRequiredViewAsType(source, R.id.txtfav, "field 'txtfav'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LibraryFragment1 target = this.target;
    // Target is cleared on the first call, so calling unbind a second time throws instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linerOffline = null;
    target.linerFavouirte = null;
    target.linearPlaylist = null;
    target.linervdo = null;
    target.txtmysongs = null;
    target.txtfav = null;
  }
}
