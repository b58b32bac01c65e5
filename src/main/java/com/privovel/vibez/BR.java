/*
 * Declares a single int constant, _all, set to zero.
 */
package com.privovel.vibez;

public class BR {
  public static final int _all = 0;
}
