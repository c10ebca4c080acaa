/*
 * Playback-end callback that sets both current and target state on the shared ResponseCallback to
 * 5, then notifies the optional completion listener and the media controller.
 */
package cn.com.oblenex.venvy.response;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class CompletionListener implements IMediaPlayer.OnCompletionListener {
    final ResponseCallback videoView;

    CompletionListener(ResponseCallback videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onCompletion(IMediaPlayer iMediaPlayer) {
        this.videoView.mCurrentState = 5;
        // Moving the target state off 3 also stops SurfaceCallback.onSurfaceChanged from starting
        // playback again.
        this.videoView.mTargetState = 5;
        if (this.videoView.mOnJjCompletionListener != null)
            this.videoView.mOnJjCompletionListener.onJjCompletion();
        if (this.videoView.mMediaController != null)
            this.videoView.mMediaController.onVideoCompletion();
    }
}
