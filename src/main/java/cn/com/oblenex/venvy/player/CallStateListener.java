/*
 * Pauses the fragment's video when the phone starts ringing; VideoFragment registers it for
 * call-state events in onCreate and removes it in onDestroy.
 */
package cn.com.oblenex.venvy.player;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class CallStateListener extends PhoneStateListener {
    final VideoFragment videoFragment;

    CallStateListener(VideoFragment videoFragment) {
        this.videoFragment = videoFragment;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING://响铃;
                // Guards against a ring that arrives before onCreateView has created the view.
                if (videoFragment.mVideoView != null) {
                    videoFragment.mVideoView.pause();
                }
                break;
            // Off-hook and idle states leave playback alone, and nothing here resumes the video
            // after a call.
            default:
                break;
        }
    }


}
