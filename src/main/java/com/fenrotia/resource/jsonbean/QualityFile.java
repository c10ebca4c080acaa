/*
 * Wraps a list of QualityInfo entries. The list is null until set, and the getter returns the same
 * list reference.
 */
package com.fenrotia.resource.jsonbean;

import java.util.List;

public class QualityFile {
    private List<QualityInfo> urls;

    public List<QualityInfo> getUrls() {
        return urls;
    }

    public void setUrls(List<QualityInfo> urls) {
        this.urls = urls;
    }
}
