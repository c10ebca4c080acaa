/*
 * Shows hobby tags (HobbyTagData) as grid cells with a picture, a name and a checkbox, and reports
 * checkbox taps to a CallBackListener as addTag or deleteTag. A tag counts as added when its
 * ordertype equals "1". Such a tag gets a checked box that is also hidden.
 */
package com.fenrotia.resource.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenrotia.resource.R;
import com.fenrotia.resource.jsonbean.HobbyTagData;

import java.util.HashMap;
import java.util.List;

// 爱好列表适配器
public class GridHobbiesAdapter extends BaseListAdapter<HobbyTagData> {
	/**
	 * Maps each list position to whether its checkbox is hidden. The map is filled once in the
	 * constructor from ordertype, so a later change to ordertype alters the checked state on the
	 * next bind but not whether the box is visible.
	 */
	private HashMap<Integer, Boolean> hideCheckBox;

	public interface CallBackListener {
		void addTag(int position);

		void deleteTag(int position);
	}

	private CallBackListener mCallBackListener;

	public GridHobbiesAdapter(Context context, List<HobbyTagData> list,CallBackListener mCallBack) {
		super(context, list);
		this.mCallBackListener = mCallBack;
		initCheckBox(list);
	}

	private void initCheckBox(List<HobbyTagData> list) {
		hideCheckBox = new HashMap<Integer, Boolean>();
		for (int i = 0; i < list.size(); i++) {
			hideCheckBox.put(i, list.get(i).getOrdertype().equals("1"));
		}

	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.grid_hobbies_tag, null);
		}
		ImageView iv_tagPic = (ImageView) convertView.findViewById(R.id.iv_tagPic);
		CheckBox cb_choose = (CheckBox) convertView.findViewById(R.id.cb_choose);
		TextView tv_tagName = (TextView) convertView.findViewById(R.id.tv_tagName);
		// 图片
		ImageLoader.getInstance().displayImage(list.get(position).getImgurl(), iv_tagPic);
		// 设置名称
		tv_tagName.setText(list.get(position).getClassname());

		// 如果已添加，则不显示复选框
		if (hideCheckBox.get(position)) {
			cb_choose.setVisibility(View.GONE);
		} else {
			cb_choose.setVisibility(View.VISIBLE);
		}
		if (list.get(position).getOrdertype().equals("1")) {
			cb_choose.setChecked(true);
		} else {
			cb_choose.setChecked(false);
		}
		cb_choose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A CheckBox toggles its checked state before its click listener runs, so
				// isChecked here is the new state. Checking the box calls addTag and unchecking it
				// calls deleteTag.
				if (((CheckBox) v).isChecked()) {
					mCallBackListener.addTag(position);
				} else {
					mCallBackListener.deleteTag(position);
				}
			}
		});

		return convertView;
	}

}
