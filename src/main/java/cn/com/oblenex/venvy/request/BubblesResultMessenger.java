/*
 * A callback that turns a reply string into a Message for the handler given at construction;
 * sendMessage queues it, so the handler reads it on its own looper's thread.
 */
package cn.com.oblenex.venvy.request;

import android.os.Handler;
import android.os.Message;

import cn.com.oblenex.venvy.callback.VideoCallback;

/**
 * Hands the bubble list on as text; the handler parses it (message 500).
 */
final class BubblesResultMessenger implements VideoCallback {
    final VideoApi api;
    private final Handler resultHandler;

    BubblesResultMessenger(VideoApi api, Handler handler) {
        this.api = api;
        this.resultHandler = handler;
    }

    @Override
    public final void onResult(String result) {
        Message message = new Message();
        message.what = 500;
        // The raw text goes on as obj unchecked, null or empty included.
        message.obj = result;
        this.resultHandler.sendMessage(message);
    }
}
