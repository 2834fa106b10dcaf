// 替身: 百度地图SDK的地图控制器, 只保存设置的中心点。
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	GeoPoint center;

	/**
	 * Only stores the point; the SDK also recentres the map.
	 */
	public void setCenter(GeoPoint center) {
		this.center = center;
	}
}
