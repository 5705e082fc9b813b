/*
 * Wraps a CacheProxyServer that serves media URLs through a local caching proxy, holding its
 * settings and listeners until startServer builds it. Before start, setters and register calls
 * only fill fields and local listener collections; startServer copies them into the new server,
 * and afterwards some setters and all register calls go straight to the running server. Queries
 * about cached files read the server's URL store and source-info store, and return null, 0 or
 * false while no server exists. shutDownServer drops the server and the queued listeners, so
 * listeners must be registered again before the next start.
 */
package com.velberia.media.httpcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.velberia.media.httpcache.stats.OnLogEventListener;
import com.velberia.media.httpcache.stats.TrafficCounter;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class KSYProxyService {

    /**
     * 512 * 1024 * 1024 is 536,870,912 bytes, which still fits in int before widening to long.
     */
    private static final long DEFAULT_MAX_CACHE_SIZE = 512 * 1024 * 1024;//512M

    private File cacheRoot;
    private long maxCacheSize;
    private int maxFilesCount;
    private boolean disableCache;
    private long maxSingleFileSize;
    private boolean enableStatModule;
    /**
     * Keyed by URI, so a second listener registered for the same URI before start replaces the
     * first.
     */
    private HashMap<String, OnCacheStatusListener> onCacheStatusListeners = new HashMap<>();
    private List<OnErrorListener> onErrorListeners = new CopyOnWriteArrayList<>();
    private List<OnLogEventListener> onLogEventListeners = new CopyOnWriteArrayList<>();
    private Context context;
    /**
     * Created once in the constructor and handed to every server that startServer builds, so it
     * outlives shutdowns and restarts.
     */
    private TrafficCounter counter;

    /**
     * Null until startServer and again after shutDownServer; most methods branch on it, falling
     * back to the queued fields or a default result when it is null.
     */
    private CacheProxyServer proxy;

    public KSYProxyService(Context context) {
        this.cacheRoot = CacheFiles.defaultCacheRoot(context);
        this.maxCacheSize = DEFAULT_MAX_CACHE_SIZE;
        // Zero means no file-count limit, so startServer limits the cache by total size instead.
        this.maxFilesCount = 0;
        this.disableCache = false;
        this.context = context;
        this.counter = new TrafficCounter(context);
        this.enableStatModule = true;
    }

    /**
     * Must run while the URL store still holds its entries, since it reports one deletion per
     * entry listed there.
     */
    private void gatherDeleteCacheMessages() {
        if (proxy == null)
            return;

        List<CacheEntry> entries = proxy.getConfig().urlStore.list();
        for (CacheEntry entry : entries) {
            proxy.onCacheDeleted(entry.url);
        }
    }

    private int getFileCachingPercents(long fileSize, long fileLength) {
        int percentCached = 0;
        if (proxy == null)
            return percentCached;

        // unknown length counts as complete
        if (fileLength == 0)
            return 100;

        // Example: 3,000,000 bytes on disk of a 12,000,000-byte source gives 300,000,000 /
        // 12,000,000 = 25; the product is a long, so large files do not overflow before the
        // division.
        percentCached = (int) (fileSize * 100 / fileLength);
        // Clamping keeps the result within 0 to 100 when the file on disk is longer than the
        // recorded length or the length is negative.
        percentCached = percentCached < 0 ? 0 : percentCached;
        percentCached = percentCached > 100 ? 100 : percentCached;
        return percentCached;
    }

    public static String getVersion() {
        return "1.1.1";
    }

    public void cleanCache(String uri) {
        if (proxy == null)
            return;

        // Every download stops, not only the one for this URI, before any file is touched.
        proxy.stopAllDownloads();

        UrlStore urlStore = proxy.getConfig().urlStore;
        SourceInfoStore sourceInfoStore = proxy.getConfig().sourceInfoStore;
        CacheEntry entry = urlStore.get(uri);
        SourceInfo sourceInfo = sourceInfoStore.get(uri);

        // When either store lacks the URI, nothing is removed and no deletion callback fires.
        if (entry == null || sourceInfo == null)
            return;

        File file = new File(entry.path);

        try {
            // Order: source-info entry, file on disk, then URL entry. An IOException skips the
            // remaining steps, but proxy.onCacheDeleted(uri) still runs.
            sourceInfoStore.remove(uri);
            CacheFiles.delete(file);
            urlStore.remove(uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        proxy.onCacheDeleted(uri);
    }

    public void cleanCaches() {

        if (proxy == null)
            return;

        try {
            proxy.stopAllDownloads();
            // The URL list must be gathered before urlStore.clear() clears the store; after
            // clearing it would be empty.
            try {
                // The finally block clears both stores even when deleting files throws; the
                // IOException then reaches the outer catch.
                CacheFiles.deleteContents(getCacheRoot());
            } finally {
                gatherDeleteCacheMessages();
                proxy.getConfig().urlStore.clear();
                proxy.getConfig().sourceInfoStore.clear();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public File getCacheFile(String uri) {

        if (proxy == null)
            return null;
        File file = null;
        // A URI with only a partial download returns null, because isCached must be true first.
        if (isCached(uri)) {
            UrlStore urlStore = proxy.getConfig().urlStore;
            CacheEntry entry = urlStore.get(uri);
            file = new File(entry.path);
        }

        return file;
    }

    public File getCacheRoot() {
        if (proxy == null)
            return null;

        return proxy.getConfig().cacheRoot;
    }

    public HashMap<String, File> getCachedFileList() {
        if (proxy == null)
            return null;

        UrlStore urlStore = proxy.getConfig().urlStore;
        List<CacheEntry> entries = urlStore.list();
        HashMap<String, File> fileList = new HashMap<>();
        for (CacheEntry entry : entries) {
            // Only finished downloads are listed; partial ones appear in getCachingPercentsList
            // instead.
            if (entry.completed)
                fileList.put(entry.url, new File(entry.path));
        }
        return fileList;
    }

    public Bitmap getCachedFileThumbnail(String uri) {
        if (proxy == null)
            return null;
        if (isCached(uri)) {
            CacheEntry entry = proxy.getConfig().urlStore.get(uri);
            // The thumbnail is built from the local cached file, and ThumbnailUtils returns null
            // when it cannot produce one.
            return ThumbnailUtils.createVideoThumbnail(entry.path, MediaStore.Video.Thumbnails.MINI_KIND);
        }
        return null;
    }

    /**
     * Return caching percent value.
     * <p/>
     * NOTE:
     * Function getCachingPercent(..) should be called after caching started, otherwise
     * it return 0 as percent, no matter what the really percent is.
     */
    public Integer getCachingPercent(String uri) {
        if (proxy == null)
            return 0;

        int percentCached;
        // A finished download is reported as 100 without reading any file length.
        if (isCached(uri))
            percentCached = 100;
        else {
            SourceInfoStore sourceInfoStore = proxy.getConfig().sourceInfoStore;
            SourceInfo sourceInfo = sourceInfoStore.get(uri);
            UrlStore urlStore = proxy.getConfig().urlStore;
            CacheEntry entry = urlStore.get(uri);
            // A URL entry and source info are both needed, which is why a download that has not
            // begun reports 0.
            if (sourceInfo == null || entry == null)
                return 0;
            File file = new File(entry.path);
            // The percent comes from the on-disk file length against the length kept in the source
            // info store.
            percentCached = getFileCachingPercents(file.length(), sourceInfo.length);
        }

        return percentCached;
    }

    public HashMap<String, Integer> getCachingPercentsList() {
        if (proxy == null)
            return null;
        UrlStore urlStore = proxy.getConfig().urlStore;
        List<CacheEntry> entries = urlStore.list();
        HashMap<String, Integer> filePercentsList = new HashMap<>();
        for (CacheEntry entry : entries) {
            // Completed entries are skipped and entries without source info are left out, so a URI
            // absent from the map may be finished, unstarted or unknown.
            if (entry.completed)
                continue;

            SourceInfoStore sourceInfoStore = proxy.getConfig().sourceInfoStore;
            SourceInfo sourceInfo = sourceInfoStore.get(entry.url);
            if (sourceInfo != null) {
                File file = new File(entry.path);
                filePercentsList.put(entry.url, getFileCachingPercents(file.length(), sourceInfo.length));
            }
        }
        return filePercentsList;
    }

    /**
     * Get Proxy Url
     * <p/>
     * <code><b>NOTE:</b></code> Must use this income Url to media player.
     * <p/>
     * this Url includes original Url and proxy address.
     *
     * @param url Original url
     * @return Proxy url including proxy address, will be used to play
     */
    public String getProxyUrl(String url) {
        if (proxy == null)
            return null;

        return proxy.getProxyUrl(url);
    }

    public String getProxyUrl(String url, boolean clearCache) {
        if (proxy == null)
            return null;

        if (clearCache)
            cleanCache(url);
        return proxy.getProxyUrl(url);
    }

    /**
     * Is cached, is finished
     *
     * @return bool, cached is true, vise no
     */
    public boolean isCached(String uri) {
        if (proxy == null)
            return false;

        return proxy.isCached(uri);
    }

    /**
     * Register a cache listener
     */
    public void registerCacheStatusListener(OnCacheStatusListener onCacheStatusListener, String uri) {
        if (proxy == null) {
            // Held until startServer copies it; the entry stays here afterwards but is not read
            // again.
            onCacheStatusListeners.put(uri, onCacheStatusListener);
        } else {
            proxy.registerCacheStatusListener(onCacheStatusListener, uri);
        }
    }

    /**
     * Register a Error Event Listener
     *
     * @param onErrorListener OnErrorListener
     */
    public void registerErrorListener(OnErrorListener onErrorListener) {
        if (proxy == null) {
            onErrorListeners.add(onErrorListener);
        } else {
            proxy.registerErrorListener(onErrorListener);
        }
    }

    /**
     * Register a Log Event Listener
     *
     * @param onLogEventListener OnLogEventListener
     */
    public void registerLogEventListener(OnLogEventListener onLogEventListener) {
        if (proxy == null) {
            onLogEventListeners.add(onLogEventListener);
        } else {
            proxy.registerLogEventListener(onLogEventListener);
        }
    }

    /**
     * resume a unfinished download
     */
    public void resumeDownload(String uri) {
        if (proxy == null)
            return;
        CacheEntry entry = proxy.getConfig().urlStore.get(uri);
        if (entry != null && !entry.completed)
            proxy.resumeDownload(uri);
    }

    /**
     * Set cache root directory,
     * such as: /sdcard/cache/
     */
    public void setCacheRoot(File cacheRoot) {
        // Takes effect only at the next startServer; getCacheRoot reads the running server's
        // config, not this field.
        this.cacheRoot = cacheRoot;
    }

    //关闭或开启缓存
    public void setDisableCache(boolean disable) {
        this.disableCache = disable;
        if (proxy != null)
            proxy.setCacheDisabled(disable);
    }

    //默认开启，设置为false时关闭统计模块
    public void setEnableStatModule(boolean enable) {
        this.enableStatModule = enable;
        if (proxy == null)
            return;
        proxy.setStatEnabled(enable);
    }

    /**
     * Set max total cache size managed by cache module.
     * Resets the max files count.
     *
     * @param size cache size in bytes
     */
    public void setMaxCacheSize(long size) {
        this.maxCacheSize = size;
        // Resetting the count makes size the limit: setMaxFilesCount(20) then setMaxCacheSize(x)
        // limits by size, while the reverse order limits to 20 files.
        this.maxFilesCount = 0;
    }

    public void setMaxFilesCount(int count) {
        // Read only by startServer, where a non-zero count takes precedence over the size limit.
        this.maxFilesCount = count;
    }

    /**
     * Set max size of single cache file
     *
     * @param size cache file size
     */
    public void setMaxSingleFileSize(long size) {
        this.maxSingleFileSize = size;
        if (proxy != null)
            proxy.setMaxSingleFileSize(size);
    }

    /**
     * Shut down Proxy Server
     */
    public void shutDownServer() {
        if (proxy != null) {
            proxy.shutdown();
            // With proxy null again, later calls take the queued-field paths.
            proxy = null;
            // Listeners registered while running went only to the old server, and the queued ones
            // are cleared here, so none carry over to the next start.
            onCacheStatusListeners.clear();
            onErrorListeners.clear();
            onLogEventListeners.clear();
        }
    }

    /**
     * Start Proxy Server
     */
    public void startServer() {
        if (proxy == null) {
            // Exactly one limit is applied: total size when maxFilesCount is 0, file count
            // otherwise.
            CacheProxyServer.Builder builder = (maxFilesCount == 0) ?
                    (new CacheProxyServer.Builder(context)).cacheRoot(cacheRoot).maxCacheSize(maxCacheSize)
                    : (new CacheProxyServer.Builder(context)).cacheRoot(cacheRoot).maxFilesCount(maxFilesCount);
            proxy = builder.build();

            // Settings made before start are applied here, after build, so each field's latest
            // value reaches the new server.
            proxy.setMaxSingleFileSize(maxSingleFileSize);
            proxy.setCacheDisabled(disableCache);
            proxy.setCounter(counter);
            proxy.setStatEnabled(enableStatModule);

            for (OnErrorListener onErrorListener : onErrorListeners) {
                proxy.registerErrorListener(onErrorListener);
            }

            for (OnLogEventListener onLogEventListener : onLogEventListeners) {
                proxy.registerLogEventListener(onLogEventListener);
            }

            for (Map.Entry<String, OnCacheStatusListener> entry : onCacheStatusListeners.entrySet()) {
                proxy.registerCacheStatusListener(entry.getValue(), entry.getKey());
            }
        }
    }

    /**
     * Unregister a cache listener
     */
    public void unregisterCacheStatusListener(OnCacheStatusListener onCacheStatusListener, String uri) {
        if (proxy == null) {
            // Before start the entry is removed by URI alone, whatever listener is passed.
            if (onCacheStatusListeners.containsKey(uri))
                onCacheStatusListeners.remove(uri);
        } else {
            proxy.unregisterCacheStatusListener(onCacheStatusListener, uri);
        }

    }

    /**
     * Unregister a Error Event Listener
     *
     * @param onErrorListener OnErrorListener
     */
    public void unregisterErrorListener(OnErrorListener onErrorListener) {
        if (proxy == null) {
            onErrorListeners.remove(onErrorListener);
        } else {
            proxy.unregisterErrorListener(onErrorListener);
        }

    }

    /**
     * Unregister a Log Event Listener
     *
     * @param onLogEventListener OnLogEventListener
     */
    public void unregisterLogEventListener(OnLogEventListener onLogEventListener) {
        if (proxy == null) {
            onLogEventListeners.remove(onLogEventListener);
        } else {
            proxy.unregisterLogEventListener(onLogEventListener);
        }
    }
}
