/*
 * Carries one item's id with its favourite count and its favourited and praised values, all kept
 * as strings with plain getters and setters.
 */
package com.fenrotia.resource.jsonbean;

public class CollectState {

    private String id;
    /**
     * Stored as a string, so counting or comparing needs parsing. It is null when never set.
     */
    private String favouriteCount;
    /**
     * A string rather than a boolean. Nothing in this class checks which values it holds.
     */
    private String favourited;
    private String praised;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFavouriteCount() {
        return favouriteCount;
    }

    public void setFavouriteCount(String favouriteCount) {
        this.favouriteCount = favouriteCount;
    }

    public String getFavourited() {
        return favourited;
    }

    public void setFavourited(String favourited) {
        this.favourited = favourited;
    }

    public String getPraised() {
        return praised;
    }

    public void setPraised(String praised) {
        this.praised = praised;
    }
}
