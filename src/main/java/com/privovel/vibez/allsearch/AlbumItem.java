package com.privovel.vibez.allsearch;

/**
 * An album a recently played song belongs to (RecentPlayedItem.album). No member is read.
 */
public class AlbumItem {
}
