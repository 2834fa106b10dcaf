/*
 * Shows one adapter item at a time in a horizontal strip scrolled to the current item, keeping as
 * child views only the items within mSideBuffer of it. Every switch, whether from a swipe, the
 * timer or a caller, goes through setSelection. It clamps the position, rebuilds the kept views,
 * lays them out again, notifies the indicator and restarts the timer.
 */
package com.evvovio.companyshow.view.circleflow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 焦点图: 一次显示一项, 左右滑动切换, 可定时自动切换
 */
public class ViewFlow extends AdapterView<Adapter> {
	private Adapter mAdapter;
	private int mCurrent = 0;// 当前显示的位置
	private int mSideBuffer = 2;// 当前项两侧保留的视图个数
	private long mTimeSpan = 0;// 自动切换的间隔, 0为不自动切换
	private CircleFlowIndicator mIndicator;
	private Map<Integer, View> mLoaded = new HashMap<Integer, View>();

	private int mTouchSlop;
	private float mDownX;
	private boolean mDragging = false;

	private Handler mHandler = new Handler(Looper.getMainLooper());
	private Runnable mAutoFlow = new Runnable() {
		@Override
		public void run() {
			if (mAdapter != null && mAdapter.getCount() > 1) {
				// Wraps around: with 3 items, position 2 moves to 0, and setSelection then
				// schedules the next step.
				setSelection((mCurrent + 1) % mAdapter.getCount());
			} else {
				// With fewer than two items it only checks again after the same interval.
				mHandler.postDelayed(this, mTimeSpan);
			}
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		removeAllViewsInLayout();
		mLoaded.clear();
		setSelection(0);
	}

	@Override
	public View getSelectedView() {
		return mLoaded.get(mCurrent);
	}

	/* 显示第position项 */
	@Override
	public void setSelection(int position) {
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		// Clamps instead of wrapping: -1 becomes 0, and 7 with 5 items becomes 4, so swiping past
		// either end stays there.
		mCurrent = Math.max(0, Math.min(position, mAdapter.getCount() - 1));
		loadViews();
		requestLayout();
		invalidate();
		if (mIndicator != null) {
			mIndicator.onSwitched(getSelectedView(), mCurrent);
		}
		// Every switch, manual or automatic, restarts the full interval before the next automatic
		// one.
		restartTimer();
	}

	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
		setSelection(mCurrent);
	}

	public void setTimeSpan(long timeSpan) {
		// A value of 0 or less stops automatic switching.
		mTimeSpan = timeSpan;
		restartTimer();
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		mIndicator = indicator;
		// Lets the indicator read the adapter count when drawing its dots.
		indicator.setViewFlow(this);
	}

	private void restartTimer() {
		mHandler.removeCallbacks(mAutoFlow);
		if (mTimeSpan > 0) {
			mHandler.postDelayed(mAutoFlow, mTimeSpan);
		}
	}

	/* 建好当前项两侧mSideBuffer个视图, 释放其余的 */
	private void loadViews() {
		for (Iterator<Map.Entry<Integer, View>> it = mLoaded.entrySet().iterator(); it.hasNext();) {
			Map.Entry<Integer, View> entry = it.next();
			// Drops views that are now too far away before adding new ones; moving from 5 to 4
			// with buffer 2 drops 7 and then adds 2.
			if (Math.abs(entry.getKey() - mCurrent) > mSideBuffer) {
				removeViewInLayout(entry.getValue());
				it.remove();
			}
		}
		int first = Math.max(0, mCurrent - mSideBuffer);
		int last = Math.min(mAdapter.getCount() - 1, mCurrent + mSideBuffer);
		for (int i = first; i <= last; i++) {
			if (!mLoaded.containsKey(i)) {
				// No convertView is passed, so each newly kept position gets a freshly built view.
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				}
				// addViewInLayout does not request a layout itself; setSelection does that after
				// loading.
				addViewInLayout(child, -1, params, true);
				mLoaded.put(i, child);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	/* 每项占满整个宽度, 依次横排, 滚动到当前项 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (Map.Entry<Integer, View> entry : mLoaded.entrySet()) {
			int left = entry.getKey() * width;
			entry.getValue().layout(left, 0, left + width, b - t);
		}
		// Each child sits at x = width * position; with width 480 and current 3, scrolling to 1440
		// shows item 3.
		scrollTo(mCurrent * width, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
			mDragging = true;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return false;
		}
		float dx = ev.getX() - mDownX;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mHandler.removeCallbacks(mAutoFlow);
			break;
		case MotionEvent.ACTION_MOVE:
			// The strip follows the finger, starting from the current item's offset.
			scrollTo((int) (mCurrent * getWidth() - dx), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			// A swipe must pass a quarter of the width: with width 480, a dx of -150 goes to the
			// next item and -100 snaps back.
			if (dx < -getWidth() / 4) {
				setSelection(mCurrent + 1);// 向左滑: 下一项
			} else if (dx > getWidth() / 4) {
				setSelection(mCurrent - 1);// 向右滑: 上一项
			} else {
				setSelection(mCurrent);
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the pending auto-switch so the handler does not keep running it after the view
		// leaves the window.
		mHandler.removeCallbacks(mAutoFlow);
		super.onDetachedFromWindow();
	}
}
