/*
 * Receives the video view's buffer-start callback for a VideoFragment; the handler is empty, so
 * the event has no effect here.
 */
package cn.com.oblenex.venvy.player;

import cn.com.oblenex.venvy.param.OnJjBufferStartListener;

final class BufferStartListener implements OnJjBufferStartListener {
    final VideoFragment videoFragment;

    BufferStartListener(VideoFragment videoFragment) {
        this.videoFragment = videoFragment;
    }

    @Override
    public final void onJjBufferStartListener(int bufferPercent) {

    }
}
