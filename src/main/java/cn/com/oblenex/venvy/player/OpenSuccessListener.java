/*
 * Hides the progress overlay once the video view reports that its source opened; this is the same
 * overlay whose text OpenStartListener fills.
 */
package cn.com.oblenex.venvy.player;

import android.view.View;

import cn.com.oblenex.venvy.param.OnJjOpenSuccessListener;

final class OpenSuccessListener implements OnJjOpenSuccessListener {
    private final View loadLayout;
    final VideoFragment videoFragment;

    OpenSuccessListener(VideoFragment videoFragment, View loadLayout) {
        this.videoFragment = videoFragment;
        this.loadLayout = loadLayout;
    }

    @Override
    public final void onJjOpenSuccess() {
        loadLayout.setVisibility(View.GONE);
    }
}
