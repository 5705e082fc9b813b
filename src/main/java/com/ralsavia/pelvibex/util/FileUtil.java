/*
 * Saves text to a stream and image bytes to the app cache directory, logging failures instead of
 * throwing.
 */
package com.ralsavia.pelvibex.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 文件读写
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    /**
     * 写入字符串并关闭流
     */
    public static boolean saveString(OutputStream outputStream, String data) {
        // Closing the writer also closes the caller's stream, on success or failure alike.
        try (Writer writer = new OutputStreamWriter(outputStream, "UTF-8")) {
            writer.write(data);
            return true;
        } catch (IOException e) {
            LogUtil.d(TAG, "saveString failed " + e.getMessage());
            return false;
        }
    }

    /**
     * 把图片字节保存到缓存目录，返回文件路径，失败返回空字符串
     */
    public static String saveImgByBytes(Context context, byte[] bytes) {
        // The name comes from the current millisecond, so two calls within one millisecond write
        // the same file; .png is added whatever the bytes hold.
        File file = new File(context.getCacheDir(), "img_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            outputStream.write(bytes);
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtil.d(TAG, "saveImgByBytes failed " + e.getMessage());
            return "";
        }
    }
}
