/*
 * Launch screen that either jumps straight to VibezActivity or plays an intro. When the current
 * audio's play state equals 3, VibezActivity replaces the task at once. Otherwise a splash dialog
 * fades out over an intro video, and when the video ends, openNewScreen picks WelcomeActivity if
 * no token is stored, else VibezActivity. Incoming link data is forwarded as the "appLinkData"
 * extra, or an empty string when absent. onStop and onResume pause and resume the video at the
 * saved position. writeResponseBodyToDisk copies an OkHttp response body into "Future.mp3" in the
 * app's external files directory.
 */
package com.privovel.vibez.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.VideoView;

import com.privovel.vibez.R;
import com.privovel.vibez.audiostreamer.AudioStreamingManager;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.ResponseBody;

public class SplashScreen extends AppCompatActivity {
    Context context;
    /**
     * Saved in onStop and restored with seekTo in onResume.
     */
    int stopPosition;

    // Declared for Deep Linking
    String appLinkAction = "";
    Uri appLinkData;
    Intent appLinkIntent;
    VideoView videoView;

    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Utils.setOrientation(context);

        // requestFeature must precede setContentView, which happens later in setMusicNotplay.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        SplashScreen.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        //GETTING INTENT FOR DEEP LINKING
        appLinkIntent = getIntent();
        appLinkAction = appLinkIntent.getAction();
        appLinkData = appLinkIntent.getData();

        Log.e("appLinkAction", "" + appLinkAction);
        Log.e("appLinkData", "" + appLinkData);


        // No current audio, or one in any other play state, takes the splash path.
        if (AudioStreamingManager.getInstance(context).getCurrentAudio() != null) {

            if (AudioStreamingManager.getInstance(context).getCurrentAudio().getPlayState() == 3) {
                Intent home = new Intent(this, VibezActivity.class);
                // CLEAR_TASK with NEW_TASK removes this screen from the back stack, so no finish()
                // is needed here.
                home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                if (appLinkData != null) {

                    home.putExtra("appLinkData", appLinkData.toString());
                } else {
                    home.putExtra("appLinkData", "");

                }
                startActivity(home);
                SplashScreen.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                setMusicNotplay();
            }

        } else {
            setMusicNotplay();
        }

    }

    private void setMusicNotplay() {

        //opening splash screen dialog..

        dialog = new Dialog(SplashScreen.this, R.style.AppBaseTheme);
        dialog.setContentView(R.layout.splashdialog);
        dialog.show();


        final ImageView splashDialog = (ImageView) dialog.findViewById(R.id.splashDialog);
        ImageView splashBottomDialog = (ImageView) dialog.findViewById(R.id.splashBottomDialog);


        Animation animFadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout);
        splashDialog.startAnimation(animFadeOut);
        animFadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Hiding the image on animation end keeps it from reappearing once the fade
                // finishes.
                splashDialog.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        //opening splash screen

        setContentView(R.layout.layout_splash);
        videoView = (VideoView) findViewById(R.id.videoview);

        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);

            // Logs a Base64 SHA digest for each signing certificate of this package; every failure
            // is only logged.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());

                Log.e("hash key", new String(Base64.encode(md.digest(), 0)));

            }

        } catch (PackageManager.NameNotFoundException e) {

            Log.e("name not found", e.toString());
        } catch (NoSuchAlgorithmException e) {

            Log.e("no such an algorithm", e.toString());
        } catch (Exception e) {

            Log.e("exception", e.toString());
        }


        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                String videoPath = "android.resource://" + getPackageName() + "/" + R.raw.intro3;

                final Uri uri = Uri.parse(videoPath);
                videoView.setVideoURI(uri);

                // Places the video's surface above the activity window.
                videoView.setZOrderOnTop(true);
                videoView.start();





            }
        }, 15);


        // Set right away, before playback begins, so openNewScreen runs once the video finishes.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                openNewScreen();
            }
        });


        SharedPreferenceUtil.save();

    }

    private void openNewScreen() {

        if(dialog!=null){
            dialog.dismiss();
        }


        // An empty stored token sends the user to WelcomeActivity, and this screen finishes.
        if (SharedPreferenceUtil.getString("token", "").isEmpty()) {
            startActivity(new Intent(SplashScreen.this, WelcomeActivity.class));
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {


            Intent home = new Intent(this, VibezActivity.class);


            home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Same forwarding rule as in onCreate: the link as text, or "" when none.
            if (appLinkData != null) {

                home.putExtra("appLinkData", appLinkData.toString());

            } else {

                home.putExtra("appLinkData", "");

            }

            startActivity(home);


            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        }
    }

    private boolean writeResponseBodyToDisk(ResponseBody body) {
        try {
            File futureStudioIconFile = new File(getExternalFilesDir(null) + File.separator + "Future.mp3");


            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // Copies in 4096-byte chunks until read returns -1.
                byte[] fileReader = new byte[4096];

                // contentLength is -1 when the size is unknown; it is only used in the log line.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    Log.d("File Download: ", fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();

                // Returns true only after every chunk is written and flushed; an IOException while
                // copying returns false.
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (videoView != null) {
            // videoView stays null on the path that jumps straight to VibezActivity, so both
            // lifecycle hooks skip it there.
            stopPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        if (videoView != null) {
            // Resumes from the position saved in onStop.
            videoView.seekTo(stopPosition);
            videoView.start();
        }
    }
}
