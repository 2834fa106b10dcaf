/*
 * Holds shared offsets for page-switch animations; initOffset rescales them to the screen density,
 * so density 2.0 gives 21 and -17.
 */
package com.evvovio.companyshow.util;

import android.content.Context;

/**
 * 页面切换动画的位移量
 */
public class MyAnimations {
	public static int xOffset = 15;
	public static int yOffset = -13;

	/* 按屏幕密度计算位移量 */
	public static void initOffset(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		xOffset = (int) (10.667 * density);
		yOffset = -(int) (8.667 * density);
	}
}
