package com.fenrotia.resource.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrotia.resource.R;
import com.fenrotia.resource.sqlite.HistoryRecord;

import java.util.List;

/**
 * 搜索历史列表: one keyword per row; the screen adds the "clear history" row as the last entry
 * and handles the taps.
 */
public class HistoryRecordAdapter extends BaseListAdapter<HistoryRecord> {

	public HistoryRecordAdapter(Context context, List<HistoryRecord> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			// Inflated without a parent, so the layout's root params in XML are ignored.
			convertView = mInflater.inflate(R.layout.list_history, null);
		}
		TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
		// Rebinds the text on every call, because a recycled row still shows its old keyword.
		tv_content.setText(list.get(position).getContent());
		return convertView;
	}
}
