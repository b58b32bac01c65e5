/*
 * Builds and queues one Volley StringRequest per call, sent to BuildConfig.BASE_API_URL plus the
 * given path. For GET the values are appended as query parameters; for other methods Volley sends
 * them as a form body taken from getParams. A normal reply and an error reply that has a body both
 * reach the same APIResponse as JSON, so the handler must check the reply's code itself.
 */
package com.privovel.vibez.application;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.privovel.vibez.BuildConfig;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.VolleySingleton;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the requests of APIController with Volley against BuildConfig.BASE_API_URL. The values go
 * as a form body, or as the query string for a GET. A reply, also one with an error status, is
 * handed to the caller as JSON.
 */
public class ServiceVolley {

    private static final String TAG = "ServiceVolley";

    public void request(String path, final Map<String, String> params, final boolean withToken, int method, Context context, final APIResponse completionHandler) {
        String url = BuildConfig.BASE_API_URL + path;
        if (method == Request.Method.GET) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            // A null params map throws NullPointerException here. For other methods Volley sends
            // no body when getParams returns null.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            url = builder.build().toString();
        }
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Volley delivers this on the main thread. A body that is not valid JSON is
                    // only logged, and the handler is not called.
                    completionHandler.completionHandler(new JSONObject(response));
                } catch (JSONException e) {
                    Log.e(TAG, "" + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;
                // Timeouts and connection failures carry no networkResponse. They end here, and
                // the waiting handler is never called.
                if (networkResponse == null || networkResponse.data == null) {
                    Log.e(TAG, "" + error);
                    return;
                }
                try {
                    // An error status with a JSON body, for example a 401 whose body is
                    // {"code":401,...}, reaches the handler the same way a success does. The bytes
                    // are decoded with the platform default charset.
                    completionHandler.completionHandler(new JSONObject(new String(networkResponse.data)));
                } catch (JSONException e) {
                    Log.e(TAG, "" + networkResponse.statusCode + " " + e.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The stored token is sent as the header value as it is, with no scheme prefix in
                // front.
                if (withToken) {
                    headers.put("Authorization", SharedPreferenceUtil.getString("token", ""));
                }
                return headers;
            }
        };
        // The queue is the shared one from VolleySingleton; request returns at once and the reply
        // arrives later through the listeners.
        VolleySingleton.getInstance(context).addToRequestQueue(request);
    }
}
