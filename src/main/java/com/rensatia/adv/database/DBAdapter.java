package com.rensatia.adv.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.antlersoft.android.dbimpl.ImplementationBase;
import com.rensatia.adv.util.DebugHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The one access point to the app's SQLite database (ltdprospect.db, built by DatabaseHelper).
 * Rows are read into and written from ImplementationBase beans through their Gen_ methods; a bean
 * class is named by its class name and needs a public no-argument constructor.
 * <p>
 * insertRecord and insertRecordList store a bean in place of any row with the same key, so a
 * record stored again is updated. insertRecordWithoutConflict stores it only when no row has its
 * key, and tells whether it did.
 */
public class DBAdapter {

    public static DBAdapter dbAdapter;

    public DatabaseHelper databaseHelper;

    public DBAdapter(Context context) {
        databaseHelper = new DatabaseHelper(context);
    }

    /**
     * The application context is kept, so any context will do.
     */
    public static synchronized DBAdapter getInstance(Context context) {
        if (dbAdapter == null) {
            dbAdapter = new DBAdapter(context.getApplicationContext());
        }
        return dbAdapter;
    }

    /**
     * The helper keeps one open database, created or upgraded on first use.
     */
    public SQLiteDatabase getDatabase() {
        return databaseHelper.getWritableDatabase();
    }

    /**
     * Every row of the query as a bean of the named class, in query order. Never null: no row, or
     * a failing query or bean class, gives an empty list. Args fill the query's ? in order.
     */
    public List getData(String beanClassName, String sql, String... args) {
        List<ImplementationBase> beans = new ArrayList<>();
        Cursor cursor = null;
        try {
            Class<?> beanClass = Class.forName(beanClassName);
            cursor = getDatabase().rawQuery(sql, args.length == 0 ? null : args);
            int[] columnIndices = null;
            while (cursor.moveToNext()) {
                ImplementationBase bean = (ImplementationBase) beanClass.getDeclaredConstructor().newInstance();
                if (columnIndices == null) {
                    columnIndices = bean.Gen_columnIndices(cursor);
                }
                bean.Gen_populate(cursor, columnIndices);
                beans.add(bean);
            }
        } catch (ReflectiveOperationException | SQLException | ClassCastException exception) {
            DebugHelper.trackException(exception);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return beans;
    }

    /**
     * The first row of the query as a bean of the named class, or null when there is none.
     */
    public ImplementationBase getObject(String beanClassName, String sql) {
        List beans = getData(beanClassName, sql);
        return beans.isEmpty() ? null : (ImplementationBase) beans.get(0);
    }

    /**
     * The caller reads and closes the cursor.
     */
    public Cursor executeReadQuery(String sql) {
        return getDatabase().rawQuery(sql, null);
    }

    /**
     * As executeReadQuery, but a failing query gives null.
     */
    public Cursor getAllData(String sql) {
        try {
            return getDatabase().rawQuery(sql, null);
        } catch (SQLException exception) {
            DebugHelper.trackException(exception);
            return null;
        }
    }

    /**
     * Runs the given delete statement. True when it ran, whether or not any row matched.
     */
    public boolean deleteItem(String sql) {
        try {
            getDatabase().execSQL(sql);
            return true;
        } catch (SQLException exception) {
            DebugHelper.trackException(exception);
            return false;
        }
    }

    /**
     * Deletes every row of the table.
     */
    public void truncateTable(String tableName) {
        getDatabase().delete(tableName, null, null);
    }

    /**
     * The number of rows updated.
     */
    public int updateQuery(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        return getDatabase().update(tableName, values, whereClause, whereArgs);
    }

    public void insertRecord(ImplementationBase bean) {
        getDatabase().insertWithOnConflict(bean.Gen_tableName(), null, bean.Gen_getValues(), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * All beans are stored in one transaction.
     */
    public void insertRecordList(List<? extends ImplementationBase> beans) {
        SQLiteDatabase database = getDatabase();
        database.beginTransaction();
        try {
            for (ImplementationBase bean : beans) {
                database.insertWithOnConflict(bean.Gen_tableName(), null, bean.Gen_getValues(), SQLiteDatabase.CONFLICT_REPLACE);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * False when a row with the same key is already stored; that row is left as it is.
     */
    public boolean insertRecordWithoutConflict(ImplementationBase bean) {
        return getDatabase().insertWithOnConflict(bean.Gen_tableName(), null, bean.Gen_getValues(), SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }
}
