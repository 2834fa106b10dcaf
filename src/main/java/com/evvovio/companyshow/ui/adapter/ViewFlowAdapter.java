/*
 * Supplies banner slides for ViewFlow, one ImageView for each string in the list. The
 * isComeFromNet flag decides whether each string is a URI handed to the ImageLoader or a file name
 * read from the assets "viewflow" folder and decoded directly. Each image is tagged with its
 * position so that a shared click listener, when one is given, can tell slides apart. A new view
 * is inflated on every call.
 */
package com.evvovio.companyshow.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.companyshow.util.BaseApplication;
import com.evvovio.csezjy.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/** 
 * @Description: ViewFlow3D数据适配器
 */ 
public class ViewFlowAdapter extends BaseAdapter {

	private Context context = null;
	private LayoutInflater mInflater;
	private ImageLoader cacheBitmap = null;
	/**是否来自网络*/
	private boolean isComeFromNet;
	private List<String> list;
	private OnClickListener onClick;
	
	public ViewFlowAdapter(Context context, List<String> list, OnClickListener onClick, ImageLoader cacheBitmap, boolean isComeFromNet) {
		this.context = context;
		this.mInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
		this.onClick = onClick;
		this.cacheBitmap = cacheBitmap;
		this.isComeFromNet = isComeFromNet;
	}

	@Override
	public int getCount() {
		// The list must be non-null, since this count has no null guard.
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
		
		ImageView iv = (ImageView)view.findViewById(R.id.threed_item);
		iv.setTag(position);
		if (onClick != null) {
			iv.setOnClickListener(onClick);
		}
		if (isComeFromNet) {
			cacheBitmap.displayImage(list.get(position), iv, BaseApplication.defaultOptions);
		} else {
			InputStream is;
			try {
				is = context.getAssets().open("viewflow" + File.separator + list.get(position));
				iv.setImageBitmap(BitmapFactory.decodeStream(is));
				is.close();
			} catch (IOException e) {
				// A missing or unreadable asset is only logged, and the slide is returned with no
				// image.
				e.printStackTrace();
			}
		}
		return view;
	}
}
