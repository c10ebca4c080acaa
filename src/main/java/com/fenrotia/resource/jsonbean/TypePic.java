/*
 * Pairs an image type string with a selection flag that starts as false. The flag's accessors are
 * isSelect() and setSelect().
 */
package com.fenrotia.resource.jsonbean;

public class TypePic {
    private String imagetype;
    private boolean isSelect;

    public String getImagetype() {
        return imagetype;
    }

    public void setImagetype(String imagetype) {
        this.imagetype = imagetype;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
