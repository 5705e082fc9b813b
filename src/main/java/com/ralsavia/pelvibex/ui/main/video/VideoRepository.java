/*
 * Process-wide singleton that wraps Api calls for a video's detail, related data, comments,
 * collect state, column subscription and likes. Each method subscribes on the IO scheduler and
 * delivers on the Android main thread. Each returns a fresh MutableLiveData that the callback
 * fills later, so callers must observe it rather than read it at once. getVideoAttachData merges
 * three requests into one list of VideoContainModel entries tagged with integer type codes, and
 * getCommentList returns later comment pages in the same entry form. Apart from the singleton
 * itself, mVideo is the only state kept between calls.
 */
package com.ralsavia.pelvibex.ui.main.video;

import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.architecture.repository.Repository;
import com.ralsavia.pelvibex.architecture.repository.Resource;
import com.ralsavia.pelvibex.architecture.repository.XBaseApiListener;
import com.ralsavia.pelvibex.architecture.repository.XSubscriber;
import com.ralsavia.pelvibex.model.ColumnModel;
import com.ralsavia.pelvibex.model.CommentReply;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.model.videoDetail.CommentModel;
import com.ralsavia.pelvibex.model.videoDetail.Video;
import com.ralsavia.pelvibex.model.videoDetail.VideoComment;
import com.ralsavia.pelvibex.model.videoDetail.VideoContainModel;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;
import com.ralsavia.pelvibex.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class VideoRepository extends Repository {

    private static volatile VideoRepository instance = null;

    /**
     * Double-checked locking: the volatile field makes the unsynchronized first read see a fully
     * built instance, and the second null check inside the lock stops two threads that both saw
     * null from each creating a repository.
     */
    public static VideoRepository getInstance() {
        if (instance == null) {
            synchronized (VideoRepository.class) {
                if (instance == null) {
                    instance = new VideoRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Sets a Resource with the DataResult's value on success, or an error Resource carrying the
     * ApiException; nothing is set before the response arrives.
     */
    public MutableLiveData<Resource<Video>> getVideoDetail(int videoId) {
        final MutableLiveData<Resource<Video>> mDataResult = new MutableLiveData<>();
        Api.getVideoDetail(videoId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<>(null, false, false, new BaseApiListener<DataResult<Video>>() {
                    @Override
                    public void onApiSuccess(DataResult<Video> videoDetailModelDataResult) {
                        mDataResult.setValue(Resource.success(videoDetailModelDataResult.getValue()));
                    }

                    @Override
                    public void onApiFailed(ApiException e) {
                        mDataResult.setValue(Resource.<Video>error(e));
                    }

                }));
        return mDataResult;
    }

    /**
     * Reset at the start of each getVideoAttachData call; read when the comment response arrives,
     * so it holds the video of the latest call once its response is in.
     */
    Video mVideo;

    /**
     * Publishes one list of VideoContainModel entries built from three requests. Type codes: 0 is
     * the video detail, 1 the column info, 4 the video again ahead of the comments, 3 a header
     * with the text "评论", and 2 each comment or a single empty placeholder.
     */
    public MutableLiveData<Resource> getVideoAttachData(int videoId) {
        final MutableLiveData<Resource> mAttachResult = new MutableLiveData<>();
        final List<VideoContainModel> objects = new ArrayList<>();
        mVideo = null;

        Observable videoObservable = Api.getVideoDetail(videoId);
        Observable columnObservable = Api.getColumnInfo(videoId);
        // Requests the first page of comments, passing the same leading 4 that getCommentList and
        // addComment use.
        Observable commentObservable = Api.getCommentList(4, videoId, 1);

        // mergeArray subscribes to all three sources at once and forwards each result as it
        // arrives, so entries are appended in response order, not source order. For example, if
        // the comment list returns before the detail, the comment entries come first, the video is
        // added afterwards as type 0, and no type-4 entry is added.
        Observable.mergeArray(new ObservableSource[]{videoObservable, columnObservable, commentObservable})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSubscriber<>(null, false, false, new XBaseApiListener<DataResult<Object>>() {
                    @Override
                    public void onApiSuccess(DataResult<Object> o) {
                        // The branch is chosen by the payload's runtime type, because the merged
                        // stream carries three different result types as DataResult<Object>.
                        if (o.getValue() instanceof Video) {
                            mVideo = (Video) o.getValue();
                            objects.add(new VideoContainModel(0, mVideo));
                        } else if (o.getValue() instanceof ColumnModel) {
                            objects.add(new VideoContainModel(1, o.getValue()));
                        } else if (o.getValue() instanceof List) {
                            // The type-4 copy of the video is added only when the detail response
                            // was handled before the comment list.
                            if (mVideo != null){
                                objects.add(new VideoContainModel(4,mVideo));
                            }
                            objects.add(new VideoContainModel(3, "评论"));
                            // An empty page still yields the header plus one placeholder built
                            // with VideoComment(true), so a successful comment response always
                            // leaves at least one type-2 entry.
                            if (o.getValue() == null || ((List) o.getValue()).size() == 0) {
                                // 没有评论时显示空项
                                objects.add(new VideoContainModel(2, new VideoComment(true)));
                            } else {
                                for (CommentModel commentModel : (List<CommentModel>) o.getValue()) {
                                    // Each comment's replies are copied into an
                                    // ObservableArrayList and set on the model, so replies added
                                    // to that list later notify data-binding listeners.
                                    ObservableList<CommentReply> commentReplyObservableList = new ObservableArrayList<>();
                                    commentReplyObservableList.addAll(commentModel.getReplyList());
                                    commentModel.setObservableReplyList(commentReplyObservableList);
                                    objects.add(new VideoContainModel(2, new VideoComment(commentModel)));
                                }

                            }
                        }
                    }

                    @Override
                    public void onApiFailed(ApiException e) {
                        // Under RxJava, a merge ends on the first error without signalling
                        // onComplete, so the partly built list is not published as success through
                        // this stream.
                        mAttachResult.setValue(Resource.error(e));
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // A merge completes only after all three sources complete, so this is
                        // where the assembled list is published in one step.
                        mAttachResult.setValue(Resource.success(objects));
                    }
                }));
        return mAttachResult;
    }

    /**
     * Loads one page of comments as type-2 entries and publishes the collected list as success on
     * completion; an empty page gives an empty list. Unlike getVideoAttachData, it adds no header
     * and no placeholder, and it does not wrap reply lists in ObservableArrayList.
     */
    public MutableLiveData<Resource> getCommentList(int videoId, int page) {
        final MutableLiveData<Resource> mAttachResult = new MutableLiveData<>();
        final List<VideoContainModel> objects = new ArrayList<>();
        Api.getCommentList(4, videoId, page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSubscriber<>(null, false, false, new XBaseApiListener<DataResult<Object>>() {
                    @Override
                    public void onApiSuccess(DataResult<Object> o) {
                        // The payload is cast to a List of CommentModel without a type check, so
                        // this relies on the endpoint returning a list.
                        for (CommentModel commentModel : (List<CommentModel>) o.getValue()) {
                            objects.add(new VideoContainModel(2, new VideoComment(commentModel)));
                        }
                    }

                    @Override
                    public void onApiFailed(ApiException e) {
                        mAttachResult.setValue(Resource.error(e));
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mAttachResult.setValue(Resource.success(objects));
                    }
                }));
        return mAttachResult;
    }


    /**
     * Passes the fixed second argument "ASC" and publishes either the list value or the error as a
     * Resource.
     */
    public MutableLiveData<Resource> getVideoList(int videoId) {
        final MutableLiveData<Resource> mVideoList = new MutableLiveData<>();
        Api.getVideoList(videoId, "ASC").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<>(null, false, false, new BaseApiListener<DataResult<List<Video>>>() {
                    @Override
                    public void onApiSuccess(DataResult<List<Video>> dataResult) {
                        mVideoList.setValue(Resource.success(dataResult.getValue()));
                    }

                    @Override
                    public void onApiFailed(ApiException e) {
                        mVideoList.setValue(Resource.error(e));
                    }
                }));
        return mVideoList;
    }

    /**
     * Publishes the Boolean from the response. The empty failure handler leaves the LiveData unset
     * when the call fails, so observers get no callback. The same holds for unCollectVideo,
     * subscribeFreeColumn, addComment, addCommentReply and likeComment.
     */
    public MutableLiveData<Boolean> collectVideo(int videoId) {
        final MutableLiveData<Boolean> result = new MutableLiveData<>();
        Api.collectVideo(videoId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<>(null, false, false, new BaseApiListener<DataResult<Boolean>>() {
                    @Override
                    public void onApiSuccess(DataResult<Boolean> dataResult) {
                        result.setValue(dataResult.getValue());
                    }

                    @Override
                    public void onApiFailed(ApiException e) {

                    }
                }));
        return result;
    }

    public MutableLiveData<Boolean> unCollectVideo(int videoId) {
        final MutableLiveData<Boolean> result = new MutableLiveData<>();
        Api.unCollectVideo(videoId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<>(null, false, false, new BaseApiListener<DataResult<Boolean>>() {
                    @Override
                    public void onApiSuccess(DataResult<Boolean> dataResult) {
                        result.setValue(dataResult.getValue());
                    }

                    @Override
                    public void onApiFailed(ApiException e) {

                    }
                }));
        return result;
    }

    public MutableLiveData<Boolean> subscribeFreeColumn(int columnId) {
        final MutableLiveData<Boolean> result = new MutableLiveData<>();
        Api.subscribeColumn(columnId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<>(null, false, false, new BaseApiListener<DataResult<String>>() {
                    @Override
                    public void onApiSuccess(DataResult<String> dataResult) {
                        // Success always publishes true; the String payload is not read.
                        result.setValue(true);
                    }

                    @Override
                    public void onApiFailed(ApiException e) {

                    }
                }));
        return result;
    }

    public MutableLiveData<CommentModel> addComment(int contentId, String content) {
        final MutableLiveData<CommentModel> result = new MutableLiveData<>();
        // Uses the same leading 4 as getCommentList and publishes the CommentModel from the
        // response.
        Api.addComment(4, contentId, content)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<>(null, false, false, new BaseApiListener<DataResult<CommentModel>>() {
                    @Override
                    public void onApiSuccess(DataResult<CommentModel> dataResult) {
                        result.setValue(dataResult.getValue());
                    }

                    @Override
                    public void onApiFailed(ApiException e) {

                    }
                }));
        return result;
    }

    public MutableLiveData<CommentReply> addCommentReply(String content, int videoId, int commentId, int replyUserId) {
        final MutableLiveData<CommentReply> result = new MutableLiveData<>();
        // The Api argument order differs from this method's signature: videoId comes before
        // content, followed by commentId and replyUserId.
        Api.addCommentReply(4, videoId, content, commentId, replyUserId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<>(null, false, false, new BaseApiListener<DataResult<CommentReply>>() {
                    @Override
                    public void onApiSuccess(DataResult<CommentReply> dataResult) {
                        result.setValue(dataResult.getValue());
                    }

                    @Override
                    public void onApiFailed(ApiException e) {

                    }
                }));
        return result;
    }

    public MutableLiveData<Boolean> likeComment(int commentId) {
        final MutableLiveData<Boolean> result = new MutableLiveData<>();
        Api.likeComment(commentId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<>(null, false, true, new BaseApiListener<DataResult>() {
                    @Override
                    public void onApiSuccess(DataResult dataResult) {
                        ToastUtil.show("点赞成功");
                        result.setValue(true);
                    }

                    @Override
                    public void onApiFailed(ApiException e) {

                    }
                }));

        return result;
    }




}
