/*
 * Carries an article's basic fields so they can travel as a Serializable intent extra; the list
 * page fills it with setters, and the detail page reads the title, pubdate and id to show and
 * fetch the article.
 */
package com.evvovio.companyshow.bean;

import java.io.Serializable;

/**
 * 文章的基本信息
 */
public class BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int channel;
	private int id;
	private String title;
	private String pubdate;

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPubdate() {
		return pubdate;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}
}
