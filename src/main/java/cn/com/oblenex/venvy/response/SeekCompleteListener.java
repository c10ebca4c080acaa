/*
 * Player seek-complete callback that logs the event and forwards it to the optional seek-complete
 * listener on the shared ResponseCallback; no view state is changed.
 */
package cn.com.oblenex.venvy.response;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.pragma.DebugLog;

final class SeekCompleteListener implements IMediaPlayer.OnSeekCompleteListener {
    final ResponseCallback videoView;

    SeekCompleteListener(ResponseCallback videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onSeekComplete(IMediaPlayer iMediaPlayer) {
        DebugLog.d(this.videoView.TAG, "onSeekComplete");
        if (this.videoView.mOnJjSeekCompleteListener != null)
            this.videoView.mOnJjSeekCompleteListener.onJjSeekComplete();
    }
}
