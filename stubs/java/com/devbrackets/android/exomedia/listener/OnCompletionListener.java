// Stand-in for the ExoMedia 4 API (only ExoMedia 5, with another API, is served here): told when the video has played to its end.
package com.devbrackets.android.exomedia.listener;

public interface OnCompletionListener {
    void onCompletion();
}
