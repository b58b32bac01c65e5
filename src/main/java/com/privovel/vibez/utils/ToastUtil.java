package com.privovel.vibez.utils;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

import com.privovel.vibez.receiver.ConnectivityReceiver;

/**
 * Short messages at the bottom of a screen: a Snackbar on the given view, or a Toast while the
 * screen has no view for it yet (connectivity is checked before the layout is bound).
 */
public class ToastUtil {

    public static void show(Context context, String message, View view) {
        if (view == null) {
            // A Toast needs only the context, so it works before the layout is bound.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            return;
        }
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * The connection state message. A non-empty action (such as "Retry!") re-checks the
     * connection and tells the screen, when it listens for connectivity, what it found.
     */
    public static void showNetWork(final Context context, String message, View view, String action) {
        if (view == null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            return;
        }
        // LENGTH_LONG, unlike show(), so the message stays up longer.
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        // A null or empty action shows the message alone.
        if (action != null && !action.isEmpty()) {
            snackbar.setAction(action, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an activity that listens for connectivity hears the result; from any
                    // other context the action just closes the bar.
                    if (context instanceof ConnectivityReceiver.ConnectivityReceiverListener) {
                        ((ConnectivityReceiver.ConnectivityReceiverListener) context)
                                .onNetworkConnectionChanged(ConnectivityReceiver.isConnected());
                    }
                }
            });
        }
        snackbar.show();
    }
}
