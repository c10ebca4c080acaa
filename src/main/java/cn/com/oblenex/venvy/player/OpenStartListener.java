/*
 * When the video view starts opening a source, shows that path in the progress overlay's text
 * view, as wired by VideoFragment.onCreateView.
 */
package cn.com.oblenex.venvy.player;

import android.widget.TextView;

import cn.com.oblenex.venvy.param.OnJjOpenStartListener;

final class OpenStartListener implements OnJjOpenStartListener {
    private final TextView titleView;
    final VideoFragment videoFragment;

    OpenStartListener(VideoFragment videoFragment, TextView titleView) {
        this.videoFragment = videoFragment;
        this.titleView = titleView;
    }

    @Override
    public final void onJjOpenStart(String path) {
        titleView.setText(path);
    }
}
