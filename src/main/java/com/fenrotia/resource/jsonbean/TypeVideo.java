/*
 * Pairs a video type string with a selection flag that starts as false. The flag's accessors are
 * isSelect() and setSelect().
 */
package com.fenrotia.resource.jsonbean;

public class TypeVideo {
    private String videotype;
    private boolean isSelect;

    public String getVideotype() {
        return videotype;
    }

    public void setVideotype(String videotype) {
        this.videotype = videotype;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
