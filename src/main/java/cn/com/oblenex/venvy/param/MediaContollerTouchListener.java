package cn.com.oblenex.venvy.param;

/**
 * Gestures over the video, as Gestures reports them. A slide gives the distance as a fraction of
 * the view's height (volume, brightness) or width (seek).
 */
public interface MediaContollerTouchListener {
    void onGestureBegin();

    void onGestureEnd();

    /**
     * percent is a fraction of the view's height or width, as noted above, not a value from 0 to
     * 100.
     */
    void onLeftSlide(float percent);

    void onRightSlide(float percent);

    void onLeftSpeedSlide(float percent);

    void onRightSpeedSlide(float percent);

    void onSingleTap();

    void onDoubleTap();

    void onScale(float scaleFactor, int state);

    void onLongPress();
}
