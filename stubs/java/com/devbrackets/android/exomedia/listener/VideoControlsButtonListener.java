// Stand-in for the ExoMedia 4 API (only ExoMedia 5, with another API, is served here): told of clicks on the controls' buttons; returning true means handled, false lets the controls act.
package com.devbrackets.android.exomedia.listener;

public interface VideoControlsButtonListener {
    boolean onPlayPauseClicked();

    boolean onPreviousClicked();

    boolean onNextClicked();

    boolean onRewindClicked();

    boolean onFastForwardClicked();
}
