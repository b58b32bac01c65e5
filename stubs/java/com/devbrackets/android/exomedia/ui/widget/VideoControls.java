// Stand-in for the ExoMedia 4 API (only ExoMedia 5, with another API, is served here): the controls over a VideoView (a play/pause button), shown by a tap on the video.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.devbrackets.android.exomedia.listener.VideoControlsButtonListener;
import com.devbrackets.android.exomedia.listener.VideoControlsVisibilityListener;

/**
 * A tap on the VideoView shows the controls, the next tap hides them; while the video plays they
 * hide by themselves after HIDE_DELAY ms. The visibility listener hears of each change.
 */
public class VideoControls extends FrameLayout {

    private static final long HIDE_DELAY = 2000;

    private final ImageButton playPauseButton;
    private VideoView videoView;
    private VideoControlsVisibilityListener visibilityListener;
    private VideoControlsButtonListener buttonListener;
    private boolean shown;
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public VideoControls(Context context) {
        super(context);
        // Only a play/pause button is built; the library's controls also have a seek bar and
        // previous and next buttons, so here the button listener's other callbacks are never
        // called.
        playPauseButton = new ImageButton(context);
        playPauseButton.setBackgroundColor(0);
        addView(playPauseButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener == null || !buttonListener.onPlayPauseClicked()) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    } else {
                        videoView.start();
                    }
                }
            }
        });
        updatePlayPause(false);
        setVisibility(GONE);
    }

    public void setVisibilityListener(VideoControlsVisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    public void setButtonListener(VideoControlsButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    void setVideoView(VideoView videoView) {
        this.videoView = videoView;
    }

    void updatePlayPause(boolean playing) {
        playPauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        removeCallbacks(hideRunnable);
        if (shown && playing) {
            postDelayed(hideRunnable, HIDE_DELAY);
        }
    }

    void toggle() {
        if (shown) {
            hide();
        } else {
            show();
        }
    }

    private void show() {
        shown = true;
        setVisibility(VISIBLE);
        updatePlayPause(videoView.isPlaying());
        if (visibilityListener != null) {
            visibilityListener.onControlsShown();
        }
    }

    void hide() {
        removeCallbacks(hideRunnable);
        if (!shown) {
            return;
        }
        shown = false;
        setVisibility(GONE);
        if (visibilityListener != null) {
            visibilityListener.onControlsHidden();
        }
    }
}
