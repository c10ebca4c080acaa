/*
 * Pairs one url with its resolution string. The only constructor takes both values, so there is no
 * no-argument constructor.
 */
package com.fenrotia.resource.jsonbean;

/**
 * 普清标清等对应的url和清晰度
 */
public class QualityInfo {
    /**
     * Field names are capitalized, but the accessors use the usual getSecurityUrl and
     * getResolution form.
     */
    private String SecurityUrl;
    private String Resolution;

    /**
     * Arguments map by position, url to SecurityUrl and solution to Resolution; neither is checked
     * for null.
     */
    public QualityInfo(String url, String solution) {
        this.SecurityUrl = url;
        this.Resolution = solution;
    }

    public String getSecurityUrl() {
        return SecurityUrl;
    }

    public void setSecurityUrl(String securityUrl) {
        SecurityUrl = securityUrl;
    }

    public String getResolution() {
        return Resolution;
    }

    public void setResolution(String resolution) {
        Resolution = resolution;
    }
}
