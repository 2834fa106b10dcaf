/*
 * Shows the top-level content categories as a tiled grid, opens the screen for whichever category
 * is tapped, and lets the title bar swap to a search bar. onCreate runs initParams first to load
 * and sort the categories and get the image loader, then initControl to build the views, because
 * buildCustomNewsList reads both. Each tile stores its Category as its view tag, and click
 * handling reads it back to pass to Utils.comparatorActivity. The back key first closes an open
 * search bar, and otherwise needs a second press, tracked by the Exit helper, to finish the
 * activity.
 */
package com.evvovio.companyshow.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.companyshow.bean.Category;
import com.evvovio.companyshow.util.BaseApplication;
import com.evvovio.companyshow.util.Exit;
import com.evvovio.companyshow.util.MyAnimations;
import com.evvovio.companyshow.util.Utils;
import com.evvovio.csezjy.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 新闻列表
 */
public class NewsListActivity extends Activity implements View.OnClickListener {

	private RelativeLayout default_title;
	private LinearLayout titlebarSearch;
	private EditText et_search;

	private LinearLayout cubeColorList;
	/**
	 * Remembers the first back press so pressAgainExit can tell whether the next one should finish
	 * the activity.
	 */
	Exit exit = new Exit();

	/**
	 * Set in initParams and used by buildCustomNewsList and setEmptyLinearLayout, so it must be
	 * set before initControl runs.
	 */
	ImageLoader cacheBitmap = null;

	// 栏目列表
	List<Category> cateList = new ArrayList<Category>();



	/**
	 * 初始化控件
	 */
	private void initControl() {
		default_title = (RelativeLayout) findViewById(R.id.default_title);
		titlebarSearch = (LinearLayout) findViewById(R.id.titlebar_search);
		et_search = (EditText) findViewById(R.id.et_search);
		Button btn_search = (Button) findViewById(R.id.btn_search);
		ImageView to_search = (ImageView) findViewById(R.id.to_search);
		cubeColorList = (LinearLayout) findViewById(R.id.cube_color_list);

		to_search.setOnClickListener(this);
		btn_search.setOnClickListener(this);

		/* 获取手机分辨率 */
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		/* 初始化页面切换的动画效果 */
		MyAnimations.initOffset(this);

		/* 创建自定义的新闻列表 */
		buildCustomNewsList();

	}

	/**
	 * 加载参数
	 */
	private void initParams() {
		// Loads the categories with parent id "0" and sorts them by Category's natural ordering,
		// which decides which category lands on which tile.
		cateList = BaseApplication.getInstance().getColumnListByParentId("0");
		Collections.sort(cateList);

		cacheBitmap = BaseApplication.getInstance().getImageLoader(this);
	}

	/* 自定义的新闻列表 */
	private void buildCustomNewsList() {
		// A null list, or one holding a single category, builds nothing at all, not even a
		// remainder cell.
		if (cateList == null || cateList.size() <= 1) {
			return;
		}

		// Each full row uses four categories: one large tile and three small items. For example,
		// 10 categories give two rows for indices 0 to 7 as count goes 10, 6, 2, and the second
		// loop then adds cells for indices 8 and 9.
		final int ROW_NUM = 4;
		int count = cateList.size();

		int i = 0;
		int rowNum = 0; // 代表行数
		while (count - ROW_NUM >= 0) {
			View row; // 代表Row
			// ROW_NUM / 2 is 2, so even rows use custom_leftnew_adapter and odd rows use
			// custom_rightnew_adapter, alternating between the two layouts.
			if ((rowNum % (ROW_NUM / 2)) == 0) {
				row = LayoutInflater.from(this).inflate(
						R.layout.custom_leftnew_adapter, null);
			} else {
				row = LayoutInflater.from(this).inflate(
						R.layout.custom_rightnew_adapter, null);
			}

			RelativeLayout rl_content = (RelativeLayout) row.findViewById(R.id.top_left);
			LinearLayout left_top_item = (LinearLayout) row.findViewById(R.id.left_top_item);
			Category category = cateList.get(i++);
			left_top_item.setTag(category);
			left_top_item.setOnClickListener(this);
			String cateColor = category.getBgcolor();
			// The colour is applied only when the category supplies one; otherwise the layout's
			// own background stays.
			if(!Utils.isEmpty(cateColor)){
				rl_content.setBackgroundColor(Utils.getSimpleColor(cateColor));
			}
			TextView cate_name = (TextView) row.findViewById(R.id.cate_name);
			cate_name.setText(category.getCatename());
			ImageView right_img = (ImageView) row.findViewById(R.id.right_img);
			// The image path is the host url with the category's image url appended directly, with
			// no separator added between them.
			String path = BaseApplication.getInstance().getmHostUrl() + category.getImageurl();
			cacheBitmap.displayImage(path, right_img,
					BaseApplication.defaultOptions);
			TextView news_title = (TextView) row.findViewById(R.id.news_title);
			// Alpha 100 out of 255 makes the title's background drawable partly transparent.
			news_title.getBackground().setAlpha(100);
			news_title.setText(category.getDes());

			// The next three categories fill the three small items in list order; the while
			// condition guarantees that all three exist.
			category = cateList.get(i++);
			TextView bottom_item = (TextView) row.findViewById(R.id.bottom_left_item);
			bottom_item.setText(category.getCatename());
			bottom_item.setTag(category);
			bottom_item.setOnClickListener(this);
			category = cateList.get(i++);
			bottom_item = (TextView) row.findViewById(R.id.bottom_center_item);
			bottom_item.setText(category.getCatename());
			bottom_item.setTag(category);
			bottom_item.setOnClickListener(this);
			category = cateList.get(i++);
			bottom_item = (TextView) row.findViewById(R.id.bottom_right_item);
			bottom_item.setText(category.getCatename());
			bottom_item.setTag(category);
			bottom_item.setOnClickListener(this);

			// Inserting at index rowNum keeps the rows in the order they were created.
			cubeColorList.addView(row, rowNum);
			count -= ROW_NUM; // 剩余栏目数
			rowNum += 1;
		}
		/* 不足一行的剩余栏目 */
		while (i < cateList.size()) {
			LinearLayout child = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.news_cell, null);
			setEmptyLinearLayout(child, cateList.get(i++));
			cubeColorList.addView(child);
		}
	}

	/**
	 * 动态的为linearlayout布局
	 * 
	 * @param child
	 * @param category
	 */
	private void setEmptyLinearLayout(LinearLayout child,
			final Category category) {
		ImageView buttom_item_img = (ImageView) child
				.findViewById(R.id.item_img);
		String path = BaseApplication.getInstance().getmHostUrl() + category.getImageurl();
		cacheBitmap.displayImage(path, buttom_item_img,
				BaseApplication.defaultOptions);

		TextView item_title = (TextView) child.findViewById(R.id.item_title);
		item_title.setText(category.getCatename());
		child.setTag(category);
		// Remainder cells use their own listener instead of onClick, but they navigate and animate
		// the same way as setOnClickContent.
		child.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Category clickCate = (Category) v.getTag();
				Utils.comparatorActivity(NewsListActivity.this, clickCate);
				overridePendingTransition(0, R.anim.right_left);
			}
		});

	}

	/**
	 * 设置点击内容进入
	 */
	private void setOnClickContent(Category oCategory) {
		// Utils.comparatorActivity starts the category's screen; the transition then uses no enter
		// animation and right_left as the exit animation.
		Utils.comparatorActivity(this, oCategory);
		overridePendingTransition(0, R.anim.right_left);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.to_search: {
			// 执行搜索
			/* 初始化位移动画 */
			TranslateAnimation showActionFromLeft = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
					0.0f);
			// The show animation moves the search bar down from one of its own heights above into
			// place, and the hide animation moves the title bar up by its own height; both last
			// 500 ms.
			showActionFromLeft.setDuration(500);
			/* 初始化位移动画 */
			TranslateAnimation hideActionFromTop = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
					-1.0f);
			hideActionFromTop.setDuration(500);
			default_title.startAnimation(hideActionFromTop);
			default_title.setVisibility(View.GONE);
			titlebarSearch.setAnimation(showActionFromLeft);
			titlebarSearch.setVisibility(View.VISIBLE);
			break;
		}
		case R.id.btn_search: {
			final String searchContent = et_search.getText().toString();
			// Only the exact empty string is rejected, so text made only of spaces still starts a
			// search. On success the field is cleared and the title bar is restored, so the screen
			// is back in its normal state when the user returns.
			if (!"".equals(searchContent)) {
				et_search.setText("");
				Intent intent = new Intent(NewsListActivity.this,
						SearchViewActivity.class);
				intent.putExtra("search", searchContent);
				startActivity(intent);

				default_title.setVisibility(View.VISIBLE);
				titlebarSearch.setVisibility(View.GONE);
			} else {
				Toast.makeText(NewsListActivity.this, R.string.input_data,
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
		// All four tile ids read the Category that buildCustomNewsList stored as the view tag.
		case R.id.left_top_item:
			setOnClickContent((Category) v.getTag());
			break;
		case R.id.bottom_left_item:
			setOnClickContent((Category) v.getTag());
			break;
		case R.id.bottom_center_item:
			setOnClickContent((Category) v.getTag());
			break;
		case R.id.bottom_right_item:
			setOnClickContent((Category) v.getTag());
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_newslistview);

		initParams();

		initControl();
	}

	@Override
	protected void onDestroy() {
		String activityTag = "btbgridhome_pages";
		BaseApplication.getInstance().minQueneByKey(activityTag);
		super.onDestroy();
	}

	/**
	 * 双击后退
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A held back key, with a repeat count of 2 or more, is left unhandled by returning
			// false. Earlier presses either close the search bar or go to the press-again check.
			if (event.getRepeatCount() < 2) {
				if (default_title.getVisibility() == View.GONE
						&& titlebarSearch.getVisibility() == View.VISIBLE) {
					default_title.setVisibility(View.VISIBLE);
					titlebarSearch.setVisibility(View.GONE);
				} else {
					pressAgainExit();
				}
			} else {
				handle = false;
			}
		} else {
			handle = super.onKeyDown(keyCode, event);
		}
		return handle;
	}

	/**
	 * Returns true only when an active network exists and reports itself available, and false when
	 * there is no active network.
	 */
	public static boolean isConn(Context context) {
		boolean bisConnFlag = false;
		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = conManager.getActiveNetworkInfo();
		if (network != null) {
			bisConnFlag = conManager.getActiveNetworkInfo().isAvailable();
		}
		return bisConnFlag;
	}

	private void pressAgainExit() {
		// On a first press isExit is false, so a toast asks for another press and the Exit helper
		// is armed; a press made while it reports isExit finishes the activity.
		if (exit.isExit()) {
			finish();
		} else {
			Toast.makeText(getApplicationContext(),
					"再点一次退出", Toast.LENGTH_SHORT).show();
			exit.doExitInOneSecond();
		}
	}


}
