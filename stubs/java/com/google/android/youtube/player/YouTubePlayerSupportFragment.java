// Stand-in for the YouTube Android Player API (a Google jar, not served here): a fragment holding a player that keeps its state and reports it; no video is rendered.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private final Player player = new Player();
    private YouTubePlayer.OnInitializedListener pendingListener;
    private boolean started;

    /** The listener hears of the player once the fragment has started (at once if it has). */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // The developer key goes unread here, while the library can fail initialization with
        // INVALID_DEVELOPER_KEY.
        pendingListener = listener;
        if (started) {
            deliverPlayer();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(Color.BLACK);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        deliverPlayer();
    }

    @Override
    public void onStop() {
        started = false;
        super.onStop();
    }

    private void deliverPlayer() {
        if (pendingListener != null) {
            YouTubePlayer.OnInitializedListener listener = pendingListener;
            pendingListener = null;
            listener.onInitializationSuccess(this, player, false);
        }
    }

    private static final class Player implements YouTubePlayer {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private PlayerStyle style;
        private PlayerStateChangeListener stateListener;
        private boolean fullscreen;
        private String videoId;

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            this.style = style;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            this.stateListener = listener;
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            // The flag is only stored, while the library's player switches its fullscreen layout.
            this.fullscreen = fullscreen;
        }

        @Override
        public void loadVideo(final String videoId) {
            this.videoId = videoId;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (stateListener != null) {
                        stateListener.onLoading();
                        if (!videoId.matches("[A-Za-z0-9_-]+")) {
                            stateListener.onError(ErrorReason.NOT_PLAYABLE);
                            return;
                        }
                        stateListener.onLoaded(videoId);
                        // Nothing plays, so onVideoEnded never follows, while the library's player
                        // calls it at the video's end.
                        stateListener.onVideoStarted();
                    }
                }
            });
        }
    }
}
