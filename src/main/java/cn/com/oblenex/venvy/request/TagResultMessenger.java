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
    public final void onResult(String str) {
        try {
            VideoSDKTagBean parseTagBean;
            parseTagBean = JsonParser2.parseTagBean(str);
            Message message = new Message();
            message.what = 200;
            message.obj = parseTagBean;
            this.resultHandler.sendMessage(message);
        } catch (Exception e) {
        }
    }
}
