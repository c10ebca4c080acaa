package com.fenrotia.resource;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    /**
     * Holds the custom permission name declared for JPush message delivery.
     */
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.fenrotia.resource.permission.JPUSH_MESSAGE";
    }
}
