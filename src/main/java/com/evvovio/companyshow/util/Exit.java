/*
 * Keeps a flag that stays true for one second after doExitInOneSecond; the caller checks isExit()
 * first to decide between exiting and opening the window.
 */
package com.evvovio.companyshow.util;

import android.os.Handler;
import android.os.Looper;

/**
 * “犹豫模式”退出: 一秒内再按一次返回键才退出
 */
public class Exit {
	private boolean isExit = false;
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable task = new Runnable() {
		@Override
		public void run() {
			isExit = false;
		}
	};

	public boolean isExit() {
		return isExit;
	}

	public void doExitInOneSecond() {
		isExit = true;
		// Dropping the pending reset first makes each press restart the full second.
		handler.removeCallbacks(task);
		handler.postDelayed(task, 1000);
	}
}
