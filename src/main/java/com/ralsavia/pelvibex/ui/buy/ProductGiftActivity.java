/*
 * Collects a name, phone number and postal address for a gift that comes with a purchased column,
 * and submits them for that column. initView reads the ColumnGift from the intent, fills both
 * notice texts with the gift name and wires the confirm button. confirm validates the three fields
 * and shows them in a dialog; only the dialog's submit button sends them through
 * confirmGiftUserInfo. A successful request shows a toast, posts ColumnGiftSubmitEvent and closes
 * the screen.
 */
package com.ralsavia.pelvibex.ui.buy;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsavia.common.dialog.CustomDialog;
import com.ralsavia.common.dialog.DialogBuilder;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.app.NavHelper;
import com.ralsavia.pelvibex.event.ColumnGiftSubmitEvent;
import com.ralsavia.pelvibex.model.ColumnGift;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;
import com.ralsavia.pelvibex.ui.base.BaseActivity;
import com.ralsavia.pelvibex.util.LogUtil;
import com.ralsavia.pelvibex.util.ToastUtil;
import com.ralsavia.pelvibex.util.ValidateUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class ProductGiftActivity extends BaseActivity {
    private ColumnGift mColumnGift;
    private TextView mNoticeTopTextView;
    private TextView mNoticeBottomTextView;
    private EditText mGiftUserNameEditText;
    private EditText mGiftUserPhoneEditText;
    private EditText mGiftUserAddressEditText;

    @Override
    public int getContentId() {
        return R.layout.activity_product_gift;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupToolbar(true, "请填写地址");

        // May be null if the intent lacks the columnGift extra; renderView then returns early and
        // leaves the notices with their layout text.
        mColumnGift = (ColumnGift) getIntent().getSerializableExtra("columnGift");

        mNoticeTopTextView = findViewById(R.id.text_notice_top);
        mNoticeBottomTextView = findViewById(R.id.text_notice_bottom);

        mGiftUserNameEditText = findViewById(R.id.edit_gift_username);
        mGiftUserPhoneEditText = findViewById(R.id.edit_gift_phone);
        mGiftUserAddressEditText = findViewById(R.id.edit_gift_address);

        renderView(mColumnGift);

        findViewById(R.id.text_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private void renderView(ColumnGift columnGift) {
        if (columnGift == null) {
            return;
        }
        // Both notices embed the gift name. The bottom one tells the user the address can still be
        // entered later from the column page within 90 days.
        mNoticeTopTextView.setText(String.format("您已购买本专栏，核桃君已为您准备了%s。请填写地址：", columnGift.getGiftName()));
        mNoticeBottomTextView.setText(String.format("如果您现在不方便填写地址，请务必90天内回到该专栏详情页，在底部“领取%s”处填写地址。超过90天核桃君可能就没法给您邮寄了哦。", columnGift.getGiftName()));
    }

    private void confirm() {
        // Each field is trimmed first, so whitespace-only input reaches the validators as an empty
        // string.
        String userName = mGiftUserNameEditText.getText().toString().trim();
        String userPhone = mGiftUserPhoneEditText.getText().toString().trim();
        String userAddress = mGiftUserAddressEditText.getText().toString().trim();

        // The checks run in order: name, then phone, then address. The first one that fails stops
        // the flow and no dialog is shown.
        if (!ValidateUtil.checkGiftUserName(userName)) {
            return;
        } else if (!ValidateUtil.checkGiftUserPhone(userPhone)) {
            return;
        } else if (!ValidateUtil.checkGiftUserAddress(userAddress)) {
            return;
        }

        // The dialog repeats the trimmed values one per line so the user can check them before
        // sending.
        String confirmString = String.format("姓名: %s\n电话: %s\n地址: %s\n", userName, userPhone, userAddress);
        new DialogBuilder(this)
                .view("FUNCTION_IMPORTANT")
                .setTitle("请确认信息")
                .setContent(confirmString)
                .setContentGravity(Gravity.LEFT)
                .setContentLineSpace(1.2f)
                .setPositiveButton("提交", new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, Object tag) {
                        // Nothing is sent until submit is pressed; the return-to-edit button only
                        // closes the dialog and keeps the entered fields.
                        confirmGiftUserInfo(userName, userPhone, userAddress);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("返回修改", new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, Object tag) {
                        dialog.dismiss();
                    }
                })
                .setCancelTouchOut(false).build().show();
    }

    private void confirmGiftUserInfo(String username, String userPhone, String address) {
        LogUtil.d(TAG, "confirmGiftUserInfo");
        // Sends the confirmed values with the column id of the gift read in initView. The request
        // runs on an io thread and its callback on the main thread, which the toast and the finish
        // call need.
        Api.confirmColumnGiftAddress(mColumnGift.getColumnId(), username, userPhone, address)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber(this, false, false, new BaseApiListener<DataResult>() {
                    @Override
                    public void onApiSuccess(DataResult dataResult) {
                        ToastUtil.show("提交成功");
                        // Posting the event lets any registered subscriber react to the submitted
                        // address before this screen finishes.
                        EventBus.getDefault().post(new ColumnGiftSubmitEvent());
                        NavHelper.finish(ProductGiftActivity.this);
                    }

                    @Override
                    public void onApiFailed(ApiException e) {
                    }
                }));
    }
}
