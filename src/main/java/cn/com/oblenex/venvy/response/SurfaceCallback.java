/*
 * Render surface lifecycle callbacks for the shared ResponseCallback, each ignoring events from
 * any render view other than the current mRenderView. Creation stores the holder and then reopens
 * or rebinds and resumes an existing player, or loads the saved source when no player exists; a
 * size change starts playback once the target state is 3 and the sizes agree; destruction clears
 * the holder and releases the player without stopping it.
 */
package cn.com.oblenex.venvy.response;

import android.support.annotation.NonNull;
import android.util.Log;

import cn.com.oblenex.venvy.play.SurfaceHolderWrapper;
import cn.com.oblenex.venvy.play.SurfaceListener;
import cn.com.oblenex.venvy.util.DeviceUtil;
import cn.com.oblenex.venvy.util.VideoSdUtil;

final class SurfaceCallback implements SurfaceListener {
    final ResponseCallback videoView;

    SurfaceCallback(ResponseCallback videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onSurfaceCreated(@NonNull SurfaceHolderWrapper holder) {
        if (holder.getRenderView() != this.videoView.mRenderView) {
            Log.e(this.videoView.TAG, "onSurfaceCreated: unmatched render callback\n");
            return;
        }
        this.videoView.mSurfaceHolder = holder;
        if (this.videoView.mMediaPlayer != null) {
            // Devices picked out by DeviceUtil reopen the whole video instead of binding the new
            // surface to the existing player.
            if (DeviceUtil.shouldReopenVideo()) {
                this.videoView.openVideo();
            } else {
                this.videoView.bindSurfaceHolder(this.videoView.mMediaPlayer, this.videoView.mSurfaceHolder);
                // Since && binds tighter than ||, this reads (mDg exists and is hidden) or mDg is
                // null: playback resumes only when no mDg dialog is on screen.
                if (this.videoView.mDg != null && !this.videoView.mDg.isShowing() || this.videoView.mDg == null) {
                    this.videoView.mMediaPlayer.start();
                }
            }
        } else if (this.videoView.mUri != null) {
            // Platforms 1 to 3 play mUri directly, platform 4 loads a quality by index, and any
            // other value loads nothing here.
            if (this.videoView.mUrlPlatform == 1 || this.videoView.mUrlPlatform == 2 || this.videoView.mUrlPlatform == 3) {
                this.videoView.setVideoPath(this.videoView.mUri.toString());
            } else if (this.videoView.mUrlPlatform == 4) {
                int index = VideoSdUtil.firstNonEmptyIndex(this.videoView.m1080P, this.videoView.m720P, this.videoView.m480P, this.videoView.m320P, this.videoView.m240P, this.videoView.mHighToLow);
                this.videoView.loadQuality(index);
            }
        }
    }

    @Override
    public final void onSurfaceChanged(@NonNull SurfaceHolderWrapper holder, int width, int height) {
        if (holder.getRenderView() != this.videoView.mRenderView) {
            Log.e(this.videoView.TAG, "onSurfaceChanged: unmatched render callback\n");
            return;
        }
        this.videoView.mSurfaceWidth = width;
        this.videoView.mSurfaceHeight = height;
        boolean enabled = true;
        boolean isValidState;
        boolean hasValidSize;
        if (this.videoView.mTargetState == 3)
            isValidState = enabled;
        else
            isValidState = false;
        // Example: with a render view that waits for resize and a 1280x720 video, a 1280x720
        // surface sets hasValidSize, while 1920x1080 leaves it false until a later change matches.
        if (!this.videoView.mRenderView.shouldWaitForResize() || this.videoView.mVideoWidth == width && this.videoView.mVideoHeight == height)
            hasValidSize = enabled;
        else
            hasValidSize = false;
        if (this.videoView.mMediaPlayer != null && isValidState && hasValidSize) {
            // A pending seek is applied before starting, so playback resumes at the saved
            // position.
            if (this.videoView.mSeekWhenPrepared != 0)
                this.videoView.seekTo(this.videoView.mSeekWhenPrepared);
            this.videoView.start();
        }
    }

    @Override
    public final void onSurfaceDestroyed(@NonNull SurfaceHolderWrapper holder) {
        if (holder.getRenderView() != this.videoView.mRenderView) {
            Log.e(this.videoView.TAG, "onSurfaceDestroyed: unmatched render callback\n");
            return;
        } else {
            // The holder is cleared before release so later callbacks see no surface; pause runs
            // only if mMediaPlayer is still non-null after releaseWithoutStop.
            this.videoView.mSurfaceHolder = null;
            this.videoView.releaseWithoutStop();
            if(this.videoView.mMediaPlayer != null) {
                this.videoView.mMediaPlayer.pause();
            }
            return;
        }
    }

}
