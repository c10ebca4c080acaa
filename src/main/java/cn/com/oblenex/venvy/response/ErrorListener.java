/*
 * Player error callback that logs the what and extra codes, sets both current and target state to
 * -1 and passes the codes to the optional open-failed listener.
 */
package cn.com.oblenex.venvy.response;

import android.util.Log;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class ErrorListener implements IMediaPlayer.OnErrorListener {
    final ResponseCallback videoView;

    ErrorListener(ResponseCallback videoView) {
        this.videoView = videoView;
    }

    @Override
    public final boolean onError(IMediaPlayer iMediaPlayer, final int what, final int extra) {
        Log.d(this.videoView.TAG, "Error: " + what + "," + extra);
        this.videoView.mCurrentState = -1;
        this.videoView.mTargetState = -1;
        if (this.videoView.mOnJjErrorListener != null)
            this.videoView.mOnJjErrorListener.onJjOpenFailed(what, extra);
        // Returning true reports the error to the player as handled.
        return true;
    }
}
