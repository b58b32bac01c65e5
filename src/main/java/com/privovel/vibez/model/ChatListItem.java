/*
 * Holds one inbox row parsed by Gson: the chat's id, the other user, the user who invited, and the
 * invitation state and user ids kept as ints. Every field has both a getter and a setter, so the
 * app can build or change rows itself as well as read them from a reply.
 */
package com.privovel.vibez.model;

import com.google.gson.annotations.SerializedName;

/**
 * One chat in the inbox.
 */
public class ChatListItem {

    @SerializedName("id")
    private int id;

    /**
     * chatUser and invitee are separate objects; each is null if its key is absent from the reply.
     */
    @SerializedName("chat_user")
    private ChatUser chatUser;

    @SerializedName("invitee")
    private Invitee invitee;

    /**
     * invited and accepted are ints, not booleans, so an absent key gives 0.
     */
    @SerializedName("invited")
    private int invited;

    @SerializedName("accepted")
    private int accepted;

    /**
     * toUser and fromUser hold user ids as plain ints, 0 when the key is missing.
     */
    @SerializedName("to_user")
    private int toUser;

    @SerializedName("from_user")
    private int fromUser;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ChatUser getChatUser() {
        return chatUser;
    }

    public void setChatUser(ChatUser chatUser) {
        this.chatUser = chatUser;
    }

    public Invitee getInvitee() {
        return invitee;
    }

    public void setInvitee(Invitee invitee) {
        this.invitee = invitee;
    }

    public int getInvited() {
        return invited;
    }

    public void setInvited(int invited) {
        this.invited = invited;
    }

    public int getAccepted() {
        return accepted;
    }

    public void setAccepted(int accepted) {
        this.accepted = accepted;
    }

    public int getToUser() {
        return toUser;
    }

    public void setToUser(int toUser) {
        this.toUser = toUser;
    }

    public int getFromUser() {
        return fromUser;
    }

    public void setFromUser(int fromUser) {
        this.fromUser = fromUser;
    }
}
