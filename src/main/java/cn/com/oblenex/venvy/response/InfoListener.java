/*
 * Player info callback that handles the buffering start (701) and end (702) codes: each goes to
 * its optional listener with the current buffer percentage or, without one, pauses or restarts
 * playback, and the buffering indicator is then shown or hidden. Other codes only return true.
 */
package cn.com.oblenex.venvy.response;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.pragma.DebugLog;

final class InfoListener implements IMediaPlayer.OnInfoListener {
    final ResponseCallback videoView;

    InfoListener(ResponseCallback videoView) {
        this.videoView = videoView;
    }

    @Override
    public final boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        switch (what) {
            default:
                break;

            // With a buffer-start listener set, the view is not paused here; the listener receives
            // the percentage stored by BufferingListener.
            case 701:
                if (this.videoView.mBufferStartListener != null)
                    this.videoView.mBufferStartListener.onJjBufferStartListener(videoView.mCurrentBufferPercentage);
                else
                    this.videoView.pause();
                break;

            // Likewise a buffer-complete listener replaces the automatic start.
            case 702:
                if (this.videoView.mBufferCompleteListener != null)
                    this.videoView.mBufferCompleteListener.onJjBufferCompleteListener(videoView.mCurrentBufferPercentage);
                else
                    this.videoView.start();
                break;
        }
        // The indicator is only touched while mMediaPlayer is non-null, whereas the listener or
        // pause/start step above runs regardless.
        if (this.videoView.mMediaPlayer != null) {
            if (what == 701) {
                DebugLog.dfmt(this.videoView.TAG, "onInfo: (MEDIA_INFO_BUFFERING_START)");
                if (this.videoView.mMediaBufferingIndicator != null)
                    this.videoView.mMediaBufferingIndicator.setVisibility(View.VISIBLE);
            } else if (what == 702) {
                DebugLog.dfmt(this.videoView.TAG, "onInfo: (MEDIA_INFO_BUFFERING_END)");
                if (this.videoView.mMediaBufferingIndicator != null)
                    this.videoView.mMediaBufferingIndicator.setVisibility(View.GONE);
            }
        }
        return true;
    }
}
