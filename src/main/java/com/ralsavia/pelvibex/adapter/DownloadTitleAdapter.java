/*
 * Shows one title row that holds the string given at construction, as a vlayout section with its
 * own SingleLayoutHelper. The holder finds the TextView once, and each bind sets the row to full
 * width and 27.5 dp tall, then writes the title. Every position reports the TYPE_TITLE view type.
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
import com.ralsavia.pelvibex.util.DensityUtil;
import com.ralsavia.pelvibex.util.LogUtil;

public class DownloadTitleAdapter extends BaseHomeSectionAdapter<DownloadTitleAdapter.DownloadTitleItemHolder> {
    private SingleLayoutHelper layoutHelper;
    private Activity mActivity;
    private int dp_27_5;
    private String mTitle;

    public DownloadTitleAdapter(Activity activity, String title) {
        // The helper is created here, not passed in, so this section is always laid out as a
        // single item.
        layoutHelper = new SingleLayoutHelper();
        mActivity = activity;
        mTitle = title;
        // The fractional dp value is passed as a float, and the pixel height is computed once and
        // reused by every bind.
        dp_27_5 = DensityUtil.dip2px(activity, 27.5f);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public DownloadTitleItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.d("onCreateViewHolder", viewType + "");
        // With a null root the XML root layout params are ignored, which is why bindHolder sets
        // the params explicitly.
        View itemView = mActivity.getLayoutInflater().inflate(R.layout.item_donwload_title, null);
        return new DownloadTitleItemHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // The same type is returned for every position, since there is only ever one row.
        return LayoutItemType.TYPE_TITLE;
    }

    @Override
    public void bindHolder(DownloadTitleItemHolder holder, int position) {
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp_27_5)));
        // The title is fixed at construction, and refresh is the inherited empty method, so the
        // text never changes after that.
        holder.downloadTitleView.setText(mTitle);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    class DownloadTitleItemHolder extends RecyclerView.ViewHolder {

        public volatile int existing = 0;
        public int createdTimes = 0;
        public TextView downloadTitleView;

        public DownloadTitleItemHolder(View itemView) {
            super(itemView);
            createdTimes++;
            existing++;
            // The view is looked up once per holder so that binds don't repeat findViewById.
            downloadTitleView = itemView.findViewById(R.id.text_download_title);
        }

        @Override
        protected void finalize() throws Throwable {
            existing--;
            super.finalize();
        }
    }

}
