package com.fenrotia.resource.jsonbean;

/**
 * Storage information returned by utils.IDev; nothing reads a member of it yet.
 */
public class DevInfo {
}
