package cn.com.oblenex.venvy.response;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.com.oblenex.venvy.dialog.VideoDgDialog;
import cn.com.oblenex.venvy.domain.chat.VideoSDKChatBean;
import cn.com.oblenex.venvy.domain.chat.VideoSDKChatData;
import cn.com.oblenex.venvy.domain.dg.VideoSDKDgBean;
import cn.com.oblenex.venvy.domain.netsource.VideoSDKNetRourceBean;
import cn.com.oblenex.venvy.domain.netsource.VideoSDKNetSourceUrl;
import cn.com.oblenex.venvy.domain.news.VideoSDKNewBean;
import cn.com.oblenex.venvy.domain.parse.VideoSDKParseBean;
import cn.com.oblenex.venvy.domain.parse.VideoSDKParseSDItem;
import cn.com.oblenex.venvy.domain.parse.VideoSDKParseSeg;
import cn.com.oblenex.venvy.domain.tags.VideoSDKTagBean;
import cn.com.oblenex.venvy.domain.tags.VideoSDKTagDotUser;
import cn.com.oblenex.venvy.domain.tags.VideoSDKTagMsg;
import cn.com.oblenex.venvy.listener.ChatListener;
import cn.com.oblenex.venvy.listener.TagListener;
import cn.com.oblenex.venvy.overlay.CloudBubbleView;
import cn.com.oblenex.venvy.overlay.TagView;
import cn.com.oblenex.venvy.param.JjMediaContoller;
import cn.com.oblenex.venvy.param.OnJjBufferCompleteListener;
import cn.com.oblenex.venvy.param.OnJjBufferStartListener;
import cn.com.oblenex.venvy.param.OnJjBufferingUpdateListener;
import cn.com.oblenex.venvy.param.OnJjCompletionListener;
import cn.com.oblenex.venvy.param.OnJjOnOpenFailedListener;
import cn.com.oblenex.venvy.param.OnJjOpenSuccessListener;
import cn.com.oblenex.venvy.param.OnJjOutsideLinkClickListener;
import cn.com.oblenex.venvy.param.OnJjSeekCompleteListener;
import cn.com.oblenex.venvy.play.RenderView;
import cn.com.oblenex.venvy.play.SurfaceHolderWrapper;
import cn.com.oblenex.venvy.request.VideoApi;
import cn.com.oblenex.venvy.util.VideoSdUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The state of the video view that the player events, the poll threads and the API replies work
 * on, and the replies' handling: register the video, then show its tags, dialogs and bubbles.
 * JjVideoView is its public side. States: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing,
 * 4 paused, 5 completed.
 */
public abstract class ResponseCallback extends FrameLayout implements TagListener, ChatListener {
    /**
     * The order matches the slot index: indexOf("720") is 1, the 720P slot. A resolution not
     * spelled exactly like these, such as "720P", is dropped.
     */
    private static final List<String> RESOLUTIONS = Arrays.asList("1080", "720", "480", "320", "240");

    protected final String TAG = "JjVideoView";
    protected int mCurrentState;
    protected int mTargetState;
    protected int mCurrentBufferPercentage;
    protected IMediaPlayer mMediaPlayer;
    protected JjMediaContoller mMediaController;
    protected View mMediaBufferingIndicator;
    protected RenderView mRenderView;
    protected SurfaceHolderWrapper mSurfaceHolder;
    protected int mSurfaceWidth, mSurfaceHeight, mVideoWidth, mVideoHeight, mVideoSarNum, mVideoSarDen;
    protected long mSeekWhenPrepared;
    // Where to resume after the surface comes back, when the exit time is saved.
    protected long mSeekToTime;
    // mUri is what the app gave; mSaveUri is the source registered with the server.
    protected Uri mUri, mSaveUri;
    // 1 to 3: mUri is the video; 4: mUri is a quality list file.
    protected int mUrlPlatform = 1;
    // The quality slots by the SDK's index 0 to 4.
    protected List<VideoSDKParseSDItem> m1080P = new ArrayList<>(), m720P = new ArrayList<>(), m480P = new ArrayList<>(), m320P = new ArrayList<>(), m240P = new ArrayList<>();
    protected boolean mHighToLow = true;
    protected VideoDgDialog mDg;
    protected int mAgainHttpNum;
    // True: requests are timed by the local clock; false: by the time server.
    protected boolean mUseLocalTime = true;
    protected String mVideoId;
    // Set when an app key is given; without it no request is made.
    protected VideoApi mHttpUtils;
    protected OnJjOutsideLinkClickListener mOutsideLinkClickListener;
    protected OnJjOpenSuccessListener mOnJjOpenSuccess;
    protected OnJjOnOpenFailedListener mOnJjErrorListener;
    protected OnJjCompletionListener mOnJjCompletionListener;
    protected OnJjSeekCompleteListener mOnJjSeekCompleteListener;
    protected OnJjBufferingUpdateListener mOnJjBufferingUpdateListener;
    protected OnJjBufferStartListener mBufferStartListener;
    protected OnJjBufferCompleteListener mBufferCompleteListener;
    protected volatile boolean mExit;
    protected final Context mAppContext;
    protected final List<VideoSDKChatData> mYunPaos = new ArrayList<>();
    protected CloudBubbleView mShowTagLayout;
    protected final List<TagView> mTags = new ArrayList<>();
    protected long mTagShowTime;
    protected ViewGroup mShowChainLayout, mHideChainLayout;

    protected final IMediaPlayer.OnPreparedListener mPreparedListener = new PreparedListener(this);
    protected final IMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new VideoSizeListener(this);
    protected final IMediaPlayer.OnCompletionListener mCompletionListener = new CompletionListener(this);
    protected final IMediaPlayer.OnErrorListener mErrorListener = new ErrorListener(this);
    protected final IMediaPlayer.OnInfoListener mInfoListener = new InfoListener(this);
    protected final IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new BufferingListener(this);
    protected final IMediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new SeekCompleteListener(this);
    protected final Handler mHandler = new ResponseHandler(this);
    private Thread mTagPoll, mChatPoll;

    protected ResponseCallback(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAppContext = context;
        // The render view is added first. FrameLayout draws later children on top, so the tag
        // overlay stays above the video.
        mRenderView = new RenderView(context, new SurfaceCallback(this));
        addView(mRenderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public abstract void start();

    public abstract void pause();

    public abstract boolean isPlaying();

    public abstract void seekTo(long msec);

    public abstract long getCurrentPosition();

    public abstract void openVideo();

    public abstract void setVideoPath(String path);

    public abstract void releaseWithoutStop();

    public abstract void bindSurfaceHolder(IMediaPlayer mediaPlayer, SurfaceHolderWrapper holder);

    public abstract void attachMediaController();

    private List<VideoSDKParseSDItem> qualitySlot(int index) {
        // Built from the fields on each call, so it follows the lists that onGetParse swaps in. An
        // index outside 0 to 4 throws IndexOutOfBoundsException.
        return Arrays.asList(m1080P, m720P, m480P, m320P, m240P).get(index);
    }

    /**
     * Plays the first source of a quality slot by the SDK's index: 0 1080P, 1 720P, 2 480P,
     * 3 320P, 4 240P. An empty slot changes nothing.
     */
    public void loadQuality(int index) {
        List<VideoSDKParseSDItem> items = qualitySlot(index);
        if (!items.isEmpty()) {
            setVideoPath(items.get(0).getUrl());
        }
    }

    private int firstQuality() {
        return VideoSdUtil.firstNonEmptyIndex(m1080P, m720P, m480P, m320P, m240P, mHighToLow);
    }

    /**
     * Registers the source with the server, which answers with the video's id (message 100). The
     * overlay for the tags and bubbles is added with the first registration.
     */
    protected final void registerVideo(String url) {
        // Without an app key nothing is registered, so tags, bubbles and the overlay never appear.
        if (mHttpUtils != null) {
            if (mShowTagLayout == null) {
                mShowTagLayout = new CloudBubbleView(mAppContext);
                mShowTagLayout.setListener(this);
                addView(mShowTagLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                // The tag layers are the ones CloudBubbleView makes, ids 800 (shown) and 900 (auto-hidden).
                mShowChainLayout = (ViewGroup) mShowTagLayout.findViewById(800);
                mHideChainLayout = (ViewGroup) mShowTagLayout.findViewById(900);
            }
            // The previous video's tags and bubbles are dropped before the new source is
            // registered.
            mTags.clear();
            mYunPaos.clear();
            mShowChainLayout.removeAllViews();
            mHideChainLayout.removeAllViews();
            mSaveUri = Uri.parse(url);
            mAgainHttpNum = 0;
            onTellServerJsonHttp(url, mUrlPlatform);
        }
    }

    void onTellServerJsonHttp(String url, int platform) {
        mHttpUtils.requestVideoByUrl(url, platform, mHandler, mUseLocalTime);
    }

    void onPostHttp(VideoSDKNewBean bean) {
        // The id is stored first: the view, tag and bubble requests, and later tag clicks and
        // bubble sends, all use it.
        mVideoId = bean.getMsg().getId();
        mHttpUtils.sendViewVideo(mVideoId, mUseLocalTime);
        mHttpUtils.requestTags(mVideoId, mHandler, mUseLocalTime);
        mHttpUtils.requestBubbles(mVideoId, mHandler, mUseLocalTime);
    }

    void onGetTagHttp(VideoSDKTagBean bean) {
        for (VideoSDKTagMsg msg : bean.getMsg()) {
            mTags.add(new TagView(mAppContext, msg, this));
        }
        // Only one tag poll thread is ever started. Later replies, for this or a later video, only
        // add tags while the same thread keeps running.
        if (mTagPoll == null) {
            mTagPoll = new TagPollThread(this);
            mTagPoll.start();
        }
    }

    /**
     * Places a tag at its dot, given as fractions of the view's width and height.
     */
    void updateTagPos(TagView tagView, VideoSDKTagDotUser dot, int type) {
        // Example: an x of "0.25" on a view 1080 px wide puts the tag at 270 px. An x or y that is
        // no number throws NumberFormatException.
        tagView.setX(Float.parseFloat(dot.getX()) * getWidth());
        tagView.setY(Float.parseFloat(dot.getY()) * getHeight());
    }

    /**
     * A tag click pauses the video, is reported, and opens the tag's dg.
     */
    @Override
    public void onTagClick(String dgId, String tagId, int type) {
        // Pausing comes first so that the video does not run on under the dialog. mHttpUtils is
        // set here, since tags exist only after a registration, and a registration needs it.
        pause();
        mHttpUtils.sendClickTag(tagId, mUseLocalTime);
        mHttpUtils.requestDg(dgId, mHandler, mUseLocalTime);
    }

    void onGetDgHttp(VideoSDKDgBean bean) {
        // A new dialog is made for each reply, and mDg keeps only the latest.
        mDg = VideoDgDialog.create(mAppContext);
        mDg.setUrlLoader(new DgLinkClickHandler(this, bean));
        mDg.setOnDismissListener(new ResumeDismissListener(this));
        mDg.bindMessage(bean.getMsg(), mAppContext).show();
    }

    void onYunPaoHttp(VideoSDKChatBean bean) {
        // Bubbles accumulate across replies until the next registration clears them.
        mYunPaos.addAll(bean.getMsg().getData());
        mShowTagLayout.onOpenCloudbubble();
        // Like the tag thread, the chat poll thread starts once and is never replaced.
        if (mChatPoll == null) {
            mChatPoll = new ChatPollThread(this);
            mChatPoll.start();
        }
    }

    /**
     * Nothing to do: the touch goes on to the input field under the bubble button.
     */
    @Override
    public void onPrepareSend() {
    }

    @Override
    public void send(String content) {
        // The position goes as the decimal text of getCurrentPosition(), so 83500 becomes "83500".
        mHttpUtils.sendBubble(mVideoId, content, String.valueOf(getCurrentPosition()), mUseLocalTime);
    }

    /**
     * A quality list: each url goes to the slot of its resolution, the first quality plays and is
     * registered. A file that is no quality list is itself the video, a local copy.
     */
    void onJsonParseHttp(VideoSDKNetRourceBean bean) {
        // With no quality list, mUri itself is played and registered.
        if (bean == null) {
            setVideoPath(mUri.toString());
            registerVideo(mUri.toString());
            return;
        }
        // Every slot is emptied first, so urls from an earlier list never mix with this one.
        for (int i = 0; i < RESOLUTIONS.size(); i++) {
            qualitySlot(i).clear();
        }
        for (VideoSDKNetSourceUrl sourceUrl : bean.getUrls()) {
            int index = RESOLUTIONS.indexOf(sourceUrl.getResolution());
            if (index >= 0) {
                VideoSDKParseSDItem item = new VideoSDKParseSDItem();
                item.setUrl(sourceUrl.getSecurityUrl());
                qualitySlot(index).add(item);
            }
        }
        List<VideoSDKParseSDItem> first = qualitySlot(firstQuality());
        // If the chosen slot is empty, nothing plays and nothing is registered.
        if (!first.isEmpty()) {
            setVideoPath(first.get(0).getUrl());
            registerVideo(first.get(0).getUrl());
        }
    }

    /**
     * A parsed page: its 1080P, 720P, SuperHD, HD and SD segments fill the slots, best first.
     */
    void onGetParse(VideoSDKParseBean bean) {
        VideoSDKParseSeg segs = bean.getMsg().getSegs();
        // The slots become the bean's own lists, so a later clear in onJsonParseHttp empties those
        // lists too. SuperHD, HD and SD fill the 480P, 320P and 240P slots.
        m1080P = segs.getM1080P();
        m720P = segs.getM720P();
        m480P = segs.getmSuperHD();
        m320P = segs.getmHD();
        m240P = segs.getmSD();
        loadQuality(firstQuality());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // mExit is volatile, so a thread other than the UI thread sees this write without locking.
        mExit = true;
    }
}
