// Stand-in for the ExoMedia 4 API (only ExoMedia 5, with another API, is served here): a video view handing on to Android's MediaPlayer, drawn on a TextureView.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.devbrackets.android.exomedia.listener.OnBufferUpdateListener;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

import java.io.IOException;

/**
 * setVideoPath prepares the source at once (asynchronously); the OnPreparedListener hears when it
 * can play. Until then start, pause and seekTo do nothing and positions read 0. The video keeps
 * its aspect ratio inside the view, turned by setVideoRotation. As in ExoMedia 4, the view has
 * controls only when the layout sets app:useDefaultControls="true" (or setControls gives them); a
 * tap shows or hides them.
 */
public class VideoView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextureView textureView;
    private VideoControls videoControls;
    /**
     * Playback here always goes through Android's MediaPlayer, unlike ExoMedia's VideoView, which
     * uses ExoPlayer where the device supports it.
     */
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private boolean prepared;
    private boolean localSource;
    private int videoWidth;
    private int videoHeight;
    private int videoRotation;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnBufferUpdateListener onBufferUpdateListener;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new SurfaceListener());
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        if (usesDefaultControls(context, attrs)) {
            setControls(new VideoControls(context));
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoControls != null) {
                    videoControls.toggle();
                }
            }
        });
    }

    /** The app:useDefaultControls attribute of the layout (the app declares it, as the library's res would). */
    private static boolean usesDefaultControls(Context context, AttributeSet attrs) {
        int attr = context.getResources().getIdentifier("useDefaultControls", "attr", context.getPackageName());
        if (attrs == null || attr == 0) {
            return false;
        }
        TypedArray values = context.obtainStyledAttributes(attrs, new int[] {attr});
        try {
            return values.getBoolean(0, false);
        } finally {
            values.recycle();
        }
    }

    /** Drops the current source and prepares this one (a URL, file path or content URI); null leaves no source. */
    public void setVideoPath(String path) {
        if (mediaPlayer == null) {
            mediaPlayer = newMediaPlayer();
        } else {
            mediaPlayer.reset();
        }
        prepared = false;
        if (path == null) {
            return;
        }
        Uri uri = Uri.parse(path);
        localSource = uri.getScheme() == null || "file".equals(uri.getScheme()) || "content".equals(uri.getScheme());
        try {
            mediaPlayer.setDataSource(getContext(), uri);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            reportError(e);
        }
    }

    public void start() {
        if (prepared) {
            mediaPlayer.start();
            playStateChanged();
        }
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            playStateChanged();
        }
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public void seekTo(long milliseconds) {
        if (prepared) {
            mediaPlayer.seekTo((int) milliseconds);
        }
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    /** Stops the video; it needs a new setVideoPath to play again. */
    public void stopPlayback() {
        if (prepared) {
            mediaPlayer.stop();
            prepared = false;
            playStateChanged();
        }
    }

    /** Drops the source and its state; setVideoPath starts again. */
    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        prepared = false;
        playStateChanged();
    }

    /** Frees the player; a later setVideoPath makes a new one. */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        playStateChanged();
    }

    public void setVideoRotation(int degrees) {
        videoRotation = degrees;
        textureView.setRotation(degrees);
        requestLayout();
    }

    public VideoControls getVideoControls() {
        return videoControls;
    }

    /** Replaces the controls; null leaves the video without any. */
    public void setControls(VideoControls controls) {
        if (videoControls != null) {
            videoControls.hide();
            removeView(videoControls);
        }
        videoControls = controls;
        if (controls != null) {
            controls.setVideoView(this);
            addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnBufferUpdateListener(OnBufferUpdateListener listener) {
        onBufferUpdateListener = listener;
    }

    private MediaPlayer newMediaPlayer() {
        MediaPlayer player = new MediaPlayer();
        if (surface != null) {
            player.setSurface(surface);
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // A local file is all there at once; a stream reports its buffering itself.
                if (localSource && onBufferUpdateListener != null) {
                    onBufferUpdateListener.onBufferingUpdate(100);
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playStateChanged();
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                prepared = false;
                if (onErrorListener != null) {
                    onErrorListener.onError(new IOException("MediaPlayer error " + what + ", extra " + extra));
                }
                return true;
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (onBufferUpdateListener != null) {
                    onBufferUpdateListener.onBufferingUpdate(percent);
                }
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                videoWidth = width;
                videoHeight = height;
                requestLayout();
            }
        });
        return player;
    }

    private void reportError(final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onErrorListener != null) {
                    onErrorListener.onError(e);
                }
            }
        });
    }

    private void playStateChanged() {
        if (videoControls != null) {
            videoControls.updatePlayPause(isPlaying());
        }
    }

    /** Sizes the video surface to the video's aspect ratio within the view, sides swapped when turned by 90 or 270 degrees. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        boolean turned = videoRotation % 180 != 0;
        int width = turned ? getMeasuredHeight() : getMeasuredWidth();
        int height = turned ? getMeasuredWidth() : getMeasuredHeight();
        if (videoWidth > 0 && videoHeight > 0) {
            if ((long) width * videoHeight > (long) height * videoWidth) {
                width = (int) ((long) height * videoWidth / videoHeight);
            } else {
                height = (int) ((long) width * videoHeight / videoWidth);
            }
        }
        textureView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private class SurfaceListener implements TextureView.SurfaceTextureListener {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            surface = new Surface(surfaceTexture);
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(null);
            }
            surface.release();
            surface = null;
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    }
}
