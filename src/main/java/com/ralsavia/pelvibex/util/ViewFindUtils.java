/*
 * Generic findViewById; a wrong target type fails with ClassCastException where the caller assigns
 * the result.
 */
package com.ralsavia.pelvibex.util;

import android.support.annotation.IdRes;
import android.view.View;

/**
 * 免强转的 findViewById
 */
public class ViewFindUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, @IdRes int id) {
        return (T) view.findViewById(id);
    }
}
