/*
 * Holds one home-page banner parsed from a site JSON object; each field is read once in the
 * constructor and then only exposed through getters. banner_type decides which target field
 * applies: value_location for an in-site article, value_http for a web page.
 */
package com.evvovio.companyshow.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 首页广告栏
 */
public class AppBanner implements Serializable {
	private static final long serialVersionUID = 1L;

	private String imgurl;
	private String banner_type;// location: 站内文章, http: 网页
	private int channel;
	private int value_location;// 文章id
	private String value_http;// 网页地址
	private String title;
	private String pubdate;

	/**
	 * Missing keys fall back to org.json defaults: an empty string for text fields, 0 for channel
	 * and value_location.
	 */
	public AppBanner(JSONObject json) {
		imgurl = json.optString("imgurl");
		banner_type = json.optString("banner_type");
		channel = json.optInt("channel");
		value_location = json.optInt("value_location");
		value_http = json.optString("value_http");
		title = json.optString("title");
		pubdate = json.optString("pubdate");
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getBanner_type() {
		return banner_type;
	}

	public int getChannel() {
		return channel;
	}

	public int getValue_location() {
		return value_location;
	}

	public String getValue_http() {
		return value_http;
	}

	public String getTitle() {
		return title;
	}

	public String getPubdate() {
		return pubdate;
	}
}
