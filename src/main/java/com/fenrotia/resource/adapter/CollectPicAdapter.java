/*
 * Shows collected pictures (CommonPic) as rows with an image and a title, and hands taps to a
 * CallBackListener: a tap on the row calls clickList and a tap on the delete area calls delete.
 * One shared flag sets edit mode for every row, and the delete area is visible only when flag is
 * false. A long press on the row flips the flag itself, while setIsFlag lets the caller set it
 * without redrawing.
 */
package com.fenrotia.resource.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivanor.library.utils.Tool;
import com.fenrotia.resource.R;
import com.fenrotia.resource.jsonbean.CommonPic;

import java.util.List;

/**
 * 图集列表适配器
 */
public class CollectPicAdapter extends BaseListAdapter<CommonPic> {

	public interface CallBackListener{
		void delete(int position);
		void clickList(int position);
	}
	
	private CallBackListener mCallBackListener;
	private boolean flag=true;//true代表不可编辑 false代表可编辑
	public CollectPicAdapter(Context context, List<CommonPic> list,CallBackListener mCallBack) {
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
			convertView = mInflater.inflate(R.layout.list_resource_pic, null);
		}
		ImageView iv_picBg = (ImageView) convertView.findViewById(R.id.iv_picBg);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		// 图片
		if (!Tool.isEmpty(list.get(position).getUrl()))
			ImageLoader.getInstance().displayImage(list.get(position).getUrl(), iv_picBg);

		// 标题
		tv_name.setText(list.get(position).getTitle());
		RelativeLayout delete=(RelativeLayout)convertView.findViewById(R.id.delete);
		if(flag){
			delete.setVisibility(View.GONE);
		}else{
			delete.setVisibility(View.VISIBLE);
		}
		// New listeners holding this bind's position are attached on every bind, so each callback
		// names the item the row shows now.
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallBackListener.delete(position);
			}
		});
		// Long press on either the delete button or the row toggles edit mode and rebinds all
		// rows; returning true consumes the event so no click follows on release.
		delete.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// Toggling the shared field and then calling notifyDataSetChanged redraws every
				// row in the new mode. For example, one press sets flag to false and a second
				// press sets it back to true.
				flag=!flag;
				notifyDataSetChanged();
				return true;
			}
		});
		//listView点击事件
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// clickList is called in both modes; only the delete area sets edit mode apart.
				mCallBackListener.clickList(position);
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				flag=!flag;
				notifyDataSetChanged();
				return true;
			}
		});
		return convertView;
	}
}
