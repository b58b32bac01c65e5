/*
 * Models the top-level reply that Gson builds from a JSON body. It holds a numeric code and
 * message, an authorization string and a Data payload, plus optional extras: chat invitation info,
 * a content-access flag, user status, country flag, follow count, a Comment and an expiry message.
 * Accessors only read or write fields, and keys absent from the JSON leave null, 0 or false.
 */
package com.privovel.vibez.model;

import com.google.gson.annotations.SerializedName;

public class Response{

	public void setexpiry_message(String expiry_message){
		this.expiry_message = expiry_message;
	}

	public String getexpiry_message(){
		return expiry_message;
	}

	public String getCountryflag(){
		return country_flag;
	}

	public void setCountryflag(String country_flag){
		this.country_flag = country_flag;
	}

	/**
	 * isContentAccess has no setter here, so its value comes from parsing the isContentAccess key,
	 * or stays false when that key is absent.
	 */
	public boolean isContentAccess(){
		return isContentAccess;
	}

	public String getUserstatus(){
		return user_status;
	}

	public void setUserstatus(String user_status){
		this.user_status = user_status;
	}

	public int getFollowCount(){
		return followCount;
	}

	public void setFollowCount(int followCount){
		this.followCount = followCount;
	}
	public Comment getComment() {
		return comment;
	}

	public void setComment(Comment comment) {
		this.comment = comment;
	}

	/**
	 * The fields sit below the accessors. Declaration order does not affect how Gson matches keys.
	 */
	@SerializedName("code")
	private int code;

	@SerializedName("message")
	private String message;

	@SerializedName("authorization")
	private String authorization;

	@SerializedName("data")
	private Data data;
	@SerializedName("chat_invitation_info")
	private ChatInvitationInfo chatInvitationInfo;

	public ChatInvitationInfo getChatInvitationInfo() {
		return chatInvitationInfo;
	}

	public void setChatInvitationInfo(ChatInvitationInfo chatInvitationInfo) {
		this.chatInvitationInfo = chatInvitationInfo;
	}
	@SerializedName("isContentAccess")
	private boolean isContentAccess;

	@SerializedName("user_status")
	private String user_status;

	@SerializedName("country_flag")
	private String country_flag;


	@SerializedName("follow_count")
	private int followCount;

	@SerializedName("comment")
	private Comment comment;

	@SerializedName("expiry_message")
	private String expiry_message;


	public void setCode(int code){
		this.code = code;
	}

	public int getCode(){
		return code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getAuthorization(){
		return authorization;
	}

	public void setAuthorization(String authorization){
		this.authorization = authorization;
	}

	public Data getData(){
		return data;
	}

	public void setData(Data data){
		this.data = data;
	}

	/**
	 * Prints only code and data. A reply with code 200 and no data key prints code = '200',data =
	 * 'null'.
	 */
	@Override
 	public String toString(){
		return 
			"Response{" + 
			"code = '" + code + '\'' + 
			",data = '" + data + '\'' + 
			"}";
		}
}
