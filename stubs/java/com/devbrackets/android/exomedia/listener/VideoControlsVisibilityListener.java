// Stand-in for the ExoMedia 4 API (only ExoMedia 5, with another API, is served here): told when the video controls show or hide.
package com.devbrackets.android.exomedia.listener;

public interface VideoControlsVisibilityListener {
    void onControlsShown();

    void onControlsHidden();
}
