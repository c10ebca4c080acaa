/*
 * Wraps the caller's adapter so that each header and footer fills a whole grid row. A header or
 * footer view goes in the first column of its own row. The other cells of that row, and the cells
 * left after the last data item, get blank filler views. Positions map to data items by
 * subtracting the header cells, and the wrapped adapter's change notifications are passed on so
 * the grid refreshes.
 */
package com.fenrotia.resource.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可加头部和底部的GridView：头部和底部各占整整一行，数据项从头部下面的一行开始
 */
public class GridViewWithHeaderAndFooter extends GridView {
	/**
	 * Holds the FullWidthLayout wrappers, not the caller's views; list order is row order.
	 */
	private List<View> headers = new ArrayList<View>();
	private List<View> footers = new ArrayList<View>();

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View v) {
		headers.add(wrap(v));
	}

	public void addFooterView(View v) {
		footers.add(wrap(v));
	}

	private View wrap(View v) {
		// Each view is put in its own container, so the container's width rules apply instead of
		// the column width.
		FrameLayout layout = new FullWidthLayout(getContext());
		layout.addView(v);
		return layout;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A null adapter is passed through unwrapped. Any other adapter is wrapped by a new
		// HeaderFooterAdapter.
		super.setAdapter(adapter == null ? null : new HeaderFooterAdapter(adapter));
	}

	/** 占满GridView整个宽度的头部/底部容器 */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Measured at the grid's content width rather than one column's width. Before the grid
			// has a measured width this can come out at 0 or below, which Math.max clamps to 0.
			int width = Math.max(0, GridViewWithHeaderAndFooter.this.getMeasuredWidth() - GridViewWithHeaderAndFooter.this.getPaddingLeft()
					- GridViewWithHeaderAndFooter.this.getPaddingRight());
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/** 行内的空位：与同一行前一格等高，使下一行从正确的位置开始 */
	private static class FillerView extends View {
		FillerView(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			ViewGroup parent = (ViewGroup) getParent();
			int index = parent == null ? -1 : parent.indexOfChild(this);
			// Copies the height of the cell just before it in the row so the row keeps one height.
			// With no parent, or as the first child, the height is 0.
			int height = index > 0 ? parent.getChildAt(index - 1).getMeasuredHeight() : 0;
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
		}
	}

	private class HeaderFooterAdapter extends BaseAdapter {
		private final ListAdapter adapter;

		HeaderFooterAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			// Forwards change and invalidation events from the wrapped adapter, so the grid
			// recounts rows when data changes.
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		private int columns() {
			// Clamped to at least 1 so the divisions and modulo below never see a zero or negative
			// column count.
			return Math.max(1, getNumColumns());
		}

		/** 数据项占用的格数（补满最后一行） */
		private int dataCells() {
			int columns = columns();
			// Rounds the data item count up to whole rows. Example: 7 items in 3 columns give (7 +
			// 2) / 3 * 3 = 9 cells.
			return (adapter.getCount() + columns - 1) / columns * columns;
		}

		/** 数据项在内部适配器中的位置；头部、底部和空位返回-1 */
		private int dataPosition(int position) {
			// Cells of a partly filled last row fall past adapter.getCount() and also return -1.
			int p = position - headers.size() * columns();
			return p >= 0 && p < adapter.getCount() ? p : -1;
		}

		@Override
		public int getCount() {
			// Example: 1 header, 1 footer, 3 columns and 7 items give 2 * 3 + 9 = 15 cells.
			return (headers.size() + footers.size()) * columns() + dataCells();
		}

		@Override
		public Object getItem(int position) {
			int p = dataPosition(position);
			return p < 0 ? null : adapter.getItem(p);
		}

		@Override
		public long getItemId(int position) {
			int p = dataPosition(position);
			return p < 0 ? -1 : adapter.getItemId(p);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Headers, footers and fillers are disabled through isEnabled, so not all items are
			// enabled.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int p = dataPosition(position);
			return p >= 0 && adapter.isEnabled(p);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			int p = dataPosition(position);
			// IGNORE_ITEM_VIEW_TYPE keeps headers, footers and fillers out of view recycling, so a
			// header container is never handed back as convertView for a data item.
			return p < 0 ? IGNORE_ITEM_VIEW_TYPE : adapter.getItemViewType(p);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int p = dataPosition(position);
			if (p >= 0) {
				return adapter.getView(p, convertView, parent);
			}
			int columns = columns();
			int headerCells = headers.size() * columns;
			// Only a row's first cell gets the header or footer view. With 3 columns, 1 header and
			// 9 data cells, position 0 is header 0 and position 12 gives footerCell 12 - 3 - 9 =
			// 0, footer 0. Positions 1, 2, 13 and 14 become fillers.
			if (position % columns == 0) {
				if (position < headerCells) {
					return headers.get(position / columns);
				}
				int footerCell = position - headerCells - dataCells();
				if (footerCell >= 0) {
					return footers.get(footerCell / columns);
				}
			}
			// A new filler is built on each call, since these positions are never recycled.
			return new FillerView(parent.getContext());
		}
	}
}
