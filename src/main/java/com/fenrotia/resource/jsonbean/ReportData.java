/*
 * Read-only report reason record holding an id and a name, both strings.
 */
package com.fenrotia.resource.jsonbean;

/**
 * A report reason (Getreport).
 */
public class ReportData {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
