/*
 * Null-safe emptiness check: returns true only for a non-null collection with at least one
 * element.
 */
package com.ralsavia.pelvibex.util;

import java.util.Collection;

/**
 * 集合判空
 */
public class CollectionUtils {

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
