/*
 * Implements all three lifecycle hooks as empty methods, so using it adds no work on create, open
 * or upgrade.
 */
package com.ralsavia.pelvibex.architecture.room.listener;

import android.arch.persistence.db.SupportSQLiteDatabase;

public class DbListener extends BaseDbListener {

    @Override
    public void create(SupportSQLiteDatabase database) {
    }

    @Override
    public void open() {
    }

    @Override
    public void upgrade(SupportSQLiteDatabase database, int start, int end) {
    }
}
