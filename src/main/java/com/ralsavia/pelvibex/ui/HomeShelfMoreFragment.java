/*
 * Shows a paged list for a home-shelf "more" page whose request is described entirely by a URI
 * given at creation. newInstance stores the URI string in the fragment arguments, and onCreate
 * pulls the method and param query values out of it. The base fragment's load and refresh hooks
 * both send those values, with the current page number, to the API. The result or failure is
 * handed back to the base class, tagged with the load type.
 */
package com.ralsavia.pelvibex.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.model.HomeShelfResult;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;
import com.ralsavia.pelvibex.ui.base.BaseXLayoutFragment;
import com.ralsavia.pelvibex.util.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HomeShelfMoreFragment extends BaseXLayoutFragment {

    /**
     * Raw URI from the arguments. The method and param fields below stay null when it is empty or
     * absent.
     */
    private String mUriString;
    private String mParamsJsonString;
    private String mMethodName;

    public HomeShelfMoreFragment() {
    }

    public static HomeShelfMoreFragment newInstance(String uriString) {
        HomeShelfMoreFragment fragment = new HomeShelfMoreFragment();
        Bundle bundle = new Bundle();
        // This key must match the one read back in onCreate.
        bundle.putString("uriString", uriString);
        fragment.setArguments(bundle);
        return fragment;
    }


    private Uri mUri;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUriString = getArguments().getString("uriString");
            if(!TextUtils.isEmpty(mUriString)){
                mUri =  Uri.parse(mUriString);
                // getQueryParameter returns decoded text. For a URI ending in
                // ?method=list&param=%7B%7D this line gives {} and the next gives list; a missing
                // key gives null.
                mParamsJsonString = mUri.getQueryParameter("param");
                mMethodName = mUri.getQueryParameter("method");
            }
        }
        // Turns on the base list's page-end notice for this list.
        setShowPageEndNotice(true);
    }

    private Map<String, String> getParams(Uri uri){
        Map<String, String> mapRequest = new HashMap<String, String>();
        if (uri == null) return mapRequest;

        Set<String> collection = uri.getQueryParameterNames();
        for (String strKey : collection){
            mapRequest.put(strKey, uri.getQueryParameter(strKey));
        }
        return mapRequest;
    }

    @Override
    public int getContentId() {
        return R.layout.fragment_x_common;
    }

    @Override
    public void getListData() {
        getHomeShelfMoreData(1, mMethodName, mParamsJsonString);
    }

    @Override
    public void getRefreshData() {
        getHomeShelfMoreData(2, mMethodName, mParamsJsonString);
    }

    /**加载一页数据，type 1 为列表加载，2 为刷新*/
    private void getHomeShelfMoreData(final int type, String method, String paramJsonString) {
        // pageNum is inherited from the base fragment; this method reads it but never changes it.
        LogUtil.d("getHomeShelfMoreData", "page=" + pageNum);
        Api.getHomeShelfMoreData(pageNum, method, paramJsonString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<>(getActivity(), false, true,
                        new BaseApiListener<DataResult<HomeShelfResult>>() {
                            @Override
                            public void onApiSuccess(DataResult<HomeShelfResult> dataResult) {
                                // Both callbacks pass type through so the base class can tell a
                                // list load (1) from a refresh (2); they run on the main thread
                                // because of observeOn.
                                onGetHomePageDataSuccess(dataResult.getValue(), type);
                            }

                            @Override
                            public void onApiFailed(ApiException e) {
                                onGetHomePageDataFailed(type);
                            }
                        }));
    }
}
