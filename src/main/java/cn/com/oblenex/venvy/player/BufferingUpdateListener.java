/*
 * Shows buffering progress in the loading overlay's text view while that overlay is visible;
 * VideoFragment.onCreateView passes in both views.
 */
package cn.com.oblenex.venvy.player;

import android.view.View;
import android.widget.TextView;

import cn.com.oblenex.venvy.param.OnJjBufferingUpdateListener;

final class BufferingUpdateListener implements OnJjBufferingUpdateListener {
    private final View loadLayout;
    final VideoFragment videoFragment;
    private final TextView bufferText;

    BufferingUpdateListener(VideoFragment videoFragment, View loadLayout, TextView bufferText) {
        this.videoFragment = videoFragment;
        this.loadLayout = loadLayout;
        this.bufferText = bufferText;
    }

    @Override
    public final void onJjBufferingUpdate(int percent) {
        // Updates only while the overlay is shown, and the text comes from the fragment's video
        // view rather than the callback argument, e.g. 42 becomes "42%".
        if (loadLayout.getVisibility() == View.VISIBLE) {
            bufferText.setText(String.valueOf(videoFragment.mVideoView.getBufferPercentage()) + "%");
        }
    }
}
