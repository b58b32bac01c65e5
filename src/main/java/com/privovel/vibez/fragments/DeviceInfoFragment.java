/*
 * Inflates a static screen showing the device maker and model, the Android release, the app's
 * version name and the ANDROID_ID. All of these are read once, when the view is created. It
 * depends on its host being VibezActivity, which it casts to in order to pause video, hide the
 * toolbar and remove itself when back is pressed.
 */
package com.privovel.vibez.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privovel.vibez.BuildConfig;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.utils.Utils;

/**
 * "My device" in Settings: this device as the backend knows it. The device id is the one sent at
 * log-in, which the backend uses to keep an account on one device at a time.
 */
public class DeviceInfoFragment extends Fragment {

    private Context context;

    /**
     * No arguments are stored; the Bundle is empty.
     */
    public static DeviceInfoFragment newInstance() {
        Bundle args = new Bundle();
        DeviceInfoFragment fragment = new DeviceInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_info, container, false);
        // context is the host activity. Every cast to VibezActivity below throws
        // ClassCastException under any other host.
        context = getActivity();
        ((VibezActivity) context).pauseVideo();
        ((VibezActivity) context).hideToolbar((RelativeLayout) view.findViewById(R.id.toolbar));

        ImageView usericon = (ImageView) view.findViewById(R.id.usericon);
        usericon.setImageResource(R.mipmap.back);
        usericon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any exception from hideKeyboard is swallowed, so the fragment is still
                    // removed.
                    Utils.hideKeyboard(context);
                } catch (Exception e) {
                }
                ((VibezActivity) context).removeFragment(DeviceInfoFragment.this);
            }
        });

        // String concatenation turns a null ANDROID_ID into the text "null" instead of failing.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        ((TextView) view.findViewById(R.id.txtDeviceInfo)).setText(
                "Device: " + Build.MANUFACTURER + " " + Build.MODEL
                        + "\nAndroid: " + Build.VERSION.RELEASE
                        + "\nVibez: " + BuildConfig.VERSION_NAME
                        + "\nDevice ID: " + androidId);
        return view;
    }
}
