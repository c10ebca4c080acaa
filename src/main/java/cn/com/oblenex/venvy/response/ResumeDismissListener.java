/*
 * Dialog dismiss listener that restarts playback on the shared ResponseCallback whenever the
 * dialog closes, however it was dismissed.
 */
package cn.com.oblenex.venvy.response;

import android.content.DialogInterface;

final class ResumeDismissListener implements DialogInterface.OnDismissListener {
    final ResponseCallback videoView;

    ResumeDismissListener(ResponseCallback videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.videoView.start();
    }
}
