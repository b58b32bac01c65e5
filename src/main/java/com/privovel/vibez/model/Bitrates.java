package com.privovel.vibez.model;

import java.io.Serializable;

/**
 * The bitrates of a song's audio. No member is read.
 */
public class Bitrates implements Serializable {
}
