/*
 * Player buffering callback that records the latest buffer percentage on the shared
 * ResponseCallback and forwards it to the optional buffering listener.
 */
package cn.com.oblenex.venvy.response;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class BufferingListener implements IMediaPlayer.OnBufferingUpdateListener {
    final ResponseCallback videoView;

    BufferingListener(ResponseCallback videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        // Stored before forwarding because InfoListener reads mCurrentBufferPercentage when it
        // reports buffering start and end.
        this.videoView.mCurrentBufferPercentage = percent;
        if (this.videoView.mOnJjBufferingUpdateListener != null)
            this.videoView.mOnJjBufferingUpdateListener.onJjBufferingUpdate(this.videoView.mCurrentBufferPercentage);
    }
}
