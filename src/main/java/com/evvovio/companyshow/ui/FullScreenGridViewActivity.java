/*
 * Builds the home screen from data held by BaseApplication: a banner carousel at the top and a
 * fixed three-by-three table of category cells below. onCreate runs initParams to load banners,
 * categories and the image loader, then initWidget to bind the nine cells and their parents, then
 * initMain to fill them, and finally applies theme colours. Banner images carry their position as
 * a tag, which onCilck turns back into a banList index to open either an article or a web page.
 * Category cells carry a tag made of id and name, which their click handler matches against
 * cateList. Back closes an open search bar, otherwise it needs a second press to finish.
 */
package com.evvovio.companyshow.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.companyshow.bean.AppBanner;
import com.evvovio.companyshow.bean.BaseBean;
import com.evvovio.companyshow.bean.Category;
import com.evvovio.companyshow.util.BaseApplication;
import com.evvovio.companyshow.util.Exit;
import com.evvovio.companyshow.util.Utils;
import com.evvovio.companyshow.view.circleflow.CircleFlowIndicator;
import com.evvovio.companyshow.view.circleflow.ViewFlow;
import com.evvovio.csezjy.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 首页(总览分类标签)
 */
public class FullScreenGridViewActivity extends Activity implements OnClickListener {
	/**
	 * Armed by the first Back press so that a second one can finish the activity; see
	 * pressAgainExit.
	 */
	Exit exit = new Exit();// 退出实例

	private RelativeLayout default_title;// 默认标题栏
	private LinearLayout titlebarSearch;// 搜索栏
	private EditText et_search;// 搜索文本框

	private LinearLayout imgGallery;

	private ViewFlow viewFlow;
	private CircleFlowIndicator indic;

	/**
	 * Number of table cells; categories after the ninth are not shown.
	 */
	private static final int CateNeedCount = 9;

	/**
	 * Cells in row-major order: indexes 0-2 are row one left to right, 3-5 row two, 6-8 row three;
	 * each receives one inflated category view.
	 */
	private RelativeLayout[] tableColumn = new RelativeLayout[CateNeedCount];

	/**
	 * Parent containers of the same cells, index for index; their background carries the category
	 * colour.
	 */
	private RelativeLayout[] tableColumnParent = new RelativeLayout[CateNeedCount];
	/**
	 * Null until initParams; setRowLayout and both adapters call displayImage on it.
	 */
	private ImageLoader cacheBitmap = null;

	/** 广告栏数据 */
	LinkedList<AppBanner> banList;
	/** 广告栏图片数据 */
	List<String> imgeList;
	/**
	 * After initParams this holds the sorted categories, and the first nine fill the table in
	 * order.
	 */
	List<Category> cateList = new ArrayList<Category>();

	/**
	 * Applies the theme background to the title bar, the show_activity text and the listview_bg
	 * container; it runs after the layout is set.
	 */
	private void addOurTheme() {
		Utils.setViewBg((RelativeLayout) findViewById(R.id.title_bar));
		Utils.setViewBg((TextView) findViewById(R.id.show_activity));
		Utils.setViewBg((LinearLayout) findViewById(R.id.listview_bg));
	}

	private void initControl() {
		initWidget();
		initMain();
	}

	private void initWidget() {
		default_title = (RelativeLayout) findViewById(R.id.default_title);
		titlebarSearch = (LinearLayout) findViewById(R.id.titlebar_search);
		et_search = (EditText) findViewById(R.id.et_search);
		Button btnSearch = (Button) findViewById(R.id.btn_search);
		ImageView toSearch = (ImageView) findViewById(R.id.to_search);
		toSearch.setOnClickListener(this);
		btnSearch.setOnClickListener(this);

		imgGallery = (LinearLayout) findViewById(R.id.img_gallery);
		tableColumn[0] = (RelativeLayout) findViewById(R.id.one_left);
		tableColumn[1] = (RelativeLayout) findViewById(R.id.one_center);
		tableColumn[2] = (RelativeLayout) findViewById(R.id.one_right);
		tableColumn[3] = (RelativeLayout) findViewById(R.id.two_left);
		tableColumn[4] = (RelativeLayout) findViewById(R.id.two_center);
		tableColumn[5] = (RelativeLayout) findViewById(R.id.two_right);
		tableColumn[6] = (RelativeLayout) findViewById(R.id.three_left);
		tableColumn[7] = (RelativeLayout) findViewById(R.id.three_center);
		tableColumn[8] = (RelativeLayout) findViewById(R.id.three_right);
		tableColumnParent[0] = (RelativeLayout) findViewById(R.id.one_left_p);
		tableColumnParent[1] = (RelativeLayout) findViewById(R.id.one_center_p);
		tableColumnParent[2] = (RelativeLayout) findViewById(R.id.one_right_p);
		tableColumnParent[3] = (RelativeLayout) findViewById(R.id.two_left_p);
		tableColumnParent[4] = (RelativeLayout) findViewById(R.id.two_center_p);
		tableColumnParent[5] = (RelativeLayout) findViewById(R.id.two_right_p);
		tableColumnParent[6] = (RelativeLayout) findViewById(R.id.three_left_p);
		tableColumnParent[7] = (RelativeLayout) findViewById(R.id.three_center_p);
		tableColumnParent[8] = (RelativeLayout) findViewById(R.id.three_right_p);

		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		// The indicator and the 4500 time span are set here and set again in initMain when banners
		// exist.
		viewFlow.setFlowIndicator(indic);
		viewFlow.setTimeSpan(4500);
	}

	/**
	 * 初期化默认项
	 */
	private void initMain() {
		// Banner URLs are built in banList order, so position i in imgeList is banner i, which
		// onCilck relies on. Without banners the whole top_view is hidden.
		if (banList != null && banList.size() > 0) {
			imgeList = new ArrayList<String>();
			for (AppBanner ban : banList) {
				imgeList.add(BaseApplication.getInstance().getmHostUrl() + ban.getImgurl());
			}
			viewFlow = (ViewFlow) findViewById(R.id.viewflow);
			viewFlow.setAdapter(new ImageAdapter(FullScreenGridViewActivity.this, imgeList, onCilck));
			// The side buffer equals the banner count, e.g. four banners give a buffer of four.
			viewFlow.setmSideBuffer(imgeList.size());

			CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
			viewFlow.setFlowIndicator(indic);
			viewFlow.setTimeSpan(4500);
			viewFlow.setSelection(0);
		} else {
			findViewById(R.id.top_view).setVisibility(View.GONE);
		}
		int len = cateList.size();

		// Stops at the smaller of nine and the list size: with five categories, cells 0-4 are
		// filled and cells 5-8 stay empty.
		for (int i = 0; (i < CateNeedCount) && (i < len); i++) {
			Category cate = cateList.get(i);
			View view = LayoutInflater.from(this).inflate(R.layout.fullscreen_adapter, null);

			String color = cate.getBgcolor();
			// A non-empty bgcolor string is converted by Utils.getSimpleColor. Otherwise cells
			// alternate by index: even ones (0, 2, 4...) get default_item_bg and odd ones get
			// focus_item_bg.
			if (!Utils.isEmpty(color)) {
				tableColumnParent[i].setBackgroundColor(Utils.getSimpleColor(color));
			} else {
				if ((i % 2) == 0) {
					tableColumnParent[i].setBackgroundResource(R.drawable.default_item_bg);
				} else {
					tableColumnParent[i].setBackgroundResource(R.drawable.focus_item_bg);
				}
			}

			// addView appends, so each run of initMain adds one more view to every filled cell.
			tableColumn[i].addView(setRowLayout(view, cate));
		}
	}

	private void initParams() {
		// Banners and the categories under parent id "0" come from BaseApplication; categories are
		// sorted by Category's natural ordering before initMain reads them.
		banList = BaseApplication.getInstance().getBanners();
		cateList = BaseApplication.getInstance().getColumnListByParentId("0");
		Collections.sort(cateList);
		cacheBitmap = BaseApplication.getInstance().getImageLoader(this);
	}

	/**
	 * 判断是否退出应用
	 */
	private void pressAgainExit() {
		// The first press shows the toast and arms the Exit instance; a press while isExit() is
		// true finishes the activity.
		if (exit.isExit()) {
			finish();
		} else {
			Toast.makeText(getApplicationContext(), "再点一次退出", Toast.LENGTH_SHORT).show();
			exit.doExitInOneSecond();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 返回键
			if (event.getRepeatCount() < 2) {
				// With the search bar open, Back closes it and restores the plain title instead of
				// counting toward exit.
				if (default_title.getVisibility() == View.GONE && titlebarSearch.getVisibility() == View.VISIBLE) {
					default_title.setVisibility(View.VISIBLE);
					titlebarSearch.setVisibility(View.GONE);
				} else {
					pressAgainExit();
				}
				bool = true;
			}
			break;
		default:
			bool = super.onKeyDown(keyCode, event);
			break;
		}
		return bool;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.to_search: {
			// The show animation slides the search bar down from one own-height above; the hide
			// animation slides the plain bar up by its own height, each over 500 ms.
			TranslateAnimation mShowAction = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			mShowAction.setDuration(500);
			TranslateAnimation mHiddenAction = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
			mHiddenAction.setDuration(500);
			default_title.startAnimation(mHiddenAction);
			default_title.setVisibility(View.GONE);
			titlebarSearch.setAnimation(mShowAction);
			titlebarSearch.setVisibility(View.VISIBLE);
			break;
		}
		case R.id.btn_search:
			String msg = et_search.getText().toString();
			// Only the exact empty string is rejected. On success the field is cleared, the text
			// goes out as the "search" extra, and the plain title returns.
			if (!"".equals(msg)) {
				et_search.setText("");
				Intent intent = new Intent(FullScreenGridViewActivity.this, SearchViewActivity.class);
				intent.putExtra("search", msg);
				FullScreenGridViewActivity.this.startActivity(intent);
				default_title.setVisibility(View.VISIBLE);
				titlebarSearch.setVisibility(View.GONE);
			} else {
				Toast.makeText(FullScreenGridViewActivity.this, R.string.input_data, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to precede setContentView, and initParams must fill the data
		// before initControl reads it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_fullscreengridview);

		initParams();
		initControl();
		addOurTheme();
	}

	/**
	 * Adapter over all of cateList that inflates a fresh fullscreen_adapter view on each call;
	 * getItem and getItemId return the position.
	 */
	class MyAdapter extends BaseAdapter {
		private Context context;

		MyAdapter(Context context) {
			this.context = context;

		}

		public int getCount() {
			return cateList != null ? cateList.size() : 0;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.fullscreen_adapter, null);
			ImageView item_img = (ImageView) view.findViewById(R.id.item_img);
			String imgUrl = BaseApplication.getInstance().getmHostUrl() + cateList.get(position).getImageurl();
			cacheBitmap.displayImage(imgUrl, item_img, BaseApplication.defaultOptions);
			TextView item_name = (TextView) view.findViewById(R.id.item_name);

			// Resource id 0 clears whatever background the inflated layout had.
			view.setBackgroundResource(0);
			item_name.setText(cateList.get(position).getCatename());
			return view;
		}
	}

	/**
	 * Fills an inflated cell with the category's name and icon and tags it with the category's id
	 * followed by its name, e.g. id "7" and name "News" give the tag "7News".
	 */
	private View setRowLayout(View view, Category cate) {
		view.setTag(cate.getCateid()+cate.getCatename());
		TextView nameTxt = (TextView) view.findViewById(R.id.item_name);
		nameTxt.setText(cate.getCatename());

		ImageView iconImg = ((ImageView) view.findViewById(R.id.item_img));
		String imgUrl = BaseApplication.getInstance().getmHostUrl() + cate.getImageurl();
		cacheBitmap.displayImage(imgUrl, iconImg, BaseApplication.defaultOptions);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The handler scans all of cateList and opens every category whose id-plus-name
				// equals the tag, so two categories sharing that combination would each start an
				// activity.
				String tag = String.valueOf(v.getTag());
				for (Category category : cateList) {
					if(tag.equals(category.getCateid()+category.getCatename())){
						Utils.comparatorActivity(FullScreenGridViewActivity.this, category);
						overridePendingTransition(0, R.anim.right_left); // 自定义界面切换动画
					}
				}
			}
		});
		return view;
	}
	/**
	 * Carousel adapter over complete image URLs; each image is tagged with its position and shares
	 * one click listener.
	 */
	class ImageAdapter extends BaseAdapter {

		/** Adapter上下文 */
		private Context mContext;
		private LayoutInflater mInflater;
		private List<String> list;
		private OnClickListener onClick;

		public ImageAdapter(Context c, List<String> list, OnClickListener onClick) {
			mContext = c;
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.list = list;
			this.onClick = onClick;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = mInflater.inflate(R.layout.item_3d, null);
			ImageView img = (ImageView) view.findViewById(R.id.threed_item);
			// This position tag is what onCilck parses back into a banList index.
			img.setTag(position);
			img.setOnClickListener(onClick);
			String imgUrl = list.get(position);
			// Empty URLs skip loading and leave the image view as inflated.
			if (!Utils.isEmpty(imgUrl)) {
				cacheBitmap.displayImage(imgUrl, img, BaseApplication.defaultOptions);
			}

			return view;
		}

	}
	/**
	 * Banner click handler: the tag set by ImageAdapter selects the banner. Type "location" opens
	 * ArticleDetailActivity with "mode" set to the channel, data_load_type 1, and a BaseBean built
	 * from the banner's channel, location value, title and date. Type "http" opens
	 * ShowWebViewActivity with the banner's URL, and any other type does nothing.
	 */
	OnClickListener onCilck = new OnClickListener() {

		@Override
		public void onClick(View v) {
			AppBanner banner = banList.get(Integer.parseInt(v.getTag().toString()));
			if ("location".equals(banner.getBanner_type())) {
				Intent intent = new Intent(getBaseContext(), ArticleDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("mode", banner.getChannel());
				bundle.putInt("data_load_type", 1);
				BaseBean detail = new BaseBean();
				detail.setChannel(banner.getChannel());
				detail.setId(banner.getValue_location());
				detail.setTitle(banner.getTitle());
				detail.setPubdate(banner.getPubdate());
				bundle.putSerializable("detail", detail);

				intent.putExtras(bundle);
				// Both branches add FLAG_ACTIVITY_NEW_TASK to the intent before starting it.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else if ("http".equals(banner.getBanner_type())) {
				Intent intent = new Intent(getBaseContext(), ShowWebViewActivity.class);
				Bundle b = new Bundle();
				b.putString("http_url", banner.getValue_http());
				intent.putExtras(b);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
