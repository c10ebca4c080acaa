/*
 * Inflates the loading_footer layout and switches its progress bar and message by state; the
 * progress bar shows only in Loading. setState checks connectivity when Loading is asked for, so
 * getState may return InvalidateNet right after setState(Loading).
 */
package com.mivanor.library.thirdparty.pulltorefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mivanor.androidframeworklibrary.R;
import com.mivanor.library.utils.NetworkTools;

/**
 * 列表底部（addFooterView(getView())）的加载更多栏：空闲、加载中、已到底、网络不可用。
 */
public class LoadingFooter {

	public enum State {
		Idle, TheEnd, Loading, InvalidateNet
	}

	private final Context mContext;
	private final View mView;
	private final View mProgressBar;
	private final TextView mTextView;
	private State mState;

	public LoadingFooter(Context context) {
		mContext = context;
		mView = LayoutInflater.from(context).inflate(R.layout.loading_footer, null);
		mProgressBar = mView.findViewById(R.id.progressBar);
		mTextView = (TextView) mView.findViewById(R.id.txt_invalidatenet);
		// Starting in Idle means mState is never null after construction and the message starts
		// empty.
		setState(State.Idle);
	}

	public View getView() {
		return mView;
	}

	public State getState() {
		return mState;
	}

	/** 没有网络时，Loading 变为 InvalidateNet */
	public void setState(State state) {
		if (state == State.Loading && !NetworkTools.isNetworkAvailable(mContext)) {
			state = State.InvalidateNet;
		}
		mState = state;
		mProgressBar.setVisibility(state == State.Loading ? View.VISIBLE : View.GONE);
		switch (state) {
		case Loading:
			mTextView.setText("正在加载…");
			break;
		case TheEnd:
			mTextView.setText("没有更多数据了");
			break;
		case InvalidateNet:
			mTextView.setText("网络不可用，请检查网络设置");
			break;
		default:
			// Idle clears the message, leaving the footer blank.
			mTextView.setText("");
			break;
		}
	}
}
