/*
 * Binds message entries into rows that show a time, a collapsed and an expanded copy of the same
 * content, and two toggle icons. Whether a row is expanded comes from each item's spread flag. The
 * adapter never changes that flag itself. It reports arrow and fold-icon taps to the
 * CallBackListener with the position and a hide flag, and the owner must update the item and
 * refresh. A separate choose flag tints the row background red.
 */
package com.fenrotia.resource.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrotia.resource.R;
import com.fenrotia.resource.jsonbean.Msglist;

import java.util.HashMap;
import java.util.List;

public class MyNewsAdapter extends BaseListAdapter<Msglist> {

	// 是否隐藏的map
	private HashMap<Integer, Boolean> mHideFrag;

	// 回调接口
	private CallBackListener mCallBackListener;

	public MyNewsAdapter(Context context,

	List<Msglist> list, CallBackListener mCallBackListener) {
		super(context, list);
		this.mCallBackListener = mCallBackListener;
		init();
	}

	/**
	 * Implemented by the owner of the list. isHide(position, true) comes from the arrow shown
	 * while collapsed, and isHide(position, false) comes from the fold icon shown while expanded.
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
	}

	private void init() {
		mHideFrag = new HashMap<Integer, Boolean>();
	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.my_news_item, null);
		}

		// 显示时间
		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		// 收起时显示
		TextView adjust_text1 = (TextView) convertView.findViewById(R.id.adjust_text1);
		// 被展开后显示
		TextView adjust_text2 = (TextView) convertView.findViewById(R.id.adjust_text2);
		// 被展开后显示
		ImageView turn_over_icon = (ImageView) convertView.findViewById(R.id.turn_over_icon);
		// 收起时显示
		ImageView iv_right_arrow = (ImageView) convertView.findViewById(R.id.iv_right_arrow);

		// 时间
		tv_time.setText(list.get(position).getCreatetime());

		// 设置文字
		adjust_text1.setText(list.get(position).getContent());
		// Both text views hold the same content, and only their visibility decides which one is
		// seen. Toggling the state therefore needs no text change.
		adjust_text2.setText(list.get(position).getContent());

		// 获取是否展开的状态
		boolean flag = list.get(position).isSpread();
		// Expanded rows hide the arrow and the short text and show the full text and the fold
		// icon; collapsed rows do the reverse. The arrow uses INVISIBLE, so it keeps its space,
		// while the others use GONE. Every view is set in both branches because convertView may be
		// recycled from a row in the other state.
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
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.red_vbo));
		} else {
			// 恢复
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}

		// The arrow is INVISIBLE while expanded, and invisible views get no taps, so this handler
		// fires only for collapsed rows. A null listener would throw here.
		iv_right_arrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCallBackListener.isHide(position, true);
			}
		});

		// The fold icon is GONE while collapsed, so this handler sends false only for rows that
		// are currently expanded.
		turn_over_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCallBackListener.isHide(position, false);
			}
		});

		return convertView;
	}
}
