/*
 * Loads one image URL from the launching intent into a full-screen view with Glide, and gives the
 * screen a back icon that closes it with a fade.
 */
package com.privovel.vibez.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.privovel.vibez.R;

/**
 * Shows an image of a news article (extra "thumbnail", its URL) on its own, full screen.
 */
public class DetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        ImageView imgNews = (ImageView) findViewById(R.id.imgNews);
        ImageView imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setImageResource(R.mipmap.back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called right after finish() so the fade replaces the default animation of this
                // closing transition.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        // DiskCacheStrategy.ALL keeps both the original and the resized image on disk; the same
        // placeholder shows while loading and stays if the load fails.
        Glide.with(this).load(getIntent().getStringExtra("thumbnail"))
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.placeholder)
                        .error(R.mipmap.placeholder))
                .into(imgNews);
    }
}
