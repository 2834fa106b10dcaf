/*
 * Supplies one row per notice for the notification list, each showing the notice text and a delete
 * button. Deleting asks for confirmation and sends the notice's id to /api/notice/delete. Once the
 * server answers, it opens a new NotificationActivity and finishes the current one so the list is
 * fetched again.
 */
package com.evvovio.companyshow.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evvovio.companyshow.util.HttpUtils;
import com.evvovio.csezjy.R;

public class NotificationAdapter extends BaseAdapter {

	private Handler handler;
	/**
	 * 上下文
	 */
	private Context mContext;
	private Button btn_delete;
	private String[] content;
	private TextView tv;

	private int[] id;

	private int num;

	public NotificationAdapter(Context context, int[] id, String[] content) {
		mContext = context;
		this.content = content;
		this.id = id;
		// Message 101 restarts the notification screen, and the cast inside it requires the
		// context passed in to be an Activity. The handler is bound to the looper of the thread
		// that builds the adapter.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 101:
					Intent getindex = new Intent(mContext,
							NotificationActivity.class);
					mContext.startActivity(getindex);
					((Activity) mContext).finish();
					break;
				}
			}
		};
	}

	@Override
	public int getCount() {
		return content.length;
	}

	@Override
	public Object getItem(int position) {
		return content[position];
	}

	@Override
	public long getItemId(int position) {
		// Returns the position rather than the notice's server id, which is kept in the id array.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, and convertView is not reused.
		View layout = LayoutInflater.from(mContext)
				.inflate(R.layout.notification_adapter, null);
		tv = (TextView) layout.findViewById(R.id.notification_msg);
		btn_delete = (Button) layout.findViewById(R.id.notification_btn_delete);
		tv.setText(content[position]);
		btn_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Records the row so that the confirm button can look up id[num] for the delete
				// request.
				num = position;
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						mContext);
				alertDialog.setTitle("删除确认?");
				// 取消按钮
				alertDialog.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {

							// The positive button is labelled as cancel and does nothing beyond
							// letting the dialog close.
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				// 删除按钮
				alertDialog.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								final Message msg = Message.obtain();
								msg.what = 101;
								// 先在服务器上删除这条通知, 再重新打开通知页
								HttpUtils.getAsync("/api/notice/delete?id=" + id[num], new HttpUtils.Callback() {
									@Override
									public void onResult(String body) {
										// The response body is ignored; any result schedules
										// message 101 after 100 ms to reload the screen.
										handler.sendEmptyMessageDelayed(msg.what, 100);
									}
								});
							}
						});

				alertDialog.show();
			}
		});
		return layout;
	}
}
