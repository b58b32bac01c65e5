/*
 * Plays one YouTube video id taken from the launching intent. onCreate adds a
 * YouTubePlayerSupportFragment and starts its initialisation with the app's key. The listener
 * callbacks then either load the video or show the library's recovery dialog. A tap on the close
 * icon or on the area around the player finishes the screen with a fade.
 */
package com.privovel.vibez.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.privovel.vibez.R;

/**
 * Plays a YouTube video embedded in a news article (extra "video_id") in a player laid over the
 * article; a tap beside the player or on the close icon ends it.
 */
public class YoutubeDialogActivity extends AppCompatActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Request code passed with the recovery dialog so that its result can be told apart.
     */
    private static final int RQS_ErrorDialog = 1;
    String videoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_dialog);
        videoId = getIntent().getStringExtra("video_id");

        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        };
        findViewById(R.id.imgBack).setOnClickListener(close);
        findViewById(R.id.layoutOutside).setOnClickListener(close);

        YouTubePlayerSupportFragment youTubePlayerFragment = new YouTubePlayerSupportFragment();
        youTubePlayerFragment.initialize(getString(R.string.DEVELOPER_KEY), this);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_youtube_player, youTubePlayerFragment)
                .commit();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        // On a restore the player keeps its own state; loading the video again would restart it
        // from the beginning.
        if (!wasRestored) {
            youTubePlayer.loadVideo(videoId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // Errors the user cannot fix are passed over, which leaves the player area empty.
        if (result.isUserRecoverableError()) {
            result.getErrorDialog(this, RQS_ErrorDialog).show();
        }
    }
}
