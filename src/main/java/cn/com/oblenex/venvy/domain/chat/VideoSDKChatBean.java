/*
 * Holds a VideoSDKChatMsg payload and a status string; each getter returns its field and each
 * setter stores the given reference as is, with no checks.
 */
package cn.com.oblenex.venvy.domain.chat;

public class VideoSDKChatBean {
    private VideoSDKChatMsg msg;

    private String status;


    public VideoSDKChatMsg getMsg() {
        return msg;
    }


    public String getStatus() {
        return status;
    }



    public void setMsg(VideoSDKChatMsg msg) {
        this.msg = msg;
    }



    public void setStatus(String status) {
        this.status = status;
    }


}
