// Stand-in for the ExoMedia 4 API (only ExoMedia 5, with another API, is served here): told how much of the video is buffered, in percent.
package com.devbrackets.android.exomedia.listener;

public interface OnBufferUpdateListener {
    void onBufferingUpdate(int percent);
}
