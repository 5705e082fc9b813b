/*
 * Base activity that lets the user pick an image from the camera or the gallery and crops it to a
 * set aspect ratio and output size. The image is written to a file named by getImgName in the
 * application's base directory. onCreate creates the TakePhoto helper before super.onCreate and
 * builds a bottom dialog whose two options go to onClick. Saved state and activity results are
 * passed to the helper before super. The camera option asks for runtime permissions on API 23 and
 * up. Failures and cancels show toasts, and the success callback of TakeResultListener is left to
 * subclasses.
 */
package com.ralsavia.pelvibex.ui.base;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.MainApplication;
import com.ralsavia.pelvibex.ui.view.BottomPhotoDialog;
import com.ralsavia.pelvibex.util.ToastUtil;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.observers.DisposableObserver;

import java.io.File;

/**
 * 图片上传拍照
 */
public abstract class BasePhotoActivity extends BaseActivity implements TakePhoto.TakeResultListener {
    /**
     * Created lazily by getTakePhoto; the two pick methods use the field directly and rely on
     * onCreate having called getTakePhoto.
     */
    protected TakePhoto mTakePhoto;
    /**
     * Built in onCreate, so showTakeHeadPicOptionDialog and the pick methods need onCreate to have
     * run.
     */
    private BottomPhotoDialog mBottomPhotoDialog;
    /**
     * Defaults are a 1:1 ratio and a 200x200 output. They are read each time crop options are
     * built, so a setter call applies to the next pick.
     */
    private int aspectX = 1;
    private int aspectY = 1;
    private int outputX = 200;
    private int outputY = 200;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The helper is created and given the saved state before super.onCreate, so mTakePhoto is
        // already set while the base class sets up.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        mBottomPhotoDialog = new BottomPhotoDialog(this);
        // Inflated with no parent; both options call setOnClickListener(this), so their clicks
        // reach onClick below.
        View contentView = getLayoutInflater().inflate(R.layout.bottom_photo_take, null);
        contentView.findViewById(R.id.text_take_camera).setOnClickListener(this);
        contentView.findViewById(R.id.text_take_photo).setOnClickListener(this);
        mBottomPhotoDialog.setContentView(contentView);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded so the helper receives the result of the camera or gallery request it started.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The camera and gallery paths both write to the single file this name gives.
     */
    public abstract String getImgName();

    /**
     * 图片宽高比例
     */
    public final void setImgAspect(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }

    /**
     * 图片输出文件尺寸
     */
    public final void setImgOutput(int outputX, int outputY) {
        this.outputX = outputX;
        this.outputY = outputY;
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.text_take_camera:
                // Runtime permissions exist only from API 23; below that the camera opens
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    RxPermissions rxPermissions = new RxPermissions(BasePhotoActivity.this);
                    // RxPermissions emits one combined value that is true only when both
                    // permissions are granted; on a denial, nothing happens.
                    rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new DisposableObserver<Boolean>() {
                        @Override
                        public void onNext(Boolean granted) {
                            if (granted) {
                                toPhotoTakeFromCamera();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                } else {
                    toPhotoTakeFromCamera();
                }
                break;
            case R.id.text_take_photo:
                toPhotoTakeFromAlbum();
                break;
            default:
                break;

        }
    }

    /**
     * Toggles the dialog: hides it if it is showing, otherwise shows it.
     */
    public void showTakeHeadPicOptionDialog() {
        if (mBottomPhotoDialog.isShowing()) {
            mBottomPhotoDialog.dismiss();
        } else {
            mBottomPhotoDialog.show();
        }
    }

    public final void toPhotoTakeFromCamera() {
        // The dialog is closed before the crop options are built from the current aspect and
        // output fields.
        mBottomPhotoDialog.dismiss();
        CropOptions cropOptions = new CropOptions.Builder()
                .setAspectX(aspectX).setAspectY(aspectY)
                .setOutputX(outputX).setOutputY(outputY)
                .setWithOwnCrop(false).create();
        // The image is captured and cropped into the file at getImgUri.
        mTakePhoto.onPickFromCaptureWithCrop(getImgUri(), cropOptions);
    }

    public final void toPhotoTakeFromAlbum() {
        mBottomPhotoDialog.dismiss();
        CropOptions cropOptions = new CropOptions.Builder()
                .setAspectX(aspectX).setAspectY(aspectY)
                .setOutputX(outputX).setOutputY(outputY)
                .setWithOwnCrop(false).create();
        // Same as the camera path, but picks from the gallery into the same target file.
        mTakePhoto.onPickFromGalleryWithCrop(getImgUri(), cropOptions);
    }

    /**
     * 获取图片uri
     */
    private Uri getImgUri() {
        return Uri.fromFile(getImgFile());
    }

    private File getImgFile() {
        return new File(MainApplication.getInstance().getBaseFile(), getImgName());
    }


    public TakePhoto getTakePhoto() {
        if (mTakePhoto == null) {
            // The activity is both the context and the result listener, so takeFail and takeCancel
            // below receive the outcome.
            mTakePhoto = new TakePhotoImpl(this, this);
        }
        return mTakePhoto;
    }

    @Override
    public void takeFail(TResult result, String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void takeCancel() {
        ToastUtil.show("取消");
    }
}
