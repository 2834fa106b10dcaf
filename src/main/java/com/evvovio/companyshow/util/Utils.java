/*
 * Gathers helpers shared by the pages: string and color parsing, rounded and theme-driven
 * backgrounds, and the common title bar that also registers each page with BaseApplication. It
 * also maps a column's tag to the page that opens it.
 */
package com.evvovio.companyshow.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.evvovio.companyshow.bean.Category;
import com.evvovio.companyshow.bean.ThemeResult;
import com.evvovio.companyshow.ui.ArticleDetailActivity;
import com.evvovio.companyshow.ui.MoreInfoActivity;
import com.evvovio.companyshow.ui.NavMapActivity;
import com.evvovio.companyshow.ui.win.WinAutoListActivity;
import com.evvovio.csezjy.R;

/**
 * 公用方法
 */
public class Utils {

	public static boolean isEmpty(String str) {
		// Whitespace-only strings also count as empty.
		return str == null || str.trim().length() == 0;
	}

	/* 站点给出的颜色(#RRGGBB, 可不带#)转为颜色值 */
	public static int getSimpleColor(String color) {
		// Adds the missing '#', so "ff0000" and " #ff0000 " both parse to red; Color.parseColor
		// throws IllegalArgumentException on anything it cannot read.
		color = color.trim();
		return Color.parseColor(color.startsWith("#") ? color : "#" + color);
	}

	/* 圆角背景, 使用默认颜色 */
	public static void setBackgroundOfView(View view, int radius) {
		setBackgroundOfView(view, radius, null);
	}

	/* 圆角背景 */
	public static void setBackgroundOfView(View view, int radius, String color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(radius);
		// A null, empty or blank color falls back to the app's main_lab_color_1 resource.
		if (isEmpty(color)) {
			drawable.setColor(view.getResources().getColor(R.color.main_lab_color_1));
		} else {
			drawable.setColor(getSimpleColor(color));
		}
		view.setBackgroundDrawable(drawable);
	}

	/* 使用当前皮肤: 皮肤中以视图id名为键的颜色作为它的背景色 */
	public static void setViewBg(View view) {
		ThemeResult theme = BaseApplication.getInstance().getUseTheme();
		// With no theme yet, no view, or a view without an id, the background stays unchanged.
		if (theme == null || view == null || view.getId() == View.NO_ID) {
			return;
		}
		// The key is the id's resource entry name, so a view with id title_bar takes the theme
		// value stored under "title_bar".
		String name = view.getResources().getResourceEntryName(view.getId());
		String color = BaseApplication.getInstance().getThemeValue(name, 1);
		if (!isEmpty(color)) {
			view.setBackgroundColor(getSimpleColor(color));
		}
	}

	/* 二级页面的标题栏: 标题、返回键和皮肤, 并把页面加入栈中 */
	public static void initTitleBar(final Activity activity, final String activityTag, CharSequence title) {
		// This must run after setContentView, because the layout has to contain show_activity,
		// go_back and title_bar.
		TextView showActivity = (TextView) activity.findViewById(R.id.show_activity);
		showActivity.setText(title);
		activity.findViewById(R.id.go_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before the page finishes, it is removed from the BaseApplication queue under the
				// same tag it was added with.
				BaseApplication.getInstance().minQueneByKey(activityTag);
				activity.finish();
			}
		});
		setViewBg(activity.findViewById(R.id.title_bar));
		setViewBg(showActivity);
		BaseApplication.getInstance().addQuene(activityTag, activity);
	}

	/* 按栏目的类型打开对应的页面 */
	public static void comparatorActivity(Context context, Category cate) {
		Intent intent = null;
		Log.d("comparatorActivity ", "is null " + (cate != null) + " tag " + (cate != null ? cate.getTag() : null));
		if(cate != null){
			// list and doclist both open the article list with the default row layout and differ
			// only in item_bean_type; book uses guestbook_item with taps turned off, and nav uses
			// about_us_item.
			if("list".equals(cate.getTag())){
				intent = new Intent(context,WinAutoListActivity.class);
				Bundle bundle = new Bundle();
				// The key "cagegory" is what WinAutoListActivity and MoreInfoActivity read back.
				bundle.putSerializable("cagegory",cate);
				intent.putExtras(bundle);
				intent.putExtra("res_item_view", 0);
				intent.putExtra("item_bean_type", 0);
				intent.putExtra("data_load_type", 1);
			}else if("doclist".equals(cate.getTag())){
				intent = new Intent(context,WinAutoListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("cagegory",cate);
				intent.putExtras(bundle);
				intent.putExtra("res_item_view", 0);
				intent.putExtra("item_bean_type", 1);
				intent.putExtra("data_load_type", 1);
			}else if("book".equals(cate.getTag())){
				intent = new Intent(context,WinAutoListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("cagegory",cate);
				intent.putExtras(bundle);
				intent.putExtra("Itemclickable", false);
				intent.putExtra("res_item_view", R.layout.guestbook_item);
				intent.putExtra("item_bean_type", 2);
				intent.putExtra("data_load_type", 1);
			}else if("nav".equals(cate.getTag())){
				intent = new Intent(context,WinAutoListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("cagegory",cate);
				intent.putExtras(bundle);
				intent.putExtra("res_item_view", R.layout.about_us_item);
				intent.putExtra("item_bean_type", 3);
				intent.putExtra("data_load_type", 1);
			}else if("map".equals(cate.getTag())){
				intent = new Intent(context,NavMapActivity.class);
				intent.putExtra("data_load_type", 1);
			}else if("index".equals(cate.getTag())){//返回到主页
				BaseApplication.getInstance().backFirstQuene();
			}else if("content".equals(cate.getTag())){//文字页面
				// Content columns need no request: the column's des is shown as the article body
				// and its catename as the title.
				intent = new Intent(context,ArticleDetailActivity.class);
				intent.putExtra("data_load_type", 2);
				intent.putExtra("content", cate.getDes());
				intent.putExtra("title", cate.getCatename());
			}else if("more".equals(cate.getTag())){
				intent = new Intent(context,MoreInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("cagegory",cate);
				intent.putExtras(bundle);
			}

			// A null column, an "index" column or an unknown tag starts nothing.
			if(intent != null){
				context.startActivity(intent);
			}

		}

	}
}
