/*
 * Builds one SQLite table per class given at construction and maps rows to objects by reflection.
 * columns() picks the fields, and onCreate turns them into CREATE TABLE statements. insert writes
 * a row's values by field name, and read fills a new instance from the cursor columns of the same
 * names. onUpgrade drops every table and recreates it, so raising the version empties the
 * database.
 */
package com.vq.template.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stores the public fields of @Table classes, one column each. Fields marked @Ignore and static
 * fields are not columns. Dates are stored as epoch millis.
 */
public class Database extends SQLiteOpenHelper {

	private Class<?>[]	tables;

	public Database(Context context, String name, int version, Class<?>... tables) {
		super(context, name, null, version);
		this.tables = tables;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class<?> table : tables) {
			StringBuilder sql = new StringBuilder("CREATE TABLE " + tableName(table) + " (");
			List<Field> fields = columns(table);
			for (int i = 0; i < fields.size(); i++) {
				Field field = fields.get(i);
				if (i > 0)
					sql.append(", ");
				// For example, a Double field named rate gives "rate REAL", a Boolean or Date
				// field gives an INTEGER column, and a String gives a TEXT one.
				sql.append(field.getName()).append(' ').append(columnType(field.getType()));
				PrimaryKey key = field.getAnnotation(PrimaryKey.class);
				// SQLite accepts AUTOINCREMENT only on an INTEGER PRIMARY KEY, so an
				// auto-increment key must be an int or long field.
				if (key != null)
					sql.append(key.autoIncrement() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
			}
			db.execSQL(sql.append(")").toString());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Stored rows are not migrated; they are lost and must be written again.
		for (Class<?> table : tables)
			db.execSQL("DROP TABLE IF EXISTS " + tableName(table));
		onCreate(db);
	}

	/**
	 * Inserts the row or replaces the one with its key. A null auto-increment key is generated
	 * and written back into the row.
	 */
	public void save(Object row) {
		insert(getWritableDatabase(), row);
	}

	/**
	 * Deletes every row of the table and inserts the given ones, in one transaction.
	 */
	public <T> void replaceAll(Class<T> table, List<T> rows) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete(tableName(table), null, null);
			for (T row : rows)
				insert(db, row);
			// If any insert throws, this is skipped and endTransaction rolls back the delete, so
			// the old rows stay.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public <T> List<T> query(Class<T> table, String where, String[] args, String orderBy) {
		List<T> rows = new ArrayList<T>();
		Cursor cursor = getReadableDatabase().query(tableName(table), null, where, args, null, null, orderBy);
		try {
			while (cursor.moveToNext())
				rows.add(read(table, cursor));
		} finally {
			cursor.close();
		}
		return rows;
	}

	public <T> T queryFirst(Class<T> table, String where, String[] args) {
		// Reads every matching row before taking the first; with no order given, the first is
		// whichever row SQLite returns first.
		List<T> rows = query(table, where, args, null);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public void delete(Class<?> table, String where, String[] args) {
		getWritableDatabase().delete(tableName(table), where, args);
	}

	private void insert(SQLiteDatabase db, Object row) {
		ContentValues values = new ContentValues();
		Field generatedKey = null;
		try {
			for (Field field : columns(row.getClass())) {
				Object value = field.get(row);
				PrimaryKey key = field.getAnnotation(PrimaryKey.class);
				// A null auto-increment key is left out of the values so that SQLite assigns it.
				if (value == null && key != null && key.autoIncrement())
					generatedKey = field;
				else if (value == null)
					values.putNull(field.getName());
				else if (value instanceof Date)
					values.put(field.getName(), ((Date) value).getTime());
				else if (value instanceof Boolean)
					values.put(field.getName(), ((Boolean) value) ? 1 : 0);
				else if (value instanceof Number)
					putNumber(values, field.getName(), (Number) value);
				else
					values.put(field.getName(), value.toString());
			}
			// CONFLICT_REPLACE deletes any row with the same primary key before inserting, so
			// saving an existing key overwrites that row.
			long id = db.insertWithOnConflict(tableName(row.getClass()), null, values, SQLiteDatabase.CONFLICT_REPLACE);
			// The returned rowid equals an INTEGER PRIMARY KEY and is boxed to match the field's
			// type.
			if (generatedKey != null)
				generatedKey.set(row, generatedKey.getType() == Integer.class || generatedKey.getType() == int.class
						? (Object) Integer.valueOf((int) id) : (Object) Long.valueOf(id));
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static void putNumber(ContentValues values, String name, Number value) {
		// Float and Double keep their fraction; every other Number is stored through longValue.
		if (value instanceof Double || value instanceof Float)
			values.put(name, value.doubleValue());
		else
			values.put(name, value.longValue());
	}

	private static <T> T read(Class<T> table, Cursor cursor) {
		try {
			// Needs a public no-argument constructor; a column missing from the cursor leaves the
			// field as that constructor set it.
			T row = table.newInstance();
			for (Field field : columns(table)) {
				int index = cursor.getColumnIndex(field.getName());
				if (index < 0)
					continue;
				Class<?> type = field.getType();
				if (cursor.isNull(index)) {
					// A primitive field cannot hold null, so on NULL it keeps its constructed
					// value, such as 0 or false.
					if (!type.isPrimitive())
						field.set(row, null);
				} else if (type == String.class)
					field.set(row, cursor.getString(index));
				else if (type == Integer.class || type == int.class)
					field.set(row, cursor.getInt(index));
				else if (type == Long.class || type == long.class)
					field.set(row, cursor.getLong(index));
				else if (type == Double.class || type == double.class)
					field.set(row, cursor.getDouble(index));
				else if (type == Float.class || type == float.class)
					field.set(row, cursor.getFloat(index));
				else if (type == Boolean.class || type == boolean.class)
					field.set(row, cursor.getInt(index) != 0);
				else if (type == Date.class)
					field.set(row, new Date(cursor.getLong(index)));
			}
			return row;
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static String tableName(Class<?> table) {
		return table.getAnnotation(Table.class).name();
	}

	private static List<Field> columns(Class<?> table) {
		List<Field> fields = new ArrayList<Field>();
		// getFields returns only public fields, inherited ones included, so private fields never
		// become columns.
		for (Field field : table.getFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && field.getAnnotation(Ignore.class) == null)
				fields.add(field);
		}
		return fields;
	}

	private static String columnType(Class<?> type) {
		if (type == String.class)
			return "TEXT";
		if (type == Double.class || type == double.class || type == Float.class || type == float.class)
			return "REAL";
		return "INTEGER";
	}
}
