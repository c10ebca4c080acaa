/*
 * Feeds touch events through a GestureDetector that calls this listener back. The first scroll of
 * a touch locks it to a vertical or a horizontal slide. Each later scroll reports a fraction of
 * the screen size to MediaContollerTouchListener, and lifting or cancelling the touch ends the
 * gesture. Taps, double taps and long presses are passed on as they are.
 */
package cn.com.oblenex.venvy.param;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.com.oblenex.venvy.util.DisplayUtils;

/**
 * Turns touches into the controller's gestures. A vertical slide on the left half is brightness,
 * on the right half volume; a horizontal slide seeks. Nothing is reported while disabled.
 */
public class Gestures extends GestureDetector.SimpleOnGestureListener {
    private static final int SLIDE_NONE = 0;
    private static final int SLIDE_VERTICAL = 1;
    private static final int SLIDE_HORIZONTAL = 2;

    private final Context mContext;
    private final GestureDetector mDetector;
    private MediaContollerTouchListener mListener;
    private boolean mEnabled;
    /**
     * Holds the direction lock for the current touch, and returns to SLIDE_NONE when the touch
     * ends.
     */
    private int mSlide = SLIDE_NONE;

    public Gestures(Context context) {
        mContext = context;
        mDetector = new GestureDetector(context, this);
    }

    /**
     * Until this call the listener is null, so onTouchEvent ignores every event.
     */
    public void setTouchListener(MediaContollerTouchListener listener, boolean enabled) {
        mListener = listener;
        mEnabled = enabled;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // This check also guards the detector callbacks below, which use mListener without testing
        // it.
        if (mListener == null || !mEnabled) {
            return false;
        }
        boolean handled = mDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // onGestureEnd fires only after a slide began, so taps do not produce a begin/end pair.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mSlide != SLIDE_NONE) {
            mSlide = SLIDE_NONE;
            mListener.onGestureEnd();
        }
        return handled;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true here lets the detector go on to deliver scrolls and taps for this touch.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Scrolling can start without a recorded down event, and then there is no start point to
        // measure from.
        if (e1 == null) {
            return false;
        }
        // dx and dy are measured from the touch's start, not from the last event, and dy is
        // positive when the finger moves up.
        float dx = e2.getX() - e1.getX();
        float dy = e1.getY() - e2.getY();
        if (mSlide == SLIDE_NONE) {
            // On a tie, such as equal dx and dy, the slide counts as horizontal.
            mSlide = Math.abs(dy) > Math.abs(dx) ? SLIDE_VERTICAL : SLIDE_HORIZONTAL;
            mListener.onGestureBegin();
        }
        int width = DisplayUtils.getScreenWidth(mContext);
        if (mSlide == SLIDE_VERTICAL) {
            // As an example, a 192px upward slide on a 1920px-high screen gives 0.1, and a
            // downward slide gives a negative value.
            float percent = dy / DisplayUtils.getScreenHeight(mContext);
            // The side is chosen by where the touch started. With a width of 1080, an x below 540
            // counts as the left half.
            if (e1.getX() < width / 2) {
                mListener.onLeftSlide(percent);
            } else {
                mListener.onRightSlide(percent);
            }
        } else if (distanceX > 0) {
            mListener.onLeftSpeedSlide(dx / width);
        } else {
            mListener.onRightSpeedSlide(dx / width);
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        mListener.onSingleTap();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mListener.onDoubleTap();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        mListener.onLongPress();
    }
}
