/*
 * Shows subscribed channels (GetorderData) as rows with an image and a class name, and reports
 * taps to a caller-supplied CallBackListener. One flag switches every row between two modes. In
 * browse mode a tap means clickItem. In edit mode the name is hidden, a delete area appears and a
 * tap means clickDelete.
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
import com.fenrotia.resource.jsonbean.GetorderData;

import java.util.List;

public class ChannelSubscriptionAdapter extends BaseListAdapter<GetorderData> {

	public interface CallBackListener{
		void clickItem(int position);
		void clickDelete(int position);
	}
	
	private CallBackListener mCallBackListener;
	private boolean flag=true;//true代表不可编辑 false代表可编辑
	public ChannelSubscriptionAdapter(Context context, List<GetorderData> list,CallBackListener mCallBack) {
		super(context, list);
		this.mCallBackListener=mCallBack;
	}
	
	/**
	 * This only stores the mode. Visible rows change when they are next bound, for example after
	 * notifyDataSetChanged.
	 */
	public void setIsFlag(boolean flag){
		this.flag=flag;
	}
	
	public boolean getIsFlag(){
		return flag;
	}
	@Override
	public View bindView(final int position, View convertView,ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.channel_subscription_item_one, null);
		}
		RelativeLayout delete=(RelativeLayout)convertView.findViewById(R.id.delete);
		ImageView video_bg=(ImageView)convertView.findViewById(R.id.video_bg);
		ImageLoader.getInstance().displayImage(list.get(position).getImgurl(),video_bg);
		TextView tv_movie_name=(TextView)convertView.findViewById(R.id.tv_movie_name);
		tv_movie_name.setText(list.get(position).getClassname());
		if(flag){
			delete.setVisibility(View.GONE);
		}else{
			delete.setVisibility(View.VISIBLE);
		}
		if(flag){//标签不可以编辑
			tv_movie_name.setVisibility(View.VISIBLE);
		}else{
			tv_movie_name.setVisibility(View.GONE);
		}
		//listView点击事件
		convertView.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// flag is read when the tap happens, not when the row was bound, so a mode change
				// already decides what a tap does before the rows are redrawn.
				if(flag){
					//点击item
					mCallBackListener.clickItem(position);
				}else{
					mCallBackListener.clickDelete(position);
				}		
			}
		});
		return convertView;
	}
}
