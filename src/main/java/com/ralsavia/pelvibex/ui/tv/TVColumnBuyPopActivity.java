/*
 * Shows a popup that sells access to one column and waits for the payment to complete. initView
 * reads the column id, fetches the price and a QR image, and starts a timer whose ticks call
 * getColumnBuyResult. A true result stops the timer, shows a toast, closes the popup and posts a
 * BuyResultEvent. Pressing back also stops the timer, and a not-logged-in event closes the popup.
 */
package com.ralsavia.pelvibex.ui.tv;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.event.BuyResultEvent;
import com.ralsavia.pelvibex.event.UserNotLoginEvent;
import com.ralsavia.pelvibex.model.ColumnBuyInfo;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;
import com.ralsavia.pelvibex.ui.base.BaseTVActivity;
import com.ralsavia.pelvibex.util.FileUtil;
import com.ralsavia.pelvibex.util.LogUtil;
import com.ralsavia.pelvibex.util.MoneyUtil;
import com.ralsavia.pelvibex.util.StringUtil;
import com.ralsavia.pelvibex.util.ToastUtil;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TVColumnBuyPopActivity extends BaseTVActivity {

	private int mColumnId;
	private ImageView QRImageView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setWindowAnimations(R.style.BookShareBottomBarAnim);  // 添加窗口样式
		WindowManager.LayoutParams p = getWindow().getAttributes();  // 获取对话框当前的参数值
		getWindow().setAttributes(p);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// If the extra is missing the column id is 0, and that value is still sent to both
		// requests.
		mColumnId = getIntent().getIntExtra("columnId",0);
		QRImageView = (ImageView)findViewById(R.id.img_qr);
		mNoticeTextView = (TextView)findViewById(R.id.text_login_notice);
		// Buy info is requested once. The polling below makes its first check after 2 seconds and
		// then repeats every 4 seconds, running on the io scheduler and delivering ticks on the
		// main thread.
		getColumnByInfo();
		// 定时轮询购买结果
		looperSubscription = Observable.interval(2,4, TimeUnit.SECONDS)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Long>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(Long aLong) {
						getColumnBuyResult();
					}
				});
	}

	@Override
	public int getContentId() {
		return R.layout.activity_tv_column_buy_pop;
	}

	@Override
	protected void setupListeners() {
		super.setupListeners();
	}

	/**
	 * Set in initView and unsubscribed on back press or when a check reports the purchase as done.
	 */
	private Subscription looperSubscription;
	@Override
	public void onBackPressedSupport() {
		super.onBackPressedSupport();
		if(looperSubscription!=null){
			looperSubscription.unsubscribe();
		}
	}

	private TextView mNoticeTextView;
	@Override
	public void finish() {
		super.finish();
		// Called right after super.finish so the transition applies: the screen returned to enters
		// with push_bottom_in and the popup gets no exit animation.
		overridePendingTransition(R.anim.push_bottom_in, 0);
	}

	/**
	 * 获取专辑下单结果
	 */
	public void getColumnBuyResult(){
		// Api returns an RxJava 2 stream, hence the io.reactivex schedulers, unlike the RxJava 1
		// timer that calls this method.
		Api.getColumnBuyResult(mColumnId)
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new CommonSubscriber<DataResult<Boolean>>(getActivity(),false,true, new BaseApiListener<DataResult<Boolean>>(){

					@Override
					public void onApiSuccess(DataResult<Boolean> data) {
						// Only true ends the loop. On false or a failed call the timer keeps
						// running and the next tick asks again.
						if(data.getValue()){
							looperSubscription.unsubscribe();
							onBuySuccess();
						}
					}
					@Override
					public void onApiFailed(ApiException e) {
					}
				}));
	}

	/**
	 * 获取专辑购买信息
	 */
	protected void getColumnByInfo() {
		Api.getColumnByInfo(mColumnId)
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new CommonSubscriber<DataResult<ColumnBuyInfo>>(getActivity(),
						false,true, new BaseApiListener<DataResult<ColumnBuyInfo>>(){

					@Override
					public void onApiSuccess(final DataResult<ColumnBuyInfo> data) {

						// The price is passed through MoneyUtil before it is appended to the
						// scan-to-pay notice.
						mNoticeTextView.setText("微信扫一扫支付"+MoneyUtil.convertToAppPrice(data.getValue().getColumn().getPrice(),true));

						// The QR image arrives as a hex string. Decoding it and writing the file
						// happen on the io scheduler, and only the saved path reaches the main
						// thread.
						rx.Observable.create(new rx.Observable.OnSubscribe<String>() {
							@Override
							public void call(rx.Subscriber<? super String> subscriber) {
								String hexStr = data.getValue().getImageHexStr();
								String url = "";
								// With no hex string the path stays empty, and the QR view is left
								// unchanged.
								if(!TextUtils.isEmpty(hexStr)) {
									byte[] bytes = StringUtil.hexStringToByte(hexStr);
									url = FileUtil.saveImgByBytes(getActivity(), bytes);
								}
								subscriber.onNext(url);
							}
						})
						.observeOn(AndroidSchedulers.mainThread())
						.subscribeOn(Schedulers.io())
						.subscribe(new rx.Subscriber<String>() {
							@Override
							public void onCompleted() {
							}

							@Override
							public void onError(Throwable e) {
							}

							@Override
							public void onNext(String s) {
								LogUtil.d("onApiSuccess",s);
								if(!TextUtils.isEmpty(s)) {
									QRImageView.setImageBitmap(BitmapFactory.decodeFile(s));
								}
								onCompleted();
							}
						});
					}
					@Override
					public void onApiFailed(ApiException e) {
					}
				}));
	}

	@Override
	public void onEvent(UserNotLoginEvent event) {
		super.onEvent(event);
		finish();
	}

	private void onBuySuccess(){
		ToastUtil.show("购买成功");
		finish();
		// Posted after finish so subscribers elsewhere learn of the purchase; finish does not stop
		// this method from returning normally.
		EventBus.getDefault().post(new BuyResultEvent());
	}
}
