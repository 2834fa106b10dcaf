/*
 * Adapts a list of categories to a grid whose cells show each category's image and name in the
 * homepage_adapter layout. Every getView call inflates a new cell, ignoring convertView, and the
 * shared ImageLoader fetches the image. getItem and getItemId return the position, not the
 * category.
 */
package com.evvovio.companyshow.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.companyshow.bean.Category;
import com.evvovio.companyshow.util.BaseApplication;
import com.evvovio.csezjy.R;

import java.util.List;

/**
 * 展示栏目名
 */
public class OrdinaryGridviewAdapter extends BaseAdapter {

	private Context context = null;
	private List<Category> cateList;
	private ImageLoader cacheBitmap = null;
	
	public OrdinaryGridviewAdapter(Context context, List<Category> cateList, ImageLoader cacheBitmap) {
		this.context = context;
		this.cateList = cateList;
		this.cacheBitmap = cacheBitmap;
	}
	
	public int getCount() {
		// A null list reports zero cells, so getView is not called.
		return cateList != null ? cateList.size() : 0;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View linearLayout = LayoutInflater.from(context).inflate(R.layout.homepage_adapter, null);
		ImageView itemImage = (ImageView) linearLayout.findViewById(R.id.item_img);
		// The URI is the host URL followed by the category's relative image path, handed to the
		// loader with the application's default display options.
		String uri = BaseApplication.getInstance().getmHostUrl() + cateList.get(position).getImageurl();
		cacheBitmap.displayImage(uri, itemImage, BaseApplication.defaultOptions);
		
		TextView itemName = (TextView) linearLayout.findViewById(R.id.item_name);
		itemName.setText(cateList.get(position).getCatename());
		return linearLayout;
	}

}
