/*
 * Player size-change callback that copies width, height and sample aspect ratio from the player
 * itself, not from the callback arguments, into the shared ResponseCallback, then passes a
 * non-zero size to the render view and requests a new layout.
 */
package cn.com.oblenex.venvy.response;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class VideoSizeListener implements IMediaPlayer.OnVideoSizeChangedListener {
    final ResponseCallback videoView;

    VideoSizeListener(ResponseCallback videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
        this.videoView.mVideoWidth = iMediaPlayer.getVideoWidth();
        this.videoView.mVideoHeight = iMediaPlayer.getVideoHeight();
        this.videoView.mVideoSarNum = iMediaPlayer.getVideoSarNum();
        this.videoView.mVideoSarDen = iMediaPlayer.getVideoSarDen();
        // A 0x0 size is stored but not applied, so the render view keeps its previous size and no
        // layout is requested.
        if (this.videoView.mVideoWidth != 0 && this.videoView.mVideoHeight != 0) {
            if (this.videoView.mRenderView != null) {
                this.videoView.mRenderView.setVideoSize(this.videoView.mVideoWidth, this.videoView.mVideoHeight);
                this.videoView.mRenderView.setVideoSampleAspectRatio(this.videoView.mVideoSarNum, this.videoView.mVideoSarDen);
            }
            this.videoView.requestLayout();
        }
    }
}
