/*
 * Shows the same message rows as the plain news list, but builds them on SwipeLayoutAdapter. Its
 * hooks receive a content view and an action view, each with a HorizontalScrollView parent.
 * setContentView fills in the time, the collapsible text and the toggle icons. setActionView
 * reveals a delete action. Both report to one CallBackListener with a position and never change
 * the list themselves, so the owner must update the items and refresh.
 */
package com.fenrotia.resource.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrotia.resource.R;
import com.fenrotia.resource.jsonbean.Msglist;
import com.fenrotia.resource.utils.SwipeLayoutAdapter;

import java.util.HashMap;
import java.util.List;

public class MyNewsSwipeAdapter extends SwipeLayoutAdapter<Msglist> {

	/**
	 * This holds the same list object that was passed to the superclass, so changes the owner
	 * makes to that list are seen by both.
	 */
	private List<Msglist> list;

	private Context mContext;

	// 是否隐藏的map
	private HashMap<Integer, Boolean> mHideFrag;

	// 回调接口
	private CallBackListener mCallBackListener;

	/**
	 * The two resource ids are passed straight to the superclass, which uses them for the content
	 * part and the action part of each row.
	 */
	public MyNewsSwipeAdapter(Context context, int contentViewResourceId,
			int actionViewResourceId, List<Msglist> objects,
			CallBackListener mCallBackListener) {
		super(context, contentViewResourceId, actionViewResourceId, objects);
		this.mCallBackListener = mCallBackListener;
		this.list = objects;
		mContext = context;
		init();
	}

	/**
	 * isHide reports expand and collapse taps from the content view. deleteNews reports taps on
	 * the action view. Every call passes the row's position at bind time.
	 */
	public interface CallBackListener {
		/**
		 * 隐藏与恢复项
		 * 
		 * @param position
		 *            所在位置
		 * @param isHide
		 *            是否隐藏
		 */
		public void isHide(int position, boolean isHide);

		/**
		 * 删除一个消息
		 * 
		 * @param position
		 *            所点击的消息所在位置
		 */
		public void deleteNews(int position);
	}

	private void init() {
		mHideFrag = new HashMap<Integer, Boolean>();
	}

	@Override
	public void setContentView(View convertView, final int position,
			HorizontalScrollView parent) {

		// 显示时间
		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		// 收起时显示
		TextView adjust_text1 = (TextView) convertView
				.findViewById(R.id.adjust_text1);
		// 被展开后显示
		TextView adjust_text2 = (TextView) convertView
				.findViewById(R.id.adjust_text2);
		// 被展开后显示
		ImageView turn_over_icon = (ImageView) convertView
				.findViewById(R.id.turn_over_icon);
		// 收起时显示
		ImageView iv_right_arrow = (ImageView) convertView
				.findViewById(R.id.iv_right_arrow);

		// 时间
		tv_time.setText(list.get(position).getCreatetime());

		// 设置文字
		adjust_text1.setText(list.get(position).getContent());
		// Both text views carry the same content, and switching between them is done only by
		// visibility.
		adjust_text2.setText(list.get(position).getContent());

		// 获取是否展开的状态
		boolean flag = list.get(position).isSpread();
		// Expanded rows show the full text and the fold icon, and the arrow becomes INVISIBLE so
		// it keeps its space. Collapsed rows show the short text and the arrow. Every view is set
		// in both branches because the content view may be recycled from a row in the other state.
		if (flag) {
			// 是展开
			// 箭头消失
			iv_right_arrow.setVisibility(View.INVISIBLE);
			// 文字1消失
			adjust_text1.setVisibility(View.GONE);
			// 文字2显示
			adjust_text2.setVisibility(View.VISIBLE);
			// 收起
			turn_over_icon.setVisibility(View.VISIBLE);
		} else {
			// 是收起
			// 箭头显示
			iv_right_arrow.setVisibility(View.VISIBLE);
			// 文字1显示
			adjust_text1.setVisibility(View.VISIBLE);
			// 文字2消失
			adjust_text2.setVisibility(View.GONE);
			// 展开
			turn_over_icon.setVisibility(View.GONE);

		}

		// 是否选中
		if (list.get(position).isChoose()) {
			// 选中 改色
			convertView.setBackgroundColor(mContext.getResources().getColor(
					R.color.red_vbo));
		} else {
			// 恢复
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}

		// The arrow receives taps only while visible, which is the collapsed state, and it asks
		// the listener to expand with true.
		iv_right_arrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCallBackListener.isHide(position, true);
			}
		});

		// The fold icon exists only in the expanded state, and it asks the listener to collapse
		// with false.
		turn_over_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCallBackListener.isHide(position, false);
			}
		});

	}

	@Override
	public void setActionView(View actionView, final int position,
			HorizontalScrollView parent) {
		// The action is made VISIBLE explicitly on each bind instead of relying on the layout's
		// initial value.
		actionView.findViewById(R.id.action).setVisibility(View.VISIBLE);

		actionView.findViewById(R.id.action).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// This only reports the position. Removing the message and refreshing the
						// list are up to the listener.
						mCallBackListener.deleteNews(position);
					}
				});
	}

}
