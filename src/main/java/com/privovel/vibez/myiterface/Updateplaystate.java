package com.privovel.vibez.myiterface;

/**
 * Marker type of the play-state callback field some adapters declare; no method is called on it.
 */
public interface Updateplaystate {
}
