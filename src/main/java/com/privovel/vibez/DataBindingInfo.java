/*
 * Declares an empty public class with no members or behaviour.
 */
package com.privovel.vibez;

public class DataBindingInfo {
}
