/*
 * Generic Room DAO base giving insert, delete and update of a single entity of type T.
 */
package com.ralsavia.pelvibex.architecture.room.Dao;

import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Update;

public interface DataDao<T> {
    @Insert
    void insertData(T data);

    @Delete
    void deleteData(T data);

    @Update
    void updateData(T data);
}
