/*
 * Feeds a ViewPager of header pictures from VideoHeadPicData, each page showing an entry's name
 * and image. With more than one entry the pager reports Integer.MAX_VALUE pages, and each page
 * position is mapped back onto the list with position % size, so swiping wraps around. Page taps
 * reach the CallBackListener as the real list index. Pages are built and added in instantiateItem
 * and removed again in destroyItem.
 */
package com.fenrotia.resource.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivanor.library.utils.ImagePagerActivity;
import com.fenrotia.resource.R;
import com.fenrotia.resource.jsonbean.VideoHeadPicData;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<VideoHeadPicData> mListViewData;
	private int type;
	private CallBackListener mCallBackListener;

	public interface CallBackListener {
		public void clickList(int position);
	}

	/**
	 * 构造方法
	 * 
	 * @param mContext
	 * @param mListViewData
	 * @param type
	 * @param mCallBackListener
	 */
	public ViewPagerAdapter(Context mContext,
			List<VideoHeadPicData> mListViewData, int type,
			CallBackListener mCallBackListener) {
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.mListViewData = mListViewData;
		this.type = type;
		this.mCallBackListener = mCallBackListener;
	}

	@Override
	public int getCount() {
		// 多于一张时无限循环
		if (mListViewData!=null
				&&mListViewData.size() > 1) {
			// Example: with 3 entries, page 7 shows entry 7 % 3 = 1, and pages 0, 3 and 6 all show
			// entry 0.
			return Integer.MAX_VALUE;
		} else if (mListViewData != null && mListViewData.size() == 1) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the inflated page view itself as the key object, so an identity
		// comparison is enough.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the view that instantiateItem added, so it is removed from the container
		// directly.
		View view = (View) object;
		container.removeView(view);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View layout = mInflater.inflate(R.layout.viewpager_list, null);

		ImageView iv_pic = (ImageView) layout.findViewById(R.id.iv_pic);
		TextView tv_title = (TextView) layout.findViewById(R.id.tv_title);
		TextView tv_time = (TextView) layout.findViewById(R.id.tv_time);
		tv_title.setText(mListViewData.get(position % mListViewData.size())
				.getName());
		if (mListViewData != null && mListViewData.size() > 0) {
			ImageLoader.getInstance().displayImage(
					mListViewData.get(position % mListViewData.size())
					.getUrl(), iv_pic);

			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The callback gets the list index, not the virtual page position; for
					// example, page 7 with 3 entries reports 1.
					mCallBackListener.clickList(position % mListViewData.size());
				}
			});

			container.addView(layout);
		}

		return layout;
	}

	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(mContext, ImagePagerActivity.class);
		// 设置要放大显示的图片信息
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("image_urls", urls);
		// 设置要放大显示的图片位置
		intent.putExtra("image_index", position);
		// 开启Activity
		mContext.startActivity(intent);
	}

}
