/*
 * Room type converters that map a Date to its epoch-millisecond Long and back, passing null
 * through unchanged in both directions.
 */
package com.ralsavia.pelvibex.architecture.room.Entity;

import android.arch.persistence.room.TypeConverter;

import java.util.Date;

/**
 * 数据库类型转换器.
 */
public class DateConverter {

    @TypeConverter
    public static Date revertDate(Long value) {
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public static Long converterDate(Date value) {
        return value == null ? null : value.getTime();
    }
}
