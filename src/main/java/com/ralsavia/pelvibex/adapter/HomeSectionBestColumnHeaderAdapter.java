/*
 * A section header that inflates the best-column header layout and, on each bind, stretches the
 * row to full width with content height and shows the shelf's title. The constructor and the
 * holder type come from HomeSectionHeaderAdapter.
 */
package com.ralsavia.pelvibex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.model.HomeShelf;
import com.ralsavia.pelvibex.util.LogUtil;

public class HomeSectionBestColumnHeaderAdapter extends HomeSectionHeaderAdapter {

    public HomeSectionBestColumnHeaderAdapter(Activity activity, HomeShelf homeShelf, OnHomeShelfRefreshListener onHomeShelfRefreshListener) {
        super(activity, homeShelf, onHomeShelfRefreshListener);
    }

    @Override
    public HomeSectionTitleItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.d("onCreateViewHolder", viewType + "");
        // With a null root the XML root params are dropped, so the params set in bindHolder are
        // the ones the row uses.
        View itemView = mActivity.getLayoutInflater().inflate(R.layout.item_home_section_best_column_header, null);
        return new HomeSectionTitleItemHolder(itemView);
    }

    @Override
    public void bindHolder(HomeSectionHeaderAdapter.HomeSectionTitleItemHolder holder, int position) {
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)));
        // The title is read from the parent's homeShelf on every bind rather than cached.
        holder.sectionTitleView.setText(homeShelf.getTitle());
    }
}
