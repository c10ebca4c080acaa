package com.lidroid.xutils.db.sqlite;

// Part of the working replacement for xUtils' DbUtils: a query on one entity's table, with its
// values passed as SQL parameters.

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Selector {

	private final Class<?> entityType;
	private final StringBuilder where = new StringBuilder();
	private final List<String> whereArgs = new ArrayList<String>();
	private String orderBy;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	/** op is an SQL comparison ("=", "like", ...); "==" means "=". */
	public Selector where(String column, String op, Object value) {
		where.append(column).append(' ').append("==".equals(op) ? "=" : op).append(" ?");
		whereArgs.add(toArg(value));
		return this;
	}

	public Selector and(String column, String op, Object value) {
		where.append(" AND ");
		return where(column, op, value);
	}

	public Selector orderBy(String column, boolean desc) {
		orderBy = column + (desc ? " DESC" : " ASC");
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** The SELECT statement on the given table; its parameters are {@link #getWhereArgs()}. */
	public String toSql(String table) {
		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table);
		if (where.length() > 0) {
			sql.append(" WHERE ").append(where);
		}
		if (orderBy != null) {
			sql.append(" ORDER BY ").append(orderBy);
		}
		return sql.toString();
	}

	public String[] getWhereArgs() {
		return whereArgs.toArray(new String[whereArgs.size()]);
	}

	/** A value as it is stored: dates as milliseconds. */
	private static String toArg(Object value) {
		return value instanceof Date ? String.valueOf(((Date) value).getTime()) : String.valueOf(value);
	}
}
