package com.privovel.vibez.model;

/**
 * A news item of a MusicVO (newsList). No member is read.
 */
public class News {
}
