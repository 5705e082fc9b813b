/*
 * Lists a home shelf's live entries as one vlayout cell per entry, each with a rounded cover,
 * title, subtitle, status badge and divider. The item count follows data.size(), and refresh swaps
 * in a new list and calls notifyDataSetChanged so every cell is rebound. bindHolder reads the
 * entry at its position, picks the badge from getLiveStatus and hides the divider on the last row.
 * A tap on the row routes to the entry's URL through UrlRouter.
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

public class HomeSectionLiveAdapter extends BaseHomeSectionAdapter<HomeSectionLiveAdapter.HomeLiveItemHolder> implements OnHomeShelfRefreshListener{

    private List<HomeShelf.ItemsBean> data;
    private LayoutHelper layoutHelper ;
    private Activity mActivity;

    public HomeSectionLiveAdapter(Activity activity, List<HomeShelf.ItemsBean> data, LayoutHelper layoutHelper) {
        this.layoutHelper = layoutHelper;
        this.data = data;
        mActivity = activity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public HomeLiveItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.d("onCreateViewHolder",""+viewType);
        // attachToRoot false lets the XML root's params apply, though bindHolder still replaces
        // them with VirtualLayoutManager params.
        View itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_section_live, parent, false);;
        return new HomeLiveItemHolder(itemView);
    }

    @Override
    public void refresh(List<HomeShelf.ItemsBean> data) {
        // Replaces the reference rather than editing the old list.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return LayoutItemType.TYPE_LIVE;
    }

    @Override
    public void bindHolder(HomeLiveItemHolder holder, int position) {
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)));

        final HomeShelf.ItemsBean homeItem = data.get(position);
        ViewUtils.setImageViewRoundedCover(holder.contentCoverImageView,homeItem.getImgUrl());
        holder.contentTitleTextView.setText(homeItem.getTitle());
        holder.contentSubTitleTextView.setText(homeItem.getSubTitle());

        // Existing params are read first so the visible branch can add a rule to them instead of
        // building new ones.
        RelativeLayout.LayoutParams lineLayoutParams = (RelativeLayout.LayoutParams)holder.bottomLineView.getLayoutParams();
        // Last row, e.g. position 4 of a 5-item list, gets no divider; every other row sets
        // VISIBLE again because a recycled holder may come from a last row.
        if(position==data.size()-1){
            holder.bottomLineView.setVisibility(View.GONE);
        }else{
            holder.bottomLineView.setVisibility(View.VISIBLE);
            // Aligns the divider's left edge with the title text.
            lineLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, holder.contentTitleTextView.getId());
            holder.bottomLineView.setLayoutParams(lineLayoutParams);
        }

        // Each of 1, 2 and 3 shows its own badge drawable; any other value hides the badge, which
        // also clears one left on a recycled view.
        switch (homeItem.getLiveStatus()){
            case 1:
                //直播中
                holder.contentContentStatusImageView.setVisibility(View.VISIBLE);
                holder.contentContentStatusImageView.setImageResource(R.drawable.img_live_living);
                break;
            case 2:
                //预约中
                holder.contentContentStatusImageView.setVisibility(View.VISIBLE);
                holder.contentContentStatusImageView.setImageResource(R.drawable.img_live_subscribe);
                break;
            case 3:
                holder.contentContentStatusImageView.setVisibility(View.VISIBLE);
                holder.contentContentStatusImageView.setImageResource(R.drawable.img_live_playback);
                //回放
                break;
            default:
                holder.contentContentStatusImageView.setVisibility(View.GONE);
                break;
        }
        // A new listener per bind, so the captured homeItem matches the entry now shown in this
        // recycled view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.route(mActivity,homeItem.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero cells, so the section takes no rows.
        return data.size();
    }

    public static class HomeLiveItemHolder extends RecyclerView.ViewHolder{

        public TextView contentTitleTextView;
        public ImageView contentCoverImageView;
        public ImageView contentContentStatusImageView;
        public TextView contentSubTitleTextView;
        public View bottomLineView;

        public HomeLiveItemHolder(View itemView) {
            super(itemView);

            createdTimes++;
            existing++;
            contentTitleTextView = (TextView)itemView.findViewById(R.id.text_content_title);
            contentCoverImageView = (ImageView) itemView.findViewById(R.id.img_content_cover);
            contentContentStatusImageView  = (ImageView)itemView.findViewById(R.id.img_content_status);
            contentSubTitleTextView = (TextView)itemView.findViewById(R.id.text_content_title_sub);
            bottomLineView = itemView.findViewById(R.id.line_bottom);
        }

        @Override
        protected void finalize() throws Throwable {
            existing--;
            super.finalize();
        }
        public volatile int existing = 0;
        public int createdTimes=0;
    }
}
