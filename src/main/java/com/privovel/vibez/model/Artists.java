package com.privovel.vibez.model;

/**
 * An artist of a MusicVO (artistsList). No member is read.
 */
public class Artists {
}
