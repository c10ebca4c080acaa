/*
 * Plain data holder for one local search-history row: an id, the user id, the time, the searched
 * text and the material type, all filled through setters; only id, content and type can be read
 * back.
 */
package com.fenrotia.resource.sqlite;

import java.util.Date;

/**
 * 搜索历史记录（本地数据库表）
 */
public class HistoryRecord {
	private int id;
	private String user_id;
	private Date time;
	private String content;
	// 搜索的素材类型
	private String type;

	public HistoryRecord() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
