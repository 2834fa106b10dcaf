/*
 * Shows the top-level categories, those filed under parent id "0", as a grid of nine tiles. The
 * base activity's onCreate calls choiceHomeLayout, initData, addOurTheme and then initView, so the
 * category list is loaded and sorted before any tile is bound. initView then looks up the nine
 * tile containers and passes each one, in order, to addChildView together with the next category.
 */
package com.evvovio.companyshow.ui.win;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.companyshow.bean.Category;
import com.evvovio.companyshow.util.BaseApplication;
import com.evvovio.companyshow.util.Utils;
import com.evvovio.csezjy.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Window8Cube9Activity extends WindowsSuperActivity  {
    private LinearLayout lineOneLeft;
    private LinearLayout lineOneRight;

    /* 底部框内容 */
    private LinearLayout lineTwoleftTopLeft;
    private LinearLayout lineTwoleftTopRight;
    private LinearLayout lineTwoleftButtom;

    private LinearLayout lineTwoRight;

    /* 第三行 */
    private LinearLayout lineThreeLeft;
    private LinearLayout lineThreeRightTop;
    private LinearLayout lineThreeRightButtom;

    /**
     * Replaced in initData by the shared list for parent "0"; it becomes null there when no column
     * data was loaded.
     */
    List<Category> cateList = new ArrayList<Category>();

    @Override
    public void choiceHomeLayout() {
        this.reslayout = R.layout.activity_win8_9;
    }

	@Override
	public void initData() {
		cateList = BaseApplication.getInstance().getColumnListByParentId("0");
		if(cateList != null) {
			// Collections.sort uses Category's own ordering and sorts the list held by
			// BaseApplication in place, so every later reader of that list sees the sorted order.
			Collections.sort(cateList);
		} else {
			Toast.makeText(this, R.string.data_error_restart_app, Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public void initView() {
        // addChildView draws each tile's image through cacheBitmap, so it must be assigned before
        // the loop below runs.
        cacheBitmap = BaseApplication.getInstance().getImageLoader(this);
		lineOneLeft = (LinearLayout) findViewById(R.id.lineone_left);
		lineOneRight = (LinearLayout) findViewById(R.id.lineone_right);

		/* 底部框内容 */
		lineTwoleftTopLeft = (LinearLayout) findViewById(R.id.line4_left_left);
		lineTwoleftTopRight = (LinearLayout) findViewById(R.id.line4_left_right);
		lineTwoleftButtom = (LinearLayout) findViewById(R.id.line4_left_buttom);

		lineTwoRight = (LinearLayout) findViewById(R.id.line4_right);

		/* 第三行 */
		lineThreeLeft = (LinearLayout) findViewById(R.id.line3_left);
		lineThreeRightTop = (LinearLayout) findViewById(R.id.line3_right_top);
		lineThreeRightButtom = (LinearLayout) findViewById(R.id.line3_right_buttom);

        // initData already finished the activity when there is no data
        if (cateList == null) {
            return;
        }

        // The order of this array decides the slot for each category: the first sorted category
        // fills row one left, and the ninth fills row three right bottom.
        LinearLayout[] layouts = new LinearLayout[]{lineOneLeft,
                lineOneRight,lineTwoleftTopLeft,lineTwoleftTopRight,lineTwoleftButtom,
                lineTwoRight,lineThreeLeft,lineThreeRightTop,lineThreeRightButtom};
        int i = 0;
        for(Category cate:cateList){
            // Only nine tiles exist. With 11 categories, the first nine are bound and the loop
            // stops when i reaches 9. With fewer than nine, the remaining tiles keep their layout
            // defaults.
            if (i >= layouts.length) {
                break;
            }
            this.addChildView(this,cate,layouts[i++],false);
        }
	}


    @Override
    public void addOurTheme() {
        RelativeLayout title_bar = (RelativeLayout)findViewById(R.id.title_bar);
        findViewById(R.id.go_back).setVisibility(View.GONE);
        Utils.setViewBg(title_bar);
    }



}
