/*
 * Renders a daily sign-in card from a SignModel: day, month and year in three RollingTextViews
 * plus a weekday, a cover picture with its credit, and a piece of writing with its author. The
 * layout id comes from contentViewId, and initView binds the views once the base class is set up.
 * setData relies on those bound views, so it must run after initView.
 */
package com.ralsavia.pelvibex.ui.view.convert;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsavia.common.glide.GlideImageLoader;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.model.today.SignModel;
import com.ralsavia.pelvibex.ui.view.RollingTextView;
import com.ralsavia.pelvibex.util.DateUtils;

import java.util.Date;

public class SignBillView extends BaseConvertView {

    private RollingTextView mDayTextView;
    private RollingTextView mMonthTextView;
    private RollingTextView mYearTextView;
    private TextView mWeekTextView;
    // 为配图
    private ImageView mPictureView;
    private TextView mPictureAuthorTextView;

    // 今日佳作
    private TextView mContentTextView;
    private TextView mContentAuthorView;
    // 版权所有
    private TextView mDownloadTextView;
    private TextView mPlatformTextView;

    public SignBillView(@NonNull Context context) {
        super(context);
    }

    public SignBillView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    int contentViewId() {
        // Layout id handed to BaseConvertView for this card.
        return R.layout.layout_sign_bill;
    }

    @Override
    protected void initView() {
        super.initView();
        mDayTextView = findViewById(R.id.text_day);
        mMonthTextView = findViewById(R.id.text_month);
        mYearTextView = findViewById(R.id.text_year);
        mWeekTextView = findViewById(R.id.text_week);
        // The month tag in this layout is always hidden on this card.
        findViewById(R.id.img_month_tag).setVisibility(GONE);
        mPictureView = findViewById(R.id.img_pic_cover);
        mPictureAuthorTextView = findViewById(R.id.text_pic_author);
        mContentTextView = findViewById(R.id.text_content);
        mContentAuthorView = findViewById(R.id.text_author);
        mDownloadTextView = findViewById(R.id.text_download_tag);
        mPlatformTextView = findViewById(R.id.text_platform);

    }
    private SignModel mDataModel;

    /**
     * signModel must be non-null, because its fields are read straight away.
     */
    public void setData(SignModel signModel){
        mDataModel = signModel;
        // showTime is used as epoch milliseconds, since it is passed to new Date(long).
        setTimeStatusView(mDataModel.getShowTime());
        GlideImageLoader.displayImage(mDataModel.getImgUrl(),mPictureView);
        mPictureAuthorTextView.setText(signModel.getPictureSource());
        mContentTextView.setText(signModel.getOutstandingWriting());
        mContentAuthorView.setText(signModel.getWritingsProvenance());
    }

    private void setTimeStatusView(long timestamp){
        String weekStr = DateUtils.getWeek(new Date(timestamp));
        mWeekTextView.setText(weekStr);
        // The same timestamp goes to each rolling view, with the first argument set to 0 for the
        // day view, 1 for month and 2 for year.
        mDayTextView.setNextStr(0,timestamp);
        mMonthTextView.setNextStr(1,timestamp);
        mYearTextView.setNextStr(2,timestamp);
        mWeekTextView.setText(weekStr);
    }

}
