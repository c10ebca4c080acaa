/*
 * Parses a tag response with JsonParser2 and sends the resulting VideoSDKTagBean to the handler as
 * a message with what 200; requestTags installs it.
 */
package cn.com.oblenex.venvy.request;

import android.os.Handler;
import android.os.Message;

import cn.com.oblenex.venvy.callback.VideoCallback;
import cn.com.oblenex.venvy.domain.tags.VideoSDKTagBean;
import cn.com.oblenex.venvy.parser.JsonParser2;

final class TagResultMessenger implements VideoCallback {
    final VideoApi api;
    private final Handler resultHandler;

    TagResultMessenger(VideoApi api, Handler handler) {
        this.api = api;
        this.resultHandler = handler;
    }

    @Override
    public final void onResult(String result) {
        // Any exception, from parsing or sending, is swallowed, so malformed JSON means the
        // handler receives no message at all.
        try {
            VideoSDKTagBean bean = JsonParser2.parseTagBean(result);
            Message message = new Message();
            message.what = 200;
            message.obj = bean;
            this.resultHandler.sendMessage(message);
        } catch (Exception e) {
        }
    }
}
