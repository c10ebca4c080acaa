/*
 * Holds a message's string fields (created, modified, time, title, hidden, v, __v and _id)
 * together with the VideoSDKChatSendApp record it belongs to. It mirrors VideoSDKChatData's
 * strings but has no drawable or pop-up fields, and adds app. All accessors are direct field reads
 * and writes.
 */
package cn.com.oblenex.venvy.domain.chat.send;

public class VideoSDKChatSendMsg {

    private String created;
    private String hidden;
    private String modified;
    private String time;
    private String title;
    /**
     * v and __v are independent fields; nothing keeps them in step.
     */
    private String v;
    private String __v;
    private String _id;
    /**
     * The only nested object. It is null until setApp is called, so chains such as
     * getApp().getName() throw a NullPointerException on an instance filled without it.
     */
    private VideoSDKChatSendApp app;

    public VideoSDKChatSendApp getApp() {
        return app;
    }

    public String getCreated() {
        return created;
    }

    public String getHidden() {
        return hidden;
    }

    public String getModified() {
        return modified;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getV() {
        return v;
    }

    public String get__v() {
        return __v;
    }

    public String get_id() {
        return _id;
    }

    public void setApp(VideoSDKChatSendApp app) {
        this.app = app;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setV(String v) {
        this.v = v;
    }

    public void set__v(String __v) {
        this.__v = __v;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
