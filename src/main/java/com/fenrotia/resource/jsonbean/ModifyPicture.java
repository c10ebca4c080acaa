/*
 * Holds a single photo string that is reachable both as a public field and through its getter and
 * setter.
 */
package com.fenrotia.resource.jsonbean;

public class ModifyPicture {

    public String photo;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
