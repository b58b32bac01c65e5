/*
 * Holds the Android media-content-control permission name as a string constant in a nested class.
 */
package com.privovel.vibez;

public final class Manifest {
  public static final class permission {
    public static final String MEDIA_CONTENT_CONTROL = "android.permission.MEDIA_CONTENT_CONTROL";
  }
}
