/*
 * Holds the state behind a video detail screen: the current video and its optional column,
 * buy-panel text fields bound to the layout, and LiveData streams for attachments, comments,
 * likes, purchases and free-column subscriptions. Repository-backed calls each fetch a fresh
 * LiveData and store it in a field, replacing the previous one, so callers must observe the object
 * each call returns. setNeedBuyView and the two buy methods read the current values of mVideoData
 * and mColumnData, which callers fill through the getters, and the buy methods publish a
 * ProductInfo through mBuyObservable. Static binding adapters format views from layout attributes.
 */
package com.ralsavia.pelvibex.ui.main.video.viewModel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.databinding.BindingAdapter;
import android.databinding.ObservableField;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.MainApplication;
import com.ralsavia.pelvibex.architecture.repository.Resource;
import com.ralsavia.pelvibex.dic.PayNode;
import com.ralsavia.pelvibex.model.ColumnModel;
import com.ralsavia.pelvibex.model.CommentReply;
import com.ralsavia.pelvibex.model.ProductInfo;
import com.ralsavia.pelvibex.model.PromotionBean;
import com.ralsavia.pelvibex.model.videoDetail.CommentModel;
import com.ralsavia.pelvibex.model.videoDetail.Video;
import com.ralsavia.pelvibex.ui.main.video.VideoRepository;
import com.ralsavia.pelvibex.ui.view.span.SpanTextView;
import com.ralsavia.pelvibex.util.CommonUtils;
import com.ralsavia.pelvibex.util.ContextWrapper;
import com.ralsavia.pelvibex.util.DateUtils;
import com.ralsavia.pelvibex.util.MoneyUtil;
import com.ralsavia.pelvibex.util.StringUtil;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

public class VideoViewModel extends ViewModel {

    /**
     * Replaced on every getCommentList call, so it always points at the stream from the latest
     * request.
     */
    private MutableLiveData<Resource> mObservableCommentList;
    private MutableLiveData<Resource> mObservableVideoAttach;

    //VideoModel
    public ObservableField<String> mBuyTips = new ObservableField<>();
    /**
     * Written by setNeedBuyView: starts as the video price, then may be replaced by the column
     * price, a promotion price or the group-buy label.
     */
    public ObservableField<String> mBuyPrice = new ObservableField<>();
    /**
     * Only set when a promotion exists, to the original-price text; it is not cleared when a later
     * call finds no promotion.
     */
    public ObservableField<String> mBuyPromotion = new ObservableField<>();
    public ObservableField<Boolean> mVideoNeedBuy = new ObservableField<>();
    /**
     * Only ever set to true here, when the column is free and not of type 4.
     */
    public ObservableField<Boolean> mVideoPresent = new ObservableField<>();

    /**
     * Null when the video has no column; setNeedBuyView and buyVideoSources choose their branch on
     * that.
     */
    private MutableLiveData<ColumnModel> mColumnData = new MutableLiveData<>();
    private MutableLiveData<Video> mVideoData = new MutableLiveData<>();
    /**
     * Emits the purchase request built by buyVideoSources or buyColumnSources.
     */
    private MutableLiveData<ProductInfo> mBuyObservable = new MutableLiveData<>();
    private MutableLiveData<Boolean> mSubscribeFreeColumn = new MutableLiveData<>();

    private MutableLiveData<String> commentStrObservable = new MutableLiveData<>();
    private MutableLiveData<String> commentReplyStrObservable = new MutableLiveData<>();
    private MutableLiveData<CommentModel> addCommentObservable = new MutableLiveData<>();
    private MutableLiveData<Boolean> likeCommentObservable = new MutableLiveData<>();
    private MutableLiveData<CommentReply> addCommentReplyObservable = new MutableLiveData<>();

    public MutableLiveData<Video> getVideoData() {
        return mVideoData;
    }

    /**
     * 获取视频附件
     */
    public MutableLiveData<Resource> getVideoAttachData(int videoId) {
        // The repository supplies a new LiveData per call; observers of an earlier one will not
        // see this request.
        mObservableVideoAttach = VideoRepository.getInstance().getVideoAttachData(videoId);
        return mObservableVideoAttach;
    }

    /**
     * 精选评论
     */
    public MutableLiveData<Resource> getCommentList(int videoId, int key) {
        mObservableCommentList = VideoRepository.getInstance().getCommentList(videoId, key);
        return mObservableCommentList;
    }

    public MutableLiveData<ColumnModel> getColumnData() {
        return mColumnData;
    }

    public MutableLiveData<String> getCommentStr() {
        return this.commentStrObservable;
    }

    public MutableLiveData<String> getCommentReplyStr() {
        return this.commentReplyStrObservable;
    }

    public MutableLiveData<CommentModel> addCommentObservable(int videoId, String content) {
        // Same replace-per-call pattern as the comment list; the content is passed through
        // unchanged.
        addCommentObservable = VideoRepository.getInstance().addComment(videoId, content);
        return addCommentObservable;
    }

    public MutableLiveData<CommentReply> addCommentReplyObservable(String content, int videoId, int commentId, int replyUserId) {
        addCommentReplyObservable = VideoRepository.getInstance().addCommentReply(content, videoId, commentId, replyUserId);
        return addCommentReplyObservable;
    }

    public MutableLiveData<Boolean> likeCommentObservable(int commentId) {
        likeCommentObservable = VideoRepository.getInstance().likeComment(commentId);
        return likeCommentObservable;
    }

    public MutableLiveData<ProductInfo> getBuyOrder() {
        return mBuyObservable;
    }

    @BindingAdapter("playCount")
    public static void formatPlayCount(TextView textView, long count) {
        textView.setText(StringUtil.formatPlayCount(count));
    }

    @BindingAdapter(value = {"kolName", "periods"})
    public static void setVideoPeriods(SpanTextView textView, String kolName, int periods) {
        textView.setText((kolName.length() > 10) ? String.format("%s...", kolName.substring(0, 10)) : kolName);
        textView.spanedable(String.format("  (共%d期)", periods))
                .absoluteSize(10, true)
                .color(MainApplication.getInstance().getResources().getColor(R.color.colorPrimary))
                .commit();
    }

    @BindingAdapter("webUrl")
    public static void loadVideoNote(WebView webView, String url) {

        // A null or empty url loads nothing, so the view keeps whatever it showed before.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Anything starting with "http", https included, is fetched as a URL; any other text is
        // treated as inline HTML with no base URL.
        if (url.startsWith("http")) {
            webView.loadUrl(url);
        } else {
            webView.loadDataWithBaseURL(null, url, "text/html; charset=UTF-8", "UTF-8", null);
        }
    }

    @BindingAdapter(value = {"identification"})
    public static void identificationName(TextView textView, int identification) {
        // Only the value 2 gets the primary color; every other value, including 0, is blue.
        if (identification != 2) {
            textView.setTextColor(ContextWrapper.getResources().getColor(R.color.blue_348ce4));
        } else {
            textView.setTextColor(ContextWrapper.getResources().getColor(R.color.colorPrimary));
        }
    }

    @BindingAdapter(value = {"createTime"})
    public static void commentSendTime(TextView textView, long createTime) {
        textView.setText(DateUtils.commentTime(createTime));
    }

    @BindingAdapter({"columnModel"})
    public static void setColumnType(TextView textView, ColumnModel columnModel) {

        // A free column the user has subscribed to is forced to type 1 before the switch; this
        // writes into the passed model, not just the view.
        if (!columnModel.isNeedBuy() && columnModel.isSubscribe()) {
            columnModel.setType(1);
        }

        // Type 1 and unknown types share the default styling, which resets background, size,
        // padding and color; the other cases only change the text and keep the view's current
        // styling.
        switch (columnModel.getType()) {
            case 1://追更
            default:
                textView.setBackgroundColor(ContextWrapper.getResources().getColor(R.color.translucent));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                textView.setPadding(0, 0, 0, 0);
                textView.setTextColor(ContextWrapper.getResources().getColor(R.color.colorPrimary));
                textView.setText(String.format("共%s期", columnModel.getTotalPeriods()));
                break;
            case 2://购买栏目
                textView.setText(String.format("%s核桃币", MoneyUtil.convertToAppPrice(columnModel.getPrice(), false)));
                break;
            case 3://购买节目
                textView.setText("批量购买享折扣");
                break;
            case 4://订阅专栏
                textView.setText("免费订阅");
                break;
            case 5://拼团
                textView.setText("拼团进行中");
                break;
        }
    }

    //设置视频需要购买view数据
    public void setNeedBuyView() {
        ColumnModel columnData = getColumnData().getValue();
        Video video = getVideoData().getValue();
        // Without a video nothing is set, even when a column is present.
        if (video == null) return;

        mVideoNeedBuy.set(video.isNeedBuy());
        // The video's own price is the starting value; the column branch below may overwrite it.
        String buyPrice = MoneyUtil.convertToAppPrice(video.getPrice(), false);
        mBuyPrice.set(MoneyUtil.convertBuy(buyPrice));

        if (columnData != null) {

            // Only a paid column of type 2 shows the column price. A free type-2 column falls
            // through to the team-status check, where status 0 shows the group-buy label.
            if (columnData.isNeedBuy() && columnData.getType() == 2) {

                mBuyPrice.set(MoneyUtil.convertBuy(MoneyUtil.convertToAppPrice(columnData.getPrice(), false)));

                if (columnData.getPromotionBean() != null) {
                    // A promotion replaces the column price and keeps the original price for the
                    // separate promotion field.
                    mBuyPrice.set(columnData.getPromotionBean().getPromotionPriceStr());
                    mBuyPromotion.set(String.format("原价%s核桃币", MoneyUtil.convertToAppPrice(columnData.getPrice(), false)));
                }

                mBuyTips.set("请订购后观看");
            } else if (columnData.getTeamStatus() == 0) {
                mBuyPrice.set(String.format("拼团进行中"));
                mBuyTips.set("请购买后观看");
            }

            // Checked independently of the branch above, so a free column that is also in a group
            // buy still marks the video present.
            if (!columnData.isNeedBuy() && columnData.getType() != 4) {
                mVideoPresent.set(true);
            }

        } else {

            //video model
            if (video.getPromotionBean() != null) {
                // Without a column, a video promotion likewise replaces the price and keeps the
                // original in mBuyPromotion.
                mBuyPrice.set(video.getPromotionBean().getPromotionPriceStr());
                mBuyPromotion.set(String.format("原价%s核桃币", buyPrice));
            }

            mBuyTips.set("请购买后观看");
        }
    }

    //购买视频
    public void buyVideoSources() {
        ProductInfo buyObject = new ProductInfo();
        Video video = mVideoData.getValue();
        ColumnModel columnModel = mColumnData.getValue();

        if (columnModel != null) {
            // Type 2 buys the whole column as product type 3, with one product id and one
            // promotion id in matching positions.
            if (columnModel.getType() == 2) {
                buyObject.setPayNode(PayNode.BUY_COLUMN);
                buyObject.setProductType(3);

                List<Integer> idList = new ArrayList<>();
                List<Integer> pidList = new ArrayList<>();

                boolean promotion = columnModel.isPromotion();
                PromotionBean promotionBean = columnModel.getPromotionBean();
                // Promotion id 0 is used when the promotion flag is off or no promotion bean
                // exists, so the id list and promotion list always have equal length.
                if (promotion && promotionBean != null) {
                    pidList.add(promotionBean.getId());
                } else {
                    pidList.add(0);
                }

                //产品的id
                idList.add(columnModel.getId());
                buyObject.setProductIdList(idList);
                buyObject.setProductPromotionIdList(pidList);
            } else {

                //拼团
                if (columnModel.getTeamStatus() == 0) {
                    // Other column types set a pay node only when team status is 0; otherwise a
                    // ProductInfo with nothing set on it is still published.
                    buyObject.setPayNode(PayNode.BUY_COLLAGE);
                }
            }
        } else {

            //购买节目
            if (video == null) return;

            // With no column a single video is bought as product type 2; a missing video returns
            // before anything is published.
            buyObject.setPayNode(PayNode.BUY_VIDEO);
            buyObject.setProductType(2);

            boolean promotion = video.isPromotion();
            List<Integer> idList = new ArrayList<>();
            List<Integer> pidList = new ArrayList<>();

            PromotionBean promotionBean = video.getPromotionBean();
            if (promotion && promotionBean != null) {
                pidList.add(promotionBean.getId());
            } else {
                pidList.add(0);
            }

            idList.add(video.getId());
            buyObject.setProductIdList(idList);
            buyObject.setProductPromotionIdList(pidList);
        }

        // LiveData.setValue must run on the main thread.
        mBuyObservable.setValue(buyObject);
    }

    //订阅栏目或订购视频
    public void buyColumnSources() {
        ProductInfo buyObject = new ProductInfo();
        // The column must already be set; a null value fails at getType.
        ColumnModel columnModel = mColumnData.getValue();

        // Type 1 returns without publishing. Types 3, 4 and 5 set only a pay node, and an
        // unrecognized type publishes a ProductInfo with nothing set.
        switch (columnModel.getType()) {
            case 1://追更
                return;
            case 2://购买栏目
                buyObject.setPayNode(PayNode.BUY_COLUMN);
                buyObject.setProductType(3);

                List<Integer> idList = new ArrayList<>();
                List<Integer> pidList = new ArrayList<>();

                boolean promotion = columnModel.isPromotion();
                PromotionBean promotionBean = columnModel.getPromotionBean();
                if (promotion && promotionBean != null) {
                    pidList.add(promotionBean.getId());
                } else {
                    pidList.add(0);
                }

                //产品的id
                idList.add(columnModel.getId());
                buyObject.setProductIdList(idList);
                buyObject.setProductPromotionIdList(pidList);

                break;
            case 3://购买节目
                buyObject.setPayNode(PayNode.BATCHT_BUY_VIDEO);
                break;
            case 4://免费订阅专栏
                buyObject.setPayNode(PayNode.SUBSCRIBE_FREE_COLUMN);
                break;
            case 5://拼团
                buyObject.setPayNode(PayNode.BUY_COLLAGE);
                break;
        }

        mBuyObservable.setValue(buyObject);
    }

    //订阅免费专栏
    public MutableLiveData<Boolean> getSubscribeFreeColumn(int columnId) {
        // Uses a newly constructed repository instead of the shared getInstance one used by the
        // other calls.
        VideoRepository repository = new VideoRepository();
        mSubscribeFreeColumn = repository.subscribeFreeColumn(columnId);
        return mSubscribeFreeColumn;
    }

    @BindingAdapter({"promotionStr"})
    public static void showNeedBuyView(TextView textView, String promotionStr) {
        // OR-ing the flag onto the existing paint flags adds strike-through without dropping other
        // flags.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        textView.setText(promotionStr);
    }

    @BindingAdapter("commentLike")
    public static void showCommentThumbsup(TextView textView, boolean thumbsup) {
        // Both icons are loaded on every bind; only one is shown, at the left of the text.
        Drawable un = CommonUtils.getDrawable(R.drawable.ic_comment_like_n);
        Drawable like = CommonUtils.getDrawable(R.drawable.ic_comment_like_p);

        if (thumbsup) {
            textView.setCompoundDrawablesWithIntrinsicBounds(like, null, null, null);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(un, null, null, null);
        }
    }

    @BindingAdapter(value = {"commentReply"})
    public static void showCommentReply(TextView textView, CommentReply reply) {
        SpannableString spannableString = null;
        // The reply, its user name and its content must not be null. With a reply target the text
        // reads "A 回复 B：content".
        if (!TextUtils.isEmpty(reply.getReplyUserName())) {
            spannableString = new SpannableString(String.format("%s 回复 %s：%s",
                    reply.getUserName(), reply.getReplyUserName(), reply.getContent().trim()));

            // Grays the three characters after the user name, a space plus "回复"; for user "Ann"
            // that is range 3 to 6.
            spannableString.setSpan(new ForegroundColorSpan(
                            CommonUtils.getColor(R.color.color_999999)),
                    reply.getUserName().length(),
                    reply.getUserName().length() + 3,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            // Without a reply target only the author and the content are shown.
            spannableString = new SpannableString(String.format("%s：%s", reply.getUserName(), reply.getContent().trim()));
        }

        //内容改为灰色
        spannableString.setSpan(new ForegroundColorSpan(
                        CommonUtils.getColor(R.color.color_999999)), spannableString.length() - reply.getContent().trim().length(),
                spannableString.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
    }
}
