/*
 * Parses a video-parse response with JsonParser2 and sends the resulting VideoSDKParseBean to the
 * handler as a message with what 300; parseVideoUrl installs it.
 */
package cn.com.oblenex.venvy.request;

import android.os.Handler;
import android.os.Message;

import cn.com.oblenex.venvy.callback.VideoCallback;
import cn.com.oblenex.venvy.domain.parse.VideoSDKParseBean;
import cn.com.oblenex.venvy.parser.JsonParser2;

final class ParseResultMessenger implements VideoCallback {
    final VideoApi api;
    private final Handler resultHandler;

    ParseResultMessenger(VideoApi api, Handler handler) {
        this.api = api;
        this.resultHandler = handler;
    }

    @Override
    public final void onResult(String result) {
        // Any exception, from parsing or sending, is swallowed, so malformed JSON means the
        // handler receives no message at all.
        try {
            VideoSDKParseBean bean = JsonParser2.parseParseBean(result);
            Message message = new Message();
            message.what = 300;
            message.obj = bean;
            this.resultHandler.sendMessage(message);
        } catch (Exception e) {
        }
    }
}
