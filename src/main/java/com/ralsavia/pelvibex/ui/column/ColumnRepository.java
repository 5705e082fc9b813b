/*
 * Wraps column-related Api requests in LiveData for UI code. Each method creates a fresh
 * MutableLiveData, subscribes the request on the io scheduler, and delivers results on the main
 * thread so setValue is legal there. The LiveData is returned at once and gets its value later.
 * getColumnDetailPageData merges five requests and publishes them together, while the other
 * methods publish a single result. In getColumn, addComment and checkGift the failure handler is
 * empty, so their LiveData never gets a value on error.
 */
package com.ralsavia.pelvibex.ui.column;

import android.arch.lifecycle.MutableLiveData;

import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.architecture.repository.Resource;
import com.ralsavia.pelvibex.architecture.repository.XBaseApiListener;
import com.ralsavia.pelvibex.architecture.repository.XSubscriber;
import com.ralsavia.pelvibex.model.Column;
import com.ralsavia.pelvibex.model.ColumnGift;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.model.videoDetail.CommentModel;
import com.ralsavia.pelvibex.model.videoDetail.Video;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ColumnRepository {
    @SuppressWarnings("unchecked")
    public MutableLiveData<Column> getColumn(int columnId) {
        MutableLiveData<Column> columnData = new MutableLiveData<>();
        Api.getColumnDetail(columnId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((new CommonSubscriber<>(null, false, true, new BaseApiListener<DataResult<Column>>() {
                    @Override
                    public void onApiSuccess(DataResult<Column> dataResult) {
                        // Only the payload of the DataResult is published, not the wrapper.
                        Column column = dataResult.getValue();
                        columnData.setValue(column);
                    }

                    @Override
                    public void onApiFailed(ApiException ex) {

                    }
                })));
        return columnData;
    }

    /**
     * Merges five requests for one column into a single page result: detail, the video list in
     * isASC order, best comments, recommended columns and the live list. Observers receive either
     * one success Resource holding every payload or one error Resource.
     */
    @SuppressWarnings("unchecked")
    public MutableLiveData<Resource> getColumnDetailPageData(int columnId, boolean isASC) {
        MutableLiveData<Resource> pageData = new MutableLiveData<>();
        // Accumulator shared with the listener below; it is only touched on the main thread
        // because observeOn delivers there.
        List<Object> objects = new ArrayList<>();
        Observable columnInfoObservable = Api.getColumnDetail(columnId);
        Observable columnVideoListObservable = Api.getColumnVideoList(columnId, isASC);
        Observable columnCommentListObservable = Api.getBestComments(2,columnId);
        Observable recommendColumnList = Api.getColumnRecommendList(columnId);
        Observable columnLiveListObservable = Api.getColumnLiveList(columnId);
      // mergeArray interleaves emissions, so payloads land in objects in the order responses
      // arrive, not necessarily the order listed. Consumers must therefore tell the entries apart
      // by their type.
      Observable.mergeArray(new ObservableSource[]{columnInfoObservable,columnVideoListObservable,columnCommentListObservable,recommendColumnList,columnLiveListObservable})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSubscriber<>(new XBaseApiListener<DataResult<Object>>() {
                    @Override
                    public void onApiSuccess(DataResult<Object> dataResult) {
                       objects.add(dataResult.getValue());

                    }

                    @Override
                    public void onApiFailed(ApiException ex) {
                        // An error from any one source ends the merged stream, so onComplete is
                        // not reached and any payloads already collected are never published.
                        pageData.setValue(Resource.error(ex));
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Runs once, after all five sources have completed; after five successful
                        // responses objects holds five entries.
                        pageData.setValue(Resource.success(objects));
                    }
                }));
        return pageData;
    }

    @SuppressWarnings("unchecked")
    public MutableLiveData<Resource> getColumnVideoList(int columnId, boolean isASC) {
        MutableLiveData<Resource> pageData = new MutableLiveData<>();
        Observable columnVideoListObservable = Api.getColumnVideoList(columnId, isASC);
        columnVideoListObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((new XSubscriber(new XBaseApiListener<DataResult<List<Video>>>() {
                    @Override
                    public void onApiSuccess(DataResult<List<Video>> dataResult) {
                        pageData.setValue(Resource.success(dataResult.getValue()));
                    }

                    @Override
                    public void onApiFailed(ApiException ex) {
                        pageData.setValue(Resource.error(ex));
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                })));
        return pageData;
    }

    /**
     * Posts a comment on the content contentId. The returned LiveData receives the created
     * CommentModel on success and stays empty on failure.
     */
    public MutableLiveData<CommentModel> addComment(int contentId, String content) {
        MutableLiveData<CommentModel> result = new MutableLiveData<>();
        Api.addComment(2, contentId, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<>(null, false, false, new BaseApiListener<DataResult<CommentModel>>() {

                    @Override
                    public void onApiSuccess(DataResult<CommentModel> dataResult) {
                        result.setValue(dataResult.getValue());
                    }

                    @Override
                    public void onApiFailed(ApiException ex) {

                    }
                }));
        return result;
    }

    /**
     * Checks gift information for the column. As with addComment, a failed request leaves the
     * returned LiveData without a value.
     */
    public MutableLiveData<ColumnGift> checkGift(int columnId) {
        MutableLiveData<ColumnGift> result = new MutableLiveData<>();
        Api.checkColumnGift(columnId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<>(null, false, false, new BaseApiListener<DataResult<ColumnGift>>() {
                    @Override
                    public void onApiSuccess(DataResult<ColumnGift> dataResult) {
                        result.setValue(dataResult.getValue());
                    }

                    @Override
                    public void onApiFailed(ApiException ex) {

                    }
                }));
        return result;
    }
}
