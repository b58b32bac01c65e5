/*
 * Receives Firebase Cloud Messaging pushes and turns them into in-app local broadcasts or system
 * notifications. Notification payloads go to handleNotification. Data payloads are parsed and
 * routed by their "click_action" through handleDataMessage, which maps each action to an integer
 * code. While the app is in the foreground, appForeground broadcasts the message through
 * LocalBroadcastManager and may play a sound. In the background, appBackground builds a model
 * object from the payload, attaches it to an activity Intent and shows a text-only or big-image
 * notification. New registration tokens are saved to shared preferences and then broadcast inside
 * the app.
 */
package com.privovel.vibez.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.privovel.vibez.activities.NotificationDetailActivity;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.model.Album;
import com.privovel.vibez.model.ChatUser;
import com.privovel.vibez.model.DataItem;
import com.privovel.vibez.model.Invitee;
import com.privovel.vibez.model.LiveStreamItem;
import com.privovel.vibez.model.NewsItem;
import com.privovel.vibez.model.Playlist;
import com.privovel.vibez.models.News;
import com.privovel.vibez.models.User;
import com.privovel.vibez.models.Video;
import com.privovel.vibez.utils.NotificationUtils;
import com.privovel.vibez.utils.SharedPreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

  private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
  /**
   * Replaced by a new instance each time showNotificationMessage or
   * showNotificationMessageWithBigImage runs; the foreground paths create local instances instead
   * and leave this field alone.
   */
  private NotificationUtils notificationUtils;
  /**
   * A message can carry both a notification payload and a data payload; the two checks below are
   * independent, so one push can both broadcast and show a notification.
   */
  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    Log.e(TAG, "From: " + remoteMessage.getFrom());

    if (remoteMessage == null)
      return;

    // Check if message contains a notification payload.
    if (remoteMessage.getNotification() != null) {
      Log.e(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());
      // handleNotification acts only while the app is in the foreground; in the background a
      // notification payload is not handled here.
      handleNotification(remoteMessage.getNotification().getBody());
    }

    // Check if message contains a data payload.
    if (remoteMessage.getData().size()  > 0) {
      Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());

      try {
        // The data map's string form is parsed into a JSONObject, and handleDataMessage then
        // expects a nested "data" object inside it; any failure while parsing or handling is only
        // logged, and the push is dropped.
        JSONObject json = new JSONObject(remoteMessage.getData().toString());
         handleDataMessage(json);
      } catch (Exception e) {
        Log.e(TAG, "Exception: " + e.getMessage());
      }
    }
  }

  /**
   * The token is stored first, then passed to sendToken, then broadcast under the "REFRESh_TOKEN"
   * action with a "token" extra so receivers in the app process can pick it up.
   */
  @Override
  public void onNewToken(String s) {
    super.onNewToken(s);
    Log.e("onNewToken", ""+s);
    storeToken(s);
    sendToken(s);
    Intent registrationComplete = new Intent("REFRESh_TOKEN");
    registrationComplete.putExtra("token", s);
    LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);

  }


  /**
   * Only writes the token to the log; nothing is sent anywhere.
   */
  private void sendToken(String firebaseToken) {
    Log.e(TAG, "sendRegistrationToServer: " + firebaseToken);
  }

  /**
   * init has to run before putValue and save; the token is kept under "fcm_token", replacing any
   * token stored earlier.
   */
  private void storeToken(String token) {
    SharedPreferenceUtil.init(getApplicationContext());
    SharedPreferenceUtil.putValue("fcm_token", token);
    SharedPreferenceUtil.save();
  }

  /**
   * Handle push notification message
   */
  private void handleNotification(String message) {
    // In the background this method does nothing; in the foreground it broadcasts the body under
    // "vibez.chat.invite" with a "message" extra and plays the notification sound.
    if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
      // app is in foreground, broadcast the push message
      Intent pushNotification = new Intent("vibez.chat.invite");
      pushNotification.putExtra("message", message);
      LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
      // play notification sound
      NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
      notificationUtils.playNotificationSound();
    }
  }

  /**
   * Dispatches a data payload by its "click_action": broadcast while the app is in the
   * foreground, otherwise show a notification.
   */
  private void handleDataMessage(JSONObject json) {
    Log.e(TAG, "push json: " + json.toString());

    try {
      // The payload must hold a nested "data" object with a "click_action" string; if either is
      // missing a JSONException is logged and nothing else happens, and an action matching no
      // branch below is silently ignored.
      JSONObject data = json.getJSONObject("data");

      // Each branch follows the same pattern: a broadcast Intent for the foreground, or an
      // explicit activity Intent tagged with its own "click_action" extra for the background, plus
      // a code that tells appForeground and appBackground how to read the payload. The codes are 0
      // invite, 1 comments, 2 block, 3 live count, 4 new message, 5 news, 6 playlist update, 7 new
      // playlist, 8 new album, 9 album update, 10 follow, 11 video and 12 announcement.
      if(data.getString("click_action").equalsIgnoreCase("vibez.chat.invite")){
        Intent pushNotification = new Intent("vibez.chat.invite");
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
          appForeground(data,pushNotification,0);
        }else{
          Intent notificationIntent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
          notificationIntent.putExtra("click_action","invitation");
          appBackground(data,notificationIntent,0);
        }
      }else if(data.getString("click_action").equalsIgnoreCase("vibez.stream.comments")){
        Intent pushNotification = new Intent("vibez.stream.comments");
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
          appForeground(data,pushNotification,1);
        }else{
          Intent notificationIntent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
          notificationIntent.putExtra("click_action","livecomments");
          appBackground(data,notificationIntent,1);
        }
      }else if(data.getString("click_action").equalsIgnoreCase("vibez.chat.block")){
        Intent pushNotification = new Intent("vibez.chat.block");
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
          appForeground(data,pushNotification,2);
        }else{
          Intent notificationIntent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
          notificationIntent.putExtra("click_action","userblock");
          appBackground(data,notificationIntent,2);
        }

      }else if(data.getString("click_action").equalsIgnoreCase("vibez.stream.count")){
        Intent pushNotification = new Intent("vibez.stream.count");
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
          appForeground(data,pushNotification,3);
        }else{
          Intent notificationIntent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
          notificationIntent.putExtra("click_action","livecount");
          appBackground(data,notificationIntent,3);
        }
      }else if(data.getString("click_action").equalsIgnoreCase("vibez.message.new")){
        Intent pushNotification = new Intent("vibez.message.new");
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
          appForeground(data,pushNotification,4);
        }else{
          Intent notificationIntent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
          notificationIntent.putExtra("click_action","messagenew");
          appBackground(data,notificationIntent,4);
        }
      }
      else if(data.getString("click_action").equalsIgnoreCase("vibez.news.new")){
        // The news, new-playlist and playlist-update branches all broadcast under the
        // "vibez.message.new" action, so foreground receivers of that action get these pushes too.
        Intent pushNotification = new Intent("vibez.message.new");
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
          appForeground(data,pushNotification,5);
        }else{
          Intent notificationIntent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
          notificationIntent.putExtra("click_action","newsnew");
          appBackground(data,notificationIntent,5);
        }
      }
      else if(data.getString("click_action").equalsIgnoreCase("vibez.playlist.new")){
        Intent pushNotification = new Intent("vibez.message.new");
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
          appForeground(data,pushNotification,7);
        }else{
          Intent notificationIntent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
          notificationIntent.putExtra("click_action","playlistnew");
          appBackground(data,notificationIntent,7);
        }
      }
      else if(data.getString("click_action").equalsIgnoreCase("vibez.playlist.update")){
        Intent pushNotification = new Intent("vibez.message.new");
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
          appForeground(data,pushNotification,6);
        }else{
          Intent notificationIntent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
          notificationIntent.putExtra("click_action","playlist");
          appBackground(data,notificationIntent,6);
        }
      }
      else if(data.getString("click_action").equalsIgnoreCase("vibez.album.new")){
        Intent pushNotification = new Intent("vibez.album.new");
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
          appForeground(data,pushNotification,8);
        }else{
          Intent notificationIntent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
          notificationIntent.putExtra("click_action","Albumnew");
          appBackground(data,notificationIntent,8);
        }
      }

      else if(data.getString("click_action").equalsIgnoreCase("vibez.album.update")){
        Intent pushNotification = new Intent("vibez.album.update");
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
          appForeground(data,pushNotification,9);
        }else{
          Intent notificationIntent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
          notificationIntent.putExtra("click_action","Albumupdate");
          appBackground(data,notificationIntent,9);
        }
      }

      else if(data.getString("click_action").equalsIgnoreCase("vibez.user.follow")){
        Intent pushNotification = new Intent("vibez.user.follow");
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
          appForeground(data,pushNotification,10);
        }else{
          Intent notificationIntent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
          notificationIntent.putExtra("click_action","followuser");
          appBackground(data,notificationIntent,10);
        }
      }

      else if(data.getString("click_action").equalsIgnoreCase("vibez.video.new")){
        Intent pushNotification = new Intent("vibez.video.new");
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
          appForeground(data,pushNotification,11);
        }else{
          Intent notificationIntent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
          notificationIntent.putExtra("click_action","videonew");
          appBackground(data,notificationIntent,11);
        }
      }

      else if(data.getString("click_action").equalsIgnoreCase("vibez.announcement.new")){
        Intent pushNotification = new Intent("vibez.announcement.new");
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
          appForeground(data,pushNotification,12);
        }else{
          // Announcements open VibezActivity, not NotificationDetailActivity, and carry the extra
          // value "ANNOUNCEMENT".
          Intent notificationIntent = new Intent(getApplicationContext(), VibezActivity.class);
          notificationIntent.putExtra("click_action","ANNOUNCEMENT");
          appBackground(data,notificationIntent,12);
        }
      }


    } catch (JSONException e) {
      Log.e(TAG, "Json Exception: " + e.getMessage());
    } catch (Exception e) {
      Log.e(TAG, "Exception: " + e.getMessage());
    }
  }


  /**
   * Fills title, message, imageUrl and the Intent extras according to the code, then shows the
   * notification. Any exception, such as a missing key or a non-numeric string in
   * Integer.parseInt, aborts the method before anything is shown and only prints the stack trace.
   */
  private void appBackground(JSONObject data , Intent notificationIntent,int click_condition){
    try {
    JSONObject invitee = null;

    String message = "";
    String title = "";
    String imageUrl = "";

    // Invitation: title and message are taken from the top level only when present. Every profile
    // field is read with getString from the nested "invitee" object, so each key listed must
    // exist. Numeric fields arrive as strings and go through Integer.parseInt, so "12" becomes 12
    // and "12a" aborts the notification.
    if (click_condition == 0) {
      invitee = data.optJSONObject("invitee");
       Invitee CHAT_Invitee = new Invitee();
      if (data.has("title")) {
        title = "" + data.getString("title");
        CHAT_Invitee.setTitle(title);
      }

      if (data.has("invitation_id")) {
        CHAT_Invitee.setInvitation_id(data.getString("invitation_id"));
      }

      if (data.has("message")) {
        message = "" + data.getString("message");
        CHAT_Invitee.setMessage(message);
      }
      CHAT_Invitee.setImage(invitee.getString("view_link"));
      CHAT_Invitee.setFollowers(Integer.parseInt(invitee.getString("followers")));
      CHAT_Invitee.setVibezId(invitee.getString("vibez_id"));
      CHAT_Invitee.setRoleId(Integer.parseInt(invitee.getString("role_id")));
      CHAT_Invitee.setFollowings(Integer.parseInt(invitee.getString("followings")));
      CHAT_Invitee.setDob(invitee.getString("dob"));
      CHAT_Invitee.setName(invitee.getString("name"));
      CHAT_Invitee.setId(Integer.parseInt(invitee.getString("id")));
      CHAT_Invitee.setEmail(invitee.getString("email"));
      // setImage was already called with "view_link"; this later call replaces it with the "image"
      // value.
      CHAT_Invitee.setImage(invitee.getString("image"));
      CHAT_Invitee.setGender(invitee.getString("gender"));

      // imageUrl stays empty, so invitations always get the text-only notification.
      imageUrl = "";

      notificationIntent.putExtra("invitee",CHAT_Invitee);

    } else if (click_condition == 3) {
      // For codes 1 to 3 only ids and counts are copied, so title and message stay empty strings
      // in the notification that follows.
      LiveStreamItem liveidCount = new LiveStreamItem();
      if (data.has("livestream_id")) {
        liveidCount.setId(Integer.parseInt(data.getString("livestream_id")));
      }
      if (data.has("count")) {
        liveidCount.setView_count(Integer.parseInt(data.getString("count")));
      }
      notificationIntent.putExtra("liveStreamItem",liveidCount);
    } else if (click_condition == 2) {
      // For a block, the ChatUser id comes from the "livestream_id" key.
      ChatUser chatUser = new ChatUser();
      if (data.has("livestream_id")) {
        chatUser.setId(Integer.parseInt(data.getString("livestream_id")));
      }

      if (data.has("count")) {
        data.getString("count");
      }
      notificationIntent.putExtra("chatUser",chatUser);

    } else if (click_condition == 1) {

      DataItem liveidComment = new DataItem();
      if (data.has("livestream_id")) {
        liveidComment.setId(Integer.parseInt(data.getString("livestream_id")));
      }
      if (data.has("count")) {
        liveidComment.setTotalComments(Integer.parseInt(data.getString("count")));
      }
      notificationIntent.putExtra("comment",liveidComment);

    }else if (click_condition == 4 || click_condition == 10) {

      // Codes 4 and 10 require a "user" object. The User built here only supplies title and
      // message; the extra attached to the Intent is a separate User deserialized by Gson from the
      // whole "user" object.
      Gson gson = new Gson();
      User user = new User();
      user.setTitle(data.optString("title"));
      user.setmessage(data.optString("message"));
      user.setName(data.optJSONObject("user").optString("name"));
      user.setImage(data.optJSONObject("user").optString("image"));

      message =  user.getmessage();
      title = user.getTitle();
      // A follow stores the user under the "user" extra, while a new message uses "usermessage",
      // so the receiving activity has to read the key that matches its click_action.
      if(click_condition == 10){
        notificationIntent.putExtra("user",gson.fromJson(data.getJSONObject("user").toString(),User.class));
      }else {
        notificationIntent.putExtra("usermessage", gson.fromJson(data.getJSONObject("user").toString(), User.class));
      }

    }
    else if (click_condition == 5) {

      // News: the nested "news" object is deserialized with Gson, and its image decides whether
      // the big-image notification is used.
      Gson gson = new Gson();
      NewsItem newsItem = new NewsItem();
      newsItem.setTitle(data.optString("title"));
      newsItem.setMessage(data.optString("message"));
      News news = gson.fromJson(data.getJSONObject("news").toString(),News.class);
      imageUrl = news.getImage();
      message =  newsItem.getMessage();
      title = newsItem.getTitle();
      notificationIntent.putExtra("news", news);
    }
    else if (click_condition == 6 || click_condition == 7) {

     // Playlist update and new playlist (codes 6 and 7) are handled identically; only the
     // "click_action" extra set by the caller differs.
     Gson gson = new Gson();
      Playlist playlist = new Playlist();
        playlist.setTitle(data.optString("title"));
        playlist.setMessage(data.optString("message"));
        Playlist paymnetPlaylist = gson.fromJson(data.getJSONObject("playlist").toString(), Playlist.class);
      imageUrl = paymnetPlaylist.getImage();
          Log.e("imageUrl","imageUrl" + imageUrl);
      message =  playlist.getMessage();
      title = playlist.getTitle();
        notificationIntent.putExtra("playlist", paymnetPlaylist);
    }
    else if (click_condition == 8 || click_condition == 9) {
      // Codes 8 and 9 mirror the playlist branch, but read the nested "album" object instead.
      Gson gson = new Gson();
      Album album = new Album();
      album.setTitle(data.optString("title"));
      album.setMessage(data.optString("message"));
      Album pAlbum = gson.fromJson(data.getJSONObject("album").toString(), Album.class);
      imageUrl = pAlbum.getImage();
      Log.e("imageUrl","imageUrl" + imageUrl);
      message =  album.getMessage();
      title = album.getTitle();
      notificationIntent.putExtra("album", pAlbum);
    }
    else if (click_condition == 11) {
      // New video: same pattern, with the "video" object supplying both the extra and the image.
      Gson gson = new Gson();
      Video video = new Video();
      video.setTitle(data.optString("title"));
      video.setMessage(data.optString("message"));
      Video newvideo = gson.fromJson(data.getJSONObject("video").toString(), Video.class);
      imageUrl = newvideo.getImage();
      message =  video.getMessage();
      title = video.getTitle();
      notificationIntent.putExtra("video", newvideo);
    }

    else if (click_condition == 12) {

      // Announcements attach no model extra; every value comes from optString, so a missing key
      // gives an empty string and a text-only notification.
      imageUrl = data.optString("image");
      message =  data.optString("message");
      title = data.optString("title");

    }
    // TextUtils.isEmpty treats both null and "" as empty; for example, a News whose image is null
    // falls back to the text-only notification.
    if (TextUtils.isEmpty(imageUrl)) {
        showNotificationMessage(getApplicationContext(), title, message, notificationIntent);
    } else {
        showNotificationMessageWithBigImage(getApplicationContext(), title, message, notificationIntent, imageUrl);
    }

    }catch(Exception e){
      e.printStackTrace();
    }

  }

  /**
   * Broadcasts the push to receivers in the running app: "message" is always put, as an empty
   * string when absent, and "title" only when present. Exceptions are printed, not rethrown.
   */
  private void appForeground(JSONObject data , Intent pushNotification, int click_condition){
    try {
      final String message = data.optString("message");
      Log.e("appForeground message ", "" + message);
      pushNotification.putExtra("message", message);
      if (data.has("title")) {
          pushNotification.putExtra("title", "" + data.getString("title"));
      }
          // The broadcast is sent before the sound check, so receivers get every code, including
          // the silent ones.
          LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
          NotificationUtils notificationUtils;
      notificationUtils = new NotificationUtils(getApplicationContext());
      // Codes 1, 2 and 3 (live comments, block and live count) are broadcast without a sound;
      // every other code plays one.
      if (click_condition == 0 || click_condition == 4 || click_condition == 5 || click_condition == 6 ||
              click_condition == 7 || click_condition == 8 || click_condition == 9 || click_condition == 10
              || click_condition == 11 || click_condition == 12 ) {
        Log.e("I loop ", "" + message);
        notificationUtils.playNotificationSound();
      }
    }catch(Exception e){
      e.printStackTrace();
    }
  }

  /**
   * Showing notification with text only
   */
  private void showNotificationMessage(Context context, String title, String message, Intent intent) {
    // With NEW_TASK and CLEAR_TASK, the activity opened from the notification starts in a fresh
    // task and replaces any task already holding it.
    notificationUtils = new NotificationUtils(context);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    notificationUtils.showNotificationMessage(title, message, intent);
  }

  /**
   * Showing notification with text and image
   */
  private void showNotificationMessageWithBigImage(Context context, String title, String message, Intent intent, String imageUrl) {
    // Same flags as the text-only variant; the image URL goes to the four-argument overload of
    // NotificationUtils.showNotificationMessage.
    notificationUtils = new NotificationUtils(context);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    notificationUtils.showNotificationMessage(title, message, intent, imageUrl);
  }
}
