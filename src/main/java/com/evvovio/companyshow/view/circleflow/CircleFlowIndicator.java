/*
 * Draws one dot per item of the attached ViewFlow, centered in a row, with the current item filled
 * and the rest outlined. The ViewFlow calls onSwitched on each selection, so the filled dot
 * follows it.
 */
package com.evvovio.companyshow.view.circleflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 焦点图的指示器: 每项一个圆点, 当前项为实心
 */
public class CircleFlowIndicator extends View {
	private ViewFlow viewFlow;
	private int current = 0;
	private float radius;
	private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This is 4 dp in pixels: at density 2 the radius is 8 px.
		radius = 4 * getResources().getDisplayMetrics().density;
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(Color.WHITE);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(Color.WHITE);
	}

	public void setViewFlow(ViewFlow viewFlow) {
		this.viewFlow = viewFlow;
		invalidate();
	}

	/* ViewFlow切换到position时调用 */
	public void onSwitched(View view, int position) {
		current = position;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With an 8 px radius and no padding this asks for 16 + 2 = 18 px of height; the width
		// takes whatever the parent offers.
		int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom() + 2;
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewFlow == null || viewFlow.getAdapter() == null) {
			return;
		}
		int count = viewFlow.getAdapter().getCount();
		float spacing = radius * 3;
		// Centers the row: 5 dots with radius 8, spacing 24 and width 480 give left = (480 - 96) /
		// 2 = 192, so the centers fall at 192, 216, ..., 288.
		float left = (getWidth() - spacing * (count - 1)) / 2;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * spacing, cy, radius, i == current ? fillPaint : strokePaint);
		}
	}
}
