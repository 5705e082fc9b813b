/*
 * Abstract database lifecycle hooks: create and upgrade receive the database handle, while open
 * receives nothing.
 */
package com.ralsavia.pelvibex.architecture.room.listener;

import android.arch.persistence.db.SupportSQLiteDatabase;

public abstract class BaseDbListener {

     public abstract void create(SupportSQLiteDatabase database);

     public abstract void open();

     public abstract void upgrade(SupportSQLiteDatabase database, int oldVersion, int newVersion);
}
