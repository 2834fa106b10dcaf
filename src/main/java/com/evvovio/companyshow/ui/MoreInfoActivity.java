/*
 * Shows the child columns of the column passed under the "cagegory" key in a grid, ordered by
 * their sort value, and opens a tapped child through Utils.comparatorActivity, the same way any
 * other column is opened.
 */
package com.evvovio.companyshow.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.evvovio.companyshow.bean.Category;
import com.evvovio.companyshow.ui.adapter.OrdinaryGridviewAdapter;
import com.evvovio.companyshow.util.BaseApplication;
import com.evvovio.companyshow.util.Utils;
import com.evvovio.csezjy.R;

import java.util.Collections;
import java.util.List;

/**
 * 更多: 栏目的子栏目
 */
public class MoreInfoActivity extends Activity {
	private String activityTag = "moreinfo";
	private List<Category> cateList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_info);
		Category cate = (Category) getIntent().getSerializableExtra("cagegory");
		Utils.initTitleBar(this, activityTag, cate.getCatename());

		// Children are looked up by this column's cateid because WelcomeActivity groups the
		// columns by parentid before handing them to BaseApplication; the null check guards the
		// sort when no child list comes back.
		cateList = BaseApplication.getInstance().getColumnListByParentId(cate.getCateid());
		if (cateList != null) {
			Collections.sort(cateList);
		}
		GridView gridView = (GridView) findViewById(R.id.more_grid);
		gridView.setAdapter(new OrdinaryGridviewAdapter(this, cateList, BaseApplication.getInstance().getImageLoader(this)));
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Utils.comparatorActivity(MoreInfoActivity.this, cateList.get(position));
				// No enter animation is used; the leaving page uses right_left.
				overridePendingTransition(0, R.anim.right_left);
			}
		});
	}
}
