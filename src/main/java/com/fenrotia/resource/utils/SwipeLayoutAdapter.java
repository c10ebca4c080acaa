/*
 * List adapter whose rows scroll sideways: each new row inflates item_swipe, puts the subclass's
 * content view at full screen width and the action view after it inside a horizontal scroll view,
 * so the actions start off screen to the right. Subclasses fill both views for a position through
 * setContentView and setActionView on every getView call.
 */
package com.fenrotia.resource.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.fenrotia.resource.R;

import java.util.List;

/**
 * 左右滑动的列表适配器：每行为屏幕宽的内容视图，右侧隐藏操作视图，左滑显示
 */
public abstract class SwipeLayoutAdapter<T> extends ArrayAdapter<T> {
	private int contentViewResourceId;
	private int actionViewResourceId;

	public SwipeLayoutAdapter(Context context, int contentViewResourceId, int actionViewResourceId, List<T> objects) {
		super(context, contentViewResourceId, objects);
		this.contentViewResourceId = contentViewResourceId;
		this.actionViewResourceId = actionViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SwipeViewHolder holder;
		// New rows build the holder once; recycled rows get it back from the tag.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			convertView = inflater.inflate(R.layout.item_swipe, parent, false);
			holder = new SwipeViewHolder();
			holder.hSView = (HorizontalScrollView) convertView.findViewById(R.id.hsv);
			holder.viewContainer = (LinearLayout) convertView.findViewById(R.id.item_view_container);
			View contentView = inflater.inflate(contentViewResourceId, holder.viewContainer, false);
			// Screen width makes the content fill the visible row, e.g. 1080 px, pushing the
			// action view past the right edge.
			contentView.setLayoutParams(new LinearLayout.LayoutParams(
					getContext().getResources().getDisplayMetrics().widthPixels, LinearLayout.LayoutParams.WRAP_CONTENT));
			holder.viewContainer.addView(contentView);
			holder.viewContainer.addView(inflater.inflate(actionViewResourceId, holder.viewContainer, false));
			holder.hSView.setTag(holder);
			holder.hSView.setOnTouchListener(new SwipeOnTouchListener());
		} else {
			holder = (SwipeViewHolder) convertView.getTag();
			// 复用的行先收起
			holder.hSView.scrollTo(0, 0);
		}
		// Child 0 is always the content view and child 1 the action view, in the order they were
		// added.
		setContentView(holder.viewContainer.getChildAt(0), position, holder.hSView);
		setActionView(holder.viewContainer.getChildAt(1), position, holder.hSView);
		return convertView;
	}

	public abstract void setContentView(View contentView, int position, HorizontalScrollView parent);

	public abstract void setActionView(View actionView, int position, HorizontalScrollView parent);
}
