/*
 * Receives the video view's buffer-complete callback for a VideoFragment; the handler is empty, so
 * the event has no effect here.
 */
package cn.com.oblenex.venvy.player;

import cn.com.oblenex.venvy.param.OnJjBufferCompleteListener;

final class BufferCompleteListener implements OnJjBufferCompleteListener {
    final VideoFragment videoFragment;

    BufferCompleteListener(VideoFragment videoFragment) {
        this.videoFragment = videoFragment;
    }

    @Override
    public final void onJjBufferCompleteListener(int bufferPercent) {

    }
}
