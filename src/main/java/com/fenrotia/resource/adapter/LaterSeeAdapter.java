/*
 * Shows watch-later entries (CollectList) as later_see_item rows with an image, a file name, a
 * creation time and a paid marker, and reports taps to a CallBackListener: the row calls clickList
 * and the delete area calls deleteVideo. Edit mode is set only through setIsFlag, and the caller
 * has to follow it with a redraw. Unlike the collect adapters, no long press changes the mode
 * here.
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
import com.fenrotia.resource.jsonbean.CollectList;

import java.util.List;

public class LaterSeeAdapter extends BaseListAdapter<CollectList> {

	public interface CallBackListener{
		void deleteVideo(int position);
		void clickList(int position);
	}
	
	
	private CallBackListener mCallBackListener;
	private boolean flag=true;//true代表不可编辑 false代表可编辑
	public LaterSeeAdapter(Context context, List<CollectList> list,CallBackListener mCallBack) {
		super(context, list);
		this.mCallBackListener=mCallBack;
	}
	
	public void setIsFlag(boolean flag){
		this.flag=flag;
	}
	
	public boolean getIsFlag(){
		return flag;
	}
	@Override
	public View bindView(final int position, View convertView,ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.later_see_item, null);
		}
		
		RelativeLayout delete=(RelativeLayout)convertView.findViewById(R.id.delete);
		ImageView video_bg=(ImageView)convertView.findViewById(R.id.video_bg);
		ImageLoader.getInstance().displayImage(list.get(position).getImageurl(),video_bg);
		TextView movie_name=(TextView)convertView.findViewById(R.id.movie_name);
		movie_name.setText(list.get(position).getFilename());
		TextView moive_date=(TextView)convertView.findViewById(R.id.moive_date);
		moive_date.setText(list.get(position).getCreatetime());
		if(flag){
			delete.setVisibility(View.GONE);
		}else{
			delete.setVisibility(View.VISIBLE);
		}
		ImageView iv_money=(ImageView)convertView.findViewById(R.id.iv_money);
		// is_free is compared as a string: "0" shows the paid icon and any other value hides it.
		// Both branches set the visibility, so a recycled row is always reset.
		if(list.get(position).getIs_free().equals("0")){//0,需要收费
			iv_money.setVisibility(View.VISIBLE);
		}else{
			iv_money.setVisibility(View.GONE);
		}
		// The delete area can be tapped only while flag is false, because it is GONE otherwise.
		// Listeners are set again on each bind so they carry the current position.
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallBackListener.deleteVideo(position);
			}
		});
		//listView点击事件
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCallBackListener.clickList(position);	
			}
		});
		return convertView;
	}
}
