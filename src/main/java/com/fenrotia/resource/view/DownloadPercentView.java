/*
 * Draws a circular download button: a filled disc, a full track ring, a progress arc unless status
 * is 1, and a centered label chosen by status. Setters may be called from any thread because they
 * only store volatile values and call postInvalidate.
 */
package com.fenrotia.resource.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下载进度圆环。状态：1 未开始（显示“下载”），3 下载中（显示百分比），4 已暂停（显示“继续”）。
 * 下载回调在工作线程里更新状态和进度，所以用postInvalidate重绘
 */
public class DownloadPercentView extends View {
	private volatile int status = 1;
	private volatile int progress;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public DownloadPercentView(Context context) {
		super(context);
	}

	public DownloadPercentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
		postInvalidate();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Default 48 dp, which resolveSize shrinks or replaces according to the parent's spec.
		int size = (int) (48 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 12f;
		// Inset by the stroke width: size 144 gives stroke 12 and an oval from 12 to 132.
		rect.set(stroke, stroke, size - stroke, size - stroke);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x99000000);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(0xFF9E9E9E);
		canvas.drawArc(rect, 0, 360, false, paint);
		if (status != 1) {
			paint.setColor(status == 3 ? 0xFF2196F3 : 0xFFFF9800);
			// Starts at the top (-90 degrees) and sweeps 3.6 degrees per percent, so 50 draws half
			// a ring.
			canvas.drawArc(rect, -90, progress * 3.6f, false, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFFFFFFFF);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(size / 4.5f);
		String text = status == 3 ? progress + "%" : status == 4 ? "继续" : "下载";
		// Subtracting the mean of ascent and descent from the center puts the text's vertical
		// middle on the circle's center.
		canvas.drawText(text, size / 2f, size / 2f - (paint.ascent() + paint.descent()) / 2f, paint);
	}
}
