/*
 * Called once the player has prepared the media: it sets state 2, attaches and raises the
 * controller and the tag layout, reports success, stores the video size, applies any pending seek,
 * and starts playback when the target state is 3 and the render view is ready. State 2 and the
 * stored size are read later by SurfaceCallback and VideoSizeListener logic on the same view.
 */
package cn.com.oblenex.venvy.response;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class PreparedListener implements IMediaPlayer.OnPreparedListener {
    final ResponseCallback videoView;

    PreparedListener(ResponseCallback videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onPrepared(IMediaPlayer iMediaPlayer) {
        this.videoView.mCurrentState = 2;
        this.videoView.attachMediaController();
        if (this.videoView.mMediaController != null) {
            this.videoView.bringChildToFront(this.videoView.mMediaController);
        }
        // Raised after the controller, so the tag layout ends up above it.
        this.videoView.bringChildToFront(this.videoView.mShowTagLayout);
        if (this.videoView.mOnJjOpenSuccess != null)
            this.videoView.mOnJjOpenSuccess.onJjOpenSuccess();
        if (this.videoView.mMediaController != null) {
            this.videoView.mMediaController.setEnabled(true);
        }
        this.videoView.mVideoWidth = iMediaPlayer.getVideoWidth();
        this.videoView.mVideoHeight = iMediaPlayer.getVideoHeight();
        // Example: mSeekToTime 30000 sets mSeekWhenPrepared to 30000 and seeks there; with
        // mSeekToTime 0 an earlier mSeekWhenPrepared is used; no seek is made when mUrlPlatform is
        // 2.
        long seek = this.videoView.mSeekToTime;
        if (seek != 0)
            this.videoView.mSeekWhenPrepared = seek;
        long seekPosition = this.videoView.mSeekWhenPrepared;
        if (seekPosition != 0 && this.videoView.mUrlPlatform != 2) {
            this.videoView.seekTo(seekPosition);
        }
        // With a known size, start waits until the render view needs no resize or the surface
        // already matches the video; otherwise SurfaceCallback.onSurfaceChanged starts it once the
        // sizes agree.
        if (this.videoView.mVideoWidth != 0 && this.videoView.mVideoHeight != 0) {
            if (this.videoView.mRenderView != null) {
                this.videoView.mRenderView.setVideoSize(this.videoView.mVideoWidth, this.videoView.mVideoHeight);
                this.videoView.mRenderView.setVideoSampleAspectRatio(this.videoView.mVideoSarNum, this.videoView.mVideoSarDen);
                if (!this.videoView.mRenderView.shouldWaitForResize() || (this.videoView.mSurfaceWidth == this.videoView.mVideoWidth && this.videoView.mSurfaceHeight == this.videoView.mVideoHeight)) {
                    if (this.videoView.mTargetState == 3) {
                        this.videoView.start();
                    } else if (!this.videoView.isPlaying() && (seekPosition != 0 || this.videoView.getCurrentPosition() > 0)) {
                    }
                }
            }
        } else if (this.videoView.mTargetState == 3) {
            // A 0x0 size skips the render view and starts at once when playback is targeted.
            this.videoView.start();
        }
    }
}
