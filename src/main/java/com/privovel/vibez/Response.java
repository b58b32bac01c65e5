package com.privovel.vibez;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of verifyEmailotp (the root package's own Response, not model.Response).
 */
public class Response {

    /**
     * Gson fills these fields by their JSON names; a missing key leaves code at 0 and message at
     * null.
     */
    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
