/*
 * Row of dots for a carousel: setCount sets how many and triggers a new layout because the width
 * depends on it, while setSeletion picks the highlighted dot and only redraws.
 */
package com.fenrotia.resource.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下方的圆点指示器
 */
public class FlowIndicator extends View {
	private int count;
	private int selection;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FlowIndicator(Context context) {
		super(context);
	}

	public FlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCount(int count) {
		this.count = count;
		requestLayout();
		invalidate();
	}

	public void setSeletion(int index) {
		selection = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Asks for 14 dp of width per dot and 14 dp of height.
		setMeasuredDimension(resolveSize((int) (count * 14 * density), widthMeasureSpec), resolveSize((int) (14 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float density = getResources().getDisplayMetrics().density;
		float radius = 3.5f * density, space = 14 * density;
		// Centers the dots: with density 2, count 3 and width 200 px the spacing is 28, so the
		// dots sit at 72, 100 and 128.
		float left = (getWidth() - count * space) / 2f + space / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == selection ? 0xFFE0393E : 0xFFFFFFFF);
			canvas.drawCircle(left + i * space, getHeight() / 2f, radius, paint);
		}
	}
}
