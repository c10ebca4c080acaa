/*
 * Pairs a VideoSDKChatSendMsg with a status; unlike VideoSDKChatBean, whose status is a string,
 * this status is an int that reads 0 when unset.
 */
package cn.com.oblenex.venvy.domain.chat.send;

public class VideoSDKChatSendBean {
    private VideoSDKChatSendMsg msg;

    private int status;


    public VideoSDKChatSendMsg getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public void setMsg(VideoSDKChatSendMsg msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
