/*
 * Carries one entry between Android components as a Parcelable: text fields, a play-state int, a
 * video flag, and nested lists of further MusicVO entries, Artists and News. A Parcel has no field
 * names, so the Parcel constructor and writeToParcel must handle the same fields in the same
 * order, or every later value shifts. Android rebuilds instances through CREATOR. Several fields
 * that have setters are never written to the Parcel, so a copy rebuilt from a Parcel has them
 * null.
 */
package com.privovel.vibez.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MusicVO implements Parcelable{
    /**
     * Integer flag read by isVideo() and set by setVideo(int), kept apart from the video String;
     * Java picks the setVideo overload by argument type, so setVideo("1") changes the String and
     * setVideo(1) changes this int.
     */
    int isVideo=0;
    /**
     * Backs getPlayState and setPlayState despite its setter-like name; it is 0 after the no-arg
     * constructor.
     */
    int setPlayState=0;

    String repeat;
    String title;
    String subTitle;
    String image;
    String type;
    String id;
    String userId;
    String user;
    String playlistsName;
    String albumName;
    String toptitle;
    String musicURL;
    String video;
    String audio;
    String artistId;
    String thumb;
    String updated_at;
    String music_count;
    String user_name;
    /**
     * This field and is_liked, total_comments, setTotal_likes, remove and suffle are left out of
     * writeToParcel and the Parcel constructor, so after a Parcel round trip they read as null.
     */
    String duration;
    String is_liked;
    String total_comments;
    String setTotal_likes;
    String remove;
    String suffle;

    /**
     * Nested entries of this same type; writeList passes each element to Parcel.writeValue, which
     * accepts Parcelable objects, so MusicVO lists nest inside one another.
     */
    ArrayList<MusicVO> aList;
    ArrayList<Artists> artistsList;


    String description;
    ArrayList<News> newsList;

    /**
     * Leaves every String and list null and both ints 0 until setters run.
     */
    public MusicVO(){}

    /**
     * Reads in writeToParcel's exact order: fourteen Strings, the play-state int, six more
     * Strings, the news, nested and artists lists, then the video int. Adding a field in one
     * method but not at the same position in the other corrupts everything read after it.
     */
    protected MusicVO(Parcel in) {
        repeat = in.readString();
        title = in.readString();
        subTitle = in.readString();
        image = in.readString();
        type = in.readString();
        id = in.readString();
        userId = in.readString();
        user = in.readString();
        playlistsName = in.readString();
        albumName = in.readString();
        toptitle = in.readString();
        musicURL = in.readString();
        video = in.readString();
        audio = in.readString();
        setPlayState = in.readInt();
        artistId = in.readString();
        thumb = in.readString();
        updated_at = in.readString();
        music_count = in.readString();
        user_name = in.readString();
        description = in.readString();
        // readArrayList resolves the stored element classes with MusicVO's class loader; a list
        // written as null comes back as null rather than as an empty list.
        newsList = in.readArrayList(MusicVO.class.getClassLoader());
        aList = in.readArrayList(MusicVO.class.getClassLoader());
        artistsList = in.readArrayList(MusicVO.class.getClassLoader());
        isVideo = in.readInt();
    }

    /**
     * Android calls createFromParcel to rebuild each instance and newArray to allocate typed
     * MusicVO arrays when reading them from a Parcel.
     */
    public static final Creator<MusicVO> CREATOR = new Creator<MusicVO>() {
        @Override
        public MusicVO createFromParcel(Parcel in) {
            return new MusicVO(in);
        }

        @Override
        public MusicVO[] newArray(int size) {
            return new MusicVO[size];
        }
    };

    public String getRemove() {
        return remove;
    }

    public void setRemove(String remove) {
        this.remove = remove;
    }

    /**
     * The accessors keep the field's own "set" prefix, which gives getSetTotal_likes and
     * setSetTotal_likes.
     */
    public String getSetTotal_likes() {
        return setTotal_likes;
    }

    public void setSetTotal_likes(String setTotal_likes) {
        this.setTotal_likes = setTotal_likes;
    }

    public String getTotal_comments() {
        return total_comments;
    }

    public void setTotal_comments(String total_comments) {
        this.total_comments = total_comments;
    }

    public String getIs_liked() {
        return is_liked;
    }

    public void setIs_liked(String is_liked) {
        this.is_liked = is_liked;
    }

    public String getSuffle() {
        return suffle;
    }

    public void setSuffle(String suffle) {
        this.suffle = suffle;
    }

    public ArrayList<News> getNewsList() {
        return newsList;
    }

    public void setNewsList(ArrayList<News> newsList) {
        this.newsList = newsList;
    }

    public String getRepeat()
    {
        return repeat;
    }

    public void setRepeat(String repeat)
    {
        this.repeat = repeat;
    }

    public String getPlaylistsName() {
        return playlistsName;
    }

    public void setPlaylistsName(String playlistsName) {
        this.playlistsName = playlistsName;
    }

    public String getToptitle() {
        return toptitle;
    }

    public void setToptitle(String toptitle) {
        this.toptitle = toptitle;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    /**
     * Returns the setPlayState field, the same value the Parcel carries between audio and
     * artistId.
     */
    public int getPlayState()
    {
        return setPlayState;
    }

    public void setPlayState(int setPlayState)
    {
        this.setPlayState = setPlayState;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getMusic_count() {
        return music_count;
    }

    public void setMusic_count(String music_count) {
        this.music_count = music_count;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setArtists(ArrayList<Artists> artistsList) {
        this.artistsList = artistsList;
    }

    public ArrayList<Artists> getArtists() {
        return artistsList;
    }

    public void setAList(ArrayList<MusicVO> aList) {
        this.aList = aList;
    }

    public ArrayList<MusicVO> getAList() {
        return aList;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public String getId() {
        return id;
    }

    public String getMusicURL() {
        return musicURL;
    }

    public void setMusicURL(String musicURL) {
        this.musicURL = musicURL;
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Returns the same id field as getId, so both getters always agree.
     */
    public String isId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the int flag, not the video String returned by getVideo.
     */
    public int isVideo() {
        return isVideo;
    }

    public void setVideo(int isVideo) {
        this.isVideo = isVideo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the only case
     * CONTENTS_FILE_DESCRIPTOR reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them; the flags argument is not
     * used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(repeat);
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(image);
        dest.writeString(type);
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeString(user);
        dest.writeString(playlistsName);
        dest.writeString(albumName);
        dest.writeString(toptitle);
        dest.writeString(musicURL);
        dest.writeString(video);
        dest.writeString(audio);
        // The single int in the middle of the String run; the constructor reads it with readInt at
        // this same position.
        dest.writeInt(setPlayState);
        dest.writeString(artistId);
        dest.writeString(thumb);
        dest.writeString(updated_at);
        dest.writeString(music_count);
        dest.writeString(user_name);
        dest.writeString(description);
        // writeList stores a null list as a marker that readArrayList turns back into null, and
        // each element must be a type Parcel.writeValue supports, or the write throws.
        dest.writeList(newsList);
        dest.writeList(aList);
        dest.writeList(artistsList);
        dest.writeInt(isVideo);
    }
}
