// Stand-in for the ExoMedia 4 API (only ExoMedia 5, with another API, is served here): told when the video cannot be loaded or played.
package com.devbrackets.android.exomedia.listener;

public interface OnErrorListener {
    boolean onError(Exception e);
}
