/*
 * Holds four short-named strings, bq, cq, gq and lc, each with a plain getter and setter and each
 * null until set.
 */
package com.fenrotia.resource.jsonbean;

public class QualityUrl {
    private String bq;
    private String cq;
    private String gq;
    private String lc;

    /**
     * The accessors run in the order bq, gq, cq, lc, which differs from the fields' order; this
     * has no effect on behaviour, so look them up by name.
     */
    public String getBq() {
        return bq;
    }

    public void setBq(String bq) {
        this.bq = bq;
    }

    public String getGq() {
        return gq;
    }

    public void setGq(String gq) {
        this.gq = gq;
    }

    public String getCq() {
        return cq;
    }

    public void setCq(String cq) {
        this.cq = cq;
    }

    public String getLc() {
        return lc;
    }

    public void setLc(String lc) {
        this.lc = lc;
    }
}
