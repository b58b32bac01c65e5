// Stand-in for the ExoMedia 4 API (only ExoMedia 5, with another API, is served here): told when the video is ready to play.
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}
