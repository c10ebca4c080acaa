/*
 * Draws adapter items as text rows around a shaded middle row and lets a vertical drag change the
 * current item. The drag distance is kept in offset, which stays within half a row. Crossing half
 * a row steps currentItem through setCurrentItem, which informs every added listener. Lifting the
 * finger resets offset to 0, so the middle row snaps back into place. When cyclic is set, indexes
 * wrap around both ends.
 */
package com.fenrotia.resource.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动选择，中间一行为当前项，松手后停在最近的一项
 */
public class WheelView extends View {
	private ArrayWheelAdapter<?> adapter;
	/**
	 * Number of rows the view's height is measured for.
	 */
	private int visibleItems = 5;
	private boolean cyclic;
	private int currentItem;
	private float offset;
	private float lastY;
	private List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		// Keeps the current index inside the new adapter's range; an empty adapter gives 0.
		currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
		offset = 0;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setCyclic(boolean isCyclic) {
		cyclic = isCyclic;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		// Cyclic mode wraps the index and other modes clamp it. Example: -1 with 10 items wraps to
		// (-1 % 10 + 10) % 10 = 9, or clamps to 0 when not cyclic.
		index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
		// Listeners hear only real changes, so setting the same index just redraws.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : listeners) {
				listener.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	private float itemHeight() {
		return 40 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (itemHeight() * visibleItems), heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return false;
		}
		float itemHeight = itemHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Keeps a scrolling parent from taking the vertical drag away from the wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			// 向下拖过半行换到上一项，向上拖过半行换到下一项
			while (offset > itemHeight / 2 && (cyclic || currentItem > 0)) {
				offset -= itemHeight;
				setCurrentItem(currentItem - 1);
			}
			while (offset < -itemHeight / 2 && (cyclic || currentItem < adapter.getItemsCount() - 1)) {
				offset += itemHeight;
				setCurrentItem(currentItem + 1);
			}
			// At an end of a non-cyclic list the loops stop, so this clamp limits the drag to half
			// a row.
			offset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, offset));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			offset = 0;
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		float itemHeight = itemHeight();
		float center = getHeight() / 2f;
		paint.setColor(0xFFEEEEEE);
		canvas.drawRect(0, center - itemHeight / 2, getWidth(), center + itemHeight / 2, paint);
		float textOffset = -(paint.ascent() + paint.descent()) / 2;
		// Draws one row beyond the visible count on each side, so rows slide in during a drag.
		// Example: 5 visible items give i from -3 to 3.
		for (int i = -visibleItems / 2 - 1; count > 0 && i <= visibleItems / 2 + 1; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			paint.setColor(i == 0 ? 0xFF222222 : 0xFF999999);
			// Row i sits i rows from the center, moved by the drag offset and the text baseline
			// shift.
			canvas.drawText(adapter.getItem(index), getWidth() / 2f, center + i * itemHeight + offset + textOffset, paint);
		}
	}
}
