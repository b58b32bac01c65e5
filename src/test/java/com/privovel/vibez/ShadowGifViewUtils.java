package com.privovel.vibez;

import android.net.Uri;
import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for android-gif-drawable: its decoder is a native library built for Android only, so
 * a GifImageView shows its GIF resources as still images (the plain ImageView path the library takes for
 * resources it does not decode).
 */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {

    /**
     * Returning false tells the library the resource was not taken as a GIF, so the view shows it
     * as a plain image.
     */
    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        return false;
    }

    /**
     * False here too, so nothing is decoded from the URI.
     */
    @Implementation
    protected static boolean setGifImageUri(ImageView imageView, Uri uri) {
        return false;
    }
}
