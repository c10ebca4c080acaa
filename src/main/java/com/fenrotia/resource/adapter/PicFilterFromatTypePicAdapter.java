/*
 * Lists the media format categories for filtering, such as video, picture and audio, in a
 * multiple-choice row layout. The check image reflects each item's select flag and the label comes
 * from getImagetype. Tapping a row only reports its position to the CallBackListener. Toggling the
 * flag and calling for a refresh are left to that listener.
 */
package com.fenrotia.resource.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrotia.resource.R;
import com.fenrotia.resource.jsonbean.TypePic;

import java.util.List;

/**
 * 筛选--格式--类别(视频，图片，音频)
 * 
 */
public class PicFilterFromatTypePicAdapter extends BaseListAdapter<TypePic> {

	// 回调接口
	private CallBackListener mCallBackListener;

	public PicFilterFromatTypePicAdapter(Context context,
			List<TypePic> list, CallBackListener mCallBackListener) {
		super(context, list);
		this.mCallBackListener = mCallBackListener;
	}

	/**
	 * 回调接口
	 */
	public interface CallBackListener {
		/**
		 * 点击了列表
		 * 
		 * @param position点击的位置
		 */
		public void clickList(int position);
	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_multiple_choice, null);
		}

		//选中的背景
		ImageView iv_choose = (ImageView) convertView
				.findViewById(R.id.iv_choose);
		
		//名字
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);

		// The image is set in both branches, because otherwise a recycled row could still show the
		// previous item's selection.
		if(list.get(position).isSelect()){
			iv_choose.setImageResource(R.drawable.filter_multiple_selected_btn);
		}else{
			iv_choose.setImageResource(R.drawable.filter_multiple_unselected_btn);
		}

		// This adapter labels rows with getImagetype, while the other filter lists use getName.
		tv_name.setText(list.get(position).getImagetype());

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position is captured as final at bind time, and the listener must not be
				// null.
				mCallBackListener.clickList(position);
			}
		});

		return convertView;
	}
}
