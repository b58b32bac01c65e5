/*
 * Holds the API response code strings that the reply's "code" field is matched against, two logout
 * mode numbers, a limit of 100 and a mutable static counter.
 */
package com.privovel.vibez;

public class Constant {

    public static final String API_SUCESS = "200";
    public static final String API_ERR = "401";
    public static final String API_UNAUTHORIZED = "403";
    public static final String API_ALERT = "402";
    public static final int FORCE_LOGOUT = 0;
    public static final int LOGOUT = 1;
    public static final int max = 100;
    public static int count = 0;
}
