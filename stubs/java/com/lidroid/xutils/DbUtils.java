/*
 * The database file here is xutils.db and each table is named after the class's simple name,
 * whereas xUtils defaults to xUtils.db and names a table after the full class name with its dots
 * turned into underscores.
 */
package com.lidroid.xutils;

// Working replacement for xUtils' DbUtils over android.database.sqlite: one table per entity class
// (named after the class), one column per declared field (text, whole numbers and dates), the
// "id" field the autoincrement key.

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DbUtils {

	private static final String ID = "id";

	private final SQLiteDatabase db;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static DbUtils create(Context context) {
		return new DbUtils(context.openOrCreateDatabase("xutils.db", Context.MODE_PRIVATE, null));
	}

	public boolean tableIsExist(Class<?> entityType) throws DbException {
		try {
			Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
					new String[] { entityType.getSimpleName() });
			try {
				return cursor.moveToFirst();
			} finally {
				cursor.close();
			}
		} catch (SQLiteException e) {
			throw new DbException(e);
		}
	}

	/** Inserts the entity as a new row; its id is given by the table. */
	public void save(Object entity) throws DbException {
		try {
			createTableIfNotExist(entity.getClass());
			db.insertOrThrow(entity.getClass().getSimpleName(), null, toValues(entity));
		} catch (SQLiteException e) {
			throw new DbException(e);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	/** Writes every column of the row whose id is the entity's id. */
	public void update(Object entity) throws DbException {
		try {
			Field id = entity.getClass().getDeclaredField(ID);
			id.setAccessible(true);
			db.update(entity.getClass().getSimpleName(), toValues(entity), ID + " = ?",
					new String[] { String.valueOf(id.get(entity)) });
		} catch (SQLiteException e) {
			throw new DbException(e);
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		}
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		if (tableIsExist(entityType)) {
			try {
				db.delete(entityType.getSimpleName(), null, null);
			} catch (SQLiteException e) {
				throw new DbException(e);
			}
		}
	}

	/** The first row the selector finds, or null (also when nothing was saved yet). */
	@SuppressWarnings("unchecked")
	public <T> T findFirst(Selector selector) throws DbException {
		List<Object> found = findAll(selector);
		return found == null || found.isEmpty() ? null : (T) found.get(0);
	}

	/** The rows the selector finds, or null when nothing was saved yet. */
	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		Class<?> type = selector.getEntityType();
		if (!tableIsExist(type)) {
			return null;
		}
		List<T> result = new ArrayList<T>();
		try {
			Cursor cursor = db.rawQuery(selector.toSql(type.getSimpleName()), selector.getWhereArgs());
			try {
				while (cursor.moveToNext()) {
					Object entity = type.newInstance();
					for (Field field : columns(type)) {
						int index = cursor.getColumnIndex(field.getName());
						if (index >= 0 && !cursor.isNull(index)) {
							field.set(entity, read(cursor, index, field.getType()));
						}
					}
					result.add((T) entity);
				}
			} finally {
				cursor.close();
			}
		} catch (SQLiteException e) {
			throw new DbException(e);
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		}
		return result;
	}

	private void createTableIfNotExist(Class<?> entityType) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(entityType.getSimpleName()).append(" (");
		String separator = "";
		for (Field field : columns(entityType)) {
			sql.append(separator).append(field.getName());
			if (ID.equals(field.getName())) {
				sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
			} else {
				sql.append(field.getType() == String.class ? " TEXT" : " INTEGER");
			}
			separator = ", ";
		}
		db.execSQL(sql.append(')').toString());
	}

	/** The entity's declared instance fields, made accessible. */
	private static List<Field> columns(Class<?> entityType) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : entityType.getDeclaredFields()) {
			int modifiers = field.getModifiers();
			if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	/** Every column but the id, which the table gives. */
	private static ContentValues toValues(Object entity) throws IllegalAccessException {
		ContentValues values = new ContentValues();
		for (Field field : columns(entity.getClass())) {
			if (ID.equals(field.getName())) {
				continue;
			}
			Object value = field.get(entity);
			if (value == null) {
				values.putNull(field.getName());
			} else if (value instanceof Date) {
				values.put(field.getName(), ((Date) value).getTime());
			} else if (value instanceof Number) {
				values.put(field.getName(), ((Number) value).longValue());
			} else {
				values.put(field.getName(), value.toString());
			}
		}
		return values;
	}

	private static Object read(Cursor cursor, int index, Class<?> type) {
		if (type == Date.class) {
			return new Date(cursor.getLong(index));
		} else if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		}
		return cursor.getString(index);
	}
}
