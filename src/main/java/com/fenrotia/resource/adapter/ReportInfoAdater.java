/*
 * Grid of report reasons, each cell a tick icon and a line of text taken from a map entry.
 * bindView reuses recycled cells, shows "content" and "flag", and passes each tap's position to
 * the setReportCheck callback. The screen owns the tick state.
 */
package com.fenrotia.resource.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrotia.resource.R;

import java.util.HashMap;
import java.util.List;

/**
 * 举报类型网格: each entry holds "content" (the reason), "id" and "flag" ("1" = ticked). A tap
 * only reports the position; the screen flips the flag and redraws.
 */
public class ReportInfoAdater extends BaseListAdapter<HashMap<String, Object>> {

	/**
	 * Called on every cell tap, so it must be non-null by the time a cell is tapped.
	 */
	private setReportCheck mReportCheck;

	public interface setReportCheck {
		public void setCheck(int position);
	}

	public ReportInfoAdater(List<HashMap<String, Object>> list, Context context, setReportCheck reportCheck) {
		super(context, list);
		this.mReportCheck = reportCheck;
	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.report_gridview_item, null);
		}
		ImageView iv_report_grid_icon = (ImageView) convertView.findViewById(R.id.iv_report_grid_icon);
		TextView tv_report_grid_text = (TextView) convertView.findViewById(R.id.tv_report_grid_text);
		// String.valueOf turns a missing "content" into the text "null".
		tv_report_grid_text.setText(String.valueOf(list.get(position).get("content")));
		// Only the String "1" ticks the box. Null, any other text, or an Integer 1 shows the empty
		// box.
		if ("1".equals(list.get(position).get("flag"))) {
			iv_report_grid_icon.setImageResource(R.drawable.checkbox_on);
		} else {
			iv_report_grid_icon.setImageResource(R.drawable.checkbox);
		}
		// The listener is set again on every bind because a recycled cell may carry the click
		// handler of an earlier position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mReportCheck.setCheck(position);
			}
		});
		return convertView;
	}
}
