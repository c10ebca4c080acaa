/*
 * Forwards the raw, unparsed response body to the handler as a message with what 100, for
 * requestVideoByUrl; any exception while sending is swallowed.
 */
package cn.com.oblenex.venvy.request;

import android.os.Handler;
import android.os.Message;

import cn.com.oblenex.venvy.callback.VideoCallback;

final class VideoResultMessenger implements VideoCallback {
    final VideoApi api;
    private final Handler resultHandler;

    VideoResultMessenger(VideoApi api, Handler handler) {
        this.api = api;
        this.resultHandler = handler;
    }

    @Override
    public final void onResult(String result) {
        try {
            Message message = new Message();
            message.what = 100;
            message.obj = result;
            this.resultHandler.sendMessage(message);
        } catch (Exception e) {
        }
    }
}
