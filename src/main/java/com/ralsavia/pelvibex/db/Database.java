/*
 * Static helpers that run SQL through the single DatabaseHelper. Queries open the readable
 * database and return a live Cursor. insert and the execSql overloads open the writable one.
 */
package com.ralsavia.pelvibex.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class Database {

    /**
     * Returns an open Cursor that the caller owns and must close, as DownloadDao does in its
     * finally blocks.
     */
    public static Cursor findAllBySql(String sql) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        return db.rawQuery(sql, null);
    }

    public static Cursor findAllBySql(String sql, String[] selectionArgs) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        return db.rawQuery(sql, selectionArgs);
    }

    /**
     * Passes straight to SQLiteDatabase.insert, which returns the new row id, or -1 on error.
     */
    public static long insert(String table, String nullColumnHack, ContentValues values) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        return db.insert(table, nullColumnHack, values);
    }

    public static void execSql(String sql) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        db.execSQL(sql);
    }

    public static void execSql(String sql, Object[] bindArgs) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        db.execSQL(sql, bindArgs);
    }
}
