/*
 * Turns a ViewPager's page titles into a row of clickable text tabs inside a horizontal scroll
 * strip and draws an underline beneath them. The strip registers itself as the pager's page-change
 * listener. onPageScrolled stores the page and fraction that onDraw uses to slide the underline
 * between two tabs, and scrolls the strip toward the current tab. onPageSelected moves the
 * highlight color. setViewPager reads the titles once, so the pager needs its adapter first.
 */
package com.fenrotia.resource.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可滑动的标签栏：标题取自ViewPager的适配器，下划线跟随页面滑动，点击标签切换页面
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	private static final int COLOR_SELECTED = 0xFFE0393E;
	private static final int COLOR_NORMAL = 0xFF555555;
	private LinearLayout tabsContainer;
	private ViewPager pager;
	/**
	 * currentPosition and currentOffset drive the underline during a swipe; selectedPosition only
	 * decides which tab text is highlighted.
	 */
	private int currentPosition;
	private float currentOffset;
	private int selectedPosition;
	private Paint paint = new Paint();

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// fillViewport stretches the tab row to the strip's width when tabs are narrower.
		// setWillNotDraw(false) is needed for onDraw to run on this container.
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		paint.setColor(COLOR_SELECTED);
	}

	/** 绑定ViewPager：pager须已设置适配器 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// setOnPageChangeListener replaces any listener set earlier on the pager.
		pager.setOnPageChangeListener(this);
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int padding = dp(12);
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setPadding(padding, 0, padding, 0);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PagerSlidingTabStrip.this.pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// Starts the underline and the highlight on the pager's current page.
		currentPosition = selectedPosition = pager.getCurrentItem();
		currentOffset = 0;
		updateTabColors();
		invalidate();
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	private void updateTabColors() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selectedPosition ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab == null) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		View next = tabsContainer.getChildAt(currentPosition + 1);
		// Moves both edges toward the next tab by the swipe fraction. Example: tab 0 spans 0–100,
		// tab 1 spans 100–220, offset 0.5 gives an underline from 50 to 160.
		if (next != null && currentOffset > 0f) {
			left += (next.getLeft() - left) * currentOffset;
			right += (next.getRight() - right) * currentOffset;
		}
		int height = getHeight();
		paint.setColor(Color.LTGRAY);
		// A 1 dp gray line spans the whole tab row, then the 3 dp indicator is drawn over it.
		canvas.drawRect(0, height - dp(1), tabsContainer.getWidth(), height, paint);
		paint.setColor(COLOR_SELECTED);
		canvas.drawRect(left, height - dp(3), right, height, paint);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		currentPosition = position;
		currentOffset = positionOffset;
		View tab = tabsContainer.getChildAt(position);
		// Scrolls so the current tab, shifted by the swipe fraction, sits near the middle.
		// Example: tab left 300, width 100, offset 0.5, strip width 400 gives 300 + 50 - 150 =
		// 200.
		if (tab != null) {
			// 让当前标签保持在可见区域
			scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
		}
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		currentPosition = selectedPosition = position;
		currentOffset = 0f;
		updateTabColors();
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
