package com.privovel.vibez.application;

import android.content.Context;

import java.util.Map;

/**
 * Entry point of the Volley requests: screens hand it a path relative to the API base URL and
 * their form values, and get the JSON reply back through their APIResponse.
 */
public class APIController {

    private final ServiceVolley service;

    public APIController(ServiceVolley service) {
        this.service = service;
    }

    /**
     * method is a Volley Request.Method value. withToken adds the stored token as the
     * Authorization header.
     */
    public void postRequest(String path, Map<String, String> params, boolean withToken, int method, Context context, APIResponse completionHandler) {
        // Passes everything through unchanged. For GET the values become the query string; for
        // other methods they form the body.
        service.request(path, params, withToken, method, context, completionHandler);
    }
}
