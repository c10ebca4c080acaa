/*
 * Discards the response body of the link-click, video-view and tag-show tracking POSTs that
 * VideoApi sends.
 */
package cn.com.oblenex.venvy.request;

import cn.com.oblenex.venvy.callback.VideoCallback;

final class ClickEmptyCallback implements VideoCallback {
    final VideoApi api;

    ClickEmptyCallback(VideoApi api) {
        this.api = api;
    }

    @Override
    public final void onResult(String result) {
    }
}
