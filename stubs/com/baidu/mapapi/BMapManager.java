// 替身: 百度地图SDK的BMapManager(没有仓库提供该SDK), 只保存给它的Context, 不做任何事。
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private final Context context;

	public BMapManager(Context context) {
		this.context = context;
	}
}
