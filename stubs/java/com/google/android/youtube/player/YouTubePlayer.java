// Stand-in for the YouTube Android Player API (a Google jar, not served here): the player interface, without a renderer or the YouTube service behind it.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void setPlayerStyle(PlayerStyle style);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setFullscreen(boolean fullscreen);

    /** Loads the video with this id and starts it. */
    void loadVideo(String videoId);

    enum PlayerStyle {
        MINIMAL
    }

    /** The stand-in reports NOT_PLAYABLE for an id that no YouTube video can have (a URL, say). */
    enum ErrorReason {
        NOT_PLAYABLE
    }

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }
}
