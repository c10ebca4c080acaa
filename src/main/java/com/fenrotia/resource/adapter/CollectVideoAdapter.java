/*
 * Shows collected videos (CommonVideo) as grid_resource_video cells with an image, a title and a
 * like text, and hands taps to a CallBackListener: the cell calls clickList and the delete area
 * calls delete. One flag shared by all cells controls edit mode, in which the delete area is
 * shown. A long press on the cell or on the delete area flips the flag and redraws, while
 * setIsFlag sets it without redrawing.
 */
package com.fenrotia.resource.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenrotia.resource.R;
import com.fenrotia.resource.jsonbean.CommonVideo;

import java.util.List;

/**
 * 我的收藏视频列表
 */
public class CollectVideoAdapter extends BaseListAdapter<CommonVideo> {

	public interface CallBackListener{
		void delete(int position);
		void clickList(int position);
	}
	
	private CallBackListener mCallBackListener;
	private boolean flag=true;//true代表不可编辑 false代表可编辑
	public CollectVideoAdapter(Context context, List<CommonVideo> list,CallBackListener mCallBack) {
		super(context, list);
		this.mCallBackListener=mCallBack;
	}
	
	/**
	 * This stores the mode only. Call notifyDataSetChanged afterwards so that bound cells show or
	 * hide their delete area.
	 */
	public void setIsFlag(boolean flag){
		this.flag=flag;
	}
	
	public boolean getIsFlag(){
		return flag;
	}
	
	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {

		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.grid_resource_video, null);
		}
		ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
		TextView tv_buyTime = (TextView) convertView.findViewById(R.id.tv_buyTime);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_conllect = (TextView) convertView.findViewById(R.id.tv_conllect);

		// 图片
		ImageLoader.getInstance().displayImage(list.get(position).getUrl(), iv_pic);

		// 标题
		tv_name.setText(list.get(position).getTitle());

		// 喜欢
		tv_conllect.setText(list.get(position).getLike());
		
		RelativeLayout delete=(RelativeLayout)convertView.findViewById(R.id.delete);
		if(flag){
			delete.setVisibility(View.GONE);
		}else{
			delete.setVisibility(View.VISIBLE);
		}
		// Listeners are set again on every bind with the current position, so a recycled cell
		// reports the item it shows now and not the one it was first made for.
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallBackListener.delete(position);
			}
		});
		delete.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// Long press on the row or its delete button flips edit mode for all rows and
				// redraws; returning true consumes the event.
				flag=!flag;
				notifyDataSetChanged();
				return true;
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				mCallBackListener.clickList(position);	
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// This is the same toggle as on the delete area, so holding any part of the cell
				// enters or leaves edit mode.
				flag=!flag;
				notifyDataSetChanged();
				return true;
			}
		});
		return convertView;
	}

}
