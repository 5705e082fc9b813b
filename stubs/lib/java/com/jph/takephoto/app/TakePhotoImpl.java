// Stand-in for TakePhoto's TakePhotoImpl (not served): only the members this app calls.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The camera writes its picture into a new MediaStore entry, and the gallery is asked with
 * ACTION_GET_CONTENT. The picture is then cropped: by a crop app (com.android.camera.action.CROP)
 * when the options ask for no own crop and one is installed, or else here, by cutting the centred
 * aspectX:aspectY part (after the EXIF rotation) and scaling it to outputX by outputY. The JPEG is
 * written to the output file and its path reported to the listener; temporary MediaStore entries
 * are deleted.
 */
public class TakePhotoImpl implements TakePhoto {

    private static final int RC_PICK_FROM_CAPTURE = 0x3001;
    private static final int RC_PICK_FROM_GALLERY = 0x3002;
    private static final int RC_CROP = 0x3003;

    private static final String KEY_OUTPUT_URI = "takephoto.outPutUri";
    private static final String KEY_CAPTURE_URI = "takephoto.captureUri";
    private static final String KEY_CROP_URI = "takephoto.cropUri";
    private static final String KEY_CROP_OPTIONS = "takephoto.cropOptions";

    private final Activity mActivity;
    private final TakeResultListener mListener;
    private Uri mOutPutUri;
    private Uri mCaptureUri;
    private Uri mCropUri;
    private CropOptions mCropOptions;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mOutPutUri = savedInstanceState.getParcelable(KEY_OUTPUT_URI);
            mCaptureUri = savedInstanceState.getParcelable(KEY_CAPTURE_URI);
            mCropUri = savedInstanceState.getParcelable(KEY_CROP_URI);
            mCropOptions = (CropOptions) savedInstanceState.getSerializable(KEY_CROP_OPTIONS);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_OUTPUT_URI, mOutPutUri);
        outState.putParcelable(KEY_CAPTURE_URI, mCaptureUri);
        outState.putParcelable(KEY_CROP_URI, mCropUri);
        outState.putSerializable(KEY_CROP_OPTIONS, mCropOptions);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        mOutPutUri = outPutUri;
        mCropOptions = options;
        mCaptureUri = newMediaStoreEntry();
        if (mCaptureUri == null) {
            mListener.takeFail(failResult(), "无法创建图片文件");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
            deleteEntry(mCaptureUri);
            mCaptureUri = null;
            mListener.takeFail(failResult(), "没有找到相机");
            return;
        }
        mActivity.startActivityForResult(intent, RC_PICK_FROM_CAPTURE);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        mOutPutUri = outPutUri;
        mCropOptions = options;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
            mListener.takeFail(failResult(), "没有找到相册");
            return;
        }
        mActivity.startActivityForResult(intent, RC_PICK_FROM_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RC_PICK_FROM_CAPTURE:
                if (resultCode == Activity.RESULT_OK) {
                    crop(mCaptureUri);
                } else {
                    deleteEntry(mCaptureUri);
                    mCaptureUri = null;
                    mListener.takeCancel();
                }
                break;
            case RC_PICK_FROM_GALLERY:
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    crop(data.getData());
                } else {
                    mListener.takeCancel();
                }
                break;
            case RC_CROP:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        copy(mCropUri, new File(mOutPutUri.getPath()));
                        finishWith(null);
                    } catch (IOException e) {
                        finishWith("图片裁剪失败");
                    }
                } else {
                    cleanUp();
                    mListener.takeCancel();
                }
                break;
            default:
                break;
        }
    }

    private void crop(Uri source) {
        if (!mCropOptions.isWithOwnCrop() && startCropApp(source)) {
            return;
        }
        try {
            cropHere(source, new File(mOutPutUri.getPath()));
            finishWith(null);
        } catch (IOException e) {
            finishWith("图片处理失败");
        }
    }

    private boolean startCropApp(Uri source) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
            return false;
        }
        mCropUri = newMediaStoreEntry();
        if (mCropUri == null) {
            return false;
        }
        intent.putExtra("crop", "true");
        if (mCropOptions.getAspectX() > 0 && mCropOptions.getAspectY() > 0) {
            intent.putExtra("aspectX", mCropOptions.getAspectX());
            intent.putExtra("aspectY", mCropOptions.getAspectY());
        }
        if (mCropOptions.getOutputX() > 0 && mCropOptions.getOutputY() > 0) {
            intent.putExtra("outputX", mCropOptions.getOutputX());
            intent.putExtra("outputY", mCropOptions.getOutputY());
        }
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        mActivity.startActivityForResult(intent, RC_CROP);
        return true;
    }

    /**
     * Unlike TakePhoto, whose own crop opens a crop screen where the user chooses the area, this
     * stub cuts the centred aspectX:aspectY part at once, with no screen and no choice for the
     * user.
     */
    private void cropHere(Uri source, File target) throws IOException {
        ContentResolver resolver = mActivity.getContentResolver();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(source)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + source);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        int wanted = Math.max(mCropOptions.getOutputX(), mCropOptions.getOutputY());
        if (wanted > 0) {
            while (Math.min(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= wanted) {
                options.inSampleSize *= 2;
            }
        }
        Bitmap bitmap;
        try (InputStream in = resolver.openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("cannot decode " + source);
        }
        int degrees = readRotation(source);
        if (degrees != 0) {
            Matrix rotate = new Matrix();
            rotate.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotate, true);
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        if (mCropOptions.getAspectX() > 0 && mCropOptions.getAspectY() > 0) {
            float ratio = mCropOptions.getAspectX() / (float) mCropOptions.getAspectY();
            if (width / (float) height > ratio) {
                cropWidth = Math.round(height * ratio);
            } else {
                cropHeight = Math.round(width / ratio);
            }
        }
        Matrix scale = new Matrix();
        if (mCropOptions.getOutputX() > 0 && mCropOptions.getOutputY() > 0) {
            scale.setScale(mCropOptions.getOutputX() / (float) cropWidth, mCropOptions.getOutputY() / (float) cropHeight);
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2,
                cropWidth, cropHeight, scale, true);

        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        try (OutputStream out = new FileOutputStream(target)) {
            if (!cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("cannot write " + target);
            }
        }
    }

    private int readRotation(Uri source) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return 0;
        }
        try (InputStream in = mActivity.getContentResolver().openInputStream(source)) {
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private void copy(Uri source, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        try (InputStream in = mActivity.getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                throw new IOException("cannot open " + source);
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    /** Reports success when failMsg is null, else failure, after deleting the temporary entries. */
    private void finishWith(String failMsg) {
        cleanUp();
        TResult result = TResult.of(TImage.of(mOutPutUri.getPath()));
        if (failMsg == null) {
            mListener.takeSuccess(result);
        } else {
            mListener.takeFail(result, failMsg);
        }
    }

    private void cleanUp() {
        deleteEntry(mCaptureUri);
        deleteEntry(mCropUri);
        mCaptureUri = null;
        mCropUri = null;
    }

    private TResult failResult() {
        return TResult.of(TImage.of(mOutPutUri.getPath()));
    }

    private Uri newMediaStoreEntry() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "takephoto_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            return mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void deleteEntry(Uri uri) {
        if (uri != null) {
            try {
                mActivity.getContentResolver().delete(uri, null, null);
            } catch (RuntimeException ignored) {
                // The entry is left behind; it is only a temporary picture.
            }
        }
    }
}
