/*
 * Adds the classic header to the pull-to-refresh container and updates it from onUIChange. During
 * a pull it shows pull-down or release text and how long ago the last refresh finished. While
 * loading it shows the progress bar, and on completion it stores the current time. Times live in a
 * private SharedPreferences file keyed by the class name given through
 * setLastUpdateTimeRelateObject, so all objects of one class share a single time. With no key,
 * nothing is stored and the time stays hidden.
 */
package com.mivanor.library.thirdparty.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mivanor.androidframeworklibrary.R;

/**
 * 带默认头部（ptr_classic_default_header）的下拉刷新容器：头部显示下拉 / 释放 / 刷新中 / 完成，
 * 以及 setLastUpdateTimeRelateObject 记录的上次刷新时间。
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {
	private static final String SHARED_PREFERENCE_NAME = "ptr_classic_last_update";
	private TextView mTitleTextView;
	private TextView mLastUpdateTextView;
	private View mProgressBar;
	private String mLastUpdateTimeKey;

	public PtrClassicFrameLayout(Context context) {
		super(context);
		initHeader();
	}

	public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader();
	}

	public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeader();
	}

	private void initHeader() {
		// Inflating with this as parent but not attaching builds the header's layout params for
		// this container without adding it here.
		View header = LayoutInflater.from(getContext()).inflate(R.layout.ptr_classic_default_header, this, false);
		mTitleTextView = (TextView) header.findViewById(R.id.ptr_classic_header_rotate_view_header_title);
		mLastUpdateTextView = (TextView) header.findViewById(R.id.ptr_classic_header_rotate_view_header_last_update);
		mProgressBar = header.findViewById(R.id.ptr_classic_header_rotate_view_progressbar);
		setHeaderView(header);
	}

	/** 以 object 的类名为键保存、显示上次刷新时间 */
	public void setLastUpdateTimeRelateObject(Object object) {
		// Only the class name is kept, so object must not be null, and two objects of the same
		// class share one stored time.
		mLastUpdateTimeKey = object.getClass().getName();
	}

	@Override
	protected void onUIChange(byte status, boolean overRefreshLine) {
		switch (status) {
		case PTR_STATUS_PREPARE:
			mProgressBar.setVisibility(GONE);
			// overRefreshLine picks the text: release to refresh once the pull passes the refresh
			// line, otherwise pull down.
			mTitleTextView.setText(overRefreshLine ? R.string.cube_ptr_release_to_refresh
					: R.string.cube_ptr_pull_down_to_refresh);
			showLastUpdateTime();
			break;
		case PTR_STATUS_LOADING:
			mProgressBar.setVisibility(VISIBLE);
			mTitleTextView.setText(R.string.cube_ptr_refreshing);
			break;
		case PTR_STATUS_COMPLETE:
			mProgressBar.setVisibility(GONE);
			mTitleTextView.setText(R.string.cube_ptr_refresh_complete);
			if (mLastUpdateTimeKey != null) {
				// apply() writes the preference in the background without blocking the UI thread.
				getContext().getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
						.putLong(mLastUpdateTimeKey, System.currentTimeMillis()).apply();
			}
			break;
		}
	}

	private void showLastUpdateTime() {
		long last = mLastUpdateTimeKey == null ? 0
				: getContext().getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).getLong(mLastUpdateTimeKey, 0);
		// A time of 0 means no key was set or nothing has been stored yet, so the line is hidden.
		if (last == 0) {
			mLastUpdateTextView.setVisibility(GONE);
			return;
		}
		// A negative age, after the clock moves back, is clamped to 0. Example: 125 seconds shows
		// 2 minutes and 4000 seconds shows 1 hour, since division truncates.
		long seconds = Math.max(0, (System.currentTimeMillis() - last) / 1000);
		String ago;
		if (seconds < 60) {
			ago = getContext().getString(R.string.cube_ptr_seconds_ago, seconds);
		} else if (seconds < 3600) {
			ago = getContext().getString(R.string.cube_ptr_minutes_ago, seconds / 60);
		} else {
			ago = getContext().getString(R.string.cube_ptr_hours_ago, seconds / 3600);
		}
		mLastUpdateTextView.setText(getContext().getString(R.string.cube_ptr_last_update) + ago);
		mLastUpdateTextView.setVisibility(VISIBLE);
	}
}
