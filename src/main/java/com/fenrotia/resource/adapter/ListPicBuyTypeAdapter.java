/*
 * Renders the purchase options for a picture, and each row shows a type label, a formatted price
 * and a size detail. The chosen option is kept in each item's choose flag. A tap clears that flag
 * on every item, sets it on the tapped one, rebinds all rows, and then tells the hosting
 * PictureDetailActivity which position was picked so it can update its pay button. Rows are
 * recycled, so bindView restyles every row on each bind instead of styling only the chosen one.
 */
package com.fenrotia.resource.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrotia.resource.R;
import com.fenrotia.resource.jsonbean.BuyImageType;
import com.fenrotia.resource.jsonbean.PicDetail;
import com.fenrotia.resource.ui.picture.PictureDetailActivity;

import java.util.List;

public class ListPicBuyTypeAdapter extends BaseListAdapter<BuyImageType> {

	// 大图信息
	public PicDetail picDetail;

	// 上下文
	public PictureDetailActivity activity;

	public ListPicBuyTypeAdapter(Context context, List<BuyImageType> list,
			PicDetail picDetail) {
		super(context, list);
		// The cast means this adapter must be built with a PictureDetailActivity as its context.
		// Any other Context throws ClassCastException here.
		this.activity = (PictureDetailActivity) context;
		this.picDetail = picDetail;
	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_pic_buy_type, null);
		}

		// 购买的信息
		TextView tv_type = (TextView) convertView.findViewById(R.id.tv_type);
		TextView tv_money = (TextView) convertView.findViewById(R.id.tv_money);
		TextView tv_size = (TextView) convertView.findViewById(R.id.tv_size);

		View view_line = convertView.findViewById(R.id.view_line);

		// The divider is hidden only under the last row. With 3 items, position 2 hides it and
		// positions 0 and 1 show it. Both branches set visibility because a recycled view may
		// still carry the other state.
		if (position == list.size() - 1) {
			view_line.setVisibility(View.GONE);
		} else {
			view_line.setVisibility(View.VISIBLE);
		}

		// Chosen rows get a white background and larger text sizes of 16, 22 and 16. Other rows
		// get the default background and sizes of 14, 18 and 14. Every property is set in both
		// branches because convertView may come from a row that was styled the other way.
		if (list.get(position).isChoose()) {
			// 选中 改色
			convertView.setBackgroundColor(mContext.getResources().getColor(
					R.color.white));
			tv_type.setTextColor(mContext.getResources().getColor(
					R.color.vbo_new_text_33));
			tv_money.setTextColor(mContext.getResources().getColor(
					R.color.vbo_new_text_be));
			tv_size.setTextColor(mContext.getResources().getColor(
					R.color.vbo_new_text_33));
			tv_type.setTextSize(16);
			tv_money.setTextSize(22);
			tv_size.setTextSize(16);
		} else {
			// 恢复
			convertView.setBackgroundColor(mContext.getResources().getColor(
					R.color.bve_new_bg));
			tv_type.setTextColor(mContext.getResources().getColor(
					R.color.vbo_new_text_3e));
			tv_money.setTextColor(mContext.getResources().getColor(
					R.color.vbo_new_text_3e));
			tv_size.setTextColor(mContext.getResources().getColor(
					R.color.vbo_new_text_8e));
			tv_type.setTextSize(14);
			tv_money.setTextSize(18);
			tv_size.setTextSize(14);
		}

		tv_type.setText(list.get(position).getSize());
		tv_size.setText(list.get(position).getSizeDetail());

		String mStringMoney = mContext.getResources().getString(
				R.string.text_money_begin);
		// text_money_begin is used as a format pattern, with the item's money as its single
		// argument.
		tv_money.setText(String.format(mStringMoney, list.get(position)
				.getMoney()));

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 先所有都设置为未选中
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setChoose(false);
				}

				// 找到指定位置改为选中
				list.get(position).setChoose(true);
				// This call must come after the flags change so that the rebind picks up the new
				// highlight. The activity is notified afterwards, with the same position.
				notifyDataSetChanged();

				if (activity != null) {
					activity.changePayButton(position);
				}
			}
		});

		return convertView;
	}
}
