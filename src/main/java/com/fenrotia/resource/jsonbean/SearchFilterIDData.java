package com.fenrotia.resource.jsonbean;

import java.io.Serializable;

public class SearchFilterIDData implements Serializable {
    /**
     * Null until set; no setter checks for empty or malformed ids.
     */
    private String IDsFree;
    /**
     * Spelled IDsFromat, and the accessors getIDsFromat and setIDsFromat use that same spelling.
     */
    private String IDsFromat;
    private String IDsType;
    private String IDsSort;
    private String IDsUse;
    private String IDsCopyRight;
    /**
     * An int that starts at 0, so the order is never null, unlike the string fields. Its text
     * counterpart defaults to "time".
     */
    private int IDsOrder = 0;

    public String getIDsFree() {
        return IDsFree;
    }

    public void setIDsFree(String IDsFree) {
        this.IDsFree = IDsFree;
    }

    public String getIDsFromat() {
        return IDsFromat;
    }

    public void setIDsFromat(String IDsFromat) {
        this.IDsFromat = IDsFromat;
    }

    public String getIDsType() {
        return IDsType;
    }

    public void setIDsType(String IDsType) {
        this.IDsType = IDsType;
    }

    public String getIDsSort() {
        return IDsSort;
    }

    public void setIDsSort(String IDsSort) {
        this.IDsSort = IDsSort;
    }

    public String getIDsUse() {
        return IDsUse;
    }

    public void setIDsUse(String IDsUse) {
        this.IDsUse = IDsUse;
    }

    public String getIDsCopyRight() {
        return IDsCopyRight;
    }

    public void setIDsCopyRight(String IDsCopyRight) {
        this.IDsCopyRight = IDsCopyRight;
    }

    public int getIDsOrder() {
        return IDsOrder;
    }

    public void setIDsOrder(int IDsOrder) {
        this.IDsOrder = IDsOrder;
    }
}
