package com.privovel.vibez.model;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the logged-in user may chat with a profile's user.
 */
public class ChatInvitationInfo {

    /**
     * 1 once the other user accepted the chat invitation.
     */
    @SerializedName("accepted")
    private int accepted;

    @SerializedName("chat_user")
    private ChatUser chatUser;

    /**
     * Raw int from the JSON; 0 when the key is missing.
     */
    public int getAccepted() {
        return accepted;
    }

    public ChatUser getChatUser() {
        return chatUser;
    }
}
