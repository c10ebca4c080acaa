/*
 * Holds the text side of a search filter: seven strings that mirror SearchFilterIDData field for
 * field, each with a plain getter and setter. Six start as null and only textOrder has a default,
 * so a new object already carries an order value. It is Serializable along with the id side.
 */
package com.fenrotia.resource.jsonbean;

import java.io.Serializable;

public class SearchFilterTextData implements Serializable {
    /**
     * Null until set; no setter checks or trims its value.
     */
    private String textFree;
    /**
     * Spelled textFromat, and its accessors getTextFromat and setTextFromat keep that spelling.
     */
    private String textFromat;
    private String textType;
    private String textSort;
    private String textUse;
    private String textCopyRight;
    /**
     * Defaults to "time", so a new filter already has an order value while the other six fields
     * are null; it only changes if setTextOrder is called.
     */
    private String textOrder = "time";

    public String getTextFree() {
        return textFree;
    }

    public void setTextFree(String textFree) {
        this.textFree = textFree;
    }

    public String getTextFromat() {
        return textFromat;
    }

    public void setTextFromat(String textFromat) {
        this.textFromat = textFromat;
    }

    public String getTextType() {
        return textType;
    }

    public void setTextType(String textType) {
        this.textType = textType;
    }

    public String getTextSort() {
        return textSort;
    }

    public void setTextSort(String textSort) {
        this.textSort = textSort;
    }

    public String getTextUse() {
        return textUse;
    }

    public void setTextUse(String textUse) {
        this.textUse = textUse;
    }

    public String getTextCopyRight() {
        return textCopyRight;
    }

    public void setTextCopyRight(String textCopyRight) {
        this.textCopyRight = textCopyRight;
    }

    public String getTextOrder() {
        return textOrder;
    }

    public void setTextOrder(String textOrder) {
        this.textOrder = textOrder;
    }
}
