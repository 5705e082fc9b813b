package com.ralsavia.common.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Centre-crops the image to the target size, then rounds the corners picked by CornerType with a
 * radius in pixels of the result. The crop comes first so the ImageView shows the bitmap whole and
 * the rounded corners are not cut away by its scale type.
 */
public class GlideRoundedCornersTransform extends BitmapTransformation {

    private static final String ID = "com.ralsavia.common.glide.GlideRoundedCornersTransform";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    /**
     * Which corners are rounded; the others stay square.
     */
    public enum CornerType {
        ALL
    }

    private final float mRadius;
    private final CornerType mCornerType;

    public GlideRoundedCornersTransform(float radius, CornerType cornerType) {
        this.mRadius = radius;
        this.mCornerType = cornerType == null ? CornerType.ALL : cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();

        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), cornerRadii(), Path.Direction.CW);

        Canvas canvas = new Canvas(result);
        canvas.drawPath(path, paint);
        canvas.setBitmap(null);

        // centerCrop hands back the input when no crop was needed; only a bitmap it made is ours.
        if (source != toTransform) {
            pool.put(source);
        }
        return result;
    }

    /**
     * x/y radius pairs in Path order: top-left, top-right, bottom-right, bottom-left.
     */
    private float[] cornerRadii() {
        float r = mCornerType == CornerType.ALL ? mRadius : 0;
        return new float[]{r, r, r, r, r, r, r, r};
    }

    // Glide keys its caches on the transformation, so radius and corners must take part in both.
    @Override
    public boolean equals(Object o) {
        if (o instanceof GlideRoundedCornersTransform) {
            GlideRoundedCornersTransform other = (GlideRoundedCornersTransform) o;
            return other.mRadius == mRadius && other.mCornerType == mCornerType;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + 31 * (Float.floatToIntBits(mRadius) + 31 * mCornerType.ordinal());
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        messageDigest.update(ByteBuffer.allocate(8).putFloat(mRadius).putInt(mCornerType.ordinal()).array());
    }
}
