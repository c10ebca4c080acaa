/*
 * Discards the response body of the bubble and tag-click POSTs that VideoApi sends.
 */
package cn.com.oblenex.venvy.request;

import cn.com.oblenex.venvy.callback.VideoCallback;

final class BubbleEmptyCallback implements VideoCallback {
    final VideoApi api;

    BubbleEmptyCallback(VideoApi api) {
        this.api = api;
    }

    @Override
    public final void onResult(String result) {
    }
}
