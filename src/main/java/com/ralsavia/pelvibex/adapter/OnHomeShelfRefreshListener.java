/*
 * Lets a home section accept a replacement list of shelf items.
 */
package com.ralsavia.pelvibex.adapter;

import com.ralsavia.pelvibex.model.HomeShelf;

import java.util.List;

public interface OnHomeShelfRefreshListener {
    public void refresh(List<HomeShelf.ItemsBean> data);
}
