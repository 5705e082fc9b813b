// Stand-in for TakePhoto's TakePhoto (not served): only the members this app calls.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;

/**
 * Takes a picture with the camera or picks one from the gallery, crops it and writes it to a
 * given file. The hosting activity forwards its onCreate, onSaveInstanceState and
 * onActivityResult calls here.
 */
public interface TakePhoto {

    /** Takes a picture with the camera and writes it, cropped, to outPutUri (a file URI). */
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    /** Picks a picture from the gallery and writes it, cropped, to outPutUri (a file URI). */
    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {

        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
