/*
 * Lays out a header above a content view and moves both down together as the user drags, with
 * mCurrentPos as the shared distance of the content's top below the container's top.
 * dispatchTouchEvent turns vertical drags into movePos calls once the PtrHandler allows a pull.
 * Release past the line, or crossing it in pull-to-refresh mode, calls startRefresh, and
 * refreshComplete animates back to zero. Status goes from INIT to PREPARE on the first pull, to
 * LOADING while refreshing and to COMPLETE while closing, and a closing animation that ends sets
 * it back to INIT. Subclasses follow status and threshold changes through onUIChange.
 */
package com.mivanor.library.thirdparty.pulltorefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.mivanor.androidframeworklibrary.R;

/**
 * 下拉刷新容器。头部（setHeaderView）在内容上方，内容滚到顶部后继续下拉，头部和内容一起下移；
 * 拉过 头部高度 × ratio 后松开，PtrHandler.onRefreshBegin 开始刷新，refreshComplete() 收起头部。
 */
public class PtrFrameLayout extends ViewGroup {
	/**
	 * LOADING and COMPLETE together count as working: while working, drags do not move the header
	 * and a new touch does not stop the animation.
	 */
	public static final byte PTR_STATUS_INIT = 1;
	public static final byte PTR_STATUS_PREPARE = 2;
	public static final byte PTR_STATUS_LOADING = 3;
	public static final byte PTR_STATUS_COMPLETE = 4;

	private byte mStatus = PTR_STATUS_INIT;
	private View mHeaderView;
	private View mContent;
	/**
	 * Resource ids of the header and content children read from XML; 0 means none was given.
	 */
	private int mHeaderId;
	private int mContentId;
	private PtrHandler mPtrHandler;
	// 阻尼系数，手指移动距离 / 阻尼 = 头部移动距离
	private float mResistance = 1.7f;
	/**
	 * A refresh is due once mCurrentPos reaches header height times this ratio; with an 80 px
	 * header and 1.2 that is 96 px.
	 */
	private float mRatioOfHeaderHeightToRefresh = 1.2f;
	// 松开后回到刷新位置（或收起）的时间
	private int mDurationToClose = 200;
	// 刷新完成后收起头部的时间
	private int mDurationToCloseHeader = 1000;
	// true：拉过刷新位置即刷新，不必松开
	private boolean mPullToRefresh = false;
	/**
	 * When true the header stays fully shown during loading (position equals header height);
	 * otherwise the content slides back to 0.
	 */
	private boolean mKeepHeaderWhenRefresh = true;
	private boolean mDisableWhenHorizontalMove = false;
	private boolean mInterceptEventWhileWorking = false;

	private final int mTouchSlop;
	private int mHeaderHeight;
	/**
	 * Pixels the content's top sits below the container's top; 0 means the header is hidden above
	 * it.
	 */
	private int mCurrentPos;
	/**
	 * Last result of the threshold comparison, kept so that onUIChange fires only when it flips.
	 */
	private boolean mOverRefreshLine;
	private float mDownX;
	private float mDownY;
	/**
	 * Y of the previous event; each move uses the difference from it, not from the down point.
	 */
	private float mLastY;
	/**
	 * True once this gesture has started moving the header, by which time the children have been
	 * sent a cancel.
	 */
	private boolean mPulling;
	private boolean mHorizontalMove;
	/**
	 * The running position animation, or null; its identity also tells a superseded animation's
	 * end from the current one's.
	 */
	private ValueAnimator mAnimator;

	public PtrFrameLayout(Context context) {
		this(context, null);
	}

	public PtrFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Each styled attribute falls back to the field's initial value when absent; the touch slop
	 * comes from the system view configuration.
	 */
	public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PtrFrameLayout, 0, 0);
		mHeaderId = a.getResourceId(R.styleable.PtrFrameLayout_ptr_header, 0);
		mContentId = a.getResourceId(R.styleable.PtrFrameLayout_ptr_content, 0);
		mResistance = a.getFloat(R.styleable.PtrFrameLayout_ptr_resistance, mResistance);
		mRatioOfHeaderHeightToRefresh = a.getFloat(
				R.styleable.PtrFrameLayout_ptr_ratio_of_header_height_to_refresh, mRatioOfHeaderHeightToRefresh);
		mDurationToClose = a.getInt(R.styleable.PtrFrameLayout_ptr_duration_to_close, mDurationToClose);
		mDurationToCloseHeader = a.getInt(R.styleable.PtrFrameLayout_ptr_duration_to_close_header,
				mDurationToCloseHeader);
		mPullToRefresh = a.getBoolean(R.styleable.PtrFrameLayout_ptr_pull_to_fresh, mPullToRefresh);
		mKeepHeaderWhenRefresh = a.getBoolean(R.styleable.PtrFrameLayout_ptr_keep_header_when_refresh,
				mKeepHeaderWhenRefresh);
		a.recycle();
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// A child matching the header id becomes the header; a child matching the content id
		// always takes the content slot, and otherwise the first other child fills it while it is
		// still empty.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (mHeaderId != 0 && child.getId() == mHeaderId) {
				mHeaderView = child;
			} else if (mContentId != 0 && child.getId() == mContentId || mContent == null && child != mHeaderView) {
				mContent = child;
			}
		}
	}

	/**
	 * Replaces any earlier header; a header without layout params gets full width and wrap-content
	 * height so that measureChild can size it.
	 */
	public void setHeaderView(View header) {
		if (mHeaderView != null) {
			removeView(mHeaderView);
		}
		if (header.getLayoutParams() == null) {
			header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		mHeaderView = header;
		addView(header);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// Unbounded height lets the header take its natural height, which becomes
			// mHeaderHeight for layout and for the threshold.
			measureChild(mHeaderView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mHeaderHeight = mHeaderView.getMeasuredHeight();
		}
		if (mContent != null) {
			measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (mHeaderView != null) {
			// The header's bottom sits on the content's top, so at mCurrentPos 0 it lies wholly
			// above the visible area.
			int top = mCurrentPos - mHeaderHeight;
			mHeaderView.layout(0, top, mHeaderView.getMeasuredWidth(), top + mHeaderHeight);
		}
		if (mContent != null) {
			mContent.layout(0, mCurrentPos, mContent.getMeasuredWidth(), mCurrentPos + mContent.getMeasuredHeight());
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		// When disabled, or when either child is missing, touches pass straight through.
		if (!isEnabled() || mContent == null || mHeaderView == null) {
			return super.dispatchTouchEvent(e);
		}
		boolean working = mStatus == PTR_STATUS_LOADING || mStatus == PTR_STATUS_COMPLETE;
		// With intercepting on, every event is swallowed while working, so the content gets none.
		if (working && mInterceptEventWhileWorking) {
			return true;
		}
		switch (e.getActionMasked()) {
		// The down is passed to the children and then always consumed so that the rest of the
		// gesture keeps coming here; outside working it halts a closing animation where it stands.
		case MotionEvent.ACTION_DOWN:
			mDownX = e.getX();
			mDownY = mLastY = e.getY();
			mPulling = false;
			mHorizontalMove = false;
			if (!working) {
				stopAnimator();
			}
			super.dispatchTouchEvent(e);
			return true;
		case MotionEvent.ACTION_MOVE:
			// mLastY is updated even while working so that later moves measure from the latest
			// point.
			float offsetY = e.getY() - mLastY;
			mLastY = e.getY();
			if (working) {
				break;
			}
			// Before a pull starts, a move past the slop that is wider than it is tall locks out
			// pulling for the whole gesture, and vertical travel within the slop is ignored; with
			// a slop of 8, dx 20 and dy 5 marks the gesture as horizontal.
			if (mDisableWhenHorizontalMove && !mPulling) {
				float dx = Math.abs(e.getX() - mDownX);
				float dy = Math.abs(e.getY() - mDownY);
				if (dx > mTouchSlop && dx > dy) {
					mHorizontalMove = true;
				}
				if (mHorizontalMove || dy <= mTouchSlop) {
					break;
				}
			}
			boolean moveDown = offsetY > 0;
			boolean headerShown = mCurrentPos > 0;
			// A downward move with the header hidden needs a handler that allows it; a move with
			// the header already out always goes on, so dragging up can push the header back.
			if (moveDown && !headerShown
					&& (mPtrHandler == null || !mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView))) {
				break;
			}
			if (moveDown || headerShown) {
				// On the first pulling move the children get a cancel, so a pressed row or a
				// scrolling list lets go.
				if (!mPulling) {
					mPulling = true;
					sendCancelEvent(e);
				}
				if (mStatus == PTR_STATUS_INIT) {
					setStatus(PTR_STATUS_PREPARE);
				}
				// Finger travel is divided by the resistance and clamped at 0: with 1.7, a 34 px
				// move adds 20 px, and pushing up past the top stops at 0.
				movePos(Math.max(0, Math.round(mCurrentPos + offsetY / mResistance)));
				// In pull-to-refresh mode crossing the line starts loading at once, and the
				// LOADING status then makes later moves be ignored.
				if (mPullToRefresh && mOverRefreshLine) {
					startRefresh();
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The up is handled here if this gesture pulled, or if the header is still out while
			// not working; otherwise it goes to the children.
			if (mPulling || !working && mCurrentPos > 0) {
				mPulling = false;
				onRelease();
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(e);
	}

	private void onRelease() {
		// Past the line in PREPARE a refresh starts; otherwise a header that is idle or preparing
		// animates closed. While LOADING or COMPLETE nothing happens, so the running animation
		// goes on.
		if (mStatus == PTR_STATUS_PREPARE && mOverRefreshLine) {
			startRefresh();
		} else if (mStatus == PTR_STATUS_PREPARE || mStatus == PTR_STATUS_INIT) {
			animateTo(0, mDurationToClose, true);
		}
	}

	private void startRefresh() {
		setStatus(PTR_STATUS_LOADING);
		// Status changes before the handler is called, so a refreshComplete made inside
		// onRefreshBegin sees LOADING and closes the header.
		animateTo(mKeepHeaderWhenRefresh ? mHeaderHeight : 0, mDurationToClose, false);
		if (mPtrHandler != null) {
			mPtrHandler.onRefreshBegin(this);
		}
	}

	/** 刷新结束，收起头部；不在刷新时调用无作用 */
	public void refreshComplete() {
		if (mStatus != PTR_STATUS_LOADING) {
			return;
		}
		setStatus(PTR_STATUS_COMPLETE);
		animateTo(0, mDurationToCloseHeader, true);
	}

	/**
	 * Any running animation is cancelled first; only closing animations (thenInit) put the status
	 * back to INIT when they end.
	 */
	private void animateTo(int to, int duration, boolean thenInit) {
		stopAnimator();
		final ValueAnimator animator = ValueAnimator.ofInt(mCurrentPos, to);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				movePos((Integer) animation.getAnimatedValue());
			}
		});
		if (thenInit) {
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// 被 stopAnimator 打断的动画不改状态
					if (mAnimator == animator) {
						mAnimator = null;
						setStatus(PTR_STATUS_INIT);
					}
				}
			});
		}
		mAnimator = animator;
		animator.start();
	}

	private void stopAnimator() {
		ValueAnimator animator = mAnimator;
		// mAnimator is cleared before cancel because cancel delivers onAnimationEnd, where the
		// identity check then treats the animation as superseded and leaves the status alone.
		mAnimator = null;
		if (animator != null) {
			animator.cancel();
		}
	}

	private void movePos(int to) {
		// Both children are shifted by the difference rather than laid out again; onLayout derives
		// the same places from mCurrentPos, so a later layout agrees with them.
		int delta = to - mCurrentPos;
		if (delta == 0) {
			return;
		}
		mCurrentPos = to;
		mHeaderView.offsetTopAndBottom(delta);
		mContent.offsetTopAndBottom(delta);
		invalidate();
		// With a 100 px header and ratio 1.2, position 119 is below the line and 120 is over it.
		boolean over = mCurrentPos >= mHeaderHeight * mRatioOfHeaderHeightToRefresh;
		if (over != mOverRefreshLine) {
			mOverRefreshLine = over;
			onUIChange(mStatus, over);
		}
	}

	private void setStatus(byte status) {
		mStatus = status;
		// Every status change also reports the current threshold flag.
		onUIChange(status, mOverRefreshLine);
	}

	/** 状态改变或头部越过刷新位置时调用，子类据此更新头部 */
	protected void onUIChange(byte status, boolean overRefreshLine) {
	}

	private void sendCancelEvent(MotionEvent e) {
		// A copy of the event with its action set to CANCEL goes to the children through the
		// superclass and is then recycled, leaving the original event as it was.
		MotionEvent cancel = MotionEvent.obtain(e);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.dispatchTouchEvent(cancel);
		cancel.recycle();
	}

	public void setPtrHandler(PtrHandler ptrHandler) {
		mPtrHandler = ptrHandler;
	}

	public void setResistance(float resistance) {
		mResistance = resistance;
	}

	public void setRatioOfHeaderHeightToRefresh(float ratio) {
		mRatioOfHeaderHeightToRefresh = ratio;
	}

	public void setDurationToClose(int duration) {
		mDurationToClose = duration;
	}

	public void setDurationToCloseHeader(int duration) {
		mDurationToCloseHeader = duration;
	}

	public void setPullToRefresh(boolean pullToRefresh) {
		mPullToRefresh = pullToRefresh;
	}

	public void setKeepHeaderWhenRefresh(boolean keepOrNot) {
		mKeepHeaderWhenRefresh = keepOrNot;
	}

	/** true：横向滑动（如列表头部的 ViewPager）时不下拉 */
	public void disableWhenHorizontalMove(boolean disable) {
		mDisableWhenHorizontalMove = disable;
	}

	/** true：刷新中及收起头部时拦截触摸事件 */
	public void setInterceptEventWhileWorking(boolean yes) {
		mInterceptEventWhileWorking = yes;
	}
}
