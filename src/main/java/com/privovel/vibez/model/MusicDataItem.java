package com.privovel.vibez.model;

/**
 * An item of Data.music_data. No member is read.
 */
public class MusicDataItem {
}
