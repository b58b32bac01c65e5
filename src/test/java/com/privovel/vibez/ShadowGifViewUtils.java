package com.privovel.vibez;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for android-gif-drawable: it decodes GIFs in its native library, which only an
 * Android device loads. Here a GifImageView given a GIF resource shows it as a still image, through
 * ImageView's own setImageResource (GifImageView falls back to it when this answers false).
 */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {

    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        return false;
    }
}
