package com.privovel.vibez.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.privovel.vibez.R;
import com.privovel.vibez.utils.Utils;

/**
 * Log-in / sign-up chooser: the first screen without a saved token and the target of every
 * logout. A forced logout (extra "screen" = "0") is passed on to LoginScreen, which then tells the
 * user that the account was logged in on another device.
 */
public class WelcomeActivity extends AppCompatActivity {

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as a field so the anonymous click listeners can start activities with it.
        context = this;
        Utils.setOrientation(context);
        setContentView(R.layout.activity_welcome);

        ImageView imgLogo = (ImageView) findViewById(R.id.imgLogo);
        imgLogo.setImageResource(R.mipmap.logo_light);
        Button btnLogin = (Button) findViewById(R.id.btnLogin);
        Button btnSignup = (Button) findViewById(R.id.btnSignup);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, LoginScreen.class));
                // Called right after startActivity, so the fade replaces the default transition.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        btnSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, SignupScreen.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        // Only a fresh start forwards, so a recreated Welcome does not open LoginScreen again.
        String screen = getIntent().getStringExtra(getString(R.string.intent_screen));
        // "0".equals is null-safe: with no "screen" extra, nothing is forwarded.
        if (savedInstanceState == null && "0".equals(screen)) {
            Intent i = new Intent(context, LoginScreen.class);
            // The extra is passed on unchanged, so LoginScreen reads the same key and sees "0".
            i.putExtra(getString(R.string.intent_screen), screen);
            // Welcome is not finished, so it stays under LoginScreen and back from there returns
            // here.
            startActivity(i);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
