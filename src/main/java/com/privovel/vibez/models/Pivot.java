/*
 * Holds a JSON record with video_id, playlist_id, music_id and artist_id keys plus created and
 * updated timestamps. Gson reads every one of them as a string, and the class exposes them through
 * plain accessors with no checks.
 */
package com.privovel.vibez.models;

import com.google.gson.annotations.SerializedName;

public class Pivot{

	/**
	 * Gson or this setter can fill videoId, but it has no getter and toString leaves it out, so
	 * its value cannot be read through this class's methods.
	 */
	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	@SerializedName("video_id")
	private String videoId;

	@SerializedName("updated_at")
	private String updatedAt;

	@SerializedName("playlist_id")
	private String playlistId;

	@SerializedName("music_id")
	private String musicId;

	@SerializedName("created_at")
	private String createdAt;

	@SerializedName("artist_id")
	private String artistId;

	public void setUpdatedAt(String updatedAt){
		this.updatedAt = updatedAt;
	}

	public String getUpdatedAt(){
		return updatedAt;
	}

	public void setPlaylistId(String playlistId){
		this.playlistId = playlistId;
	}

	public String getPlaylistId(){
		return playlistId;
	}

	public void setMusicId(String musicId){
		this.musicId = musicId;
	}

	public String getMusicId(){
		return musicId;
	}

	public void setCreatedAt(String createdAt){
		this.createdAt = createdAt;
	}

	public String getCreatedAt(){
		return createdAt;
	}

	public void setArtistId(String artistId){
		this.artistId = artistId;
	}

	public String getArtistId(){
		return artistId;
	}

	@Override
 	public String toString(){
		return 
			"Pivot{" + 
			"updated_at = '" + updatedAt + '\'' + 
			",playlist_id = '" + playlistId + '\'' + 
			",music_id = '" + musicId + '\'' + 
			",created_at = '" + createdAt + '\'' + 
			",artist_id = '" + artistId + '\'' + 
			"}";
		}
}
