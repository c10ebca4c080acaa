/*
 * Renders VideoKind entries as multiple-choice rows, each with its name and a marker that reflects
 * isSelect(). A tap forwards the row position to the CallBackListener. Selection state lives only
 * in the entries, so a change shows once the listener updates them and the list is bound again.
 */
package com.fenrotia.resource.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrotia.resource.R;
import com.fenrotia.resource.jsonbean.VideoKind;

import java.util.List;

public class VideoFilterTypeAdapter extends BaseListAdapter<VideoKind> {

	private CallBackListener mCallBackListener;

	public interface CallBackListener {
		public void clickList(int position);
	}

	public VideoFilterTypeAdapter(Context mContext, List<VideoKind> info,
			CallBackListener mCallBackListener) {
		super(mContext, info);
		this.mCallBackListener = mCallBackListener;
	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.list_multiple_choice, null);
		}
		ImageView iv_choose = (ImageView) convertView
				.findViewById(R.id.iv_choose);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		// Setting the drawable in both branches resets a recycled row. For example, a row reused
		// from a selected kind shows as unselected when its new entry's isSelect() is false.
		if (list.get(position).isSelect() == true) {
			iv_choose.setImageResource(R.drawable.filter_multiple_selected_btn);
		} else {
			iv_choose
					.setImageResource(R.drawable.filter_multiple_unselected_btn);
		}
		tv_name.setText(list.get(position).getName());

		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is final, so the callback receives the index this row was bound
				// with.
				mCallBackListener.clickList(position);
			}
		});

		return convertView;
	}

}
