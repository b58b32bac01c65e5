/*
 * Receives the results of a permission check. Each method gets the request code the caller passed,
 * so one activity can tell several requests apart.
 */
package com.privovel.vibez.utils;

import java.util.ArrayList;

/**
 * Answers of PermissionUtils.check_permission, by request code.
 */
public interface PermissionResultCallback {
    void PermissionGranted(int request_code);

    void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions);

    void PermissionDenied(int request_code);

    void NeverAskAgain(int request_code);
}
