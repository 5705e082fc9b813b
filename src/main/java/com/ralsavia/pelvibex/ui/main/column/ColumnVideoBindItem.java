/*
 * Bind item that carries a Column plus its display state: sort direction, an integer show mode and
 * whether more entries can be loaded. It adds these fields to the data held by BindItem.
 */
package com.ralsavia.pelvibex.ui.main.column;

import com.ralsavia.common.bindingAdapter.BindItem;
import com.ralsavia.pelvibex.model.Column;

public class ColumnVideoBindItem<T> extends BindItem<T> {
  
  private boolean asc;
  private int showMode;
  /**
   * Public field that also has a getter and setter, so callers may read or write it either way.
   */
  public Column  column;
  private boolean hasMore;
  
  public boolean isAsc() {
    return asc;
  }
  
  public void setAsc(boolean asc) {
    this.asc = asc;
  }
  
  public int getShowMode() {
    return showMode;
  }
  
  public void setShowMode(int showMode) {
    this.showMode = showMode;
  }
  
  public Column getColumn() {
    return column;
  }
  
  public void setColumn(Column column) {
    this.column = column;
  }
  
  public boolean isHasMore() {
    return hasMore;
  }
  
  public void setHasMore(boolean hasMore) {
    this.hasMore = hasMore;
  }
}
