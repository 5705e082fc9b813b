/*
 * Wraps Glide behind static helpers that load a URL or other model into an ImageView, a callback
 * or a blocking return value, and that clear Glide's caches and pause or resume its requests. Each
 * view-bound helper first asks isActivityDestoryed about the view's context and skips the load for
 * a destroyed Activity. It then builds a GlideApp request with a placeholder, an error image and a
 * disk cache strategy, and swallows any exception from building or starting it. Short overloads
 * fill in R.drawable.img_default and pass on to a longer overload. The rounded and circle variants
 * take their transforms from the private RequestOptions builders near the end.
 */
package com.ralsavia.common.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.ralsavia.common.R;
import com.ralsavia.common.glide.GlideRoundedCornersTransform.CornerType;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class GlideImageLoader {

    private static final String TAG = "GlideImageLoader";

    /**
     * Not instantiable; every member is static.
     */
    private GlideImageLoader() {
    }

    /**
     * Hands the decoded Bitmap to listener instead of a view; only onResourceReady is overridden,
     * so a failed load calls nothing, and a null listener simply drops the result.
     */
    public static void loadBitmap(final Context context, String imgUrl, final getImageListener listener) {
        if (context != null && !isActivityDestoryed(context)) {
            try {
                GlideApp.with(context).asBitmap().load(imgUrl).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (listener != null) {
                            listener.onSuccess(resource);
                        }
                    }
                });
            } catch (Exception e) {
            }
        }
    }


    /**
     * 图片加载接口
     */
    public interface getImageListener {
        void onSuccess(Bitmap bitmap);
    }

    /**
     * 图片加载接口
     */
    public interface ImageLoadingListener {
        void onSuccess();

        void onError();
    }

    /**
     * 加载图片
     *
     * @param imgUrl
     * @param imageView
     */
    public static void loadBitmap(String imgUrl, ImageView imageView) {
        GlideImageLoader.loadBitmap(imgUrl, imageView, R.drawable.img_default);
    }

    /**
     * 加载图片
     *
     * @param imgUrl
     * @param imageView
     */
    public static void loadBitmap(String imgUrl, ImageView imageView, int placeHolder) {
        // Decodes as a Bitmap and center-crops it; the error image is img_default whatever
        // placeHolder is, and DiskCacheStrategy.ALL keeps both the source data and the transformed
        // result on disk.
        if (imageView != null && !isActivityDestoryed(imageView.getContext())) {
            try {
                GlideApp.with(imageView.getContext()).asBitmap()
                        .centerCrop()
                        .load(imgUrl).error(R.drawable.img_default)
                        .placeholder(placeHolder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            } catch (Exception e) {
            }
        }
    }


    /**
     * Loads this url's bitmap and waits for it, so it must be called off the main thread (Glide
     * rejects get() there). Interruption or a failed load returns null.
     */
    public static Bitmap getBitmap(Context context, String imgUrl) {
        try {
            // submit() with no size asks for the original size; only the two checked exceptions
            // below are caught, so any other exception Glide throws reaches the caller.
            return GlideApp.with(context).asBitmap().load(imgUrl).submit().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 显示图片
     *
     * @param imgUrl
     * @param imageView
     */
    public static void displayImage(String imgUrl, ImageView imageView) {
        // With three arguments this call resolves to the Object overload, so this path always
        // cross-fades.
        GlideImageLoader.displayImage(imgUrl, imageView, R.drawable.img_default);
    }

    /**
     * 显示图片 无动画
     *
     * @param imgUrl
     * @param imageView
     */
    public static void displayImageNoAnim(String imgUrl, ImageView imageView) {
        // anim is false, so no transition is set and Glide's default is used instead of a
        // cross-fade.
        GlideImageLoader.displayImage(imgUrl, imageView, R.drawable.img_default, false);
    }

    /**
     * 显示图片
     *
     * @param imgUrl
     * @param imageView
     * @param placeHolder
     */
    public static void displayImage(String imgUrl, ImageView imageView, int placeHolder, boolean anim) {
        if (imageView != null && !isActivityDestoryed(imageView.getContext())) {
            try {
                GlideRequest<Drawable> drawableGlideRequest = GlideApp.with(imageView.getContext())
                        .load(imgUrl).error(R.drawable.img_default)
                        .placeholder(placeHolder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                // Glide's RequestBuilder stores the transition on itself, so the returned builder
                // can be ignored and the setting still applies.
                if (anim) {
                    drawableGlideRequest.transition(DrawableTransitionOptions.withCrossFade());
                }
                drawableGlideRequest.into(imageView);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 显示图片
     *
     * @param imgUrl
     * @param imageView
     * @param placeHolder
     */
    public static void displayImage(Object imgUrl, ImageView imageView, int placeHolder) {
        // Takes any model Glide's load(Object) accepts, not only a URL string, and always
        // cross-fades.
        if (imageView != null && !isActivityDestoryed(imageView.getContext())) {
            try {
                GlideRequest<Drawable> drawableGlideRequest = GlideApp.with(imageView.getContext())
                        .load(imgUrl).transition(DrawableTransitionOptions.withCrossFade())
                        .error(R.drawable.img_default)
                        .placeholder(placeHolder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                drawableGlideRequest.into(imageView);
            } catch (Exception e) {
            }
        }
    }

    // 圆形头像
    public static void displayCircleImage(String imgUrl, ImageView imageView) {
        GlideImageLoader.displayCircleImage(imgUrl, imageView, R.drawable.img_default);
    }

    // 圆形头像
    public static void displayCircleImage(String imgUrl, ImageView imageView, int placeHolder) {
        if (imageView != null && !isActivityDestoryed(imageView.getContext())) {
            try {
                // dontAnimate drops the fade so the image shows at once; the circle crop comes
                // from CircleCorners().
                GlideApp.with(imageView.getContext()).load(imgUrl).centerCrop().apply(CircleCorners())
                        .error(R.drawable.img_default)
                        .placeholder(placeHolder)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            } catch (Exception e) {
            }
        }
    }

    // 圆角头像
    public static void displayRoundedImage(String imgUrl, ImageView imageView, int radius) {
        GlideImageLoader.displayRoundedImage(imgUrl, imageView, R.drawable.img_default, radius);
    }


    // 圆角头像
    public static void displayRoundedImage(String imgUrl, ImageView imageView, int placeHolder, int radius) {
        if (imageView != null && !isActivityDestoryed(imageView.getContext())) {
            try {
                // With an int radius this picks the one-argument RoundedCorners builder, which
                // wraps Glide's RoundedCorners; being optional, it is skipped for a resource type
                // it cannot transform instead of failing the load.
                GlideApp.with(imageView.getContext()).load(imgUrl).apply(RoundedCorners(radius))
                        .error(R.drawable.img_default)
                        .placeholder(placeHolder)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            } catch (Exception e) {
            }
        }
    }

    // 无动画加载
    public static void displayImage(Object imgUrl, final ImageView imageView) {
        // Unlike the other helpers the placeholder is the mipmap img_default_dialog, and
        // dontTransform also stops Glide adding a transform from the ImageView's scale type.
        if (imageView != null && !isActivityDestoryed(imageView.getContext())) {
            try {
                GlideRequest<Drawable> drawableGlideRequest = GlideApp.with(imageView.getContext())
                        .load(imgUrl).error(R.drawable.img_default)
                        .placeholder(R.mipmap.img_default_dialog)
                        .dontAnimate()
                        .dontTransform()
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                drawableGlideRequest.into(imageView);
            } catch (Exception e) {
            }
        }
    }

    // 动图
    public static void loadGif(Object imgUrl, ImageView imageView) {
        // asGif makes the request expect an animated GIF; no placeholder or error image is set
        // here.
        if (imageView != null && !isActivityDestoryed(imageView.getContext())) {
            try {
                GlideApp.with(imageView.getContext())
                        .asGif()
                        .load(imgUrl)
                        .into(imageView);
            } catch (Exception e) {
            }
        }
    }


    public static void displayRoundedImage(String imgUrl, ImageView imageView, int radius, CornerType cornerType) {
        // img_default serves as both placeholder and error image in the callee.
        GlideImageLoader.displayRoundedImage(imgUrl, imageView, radius, R.drawable.img_default, cornerType);
    }

    //圆角加载图片 加载网络图片
    public static void displayRoundedImage(Object imgUrl, final ImageView imageView, int radius, int palceHolder, CornerType cornerType) {
        // Here palceHolder is also the error image, and DiskCacheStrategy.AUTOMATIC lets Glide
        // pick what to cache from the data source rather than caching everything.
        if (imageView != null && !isActivityDestoryed(imageView.getContext())) {
            try {
                // The request follows the view's activity, and loading into the view cancels its
                // earlier load, so a recycled view shows only its latest image.
                GlideApp.with(imageView.getContext())
                        .load(imgUrl)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(RoundedCorners(radius, cornerType))
                        .error(palceHolder)
                        .placeholder(palceHolder)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(imageView);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 按指定宽高加载
     *
     * @param imageView
     * @param url
     * @param imageWidth
     * @param imageHeight
     */
    public static void override(ImageView imageView, String url, int imageWidth, int imageHeight) {
        // A null or empty URL returns without starting a load, so the view keeps what it already
        // shows; width and height are the pixel size Glide decodes to.
        if (imageView == null || isActivityDestoryed(imageView.getContext()) || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            GlideApp.with(imageView.getContext()).load(url)
                    .override(imageWidth, imageHeight)
                    .placeholder(R.drawable.img_default)
                    .into(imageView);
        } catch (Exception e) {
        }
    }


    /**
     * Only an Activity context can be reported destroyed; an application or other non-Activity
     * context counts as alive and the load goes ahead.
     */
    private static boolean isActivityDestoryed(Context context) {
        final boolean activityDestoryed;
        if (context instanceof Activity) {
            activityDestoryed = ((Activity) context).isDestroyed();
        } else {
            activityDestoryed = false;
        }
        if (activityDestoryed) Log.v(TAG, "Picture loading failed,activity is Destroyed");
        return activityDestoryed;
    }

    // 圆形头像参数
    private static RequestOptions CircleCorners() {
        // A freshly built RequestOptions is changed in place, so the unassigned result of
        // circleCrop() still takes effect.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.circleCrop();
        return requestOptions;
    }

    // 圆角头像参数
    private static RequestOptions RoundedCorners(int radius) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.optionalTransform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(radius));
        return requestOptions;
    }

    /**
     * 圆角头像参数
     *
     * @param radius     圆角的半径
     * @param cornerType 圆角的类型
     */
    private static RequestOptions RoundedCorners(float radius, CornerType cornerType) {
        RequestOptions requestOptions = new RequestOptions();
        // The radius arrives as a float; an int radius without a cornerType goes to the builder
        // above instead.
        requestOptions.optionalTransform(new GlideRoundedCornersTransform(radius, cornerType));
        return requestOptions;
    }

    /**
     * 清除缓存
     *
     * @param context
     */
    public static void cleanDiskCache(Context context) {
        // Glide requires this to run off the main thread; cleanDoubleCache arranges that.
        Glide.get(context).clearDiskCache();
    }

    /**
     * 暂停请求
     *
     * @param context
     */
    public static void clearRequest(final Context context) {
        try {
            // Same effect as pauseRequests, except that any exception is swallowed.
            Glide.with(context).pauseRequests();
        } catch (Exception ignored) {

        }
    }

    /**
     * 清除运行内存
     *
     * @param context
     */
    public static void cleanMemoryCache(Context context) {
        // Glide requires this to run on the main thread.
        Glide.get(context).clearMemory();
    }

    /**
     * 清除全部缓存
     *
     * @param context
     */
    public static void cleanDoubleCache(final Context context) {
        // Each clear runs on the thread Glide requires: the disk on a worker, the memory on main.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    cleanDiskCache(context);
                }
            }).start();
            cleanMemoryCache(context);
        } else {
            // Already off the main thread, so the disk is cleared synchronously here while the
            // memory clear is queued to the main looper and runs later.
            cleanDiskCache(context);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    cleanMemoryCache(context);
                }
            });
        }
    }

    /**
     * 启动请求
     *
     * @param context
     */
    public static void resumeRequests(Context context) {
        // Restarts requests paused by pauseRequests or clearRequest for the same context.
        Glide.with(context).resumeRequests();
    }

    /**
     * 暂停请求
     *
     * @param context
     */
    public static void pauseRequests(Context context) {
        Glide.with(context).pauseRequests();
    }

    /**
     * Fetches the original source data, or finds it in Glide's disk cache, blocks until it is on
     * disk and returns that file's path; like getBitmap it must run off the main thread and
     * returns null on interruption or a failed load.
     */
    public static String getImagePathFromCache(String url, Context context) {
        FutureTarget<File> target =
                Glide.with(context)
                        .load(url)
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        try {
            File cacheFile = target.get();
            return cacheFile.getAbsolutePath();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }
}
