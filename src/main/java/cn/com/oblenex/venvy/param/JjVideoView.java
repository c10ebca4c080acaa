/*
 * Plays a video through an IjkMediaPlayer and keeps a numeric state. The values it uses are -1
 * after a failure, 0 after release, 1 while preparing, 3 when playing and 4 when paused. Calls
 * that need a ready player act only in states outside -1, 0 and 1, and otherwise just record the
 * wanted state or seek position. setResourceVideo opens the resource, and openVideo replaces any
 * earlier player. The player callbacks, the shared fields and the message handler come from
 * ResponseCallback.
 */
package cn.com.oblenex.venvy.param;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import cn.com.oblenex.venvy.parser.JsonParser2;
import cn.com.oblenex.venvy.play.SurfaceHolderWrapper;
import cn.com.oblenex.venvy.request.VideoApi;
import cn.com.oblenex.venvy.response.ResponseCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The video view: plays a video, or a quality list file (type 4), through the ijkplayer, hosts the
 * media controller and reports opening, buffering, errors and completion to the OnJj listeners.
 * With an app key it also registers the video with the SDK server and shows its interactive layer.
 */
public class JjVideoView extends ResponseCallback implements MediaPlayerControl {
    /**
     * The last path given to setVideoPath, which openVideo reopens.
     */
    private String mVideoPath;
    private String mAppKey;
    private String mPageName;
    /**
     * Read only when a player is created, so a change applies from the next openVideo.
     */
    private boolean mUsingMediaCodec;
    /**
     * When true, releaseWithoutStop keeps the current position in mSeekToTime.
     */
    private boolean mSaveExitTime;
    private OnJjOpenStartListener mOnJjOpenStart;

    public JjVideoView(Context context) {
        this(context, null);
    }

    public JjVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The auto-hidden tags (layer 900) show while the controller's controls do, and go when they hide.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This runs on every layout pass, and does nothing until both a tag layout and a
                // controller exist.
                if (mShowTagLayout != null && mMediaController != null) {
                    if (mMediaController.mRootView.getVisibility() == View.VISIBLE) {
                        mShowTagLayout.showChainLayout();
                    } else {
                        mShowTagLayout.hideChainLayout();
                    }
                }
            }
        });
    }

    public void setVideoJjAppKey(String appKey) {
        mAppKey = appKey;
    }

    public void setVideoJjPageName(String pageName) {
        mPageName = pageName;
    }

    /**
     * 1 to 3: the resource is the video itself; 4: it is a quality list file.
     */
    public void setVideoJjType(int type) {
        mUrlPlatform = type;
    }

    /**
     * When set, the position at which the surface goes away is where playback resumes.
     */
    public void setVideoJjSaveExitTime(boolean saveExitTime) {
        mSaveExitTime = saveExitTime;
    }

    public void setMediaCodecEnabled(boolean enabled) {
        mUsingMediaCodec = enabled;
    }

    public void setMediaBufferingView(View bufferingIndicator) {
        mMediaBufferingIndicator = bufferingIndicator;
    }

    /**
     * The listener setters only store the listener. It is then used by the inherited player
     * callbacks, except for mOnJjOpenStart, which setResourceVideo calls.
     */
    public void setOnJjOutsideLinkClick(OnJjOutsideLinkClickListener listener) {
        mOutsideLinkClickListener = listener;
    }

    public void setOnJjOpenStart(OnJjOpenStartListener listener) {
        mOnJjOpenStart = listener;
    }

    public void setOnJjOpenSuccess(OnJjOpenSuccessListener listener) {
        mOnJjOpenSuccess = listener;
    }

    public void setOnJjOpenFailedListener(OnJjOnOpenFailedListener listener) {
        mOnJjErrorListener = listener;
    }

    public void setOnJjBufferStart(OnJjBufferStartListener listener) {
        mBufferStartListener = listener;
    }

    public void setOnJjBufferingUpdateListener(OnJjBufferingUpdateListener listener) {
        mOnJjBufferingUpdateListener = listener;
    }

    public void setOnJjBufferComplete(OnJjBufferCompleteListener listener) {
        mBufferCompleteListener = listener;
    }

    /**
     * Opens the resource the type names. A quality list (JSON) is read here and handed on as
     * message 600; any other file is the video itself.
     */
    public void setResourceVideo(Uri uri) {
        // Both mUri and mSaveUri are set to the new resource.
        mUri = uri;
        mSaveUri = uri;
        // A new resource starts without any position saved from the last one.
        mSeekToTime = 0;
        if (mOnJjOpenStart != null) {
            mOnJjOpenStart.onJjOpenStart(uri.toString());
        }
        if (!TextUtils.isEmpty(mAppKey)) {
            // A new API client is made for each resource, only when an app key is set, and the key
            // is passed for both of its first two arguments.
            mHttpUtils = new VideoApi(mAppKey, mAppKey, mPageName);
        }
        if (mUrlPlatform == 4) {
            // The file is read and parsed on the calling thread, and the result goes to the
            // handler as message 600 instead of being played directly.
            mHandler.obtainMessage(600, JsonParser2.parseNetSourceBean(readQualityList(uri))).sendToTarget();
        } else {
            setVideoPath(uri.toString());
            // The video starts opening before it is registered.
            registerVideo(uri.toString());
        }
    }

    /**
     * The text of a quality list file, or null when the file holds something else.
     */
    private static String readQualityList(Uri uri) {
        // Any read error gives null, the same result as a file that is not a quality list.
        try {
            InputStream in = new FileInputStream(new File(uri.getPath()));
            try {
                // Only the first byte is checked, and a file whose first byte is not '{' counts as
                // not a quality list.
                if (in.read() != '{') {
                    return null;
                }
                // The builder starts with "{" because the check above already consumed that byte.
                StringBuilder text = new StringBuilder("{");
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    text.append(new String(buffer, 0, n, "UTF-8"));
                }
                return text.toString();
            } finally {
                // The stream is closed in finally on both the normal return and the early null
                // return.
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void setVideoPath(String path) {
        mVideoPath = path;
        // A new path drops any seek that was pending from the last video.
        mSeekWhenPrepared = 0;
        openVideo();
        // openVideo leaves the state at 1 or -1, so start only records 3 as the target here.
        start();
        requestLayout();
        invalidate();
    }

    @Override
    public void openVideo() {
        if (mVideoPath == null) {
            return;
        }
        // The earlier player is released first, so only one player exists at a time.
        release();
        IjkMediaPlayer player = new IjkMediaPlayer();
        // Hardware decoding is set from mUsingMediaCodec when the player is created, with 1
        // meaning on and 0 off.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", mUsingMediaCodec ? 1 : 0);
        mMediaPlayer = player;
        // The listeners are set before prepareAsync so that no callback is missed.
        mMediaPlayer.setOnPreparedListener(mPreparedListener);
        mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
        mMediaPlayer.setOnCompletionListener(mCompletionListener);
        mMediaPlayer.setOnErrorListener(mErrorListener);
        mMediaPlayer.setOnInfoListener(mInfoListener);
        mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
        mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
        // The buffer percentage starts at 0 for each new player.
        mCurrentBufferPercentage = 0;
        try {
            mMediaPlayer.setDataSource(mVideoPath);
            // A null surface holder leaves the player without a display.
            bindSurfaceHolder(mMediaPlayer, mSurfaceHolder);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.prepareAsync();
            // State 1 keeps the playback calls out until the player is prepared.
            mCurrentState = 1;
            // The controller is told about the new player but stays disabled, since state 1 is not
            // a playback state.
            attachMediaController();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            // On failure both states become -1, and the error is reported through the same
            // listener the player uses, with what 1 and extra 0.
            mCurrentState = -1;
            mTargetState = -1;
            mErrorListener.onError(mMediaPlayer, 1, 0);
        }
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            // The state is reset only when a player existed.
            mCurrentState = 0;
        }
    }

    @Override
    public void releaseWithoutStop() {
        if (mMediaPlayer != null) {
            if (mSaveExitTime) {
                // This runs before the display is cleared, so the position still comes from a
                // ready player. Outside a playback state it is 0.
                mSeekToTime = getCurrentPosition();
            }
            // The player is kept and goes on running, and only its surface is detached.
            mMediaPlayer.setDisplay(null);
        }
    }

    @Override
    public void bindSurfaceHolder(IMediaPlayer mediaPlayer, SurfaceHolderWrapper holder) {
        // With no player there is nothing to bind, and the holder is ignored.
        if (mediaPlayer == null) {
            return;
        }
        if (holder == null) {
            mediaPlayer.setDisplay(null);
        } else {
            holder.bindToMediaPlayer(mediaPlayer);
        }
    }

    /**
     * Shows the controller over the video, in place of any earlier one.
     */
    public void setMediaController(JjMediaContoller controller) {
        // The old controller is hidden and removed, so only one is attached at a time.
        if (mMediaController != null) {
            mMediaController.hide();
            removeView(mMediaController);
        }
        mMediaController = controller;
        // The controller covers the whole view until setMediaControllerSize changes it.
        addView(mMediaController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        attachMediaController();
    }

    /**
     * The arguments come height first, while LayoutParams takes width first.
     */
    public void setMediaControllerSize(int height, int width) {
        if (mMediaController != null) {
            mMediaController.setLayoutParams(new LayoutParams(width, height));
        }
    }

    @Override
    public void attachMediaController() {
        if (mMediaController != null) {
            mMediaController.setMediaPlayer(this);
            // The controller is enabled only when the player is ready, after release or an error
            // it is disabled.
            mMediaController.setEnabled(isInPlaybackState());
        }
    }

    private boolean isInPlaybackState() {
        // Returns false when there is no player, and in states -1, 0 and 1.
        return mMediaPlayer != null && mCurrentState != -1 && mCurrentState != 0 && mCurrentState != 1;
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = 3;
        }
        // The target state is recorded even when the player is not ready.
        mTargetState = 3;
    }

    @Override
    public void pause() {
        // Only a player that is actually playing is paused and moved to state 4.
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = 4;
        }
        mTargetState = 4;
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public int getBufferPercentage() {
        // Returns 0 with no player, and otherwise the percentage the buffering callback last
        // stored.
        return mMediaPlayer != null ? mCurrentBufferPercentage : 0;
    }

    @Override
    public void seekTo(long msec) {
        // A ready player seeks at once and any pending seek is cleared. Otherwise the position
        // waits in mSeekWhenPrepared.
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    /**
     * Switches to another quality by the SDK's index and goes on from the same position.
     */
    @Override
    public void setVideoQuality(int index) {
        // The position is read first, and it is 0 if the player is not ready, so switching then
        // starts the new quality from the beginning.
        long position = getCurrentPosition();
        loadQuality(index);
        // This is set after loadQuality returns, so it is the value left pending for the new
        // quality.
        mSeekWhenPrepared = position;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window releases the player and sets the state back to 0.
        release();
    }
}
