/*
 * Handler that routes each message by its what code to the matching ResponseCallback method,
 * running on the looper of the thread that builds it. Code 100 parses a JSON status reply and
 * either delivers it or resends the saved request, counting attempts in the callback's shared
 * mAgainHttpNum, which is not reset here. Codes 200 to 600 cast or parse message.obj and forward
 * it, and caught exceptions drop a bad payload instead of throwing it.
 */
package cn.com.oblenex.venvy.response;

import android.os.Handler;
import android.os.Message;

import cn.com.oblenex.venvy.domain.dg.VideoSDKDgBean;
import cn.com.oblenex.venvy.domain.netsource.VideoSDKNetRourceBean;
import cn.com.oblenex.venvy.domain.news.VideoSDKNewBean;
import cn.com.oblenex.venvy.domain.parse.VideoSDKParseBean;
import cn.com.oblenex.venvy.domain.tags.VideoSDKTagBean;
import cn.com.oblenex.venvy.parser.JsonParser2;

final class ResponseHandler extends Handler {
    final ResponseCallback owner;

    ResponseHandler(ResponseCallback responseCallback) {
        this.owner = responseCallback;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 100:
                try {
                    VideoSDKNewBean venvyStatusBean = JsonParser2.parseNewBean((String) message.obj);
                    int status = venvyStatusBean.getStatus();
                    // Status 0 is the only one delivered to onPostHttp; status 3, status 403 with
                    // attempts left and any unlisted status are dropped.
                    if (status == 0) {
                        this.owner.onPostHttp(venvyStatusBean);
                        return;
                    } else if (status == 103 && this.owner.mAgainHttpNum <= 2) {
                        // Each retry branch needs mAgainHttpNum at most 2: starting from 0 with a
                        // saved URI, statuses 103 and 104 allow three resends in all before the
                        // counter reaches 3.
                        this.owner.mAgainHttpNum = this.owner.mAgainHttpNum + 1;
                        // Only the 103 retry clears mUseLocalTime before resending.
                        this.owner.mUseLocalTime = false;
                        // Without a saved URI the counter still rises, but nothing is resent.
                        if (this.owner.mSaveUri != null) {
                            this.owner.onTellServerJsonHttp(this.owner.mSaveUri.toString(), this.owner.mUrlPlatform);
                            return;
                        }
                        return;
                    } else if (status != 3) {
                        if (status == 104 && this.owner.mAgainHttpNum <= 2) {
                            this.owner.mAgainHttpNum = this.owner.mAgainHttpNum + 1;
                            if (this.owner.mSaveUri != null) {
                                this.owner.onTellServerJsonHttp(this.owner.mSaveUri.toString(), this.owner.mUrlPlatform);
                                return;
                            }
                            return;
                        } else if (status == 403 && this.owner.mAgainHttpNum <= 2) {
                            return;
                        } else {
                            if (status == 500 && this.owner.mAgainHttpNum <= 2) {
                                this.owner.mAgainHttpNum = this.owner.mAgainHttpNum + 1;
                                // The count is checked again after the increment, so at 2 a 500
                                // raises it to 3 and sends nothing, unlike 103 and 104.
                                if (this.owner.mSaveUri != null && this.owner.mAgainHttpNum <= 2) {
                                    this.owner.onTellServerJsonHttp(this.owner.mSaveUri.toString(), this.owner.mUrlPlatform);
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    // A parse failure or a non-string obj lands here and the message is dropped.
                    e.printStackTrace();
                    return;
                }
            case 200:
                try {
                    this.owner.onGetTagHttp((VideoSDKTagBean) message.obj);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 300:
                try {
                    this.owner.onGetParse((VideoSDKParseBean) message.obj);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 400:
                try {
                    this.owner.onGetDgHttp((VideoSDKDgBean) message.obj);
                    return;
                } catch (Exception e) {
                    // Here a failed cast or callback error is swallowed without a stack trace;
                    // code 600 does the same.
                    return;
                }
            case 500:
                try {
                    this.owner.onYunPaoHttp(JsonParser2.parseChatBean((String) message.obj));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 501:
                // Reports an open failure with both arguments 0, and only when a listener is
                // registered.
                if (this.owner.mOnJjErrorListener != null) {
                    this.owner.mOnJjErrorListener.onJjOpenFailed(0, 0);
                    return;
                }
                return;
            case 600:
                try {
                    this.owner.onJsonParseHttp((VideoSDKNetRourceBean) message.obj);
                    return;
                } catch (Exception e) {
                    return;
                }
            default:
                return;
        }
    }
}
