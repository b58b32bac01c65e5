package com.privovel.vibez.application;

import android.app.Application;

import com.privovel.vibez.receiver.ConnectivityReceiver;
import com.privovel.vibez.utils.SharedPreferenceUtil;

/**
 * The Application class named in the manifest. It opens the preferences for SharedPreferenceUtil
 * and holds the screen that hears about connectivity changes.
 */
public class Vibezmusicapp extends Application {

    private static Vibezmusicapp mInstance;

    // Set when playback starts; VibezActivity.notifyAdapter refreshes the visible list once and
    // clears it.
    public static boolean isClick = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance and getAppInstance return null until this runs; from here on both return
        // this same object.
        mInstance = this;
        SharedPreferenceUtil.init(this);
    }

    public static synchronized Vibezmusicapp getInstance() {
        return mInstance;
    }

    public static synchronized Vibezmusicapp getAppInstance() {
        return mInstance;
    }

    /**
     * Only one listener is kept: the screen that registered last gets the changes.
     */
    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        // A static field, so the listener is kept for the whole process, not per screen.
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }
}
