/*
 * Splits the theme JSON into three string maps (homepage, theme_sytle, material) that the rest of
 * the app looks up by key.
 */
package com.evvovio.companyshow.bean;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 皮肤: 首页布局、各视图的颜色、素材
 */
public class ThemeResult {
	private Map<String, String> homepage;
	private Map<String, String> theme_sytle;
	private Map<String, String> material;

	public ThemeResult(JSONObject json) {
		homepage = toMap(json.optJSONObject("homepage"));
		theme_sytle = toMap(json.optJSONObject("theme_sytle"));
		material = toMap(json.optJSONObject("material"));
	}

	/**
	 * Returns an empty map, not null, when the section is absent, so lookups need no null check;
	 * each value goes through optString, so a nested object or a number is stored as its JSON
	 * text.
	 */
	private static Map<String, String> toMap(JSONObject json) {
		Map<String, String> map = new HashMap<String, String>();
		if (json != null) {
			for (Iterator<String> keys = json.keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, json.optString(key));
			}
		}
		return map;
	}

	public Map<String, String> getHomepage() {
		return homepage;
	}

	public Map<String, String> getTheme_sytle() {
		return theme_sytle;
	}

	public Map<String, String> getMaterial() {
		return material;
	}
}
