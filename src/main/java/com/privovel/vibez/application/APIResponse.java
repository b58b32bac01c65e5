package com.privovel.vibez.application;

import org.json.JSONObject;

/**
 * Receives the JSON reply of a request sent through APIController. The reply carries the
 * server's "code" and "message", which the implementers branch on.
 */
public interface APIResponse {

    /**
     * Volley calls this on the main thread. It is never called when there is no reply or the reply
     * is not a JSON object.
     */
    void completionHandler(JSONObject response);
}
