/*
 * Bind item that adds an integer status for the HTML introduction to the data held by BindItem.
 */
package com.ralsavia.pelvibex.ui.main.column;

import com.ralsavia.common.bindingAdapter.BindItem;

public class ColumnWebIntroBindItem<T> extends BindItem<T> {
  
  private int htmlIntroduceStatus;
  
  public int getHtmlIntroduceStatus() {
    return htmlIntroduceStatus;
  }
  
  public void setHtmlIntroduceStatus(int htmlIntroduceStatus) {
    this.htmlIntroduceStatus = htmlIntroduceStatus;
  }
}
