/*
 * Builds the section header for the live shelf. It inflates its own header layout and, on each
 * bind, gives the view full-width, wrap-height vlayout params and shows the title of the inherited
 * homeShelf. The constructor passes its arguments unchanged to the parent header adapter, whose
 * mActivity and homeShelf fields this class reads.
 */
package com.ralsavia.pelvibex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.model.HomeShelf;
import com.ralsavia.pelvibex.util.LogUtil;

public class HomeSectionLiveHeaderAdapter extends HomeSectionHeaderAdapter {
    public HomeSectionLiveHeaderAdapter(Activity activity, HomeShelf homeShelf, OnHomeShelfRefreshListener onHomeShelfRefreshListener) {
        super(activity, homeShelf, onHomeShelfRefreshListener);
    }

    @Override
    public HomeSectionTitleItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.d("onCreateViewHolder", "" + viewType);
        View itemView = mActivity.getLayoutInflater().inflate(R.layout.item_home_section_live_header, null);
        return new HomeSectionTitleItemHolder(itemView);
    }


    @Override
    public void bindHolder(HomeSectionTitleItemHolder holder, int position) {
        // The view was inflated without a parent, so its width and height are set here before
        // layout.
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)));
        holder.sectionTitleView.setText(homeShelf.getTitle());

        holder.itemView.findViewById(R.id.text_live_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }
}
