package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for xUtils 2: keeps beans in an SQLite database, one table per bean class.
 *
 * <p>A table's columns are the bean's fields (its own and inherited, not static or transient) of
 * type int, long, short, byte, boolean, float, double (or their boxes) and String; other fields are
 * not stored. The column is named after the field. The key is the {@link Id} field (else a field
 * named "id" or "_id"); an int or long key is numbered by the database: save() does not store the
 * bean's own value there (nor change the bean), so beans are never refused for a repeated key, and
 * a bean read back carries its row number in that field. {@link NotNull} fields get NOT NULL
 * columns. Values are always bound as SQL parameters.
 */
public class DbUtils {

    private static final Map<String, DbUtils> OPEN = new HashMap<>();

    private final SQLiteOpenHelper helper;
    private final Set<String> knownTables = new HashSet<>();
    private final Map<Class<?>, Table> tables = new HashMap<>();

    private DbUtils(Context context, String dbName) {
        helper = new SQLiteOpenHelper(context, dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The database {@code dbName} of the app; every call for one file gives the same object. */
    public static synchronized DbUtils create(Context context, String dbName) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String path = app.getDatabasePath(dbName).getAbsolutePath();
        DbUtils dbUtils = OPEN.get(path);
        if (dbUtils == null) {
            dbUtils = new DbUtils(app, dbName);
            OPEN.put(path, dbUtils);
        }
        return dbUtils;
    }

    /** Inserts the bean as a new row. */
    public synchronized void save(Object entity) throws DbException {
        Table table = table(entity.getClass());
        try {
            SQLiteDatabase db = createTable(table);
            ContentValues values = new ContentValues();
            for (Column column : table.columns) {
                if (column == table.id && column.autoIncrement) {
                    continue;
                }
                column.put(values, column.field.get(entity));
            }
            db.insertOrThrow(table.quotedName, null, values);
        } catch (SQLException | IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /**
     * Writes the bean's {@code columns} (all but the key when none are named) into the rows that
     * match {@code where} (every row when it is null).
     */
    public synchronized void update(Object entity, WhereBuilder where, String... columns) throws DbException {
        Table table = table(entity.getClass());
        try {
            SQLiteDatabase db = createTable(table);
            ContentValues values = new ContentValues();
            if (columns == null || columns.length == 0) {
                for (Column column : table.columns) {
                    if (column != table.id) {
                        column.put(values, column.field.get(entity));
                    }
                }
            } else {
                for (String name : columns) {
                    Column column = table.column(name);
                    if (column == null) {
                        throw new DbException("no column " + name + " in " + table.name);
                    }
                    column.put(values, column.field.get(entity));
                }
            }
            db.update(table.quotedName, values, where == null ? null : where.getSql(),
                    where == null ? null : where.getArgs());
        } catch (SQLException | IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /** The first stored bean of this type, or null. */
    public synchronized <T> T findFirst(Class<T> type) throws DbException {
        return findFirst(type, null);
    }

    /** The first stored bean that the selector matches, or null. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T findFirst(Selector selector) throws DbException {
        return (T) findFirst(selector.getEntityType(), selector.getWhere());
    }

    /** Removes every stored bean of this type. */
    public synchronized void deleteAll(Class<?> type) throws DbException {
        Table table = table(type);
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            if (tableExists(db, table)) {
                db.delete(table.quotedName, null, null);
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private <T> T findFirst(Class<T> type, WhereBuilder where) throws DbException {
        Table table = table(type);
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            if (!tableExists(db, table)) {
                return null;
            }
            String sql = "SELECT * FROM " + table.quotedName
                    + (where == null ? "" : " WHERE " + where.getSql()) + " ORDER BY rowid LIMIT 1";
            Cursor cursor = db.rawQuery(sql, where == null ? null : where.getArgs());
            try {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                T entity = newInstance(type);
                for (Column column : table.columns) {
                    int index = cursor.getColumnIndex(column.name);
                    if (index >= 0) {
                        column.read(cursor, index, entity);
                    }
                }
                return entity;
            } finally {
                cursor.close();
            }
        } catch (SQLException | IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static <T> T newInstance(Class<T> type) throws DbException {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new DbException("cannot create " + type.getName(), e);
        }
    }

    private boolean tableExists(SQLiteDatabase db, Table table) {
        if (knownTables.contains(table.name)) {
            return true;
        }
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[] {table.name});
        try {
            if (cursor.moveToFirst()) {
                knownTables.add(table.name);
                return true;
            }
            return false;
        } finally {
            cursor.close();
        }
    }

    private SQLiteDatabase createTable(Table table) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (!tableExists(db, table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.quotedName).append(" (");
            for (int i = 0; i < table.columns.size(); i++) {
                Column column = table.columns.get(i);
                if (i > 0) {
                    sql.append(", ");
                }
                sql.append(WhereBuilder.quote(column.name)).append(' ').append(column.sqlType);
                if (column == table.id) {
                    sql.append(column.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                } else if (column.notNull) {
                    sql.append(" NOT NULL");
                }
            }
            db.execSQL(sql.append(')').toString());
            knownTables.add(table.name);
        }
        return db;
    }

    private Table table(Class<?> type) throws DbException {
        Table table = tables.get(type);
        if (table == null) {
            table = new Table(type);
            tables.put(type, table);
        }
        return table;
    }

    /** A bean class's table. */
    private static final class Table {
        final String name;
        final String quotedName;
        final List<Column> columns = new ArrayList<>();
        Column id;

        Table(Class<?> type) throws DbException {
            name = type.getName().replace('.', '_').replace('$', '_');
            quotedName = WhereBuilder.quote(name);
            Set<String> seen = new HashSet<>();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || Column.sqlType(field.getType()) == null) {
                        continue;
                    }
                    Id idAnnotation = field.getAnnotation(Id.class);
                    String columnName = idAnnotation != null && idAnnotation.column().length() > 0
                            ? idAnnotation.column() : field.getName();
                    if (!seen.add(columnName)) {
                        continue;
                    }
                    Column column = new Column(field, columnName);
                    columns.add(column);
                    if (idAnnotation != null && (id == null || id.field.getAnnotation(Id.class) == null)) {
                        id = column;
                    } else if (id == null && (columnName.equals("id") || columnName.equals("_id"))) {
                        id = column;
                    }
                }
            }
            if (id == null) {
                throw new DbException(type.getName() + " has no @Id field");
            }
            Class<?> idType = id.field.getType();
            id.autoIncrement = idType == int.class || idType == Integer.class || idType == long.class
                    || idType == Long.class;
        }

        Column column(String name) {
            for (Column column : columns) {
                if (column.name.equals(name)) {
                    return column;
                }
            }
            return null;
        }
    }

    /** One stored field. */
    private static final class Column {
        final Field field;
        final String name;
        final String sqlType;
        final boolean notNull;
        boolean autoIncrement;

        Column(Field field, String name) {
            this.field = field;
            this.name = name;
            this.sqlType = sqlType(field.getType());
            this.notNull = field.getAnnotation(NotNull.class) != null;
            field.setAccessible(true);
        }

        static String sqlType(Class<?> t) {
            if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                    || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                    || t == boolean.class || t == Boolean.class) {
                return "INTEGER";
            }
            if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
                return "REAL";
            }
            if (t == String.class) {
                return "TEXT";
            }
            return null;
        }

        void put(ContentValues values, Object value) {
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof Boolean) {
                values.put(name, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Float || value instanceof Double) {
                values.put(name, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                values.put(name, ((Number) value).longValue());
            } else {
                values.put(name, value.toString());
            }
        }

        void read(Cursor cursor, int index, Object entity) throws IllegalAccessException {
            Class<?> t = field.getType();
            if (cursor.isNull(index)) {
                if (!t.isPrimitive()) {
                    field.set(entity, null);
                }
                return;
            }
            if (t == String.class) {
                field.set(entity, cursor.getString(index));
            } else if (t == int.class || t == Integer.class) {
                field.set(entity, cursor.getInt(index));
            } else if (t == long.class || t == Long.class) {
                field.set(entity, cursor.getLong(index));
            } else if (t == short.class || t == Short.class) {
                field.set(entity, cursor.getShort(index));
            } else if (t == byte.class || t == Byte.class) {
                field.set(entity, (byte) cursor.getInt(index));
            } else if (t == boolean.class || t == Boolean.class) {
                field.set(entity, cursor.getInt(index) != 0);
            } else if (t == float.class || t == Float.class) {
                field.set(entity, cursor.getFloat(index));
            } else if (t == double.class || t == Double.class) {
                field.set(entity, cursor.getDouble(index));
            }
        }
    }
}
