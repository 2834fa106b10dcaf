/*
 * Holds one site column parsed from JSON: tag decides which page opens it, parentid links it into
 * the column tree, and sort gives its display order.
 */
package com.evvovio.companyshow.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 栏目
 */
public class Category implements Serializable, Comparable<Category> {
	private static final long serialVersionUID = 1L;

	private String cateid;
	private String parentid;// 上级栏目id, "0"为顶级栏目
	private String catename;
	private String imageurl;
	private String bgcolor;
	private String des;
	private String tag;// 栏目类型: list, doclist, book, nav, map, index, content, more
	private int sort;// 站点给出的排列顺序

	/**
	 * A missing parentid becomes "0", so such a column is treated as top-level; other missing text
	 * fields become empty strings, and sort becomes 0.
	 */
	public Category(JSONObject json) {
		cateid = json.optString("cateid");
		parentid = json.optString("parentid", "0");
		catename = json.optString("catename");
		imageurl = json.optString("imageurl");
		bgcolor = json.optString("bgcolor");
		des = json.optString("des");
		tag = json.optString("tag");
		sort = json.optInt("sort");
	}

	public String getCateid() {
		return cateid;
	}

	public String getParentid() {
		return parentid;
	}

	public String getCatename() {
		return catename;
	}

	public String getImageurl() {
		return imageurl;
	}

	public String getBgcolor() {
		return bgcolor;
	}

	public String getDes() {
		return des;
	}

	public String getTag() {
		return tag;
	}

	/**
	 * Orders by sort, ascending: sort 3 against sort 5 gives -2, so the column with 3 comes first
	 * under Collections.sort.
	 */
	@Override
	public int compareTo(Category another) {
		return sort - another.sort;
	}
}
