/*
 * Pairs a keyword with its search count, parsed by Gson from the keyword and search_count keys.
 * searchCount stays 0 when its key is missing.
 */
package com.privovel.vibez.model;

import com.google.gson.annotations.SerializedName;

public class TrendingKeywordsItem{

	@SerializedName("keyword")
	private String keyword;

	@SerializedName("search_count")
	private int searchCount;

	public void setKeyword(String keyword){
		this.keyword = keyword;
	}

	public String getKeyword(){
		return keyword;
	}

	public void setSearchCount(int searchCount){
		this.searchCount = searchCount;
	}

	public int getSearchCount(){
		return searchCount;
	}

	@Override
	public String toString(){
		return 
			"TrendingKeywordsItem{" + 
			"keyword = '" + keyword + '\'' + 
			",search_count = '" + searchCount + '\'' + 
			"}";
		}
}
