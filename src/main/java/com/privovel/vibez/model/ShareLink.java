/*
 * Holds one share string for each of the whatsapp, gplus, twitter and facebook keys, parsed by
 * Gson. Because it implements Serializable, it can also be passed through Java serialization.
 */
package com.privovel.vibez.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding or removing
 * fields changes that id, and instances serialized before the change then fail to read back.
 */
public class ShareLink implements Serializable {

	@SerializedName("whatsapp")
	private String whatsapp;

	@SerializedName("gplus")
	private String gplus;

	@SerializedName("twitter")
	private String twitter;

	@SerializedName("facebook")
	private String facebook;

	public void setWhatsapp(String whatsapp){
		this.whatsapp = whatsapp;
	}

	public String getWhatsapp(){
		return whatsapp;
	}

	public void setGplus(String gplus){
		this.gplus = gplus;
	}

	public String getGplus(){
		return gplus;
	}

	public void setTwitter(String twitter){
		this.twitter = twitter;
	}

	public String getTwitter(){
		return twitter;
	}

	public void setFacebook(String facebook){
		this.facebook = facebook;
	}

	public String getFacebook(){
		return facebook;
	}

	@Override
	public String toString(){
		return 
			"ShareLink{" + 
			"whatsapp = '" + whatsapp + '\'' + 
			",gplus = '" + gplus + '\'' + 
			",twitter = '" + twitter + '\'' + 
			",facebook = '" + facebook + '\'' + 
			"}";
		}
}
