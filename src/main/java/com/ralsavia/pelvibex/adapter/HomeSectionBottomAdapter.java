/*
 * Lists the shelf's bottom items as one vlayout row per entry, laid out by the helper passed in.
 * Each bind stretches the row to full width, loads the item's image as a rounded cover and makes a
 * tap on the row route to the item's URL. Every row reports the view type 19.
 */
package com.ralsavia.pelvibex.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.UrlRouter;
import com.ralsavia.pelvibex.model.HomeShelf;
import com.ralsavia.pelvibex.util.LogUtil;
import com.ralsavia.pelvibex.util.ViewUtils;

import java.util.List;

public class HomeSectionBottomAdapter extends BaseHomeSectionAdapter<HomeSectionBottomAdapter.HomeBottomItemHolder> {

    /**
     * The size of this list is the row count; it is never reassigned here, because refresh is the
     * inherited empty method.
     */
    private List<HomeShelf.ItemsBean> data;
    private LayoutHelper layoutHelper;
    private Activity mActivity;

    public HomeSectionBottomAdapter(Activity activity, List<HomeShelf.ItemsBean> data, LayoutHelper layoutHelper) {
        this.layoutHelper = layoutHelper;
        this.data = data;
        mActivity = activity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public HomeBottomItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.d("onCreateViewHolder", viewType + "");
        // The view is inflated against the parent without attaching, because the RecyclerView adds
        // it itself.
        View itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_section_bottom, parent, false);
        return new HomeBottomItemHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same fixed type, so any holder this adapter creates can be
        // rebound to any of its rows.
        return 19;
    }

    @Override
    public void bindHolder(HomeBottomItemHolder holder, int position) {
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)));
        // The list is indexed directly, and getItemCount keeps position below data.size().
        final HomeShelf.ItemsBean itemsBean = data.get(position);
        ViewUtils.setImageViewRoundedCover(holder.contentCoverImageView, itemsBean.getImgUrl());
        // A new listener is set on every bind, so a recycled holder routes to its current item and
        // not the one it first showed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.route(mActivity, itemsBean.getUrl());
            }
        });

    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, so bindHolder is never called.
        return data.size();
    }

    class HomeBottomItemHolder extends RecyclerView.ViewHolder {

        public volatile int existing = 0;
        public int createdTimes = 0;
        public ImageView contentCoverImageView;

        public HomeBottomItemHolder(View itemView) {
            super(itemView);
            createdTimes++;
            existing++;
            // The cover view is looked up once per holder and reused across binds.
            contentCoverImageView = (ImageView) itemView.findViewById(R.id.img_content_cover);

        }

        @Override
        protected void finalize() throws Throwable {
            existing--;
            super.finalize();
        }
    }
}
