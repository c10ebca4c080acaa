/*
 * Holds one video list entry: two ids, a title, a url, a like value, a favourite marker and eight
 * short-named string fields. Each member has a plain getter and setter with no checks, and every
 * field stays null until set. Compared with CommonVideo it adds favourite and has neither
 * create_times nor a download flag.
 */
package com.fenrotia.resource.jsonbean;

public class MainListVideo {

    /**
     * Kept apart from id; nothing here links the two.
     */
    private String scvideoid;
    /**
     * A string marker rather than a boolean; this class attaches no meaning to its values.
     */
    private String favourite;//收藏标记
    private String title;//标题
    private String url;
    private String like;
    private String id;//ID
    private String mid;
    /**
     * The eight fields through splc are plain strings. Accessor names copy their spelling exactly,
     * so getSpcq and getSqgq differ in their second letter.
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
     * The favourite accessors are declared first, ahead of the fields' declaration order; order
     * has no effect.
     */
    public String getFavourite() {
        return favourite;
    }

    public void setFavourite(String favourite) {
        this.favourite = favourite;
    }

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
}
