/*
 * Wraps a list of GetorderData entries together with a string isAllOrder value.
 */
package com.fenrotia.resource.jsonbean;

import java.util.List;

public class GetorderDatas {
    private String isAllOrder;
    /**
     * Null until set. The getter returns the stored list itself, so changes made through it show
     * up in this object.
     */
    private List<GetorderData> data;

    public String getIsAllOrder() {
        return isAllOrder;
    }

    public void setIsAllOrder(String isAllOrder) {
        this.isAllOrder = isAllOrder;
    }

    public List<GetorderData> getData() {
        return data;
    }

    public void setData(List<GetorderData> data) {
        this.data = data;
    }
}
