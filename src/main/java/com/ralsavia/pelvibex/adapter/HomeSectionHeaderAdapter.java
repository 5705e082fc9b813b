/*
 * Provides a single fixed-height title cell for a home shelf, placed by a SingleLayoutHelper
 * inside vlayout. The title text comes from the HomeShelf given to the constructor, read through
 * getTitle at bind time. The cell height is 36dp converted to pixels once in the constructor and
 * applied on every bind. Subclasses such as the event header reuse the holder and fields and
 * override inflation and binding.
 */
package com.ralsavia.pelvibex.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.dic.LayoutItemType;
import com.ralsavia.pelvibex.model.HomeShelf;
import com.ralsavia.pelvibex.util.DensityUtil;
import com.ralsavia.pelvibex.util.LogUtil;

public class HomeSectionHeaderAdapter extends BaseHomeSectionAdapter<HomeSectionHeaderAdapter.HomeSectionTitleItemHolder>{

    private int pageNum = 2 ;

    /**
     * Each adapter instance owns its own SingleLayoutHelper, so the header takes one slot in the
     * layout.
     */
    private LayoutHelper layoutHelper = new SingleLayoutHelper();

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public HomeShelf homeShelf;
    /**
     * Header height in pixels, computed once from 36dp for the activity's display and reused on
     * every bind.
     */
    public int dp_36;
    public Activity mActivity;
    public OnHomeShelfRefreshListener onHomeShelfRefreshListener;
    public HomeSectionHeaderAdapter(Activity activity, HomeShelf homeShelf, OnHomeShelfRefreshListener onHomeShelfRefreshListener){
        this.homeShelf = homeShelf;
        mActivity = activity;
        this.onHomeShelfRefreshListener = onHomeShelfRefreshListener;
        dp_36 = DensityUtil.dip2px(activity, 36);
    }

    @Override
    public HomeSectionTitleItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.d("onCreateViewHolder",""+viewType);
        // Null parent drops the layout root's params, which is why bindHolder sets them.
        View itemView = mActivity.getLayoutInflater().inflate(R.layout.item_home_section_title_with_refresh,null);
        return new HomeSectionTitleItemHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        return LayoutItemType.TYPE_TITLE;
    }

    @Override
    public void bindHolder(HomeSectionTitleItemHolder holder, int position) {
        // Fixed dp_36 height in VirtualLayoutManager params; subclasses change this by overriding
        // bindHolder.
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp_36)));
        // Going through getTitle lets a subclass change where the title comes from.
        holder.sectionTitleView.setText(getTitle());
    }

    public String getTitle() {
        return homeShelf.getTitle();
    }

    class HomeSectionTitleItemHolder extends RecyclerView.ViewHolder{

        public TextView sectionTitleView;
        public View sectionRefreshView;

        public HomeSectionTitleItemHolder(View itemView) {
            super(itemView);

            createdTimes++;
            existing++;
            sectionTitleView = (TextView)itemView.findViewById(R.id.text_section_title);

        }


        @Override
        protected void finalize() throws Throwable {
            existing--;
            super.finalize();
        }

        public volatile int existing = 0;
        public int createdTimes=0;
    }

    @Override
    public int getItemCount() {
        // Exactly one header cell per shelf.
        return 1;
    }
}
