/*
 * Opens the URL passed in the "http_url" extra in an embedded WebView below the common title bar.
 */
package com.evvovio.companyshow.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvovio.companyshow.util.Utils;
import com.evvovio.csezjy.R;

/**
 * 显示网页(广告栏的http链接)
 */
public class ShowWebViewActivity extends Activity {
	private String activityTag = "showwebview";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_webview);
		Utils.initTitleBar(this, activityTag, getString(R.string.app_name));
		WebView webView = (WebView) findViewById(R.id.webview);
		// With a plain WebViewClient set, followed links load inside this WebView instead of being
		// handed to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("http_url"));
	}
}
