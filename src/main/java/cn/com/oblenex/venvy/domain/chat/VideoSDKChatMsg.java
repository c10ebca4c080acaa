/*
 * Wraps a list of VideoSDKChatData entries together with the pn, ps, time and total strings that
 * travel with it; each accessor reads or writes its field directly.
 */
package cn.com.oblenex.venvy.domain.chat;

import java.util.List;

public class VideoSDKChatMsg {

    /**
     * Stored as the caller's list reference, not a copy, and null until set, so callers iterating
     * it need a null check.
     */
    private List<VideoSDKChatData> data;

    private String pn;

    private String ps;

    private String time;

    /**
     * Kept as a string like pn and ps, so any arithmetic on it needs parsing first.
     */
    private String total;


    public List<VideoSDKChatData> getData() {
        return data;
    }

    public String getPn() {
        return pn;
    }

    public String getPs() {
        return ps;
    }

    public String getTime() {
        return time;
    }

    public String getTotal() {
        return total;
    }

    public void setData(List<VideoSDKChatData> data) {
        this.data = data;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public void setPs(String ps) {
        this.ps = ps;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
