/*
 * Shows the images named by the intent's URL array in a swipeable pager, inflating one page per
 * URL and loading each through the shared ImageLoader, whose callbacks hide that page's spinner. A
 * text indicator shows the 1-based position out of the total; it is refreshed on each page change
 * and set once for the starting index.
 */
package com.mivanor.library.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivanor.androidframeworklibrary.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 全屏翻看图片：extra "image_urls"（String[]）为图片地址，"image_index" 为首先显示的位置。
 */
public class ImagePagerActivity extends Activity {
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_INDEX = "image_index";

	private String[] urls;
	private TextView indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		urls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
		int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		indicator = (TextView) findViewById(R.id.indicator);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as the key, so matching by identity
				// is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = getLayoutInflater().inflate(R.layout.image_detail_fragment, container, false);
				final View loading = page.findViewById(R.id.loading);
				// The spinner is hidden on success and on failure alike, so it does not outlast
				// either outcome.
				ImageLoader.getInstance().displayImage(urls[position], (ImageView) page.findViewById(R.id.image),
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								loading.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								loading.setVisibility(View.GONE);
							}
						});
				// The page must be added to the container here, since the pager only keeps the
				// returned key; destroyItem removes that same view.
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		pager.setCurrentItem(index);
		// With index 0 the pager is already on that page and onPageSelected does not fire, so the
		// indicator is set directly.
		showIndicator(index);
	}

	private void showIndicator(int position) {
		// position is 0-based: the third of five images shows as 3 and 5 in the
		// viewpager_indicator format.
		indicator.setText(getString(R.string.viewpager_indicator, position + 1, urls.length));
	}
}
