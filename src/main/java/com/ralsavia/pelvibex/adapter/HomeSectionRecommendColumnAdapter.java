/*
 * Lists recommended column entries in a home section, one row per item in the data list, placed by
 * the LayoutHelper passed in. Rows are inflated from getItemLayoutId and filled in bindHolder with
 * a cover, title, author name, optional promotion tag, coloured subtitle and a divider. Tapping a
 * row routes the item's URL through UrlRouter. refresh swaps in a new list and redraws every row,
 * and both the count and each bind read the data field, so they follow the latest list.
 */
package com.ralsavia.pelvibex.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.UrlRouter;
import com.ralsavia.pelvibex.dic.LayoutItemType;
import com.ralsavia.pelvibex.model.HomeShelf;
import com.ralsavia.pelvibex.util.LogUtil;
import com.ralsavia.pelvibex.util.ViewUtils;

import java.util.List;

public class HomeSectionRecommendColumnAdapter extends BaseHomeSectionAdapter<HomeSectionRecommendColumnAdapter.HomeRecommendColumnItemHolder>
        implements OnHomeShelfRefreshListener {
    private Activity mActivity;
    /**
     * These are the current rows; refresh replaces the whole list, and nothing here edits it in
     * place.
     */
    private List<HomeShelf.ItemsBean> data;
    private LayoutHelper layoutHelper;


    public HomeSectionRecommendColumnAdapter(Activity activity, List<HomeShelf.ItemsBean> data, LayoutHelper layoutHelper) {
        this.layoutHelper = layoutHelper;
        this.data = data;
        mActivity = activity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public HomeRecommendColumnItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.d("onCreateViewHolder", "" + viewType);
        int layoutId = getItemLayoutId();
        // Passing the parent with attachToRoot false lets the XML root's layout attributes resolve
        // against it, while leaving the attaching to RecyclerView.
        View itemView = LayoutInflater.from(mActivity).inflate(layoutId,
                parent, false);
        return new HomeRecommendColumnItemHolder(itemView);
    }

    @Override
    public void refresh(List<HomeShelf.ItemsBean> data) {
        this.data = data;
        // notifyDataSetChanged is needed because the new list can differ in size and content, and
        // the adapter keeps no per-row diff.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return LayoutItemType.TYPE_COLUMN_RECOMMEND;
    }


    @Override
    public void bindHolder(HomeRecommendColumnItemHolder holder, int position) {
        // position indexes data directly, so it has to agree with the size that getItemCount
        // reported.
        final HomeShelf.ItemsBean homeItem = data.get(position);

        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)));
        ViewUtils.setColumnRoundedCover(holder.contentCoverImageView, homeItem.getImgUrl());
        holder.contentTitleTextView.setText(homeItem.getTitle());
        holder.contentUserTextView.setText(homeItem.getUserName());

        // Both branches set visibility, so a row recycled from a promoted item does not keep its
        // tag.
        if (homeItem.isPromotion()) {
            holder.contentTagImageView.setImageResource(R.drawable.img_column_tag_promotion);
            holder.contentTagImageView.setVisibility(View.VISIBLE);

        } else {
            holder.contentTagImageView.setVisibility(View.GONE);
        }

        // Type 2 uses red, while type 1 and any other value use grey. The colour is set every
        // time, so a recycled row loses an earlier red.
        switch (homeItem.getColumnIntroColourType()) {
            case 1:
                holder.contentSubTitleTextView.setTextColor(mActivity.getResources().getColor(R.color.grey_999999));
                break;
            case 2:
                holder.contentSubTitleTextView.setTextColor(mActivity.getResources().getColor(R.color.red_ff4b28));
                break;
            default:
                holder.contentSubTitleTextView.setTextColor(mActivity.getResources().getColor(R.color.grey_999999));
                break;
        }

        holder.contentSubTitleTextView.setText(homeItem.getSubTitle());

        RelativeLayout.LayoutParams lineLayoutParams = (RelativeLayout.LayoutParams) holder.bottomLineView.getLayoutParams();
        // The last row has no divider. With three items, positions 0 and 1 show the line
        // left-aligned to the title, and position 2 hides it.
        if (position == data.size() - 1) {
            holder.bottomLineView.setVisibility(View.GONE);
        } else {
            holder.bottomLineView.setVisibility(View.VISIBLE);
            // addRule changes the existing params object, and setting it back makes the view
            // request a new layout with the rule applied.
            lineLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, holder.contentTitleTextView.getId());
            holder.bottomLineView.setLayoutParams(lineLayoutParams);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.route(mActivity, homeItem.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows and no binds.
        return data.size();
    }

    /**
     * This is public and overridable, so a subclass can return a different row layout while
     * keeping the same holder and binding.
     */
    public int getItemLayoutId() {
        return R.layout.item_home_column;
    }

    public static class HomeRecommendColumnItemHolder extends RecyclerView.ViewHolder {

        public volatile int existing = 0;
        public int createdTimes = 0;
        public TextView contentUserTextView;
        public TextView contentTitleTextView;
        public TextView contentSubTitleTextView;
        public ImageView contentCoverImageView;
        public ImageView contentTagImageView;
        public View bottomLineView;


        public HomeRecommendColumnItemHolder(View itemView) {
            super(itemView);
            createdTimes++;
            existing++;
            contentSubTitleTextView = itemView.findViewById(R.id.text_column_subtitle);
            contentUserTextView = itemView.findViewById(R.id.text_kol_name);
            contentTitleTextView = itemView.findViewById(R.id.text_column_title);
            contentCoverImageView = itemView.findViewById(R.id.img_content_cover);
            contentTagImageView = itemView.findViewById(R.id.img_column_tag);
            bottomLineView = itemView.findViewById(R.id.line_bottom);
        }

        @Override
        protected void finalize() throws Throwable {
            existing--;
            super.finalize();
        }
    }
}
