/*
 * Abstract support-library Fragment that inflates a video layout, connects the JjVideoView's
 * callbacks to small listener objects, and switches the media controller's layout by orientation
 * and video type. The host Activity must implement BackHandledInterface: onAttach registers the
 * fragment with it, and subclasses supply onBackPressed. Call order matters, because mVideoView
 * and mMediaContoller exist only after onCreateView. setResourceVideo, setVideoJjAppKey and
 * setVideoJjPageName called before then are silently dropped, while setVideoJjType still records
 * the type that setType uses. A phone-state listener registered in onCreate and removed in
 * onDestroy pauses playback when the phone rings.
 */
package cn.com.oblenex.venvy.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.oblenex.venvy.param.BackHandledInterface;
import cn.com.oblenex.venvy.param.JjVideoView;
import cn.com.oblenex.venvy.param.OnJjOutsideLinkClickListener;
import cn.com.oblenex.venvy.param.VideoJjMediaContoller;
import cn.com.oblenex.venvy.util.OrientationUtils;
import cn.com.oblenex.venvy.util.ResourceUtils;

public abstract class VideoFragment extends Fragment {

    /**
     * Assigned in onCreateView and null before that; the public setters check it.
     */
    protected JjVideoView mVideoView;
    /**
     * Read by setType: 2 selects the live controller layouts, any other value the normal ones. It
     * is 0 until setVideoJjType runs.
     */
    private int mVideoType;
    /**
     * Kept in step with the device orientation by onCreate and onConfigurationChanged, so
     * subclasses can read it.
     */
    protected boolean mPortrait = true;
    protected Context mContext;
    private VideoJjMediaContoller mMediaContoller;
    private TelephonyManager mTelephonyManager;
    protected BackHandledInterface mBackHandledInterface;
    /**
     * Created together with the fragment so that onCreate and onDestroy pass the same instance to
     * listen(); unregistering needs that instance.
     */
    private PhoneStateListener mPhoneListener = new CallStateListener(this);


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast doubles as the check that the host implements BackHandledInterface. On a
            // mismatch the exception is rethrown with a message naming the activity, and mContext
            // stays unset.
            mBackHandledInterface = (BackHandledInterface) activity;
            this.mContext = activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement BackHandledInterface");
        }
        // 告知HostActivity，当前Fragment在栈顶
        mBackHandledInterface.setSelectedFragment(this);
    }

    // BackHandledFragment要求Activity中的物理按键(返航键)相应事件回传给它来处理
    public abstract boolean onBackPressed();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape counts as not portrait; any other orientation value takes the portrait
        // branch. setType receives true for portrait and false for landscape.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mPortrait = false;
            setType(false);
        } else {
            // 竖屏
            mPortrait = true;
            setType(true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is normally set in onAttach; getActivity() covers the case where it was not.
        if (mContext == null) {
            mContext = getActivity();
        }
        mBackHandledInterface = (BackHandledInterface) mContext;
        mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Starts call-state callbacks into CallStateListener; they continue until onDestroy passes
        // LISTEN_NONE with the same listener.
        mTelephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        // Sets the starting orientation, because onConfigurationChanged only reports later
        // changes.
        mPortrait = OrientationUtils.isPortrait(mContext);

    }

    @Override
    public void onDestroy() {
        // mTelephonyManager is null if onCreate never ran. Without the unregister, the listener
        // would stay registered after the fragment is destroyed.
        if (mTelephonyManager != null) {
            mTelephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mContext == null) {
            mContext = getActivity();
        }
        // The layout and view ids are looked up by resource name at run time, so a renamed or
        // missing resource is not caught at compile time.
        View view = inflater.inflate(ResourceUtils.getLayoutId(mContext, "venvy_fragment_ijk__video_sdk"), container, false);
        mVideoView = (JjVideoView) view.findViewById(ResourceUtils.getAnyResourceId(mContext, "video"));
        View loadLayout = view.findViewById(ResourceUtils.getAnyResourceId(
                mContext, "sdk_load_layout"));
        TextView loadLayoutText = (TextView) view.findViewById(ResourceUtils.getAnyResourceId(
                mContext, "sdk_sdk_ijk_load_buffer_text"));
        View progressBarLayout = view.findViewById(ResourceUtils.getAnyResourceId(
                mContext, "sdk_ijk_progress_bar_layout"));
        TextView progressBarText = (TextView) view.findViewById(ResourceUtils.getAnyResourceId(mContext, "sdk_ijk_progress_bar_text"));
        // Two overlays are wired. The load layout goes to the buffering view and to
        // BufferingUpdateListener together with its percentage text. The progress-bar layout's
        // text goes to OpenStartListener, and OpenSuccessListener hides that layout.
        mVideoView.setOnJjOutsideLinkClick(new OutsideLinkListener(this));
        mVideoView.setMediaBufferingView(loadLayout);
        mVideoView.setOnJjOpenStart(new OpenStartListener(this, progressBarText));
        mVideoView.setOnJjOpenSuccess(new OpenSuccessListener(this, progressBarLayout));
        mVideoView.setOnJjBufferStart(new BufferStartListener(this));
        mVideoView.setOnJjBufferingUpdateListener(new BufferingUpdateListener(this, loadLayout, loadLayoutText));
        mVideoView.setOnJjBufferComplete(new BufferCompleteListener(this));
        // Created here but attached to the video view only in setResourceVideo.
        mMediaContoller = new VideoJjMediaContoller(mContext, true);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mContext == null) {
            mContext = getActivity();
        }
    }

    /**
     * 设置mediaControels大小
     *
     * @param height
     * @param width
     */
    public void setMediaControllerSize(int height, int width) {
        if (mMediaContoller != null) {
            mVideoView.setMediaControllerSize(height, width);
        }
    }

    public void setOnJjOutsideLinkClick(OnJjOutsideLinkClickListener outsideLink) {

    }

    /**
     * 设置参数，准备播放视频。
     *
     * @param videoResource , 视频资源的路径.
     */
    public void setResourceVideo(Uri videoResource) {
        if (mVideoView != null) {
            mVideoView.setResourceVideo(videoResource);
        }

        // Attaches the controller and picks its layout from the current device orientation each
        // time a source is set; before onCreateView both fields are null and this method does
        // nothing.
        if (mMediaContoller != null) {
            mVideoView.setMediaController(mMediaContoller);
            boolean portrait = OrientationUtils.isPortrait(mContext);
            setType(portrait);
        }
    }

    /**
     * 设置参数，准备播放视频。
     *
     * @param videoResource , 视频资源的路径.
     */
    public void setResourceVideo(String videoResource) {
        // Null or empty strings are ignored, leaving the video view untouched.
        if (!TextUtils.isEmpty(videoResource)) {
            setResourceVideo(Uri.parse(videoResource));
        }
    }

    /**
     * Picks one of four controller layouts from the flag and mVideoType. True with type 2 calls
     * setHliveMediaContoller, false with type 2 setVLiveMediaContoller, true otherwise setHLayout,
     * false otherwise setVLayout. With no controller yet, nothing changes. Example: portrait with
     * type 2 calls setHliveMediaContoller, since callers pass true for portrait.
     */
    public void setType(boolean horizontal) {
        if (horizontal && mVideoType == 2 && mMediaContoller != null) {
            mMediaContoller.setHliveMediaContoller();
        } else if (!horizontal && mVideoType == 2 && mMediaContoller != null) {
            mMediaContoller.setVLiveMediaContoller();
        } else if (horizontal && mVideoType != 2 && mMediaContoller != null) {
            mMediaContoller.setHLayout();
        } else if (!horizontal && mVideoType != 2 && mMediaContoller != null) {
            mMediaContoller.setVLayout();
        }
    }

    /**
     * 设置 appkey
     *
     * @param Appkey
     */
    public void setVideoJjAppKey(String Appkey) {
        // Null or empty keys are skipped and others are trimmed, so " key " is forwarded as "key".
        if (!TextUtils.isEmpty(Appkey) && mVideoView != null) {
            mVideoView.setVideoJjAppKey(Appkey.trim());
        }
    }

    /**
     * 设置PageName
     *
     * @param videoJjPageName videoJjPageName
     */
    public void setVideoJjPageName(String videoJjPageName) {
        // Same rule as the app key: blank values are skipped and surrounding spaces are trimmed.
        if (!TextUtils.isEmpty(videoJjPageName) && mVideoView != null) {
            mVideoView.setVideoJjPageName(videoJjPageName.trim());
        }
    }

    public void setVideoJjType(int videoType) {
        // Stored even when the view does not exist yet. It reaches the controller only at the next
        // setType call, which comes from setResourceVideo or a rotation.
        this.mVideoType = videoType;
        if (mVideoView != null) {
            mVideoView.setVideoJjType(videoType);
        }
    }
}
