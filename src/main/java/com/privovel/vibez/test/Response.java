package com.privovel.vibez.test;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of emainVerify (resend the e-mail verification code).
 */
public class Response {

    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    /**
     * 0 when the reply has no "code", since Gson leaves the int at its default.
     */
    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
