/*
 * Parses a dg reply with JsonParser2 and queues the resulting VideoSDKDgBean to the handler as
 * message 400, so the handler gets a parsed bean, not text.
 */
package cn.com.oblenex.venvy.request;

import android.os.Handler;
import android.os.Message;

import cn.com.oblenex.venvy.callback.VideoCallback;
import cn.com.oblenex.venvy.domain.dg.VideoSDKDgBean;
import cn.com.oblenex.venvy.parser.JsonParser2;

final class DgResultMessenger implements VideoCallback {
    final VideoApi api;
    private final Handler resultHandler;

    DgResultMessenger(VideoApi api, Handler handler) {
        this.api = api;
        this.resultHandler = handler;
    }

    @Override
    public final void onResult(String result) {
        // Parsing runs on whatever thread delivers the reply, before anything is queued; whatever
        // parseDgBean returns is sent as obj.
        VideoSDKDgBean bean = JsonParser2.parseDgBean(result);
        Message message = new Message();
        message.what = 400;
        message.obj = bean;
        this.resultHandler.sendMessage(message);
    }
}
