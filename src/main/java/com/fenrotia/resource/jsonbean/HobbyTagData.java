/*
 * Holds one tag entry: an id, a class name, an image url and an order type, all strings with plain
 * accessors.
 */
package com.fenrotia.resource.jsonbean;

public class HobbyTagData {
    /**
     * Every field defaults to null, and no setter checks its input.
     */
    private String id;
    private String classname;
    private String imgurl;
    /**
     * Its accessors come after the other getters but work the same way, and it stays null until
     * set.
     */
    private String ordertype;

    public void setId(String id) {
        this.id = id;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getId() {
        return id;
    }

    public String getClassname() {
        return classname;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }
}
