/*
 * Settings screen for one column: it loads the column's details, shows a switch for its push
 * notices and, for a paid column, a row that starts a purchase. The column id comes from the
 * "columnId" intent extra, and getColumnDetail fills mColumn, which the toggle and buy paths need
 * before they act. Tapping the switch or its mask view asks the server for the opposite of the
 * stored state, and the switch is set from mColumn only after the server answers. A LoginEvent
 * reloads the details so the state matches the newly logged-in user.
 */
package com.ralsavia.pelvibex.ui.main.column;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.app.NavHelper;
import com.ralsavia.pelvibex.db.UserDAO;
import com.ralsavia.pelvibex.dic.PayNode;
import com.ralsavia.pelvibex.dic.Urls;
import com.ralsavia.pelvibex.event.LoginEvent;
import com.ralsavia.pelvibex.model.Column;
import com.ralsavia.pelvibex.model.ProductInfo;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.model.result.LoginData;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;
import com.ralsavia.pelvibex.ui.base.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ColumnSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private int mColumnId;
    private Column mColumn;
    private Switch mSwitchButton;
    private View mPushMaskView;

    @Override
    public int getContentId() {
        return R.layout.acticity_column_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupToolbar(true,"更多");
        // Read before getColumnDetail, which sends it; the value is 0 when the extra is absent.
        mColumnId = getIntent().getIntExtra("columnId", 0);
        getColumnDetail();

        // Finding these views after the request has started still works, because the response is
        // posted to the main thread and runs only after initView returns.
        mSwitchButton = (Switch) findViewById(R.id.switch_mine_wallet);
        mPushMaskView =  findViewById(R.id.mask_push);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        findViewById(R.id.layout_column_share).setOnClickListener(this);
        // The mask view takes the same path as the switch in onClick.
        mSwitchButton.setOnClickListener(this);
        mPushMaskView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.layout_column_share:
                buyColumn();
                break;
            case R.id.layout_mine_about:
                NavHelper.toCommonH5WebViewActivity(this, "关于我们", Urls.ABOUT);
                break;
            case R.id.switch_mine_wallet:
            case R.id.mask_push:
                // A logged-out user gets the login prompt, and no request is sent.
                if (!UserDAO.isLogin()) {
                    showLoginDialog();
                    return;
                }
                toggleColumnSubscribe();
                break;
        }
    }

    private void setColumnPush(int push){
        Api.setColumnPush(push,mColumnId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<>(this, new BaseApiListener<DataResult<LoginData>>() {
                    @Override
                    public void onApiSuccess(final DataResult<LoginData> result) {
                        // The new state is the inverse of the stored state when the response
                        // arrives. If it is off, acceptNotice becomes true and the switch turns
                        // on.
                        boolean isChecked = mColumn.isAcceptNotice();
                        mColumn.setAcceptNotice(!isChecked);
                        // The switch follows the stored value, so it shows the state the server
                        // accepted.
                        mSwitchButton.setChecked(mColumn.isAcceptNotice());
                    }

                    @Override
                    public void onApiFailed(ApiException e) {

                    }
                }));
    }

    private void getColumnDetail(){
        Api.getColumnDetail(mColumnId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<>(this, new BaseApiListener<DataResult<Column>>() {
                    @Override
                    public void onApiSuccess(final DataResult<Column> result) {
                        mColumn = result.getValue();
                        mSwitchButton.setChecked(mColumn.isAcceptNotice());
                        // Shown only after the loaded state has been applied.
                        mSwitchButton.setVisibility(View.VISIBLE);
                        // The share row appears only for a paid column.
                        if (!mColumn.isFree()){
                            findViewById(R.id.layout_column_share).setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onApiFailed(ApiException e) {

                    }
                }));
    }

    private void buyColumn(){
        // Login is checked before the column, so a logged-out user sees the prompt even before the
        // details load.
        if (!UserDAO.isLogin()) {
            showLoginDialog();
            return;
        }

        if (mColumn == null) {
            return;
        }
        ProductInfo productInfo = new ProductInfo();
        productInfo.setProductType(12);

        List<Integer> idList = new ArrayList<>();
        List<Integer> pidList = new ArrayList<>();
        // A one-item order: index 0 of the id list pairs with index 0 of the promotion id list,
        // here the column with promotion 0.
        idList.add(mColumnId);
        pidList.add(0);
        productInfo.setProductIdList(idList);
        productInfo.setProductPromotionIdList(pidList);

        // The result comes back under request code 1000.
        NavHelper.toProductBuyOrderActivityForResult(this, productInfo, PayNode.BUY_COLUMN_GIFT, 1000);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked ) {
    }


    private void toggleColumnSubscribe() {
        boolean isChecked = mColumn != null && mColumn.isAcceptNotice();
        if (mColumn != null) {
            // Sends 1 when push is stored off and 0 when it is on. Nothing is sent before the
            // detail has loaded.
            setColumnPush(!isChecked ? 1 : 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent loginEvent) {
        getColumnDetail();
    }
}
