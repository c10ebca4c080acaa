package cn.com.oblenex.venvy.param;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.com.oblenex.venvy.util.ResourceUtils;

/**
 * The media controller a JjVideoView hosts over the video. It inflates the controller layout
 * (venvy_video_user_media_controller_sdk) into mRootView, hidden, and shows or hides it; subclasses add the
 * controls. Its context must be the Activity that shows the video.
 */
public class JjMediaContoller extends FrameLayout {
    /**
     * In ms.
     */
    private static final int DEFAULT_TIME_OUT = 3000;

    protected Activity mContext;
    protected View mRootView;
    private final Runnable mHideTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public JjMediaContoller(Context context) {
        super(context);
        initView(context);
    }

    public JjMediaContoller(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Throws ClassCastException when the context is not an Activity.
        mContext = (Activity) context;
        // Inflated without attaching so that mRootView holds the layout's own root, which is
        // hidden before it is added.
        mRootView = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "venvy_video_user_media_controller_sdk"), this, false);
        mRootView.setVisibility(View.GONE);
        addView(mRootView);
    }

    /**
     * Empty hook; subclasses wire their controls to the player.
     */
    public void setMediaPlayer(MediaPlayerControl player) {
    }

    public void setFileName(String name) {
    }

    public void show() {
        show(DEFAULT_TIME_OUT);
    }

    /**
     * Shows the controls, and hides them after timeout ms unless it is 0.
     */
    public void show(int timeout) {
        mRootView.setVisibility(View.VISIBLE);
        // Drops a pending hide, so each show restarts the countdown. Shown at 0 ms and again at
        // 2000 ms with 3000 ms, the controls hide at 5000 ms.
        removeCallbacks(mHideTask);
        // 0 keeps the controls up until hide is called.
        if (timeout != 0) {
            postDelayed(mHideTask, timeout);
        }
    }

    public void hide() {
        mRootView.setVisibility(View.GONE);
    }

    /**
     * Shows the system bars, or dims them to low profile while the controls are away.
     */
    protected void showSystemUi(boolean visible) {
        // Low profile dims the system bars but does not hide them.
        setSystemUiVisibility(visible ? View.SYSTEM_UI_FLAG_VISIBLE : View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    /**
     * Called when playback reaches the end.
     */
    public void onVideoCompletion() {
        // Once playback ends the controls stay up, with no timeout.
        show(0);
    }

    /**
     * Called when the video turns to landscape.
     */
    public void setVideoCofLand() {
    }

    /**
     * Called when the video turns to portrait.
     */
    public void setVideoCofPort() {
    }
}
