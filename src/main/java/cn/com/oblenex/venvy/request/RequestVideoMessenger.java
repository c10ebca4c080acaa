/*
 * Parses the reply to a video-by-url request into a VideoSDKNetRourceBean and queues it to the
 * handler as message 600.
 */
package cn.com.oblenex.venvy.request;

import android.os.Handler;
import android.os.Message;

import cn.com.oblenex.venvy.callback.VideoCallback;
import cn.com.oblenex.venvy.domain.netsource.VideoSDKNetRourceBean;
import cn.com.oblenex.venvy.parser.JsonParser2;

final class RequestVideoMessenger implements VideoCallback {
    final VideoApi api;
    private final Handler resultHandler;

    RequestVideoMessenger(VideoApi api, Handler handler) {
        this.api = api;
        this.resultHandler = handler;
    }

    @Override
    public final void onResult(String result) {
        // A null bean, if the parser returns one, is still sent; ResponseCallback.onJsonParseHttp
        // takes null as a file that is itself the video.
        VideoSDKNetRourceBean bean = JsonParser2.parseNetSourceBean(result);
        Message message = new Message();
        message.what = 600;
        message.obj = bean;
        this.resultHandler.sendMessage(message);
    }
}
