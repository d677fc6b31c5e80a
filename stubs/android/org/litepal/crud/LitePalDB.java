/* Stand-in for the LitePal ORM (org.litepal): the storage engine behind LitePal and LitePalSupport.
 * It keeps one SQLite database (SQLiteOpenHelper) and makes a table per model class on demand from
 * the class's fields by reflection: an "id" INTEGER PRIMARY KEY plus one column for each String,
 * char, int, long, short, byte, boolean, float, double (or boxed), java.util.Date and byte[] field.
 * Columns missing from an existing table are added. A model's own "id" field (int or long), if it
 * has one, is the primary key. */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tables here come from the model classes that are met at run time. LitePal instead creates the
 * tables of the classes listed as mapping entries in litepal.xml.
 */
public final class LitePalDB {
    private static Context appContext;
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> READY_TABLES = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    private LitePalDB() {
    }

    /** Opens (or re-opens) the database for this app. */
    public static synchronized void init(Context context) {
        if (helper != null) {
            helper.close();
        }
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The version is fixed at 1 and both callbacks are empty, so a <version> in litepal.xml is
        // ignored. LitePal uses that version to upgrade its tables, while here only ensureTable
        // shapes them.
        helper = new SQLiteOpenHelper(appContext, databaseName(appContext), null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        READY_TABLES.clear();
    }

    /** The name in assets/litepal.xml (<dbname value="..."/>) if there is one, else "litepal". */
    private static String databaseName(Context context) {
        String name = "litepal";
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            String xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("<dbname\\s+value\\s*=\\s*\"([^\"]+)\"").matcher(xml);
            if (m.find()) {
                name = m.group(1).trim();
            }
        } catch (Exception ignored) {
            // No litepal.xml: the default name is used.
        }
        return name.endsWith(".db") ? name : name + ".db";
    }

    public static synchronized SQLiteDatabase db() {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize(context) was not called");
        }
        return helper.getWritableDatabase();
    }

    static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    public static String table(Class<?> type) {
        return type.getSimpleName();
    }

    /** The stored fields of a model class, its superclasses up to LitePalSupport included. */
    public static List<Field> fields(Class<?> type) {
        return FIELDS.computeIfAbsent(type, t -> {
            List<Field> list = new ArrayList<>();
            for (Class<?> c = t; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    // Only the scalar types named in sqlType get a column. Associated models and
                    // collections are skipped here, whereas LitePal maps them through foreign keys
                    // or extra tables, and annotations such as @Column are not read.
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                            || sqlType(f.getType()) == null || isIdField(f)) {
                        continue;
                    }
                    f.setAccessible(true);
                    list.add(f);
                }
            }
            return list;
        });
    }

    private static boolean isIdField(Field f) {
        Class<?> t = f.getType();
        return f.getName().equalsIgnoreCase("id")
                && (t == int.class || t == long.class || t == Integer.class || t == Long.class);
    }

    /** The model's own id field, or null. */
    public static Field idField(Class<?> type) {
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && isIdField(f)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || t == Date.class) return "INTEGER";
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
        if (t == byte[].class) return "BLOB";
        return null;
    }

    /** Makes the table of this class, or adds the columns it lacks. */
    public static void ensureTable(Class<?> type) {
        if (READY_TABLES.contains(type)) {
            return;
        }
        synchronized (LitePalDB.class) {
            SQLiteDatabase db = db();
            String table = table(type);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table))
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(type)) {
                sql.append(", ").append(quote(f.getName())).append(' ').append(sqlType(f.getType()));
            }
            db.execSQL(sql.append(')').toString());
            Set<String> existing = new HashSet<>();
            try (Cursor c = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null)) {
                int nameIndex = c.getColumnIndexOrThrow("name");
                while (c.moveToNext()) {
                    existing.add(c.getString(nameIndex).toLowerCase());
                }
            }
            // Columns are only ever added here, so a field that was removed keeps its old column;
            // LitePal's upgrade drops the columns of removed fields.
            for (Field f : fields(type)) {
                if (!existing.contains(f.getName().toLowerCase())) {
                    db.execSQL("ALTER TABLE " + quote(table) + " ADD COLUMN " + quote(f.getName())
                            + ' ' + sqlType(f.getType()));
                }
            }
            READY_TABLES.add(type);
        }
    }

    static boolean isDefault(Object value) {
        if (value == null) return true;
        if (value instanceof Boolean) return !((Boolean) value);
        if (value instanceof Character) return (Character) value == '\0';
        if (value instanceof Number) return ((Number) value).doubleValue() == 0d;
        return false;
    }

    /** Column values of an object; with onlySet, fields holding Java defaults are left out
     * unless named in forced. */
    public static ContentValues values(Object model, boolean onlySet, Set<String> forced) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : fields(model.getClass())) {
                Object v = f.get(model);
                boolean force = forced != null && forced.contains(f.getName().toLowerCase());
                if (onlySet && !force && (f.getType().isPrimitive() ? isDefault(v) : v == null)) {
                    continue;
                }
                put(cv, f.getName(), v);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return cv;
    }

    private static void put(ContentValues cv, String key, Object v) {
        if (v == null) cv.putNull(key);
        else if (v instanceof String) cv.put(key, (String) v);
        else if (v instanceof Character) cv.put(key, String.valueOf(v));
        else if (v instanceof Boolean) cv.put(key, (Boolean) v ? 1 : 0);
        else if (v instanceof Date) cv.put(key, ((Date) v).getTime());
        else if (v instanceof byte[]) cv.put(key, (byte[]) v);
        else if (v instanceof Double || v instanceof Float) cv.put(key, ((Number) v).doubleValue());
        else if (v instanceof Number) cv.put(key, ((Number) v).longValue());
    }

    /** INSERT with quoted column names; returns the new row id. */
    public static long insert(Class<?> type, ContentValues cv) {
        ensureTable(type);
        List<String> keys = new ArrayList<>(cv.keySet());
        if (keys.isEmpty()) {
            db().execSQL("INSERT INTO " + quote(table(type)) + " DEFAULT VALUES");
        } else {
            StringBuilder cols = new StringBuilder();
            StringBuilder marks = new StringBuilder();
            Object[] args = new Object[keys.size()];
            for (int i = 0; i < keys.size(); i++) {
                cols.append(i == 0 ? "" : ", ").append(quote(keys.get(i)));
                marks.append(i == 0 ? "?" : ", ?");
                args[i] = cv.get(keys.get(i));
            }
            db().execSQL("INSERT INTO " + quote(table(type)) + " (" + cols + ") VALUES (" + marks + ")", args);
        }
        try (Cursor c = db().rawQuery("SELECT last_insert_rowid()", null)) {
            return c.moveToFirst() ? c.getLong(0) : -1;
        }
    }

    /** UPDATE ... SET the given values WHERE the condition; returns the rows changed. */
    public static int update(Class<?> type, ContentValues cv, String[] conditions) {
        ensureTable(type);
        if (cv.size() == 0) {
            return 0;
        }
        List<String> keys = new ArrayList<>(cv.keySet());
        List<Object> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder("UPDATE ").append(quote(table(type))).append(" SET ");
        for (int i = 0; i < keys.size(); i++) {
            sql.append(i == 0 ? "" : ", ").append(quote(keys.get(i))).append(" = ?");
            args.add(cv.get(keys.get(i)));
        }
        appendWhere(sql, args, conditions);
        return executeCounting(sql.toString(), args.toArray());
    }

    public static int delete(Class<?> type, String[] conditions) {
        ensureTable(type);
        List<Object> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(quote(table(type)));
        appendWhere(sql, args, conditions);
        return executeCounting(sql.toString(), args.toArray());
    }

    private static int executeCounting(String sql, Object[] args) {
        SQLiteDatabase db = db();
        db.execSQL(sql, args);
        try (Cursor c = db.rawQuery("SELECT changes()", null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /** conditions[0] is the WHERE clause with ? marks, the rest are its arguments. */
    static void appendWhere(StringBuilder sql, List<Object> args, String[] conditions) {
        if (conditions != null && conditions.length > 0 && conditions[0] != null && !conditions[0].trim().isEmpty()) {
            sql.append(" WHERE ").append(conditions[0]);
            for (int i = 1; i < conditions.length; i++) {
                args.add(conditions[i]);
            }
        }
    }

    public static <T> List<T> query(Class<T> type, String[] columns, String[] conditions, String order,
                                    String limit, String offset) {
        ensureTable(type);
        List<Object> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder("SELECT ");
        if (columns == null || columns.length == 0) {
            sql.append('*');
        } else {
            sql.append("id");
            for (String col : columns) {
                if (!col.equalsIgnoreCase("id")) sql.append(", ").append(quote(col));
            }
        }
        sql.append(" FROM ").append(quote(table(type)));
        appendWhere(sql, args, conditions);
        if (order != null && !order.trim().isEmpty()) sql.append(" ORDER BY ").append(order);
        if (limit != null) {
            sql.append(" LIMIT ?");
            args.add(limit);
        } else if (offset != null) {
            sql.append(" LIMIT -1");
        }
        if (offset != null) {
            sql.append(" OFFSET ?");
            args.add(offset);
        }
        String[] sqlArgs = new String[args.size()];
        for (int i = 0; i < sqlArgs.length; i++) sqlArgs[i] = String.valueOf(args.get(i));
        List<T> result = new ArrayList<>();
        try (Cursor c = db().rawQuery(sql.toString(), sqlArgs)) {
            while (c.moveToNext()) {
                result.add(read(type, c));
            }
        }
        return result;
    }

    public static int count(Class<?> type, String[] conditions) {
        ensureTable(type);
        List<Object> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder("SELECT COUNT(*) FROM ").append(quote(table(type)));
        appendWhere(sql, args, conditions);
        String[] sqlArgs = new String[args.size()];
        for (int i = 0; i < sqlArgs.length; i++) sqlArgs[i] = String.valueOf(args.get(i));
        try (Cursor c = db().rawQuery(sql.toString(), sqlArgs)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    private static <T> T read(Class<T> type, Cursor c) {
        try {
            // A constructor without arguments is required here, whereas LitePal can pick another
            // constructor and pass default values to it.
            Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            T obj = ctor.newInstance();
            long id = c.getLong(c.getColumnIndexOrThrow("id"));
            setId(obj, id);
            for (Field f : fields(type)) {
                int i = c.getColumnIndex(f.getName());
                if (i < 0) continue;
                f.set(obj, column(c, i, f.getType()));
            }
            return obj;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can not read " + type.getName()
                    + " (it needs a constructor without arguments)", e);
        }
    }

    /** Gives a loaded or saved object its row id (LitePalSupport's id and the model's own id). */
    public static void setId(Object obj, long id) throws IllegalAccessException {
        if (obj instanceof LitePalSupport) {
            ((LitePalSupport) obj).baseObjId = id;
        }
        Field idField = idField(obj.getClass());
        if (idField != null) {
            Class<?> t = idField.getType();
            idField.set(obj, (t == int.class || t == Integer.class) ? (Object) (int) id : (Object) id);
        }
    }

    private static Object column(Cursor c, int i, Class<?> t) {
        boolean isNull = c.isNull(i);
        if (t == String.class) return isNull ? null : c.getString(i);
        if (t == char.class) return isNull || c.getString(i).isEmpty() ? '\0' : c.getString(i).charAt(0);
        if (t == Character.class) return isNull || c.getString(i).isEmpty() ? null : c.getString(i).charAt(0);
        if (t == byte[].class) return isNull ? null : c.getBlob(i);
        if (isNull && !t.isPrimitive()) return null;
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) c.getInt(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == Date.class) return new Date(c.getLong(i));
        return null;
    }
}
