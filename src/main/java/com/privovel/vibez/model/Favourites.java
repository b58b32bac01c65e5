/*
 * Groups four lists parsed by Gson from one JSON object, under the keys news, musics, playlists
 * and videos. Each list stays null when its key is absent. The accessors only read and write the
 * fields, and toString prints all four lists.
 */
package com.privovel.vibez.model;

import com.google.gson.annotations.SerializedName;
import com.privovel.vibez.allsearch.MusicsItem;

import java.util.List;

public class Favourites {

	@SerializedName("news")
	private List<com.privovel.vibez.allsearch.NewsItem> news;

	public void setNews(List<com.privovel.vibez.allsearch.NewsItem> news){
		this.news = news;
	}

	public List<com.privovel.vibez.allsearch.NewsItem> getNews(){
		return news;
	}

	@SerializedName("musics")
	private List<MusicsItem> musics;

	public void setMusics(List<MusicsItem> musics){
		this.musics = musics;
	}

	public List<MusicsItem> getMusics(){
		return musics;
	}

	@SerializedName("playlists")
	private List<com.privovel.vibez.allsearch.PlaylistsItem> playlists;

	public void setPlaylists(List<com.privovel.vibez.allsearch.PlaylistsItem> playlists){
		this.playlists = playlists;
	}

	public List<com.privovel.vibez.allsearch.PlaylistsItem> getPlaylists(){
		return playlists;
	}

	@SerializedName("videos")
	private List<com.privovel.vibez.allsearch.VideosItem> videos;

	public void setVideos(List<com.privovel.vibez.allsearch.VideosItem> videos){
		this.videos = videos;
	}

	public List<com.privovel.vibez.allsearch.VideosItem> getVideos(){
		return videos;
	}

	/**
	 * Each list prints through its own toString, and an absent list prints as "null". The result
	 * can therefore be long when the lists are large.
	 */
	@Override
	public String toString(){
		return 
			"Favourites{" + 
			"news = '" + news + '\'' + 
			",musics = '" + musics + '\'' + 
			",playlists = '" + playlists + '\'' + 
			",videos = '" + videos + '\'' + 
			"}";
		}
}
