/*
 * Reuses the shared section header but inflates an event-specific layout and sizes the cell to its
 * content instead of the parent's fixed 36dp height.
 */
package com.ralsavia.pelvibex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.model.HomeShelf;
import com.ralsavia.pelvibex.util.LogUtil;

public class HomeSectionEventHeaderAdapter extends HomeSectionHeaderAdapter{

    public HomeSectionEventHeaderAdapter(Activity activity, HomeShelf homeShelf, OnHomeShelfRefreshListener onHomeShelfRefreshListener) {
        super(activity, homeShelf, onHomeShelfRefreshListener);
    }

    @Override
    public HomeSectionTitleItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.d("onCreateViewHolder",""+viewType);
        // Null parent means the layout's root params are dropped, so bindHolder must set them.
        View itemView = mActivity.getLayoutInflater().inflate(R.layout.item_home_section_event_header,null);
        return new HomeSectionTitleItemHolder(itemView);
    }

    @Override
    public void bindHolder(HomeSectionTitleItemHolder holder, int position) {
        // WRAP_CONTENT replaces the parent's dp_36 height.
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)));
        // Reads homeShelf directly rather than going through getTitle.
        holder.sectionTitleView.setText(homeShelf.getTitle());
    }
}
