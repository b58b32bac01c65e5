package com.privovel.vibez.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;

/**
 * Asks for runtime permissions on behalf of an activity that implements PermissionResultCallback.
 * The system's answer goes to that activity's onRequestPermissionsResult.
 */
public class PermissionUtils {

    private Activity currentActivity;
    private PermissionResultCallback permissionResultCallback;

    public PermissionUtils(Context context) {
        // The context must be an Activity that implements PermissionResultCallback, or these casts
        // throw ClassCastException.
        this.currentActivity = (Activity) context;
        this.permissionResultCallback = (PermissionResultCallback) context;
    }

    /**
     * Everything already granted: PermissionGranted(requestCode) at once. Otherwise the missing
     * permissions are requested; when the system says the user should first be told why, the
     * explanation is shown and the request follows on OK (Cancel answers PermissionDenied).
     */
    public void check_permission(ArrayList<String> permissions, String explanation, final int requestCode) {
        final ArrayList<String> needed = new ArrayList<>();
        boolean showRationale = false;
        // An empty list leaves nothing needed and answers PermissionGranted at once. Permissions
        // already granted are left out of the request.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(currentActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
                // True only after an earlier denial without "don't ask again". One such permission
                // is enough to show the explanation.
                if (ActivityCompat.shouldShowRequestPermissionRationale(currentActivity, permission)) {
                    showRationale = true;
                }
            }
        }
        if (needed.isEmpty()) {
            permissionResultCallback.PermissionGranted(requestCode);
            return;
        }
        if (showRationale) {
            new AlertDialog.Builder(currentActivity)
                    .setMessage(explanation)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            request(needed, requestCode);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            permissionResultCallback.PermissionDenied(requestCode);
                        }
                    })
                    .create()
                    .show();
        } else {
            request(needed, requestCode);
        }
    }

    private void request(ArrayList<String> needed, int requestCode) {
        // requestCode comes back unchanged in the activity's onRequestPermissionsResult, which
        // tells the requests apart by it.
        ActivityCompat.requestPermissions(currentActivity, needed.toArray(new String[needed.size()]), requestCode);
    }
}
