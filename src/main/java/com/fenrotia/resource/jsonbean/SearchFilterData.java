/*
 * Groups the text part and the id part of a search filter. Both parts are Serializable, so the
 * whole object can go through Java serialization.
 */
package com.fenrotia.resource.jsonbean;

import java.io.Serializable;

/**
 * 存储搜索条件的bean
 */
public class SearchFilterData implements Serializable {
    /**
     * Both parts are created up front, so getText() and getIds() never return null on a new
     * object, though a setter can still replace either with null.
     */
    private SearchFilterTextData text = new SearchFilterTextData();
    private SearchFilterIDData ids = new SearchFilterIDData();

    public SearchFilterTextData getText() {
        return text;
    }

    public void setText(SearchFilterTextData text) {
        this.text = text;
    }

    public SearchFilterIDData getIds() {
        return ids;
    }

    public void setIds(SearchFilterIDData ids) {
        this.ids = ids;
    }
}
