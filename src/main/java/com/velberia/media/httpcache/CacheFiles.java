/*
 * File helpers for the HTTP cache: the default root under the app cache directory, recursive
 * deletion, cache file names, and loading and saving Properties index files. fileName maps a url
 * to an MD5-based name that keeps the extension of its path. load and store log failures instead
 * of throwing, so a broken index reads as empty or partial.
 */
package com.velberia.media.httpcache;

import android.content.Context;

import com.ralsavia.pelvibex.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * File helpers of the cache: the default cache root, deleting, cache file names and the index files
 * of the stores.
 */
public class CacheFiles {

    private static final String TAG = "HttpCacheFiles";
    /**
     * A dot and one to five word characters at the very end.
     */
    private static final Pattern EXTENSION = Pattern.compile("\\.(\\w{1,5})$");

    public static File defaultCacheRoot(Context context) {
        return new File(context.getCacheDir(), "httpcache");
    }

    public static void deleteContents(File dir) throws IOException {
        File[] files = dir.listFiles();
        // listFiles gives null for a non-directory or on a read error, and then nothing is
        // deleted.
        if (files == null)
            return;
        for (File file : files) {
            if (file.isDirectory())
                deleteContents(file);
            // Contents go first because a directory must be empty before File.delete succeeds.
            delete(file);
        }
    }

    public static void delete(File file) throws IOException {
        // A missing file is not an error; only a failed delete throws.
        if (file.exists() && !file.delete())
            throw new IOException("Can't delete " + file);
    }

    static String fileName(String url) {
        String path = url;
        int end = path.indexOf('?');
        if (end >= 0)
            path = path.substring(0, end);
        Matcher matcher = EXTENSION.matcher(path);
        return md5(url) + (matcher.find() ? "." + matcher.group(1) : "");
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Properties load(File index) {
        Properties properties = new Properties();
        if (!index.exists())
            return properties;
        InputStream in = null;
        try {
            in = new FileInputStream(index);
            // On a read error, whatever was loaded so far is returned.
            properties.load(in);
        } catch (IOException e) {
            LogUtil.d(TAG, "读取缓存索引失败: " + index + " " + e);
        } finally {
            close(in);
        }
        return properties;
    }

    public static void store(Properties properties, File index) {
        OutputStream out = null;
        try {
            index.getParentFile().mkdirs();
            out = new FileOutputStream(index);
            properties.store(out, null);
        } catch (IOException e) {
            LogUtil.d(TAG, "保存缓存索引失败: " + index + " " + e);
        } finally {
            close(out);
        }
    }

    static void close(java.io.Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
