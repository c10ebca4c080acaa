/*
 * One entry of the list that VideoSDKChatMsg carries. It holds timestamps, title, hidden, v, __v
 * and _id as strings, plus an int resource field and a boolean flag. Every accessor is a plain
 * field read or write, so an instance holds whatever was last set and nothing keeps fields
 * consistent with each other.
 */
package cn.com.oblenex.venvy.domain.chat;

public class VideoSDKChatData {

    private String created;
    /**
     * This is a primitive int, unlike the other scalar fields, so an instance never given a value
     * reports 0 rather than null.
     */
    private int drawableRes;
    private String hidden;
    /**
     * Defaults to false. The getter is isPopUpFlag() and the setter setPopUpFlag(), so bean-style
     * tools see the property as popUpFlag.
     */
    private boolean isPopUpFlag;
    private String modified;
    private String time;
    private String title;
    /**
     * v and __v are separate fields with separate accessors; setting one leaves the other
     * unchanged.
     */
    private String v;
    private String __v;
    private String _id;

    public String getCreated() {
        return created;
    }

    public int getDrawableRes() {
        return drawableRes;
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

    public boolean isPopUpFlag() {
        return isPopUpFlag;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setDrawableRes(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setPopUpFlag(boolean popUpFlag) {
        isPopUpFlag = popUpFlag;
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
