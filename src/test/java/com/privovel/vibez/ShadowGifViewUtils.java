package com.privovel.vibez;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for android-gif-drawable: its GIF decoder is a native library for Android ABIs, which
 * the JVM cannot load. A GifImageView given a resource then shows it as a plain ImageView does (the
 * library's own fallback when a resource is no GIF). Registered in robolectric.properties.
 */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {

    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        return false;
    }
}
