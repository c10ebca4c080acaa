/*
 * Holds one area entry in public fields, plus an optional list of nested County entries that each
 * carry their own id, value and parent id.
 */
package com.fenrotia.resource.jsonbean;

import java.util.List;

public class AreaJavabean {

    public String id;
    public String parentPinyin;
    public String value;
    public String parentId;
    /**
     * Starts as null, so check it before iterating when no children were assigned.
     */
    public List<County> children = null;

    /**
     * Non-static inner class, so a County can only be created through an enclosing AreaJavabean
     * instance.
     */
    public class County {

        public String childPinyin;
        public String id;
        public String value;
        public String parentId;
    }
}
