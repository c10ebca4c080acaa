/*
 * Receives outside-link clicks from the fragment's video view; the handler is empty, so such
 * clicks have no effect here.
 */
package cn.com.oblenex.venvy.player;

import cn.com.oblenex.venvy.param.OnJjOutsideLinkClickListener;

final class OutsideLinkListener implements OnJjOutsideLinkClickListener {
    final VideoFragment videoFragment;

    OutsideLinkListener(VideoFragment videoFragment) {
        this.videoFragment = videoFragment;
    }

    @Override
    public final void onJjOutsideLinkClick(String link) {

    }
}
