/*
 * Holds one video record: two ids, a title, a url, a like value, a creation time, eight
 * short-named string fields and a download flag. Each member has a plain getter and setter with no
 * checks, and every string field stays null until set. The field set largely matches MainListVideo
 * and MyBuyVideo, but this class adds create_times and the boolean download flag.
 */
package com.fenrotia.resource.jsonbean;

public class CommonVideo {

    /**
     * Kept apart from id; nothing in this class links or compares the two.
     */
    private String scvideoid;//scvideoid
    private String title;//标题
    private String url;
    private String like;
    private String id;//ID
    private String mid;
    /**
     * The eight fields from here to splc are independent strings. Their accessor names copy the
     * field spelling exactly, so getSpcq and getSqgq differ in their second letter and must be
     * called as written.
     */
    private String phcq;
    private String phgq;
    private String phbq;
    private String phlc;
    private String spcq;
    private String sqgq;
    private String sqbq;
    private String splc;
    /**
     * The underscore carries into the accessor names getCreate_times and setCreate_times.
     */
    private String create_times;
    /**
     * The only primitive field, so it defaults to false rather than null. Its accessors use the
     * boolean form isDownLoad() and setDownLoad().
     */
    private boolean isDownLoad;

    public String getScvideoid() {
        return scvideoid;
    }

    public void setScvideoid(String scvideoid) {
        this.scvideoid = scvideoid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getPhcq() {
        return phcq;
    }

    public void setPhcq(String phcq) {
        this.phcq = phcq;
    }

    public String getPhgq() {
        return phgq;
    }

    public void setPhgq(String phgq) {
        this.phgq = phgq;
    }

    public String getPhbq() {
        return phbq;
    }

    public void setPhbq(String phbq) {
        this.phbq = phbq;
    }

    public String getPhlc() {
        return phlc;
    }

    public void setPhlc(String phlc) {
        this.phlc = phlc;
    }

    public String getSpcq() {
        return spcq;
    }

    public void setSpcq(String spcq) {
        this.spcq = spcq;
    }

    public String getSqgq() {
        return sqgq;
    }

    public void setSqgq(String sqgq) {
        this.sqgq = sqgq;
    }

    public String getSqbq() {
        return sqbq;
    }

    public void setSqbq(String sqbq) {
        this.sqbq = sqbq;
    }

    public String getSplc() {
        return splc;
    }

    public void setSplc(String splc) {
        this.splc = splc;
    }

    public boolean isDownLoad() {
        return isDownLoad;
    }

    public void setDownLoad(boolean downLoad) {
        isDownLoad = downLoad;
    }

    /**
     * Declared after the download accessors while the field is declared earlier; member order has
     * no effect on behaviour.
     */
    public String getCreate_times() {
        return create_times;
    }

    public void setCreate_times(String create_times) {
        this.create_times = create_times;
    }
}
