/*
 * Adds a Column to what BindItem already holds, through a public field that also has a getter and
 * setter.
 */
package com.ralsavia.pelvibex.ui.main.column;

import com.ralsavia.common.bindingAdapter.BindItem;
import com.ralsavia.pelvibex.model.Column;

public class ColumnCommentBindItem<T> extends BindItem<T>{
    public Column column;

    public Column getColumn() {
        return column;
    }

    public void setColumn(Column column) {
        this.column = column;
    }
}
