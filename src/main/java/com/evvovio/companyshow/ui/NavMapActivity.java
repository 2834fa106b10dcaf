/*
 * Shows the company's name and address from the site's map endpoint and centers the map on its
 * coordinates. The map manager is created once and kept in BaseApplication, so later visits reuse
 * it.
 */
package com.evvovio.companyshow.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.evvovio.companyshow.util.BaseApplication;
import com.evvovio.companyshow.util.HttpUtils;
import com.evvovio.companyshow.util.Utils;
import com.evvovio.csezjy.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司地图: 名称、地址, 地图以公司位置为中心
 */
public class NavMapActivity extends Activity {
	private String activityTag = "navmap";
	private MapView mapView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication app = BaseApplication.getInstance();
		// This runs before setContentView, which inflates the MapView from the layout.
		if (app.getAppMap() == null) {
			app.setAppMap(new BMapManager(getApplicationContext()));
		}
		setContentView(R.layout.activity_nav_map);
		Utils.initTitleBar(this, activityTag, getString(R.string.app_name));
		mapView = (MapView) findViewById(R.id.bmapView);
		HttpUtils.getAsync("/api/map", new HttpUtils.Callback() {
			@Override
			public void onResult(String body) {
				try {
					JSONObject point = new JSONObject(body);
					((TextView) findViewById(R.id.map_name)).setText(point.getString("name"));
					((TextView) findViewById(R.id.map_address)).setText(point.getString("address"));
					// GeoPoint takes integer microdegrees, so degrees are scaled by 1E6 and
					// rounded: latitude 31.2304 becomes 31230400.
					mapView.getController().setCenter(new GeoPoint((int) Math.round(point.getDouble("latitude") * 1E6),
							(int) Math.round(point.getDouble("longitude") * 1E6)));
				} catch (JSONException e) {
					Toast.makeText(NavMapActivity.this, R.string.data_error_restart_app, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
