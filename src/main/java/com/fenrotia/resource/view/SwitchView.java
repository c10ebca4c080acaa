/*
 * Draws a pill-shaped on/off switch with a knob and a label. When a listener is set, a click only
 * reports the wanted state through toggleToOn or toggleToOff and leaves the drawn state unchanged.
 * The listener must then call toggleSwitch or setState to apply it. Without a listener, the click
 * flips the state directly.
 */
package com.fenrotia.resource.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 开关：点击时通知监听器要切换到哪个状态，由监听器调用toggleSwitch确认切换
 */
public class SwitchView extends View {
	private boolean opened;
	private OnStateChangedListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public SwitchView(Context context) {
		this(context, null);
	}

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Clickable so that taps reach performClick.
		setClickable(true);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public interface OnStateChangedListener {
		void toggleToOn(View view);

		void toggleToOff(View view);
	}

	public void setOnStateChangedListener(OnStateChangedListener listener) {
		this.listener = listener;
	}

	/** 设置状态，不通知监听器 */
	public void setState(boolean isOpened) {
		opened = isOpened;
		invalidate();
	}

	public void toggleSwitch(boolean isOpened) {
		setState(isOpened);
	}

	@Override
	public boolean performClick() {
		if (listener == null) {
			toggleSwitch(!opened);
		} else if (opened) {
			listener.toggleToOff(this);
		} else {
			listener.toggleToOn(this);
		}
		// super.performClick still runs after the state handling, so click listeners and
		// accessibility events are served.
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Defaults to 56 by 30 dp unless the parent's spec fixes a size.
		setMeasuredDimension(resolveSize((int) (56 * density), widthMeasureSpec), resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight(), r = h / 2f;
		rect.set(0, 0, w, h);
		paint.setColor(opened ? 0xFF4CAF50 : 0xFFBDBDBD);
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(0xFFFFFFFF);
		// The knob sits at the left end when off and at the right end when on, with a radius 3
		// pixels under half the height.
		canvas.drawCircle(opened ? w - r : r, r, r - 3, paint);
		paint.setColor(0xFF333333);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
		// Shifting the baseline by half of ascent plus descent centers the text vertically on the
		// knob's center.
		canvas.drawText(opened ? "开" : "关", opened ? w - r : r, r - (paint.ascent() + paint.descent()) / 2, paint);
	}
}
