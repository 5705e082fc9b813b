package com.velberia.media.httpcache;

import java.io.File;

/**
 * The cache root, its limits (a non-zero file count wins over the total size) and its two stores.
 */
public class CacheConfig {

    public final File cacheRoot;
    public final long maxCacheSize;
    public final int maxFilesCount;
    public final SourceInfoStore sourceInfoStore;
    public final UrlStore urlStore;

    CacheConfig(File cacheRoot, long maxCacheSize, int maxFilesCount) {
        this.cacheRoot = cacheRoot;
        this.maxCacheSize = maxCacheSize;
        this.maxFilesCount = maxFilesCount;
        this.sourceInfoStore = new SourceInfoStore(cacheRoot);
        this.urlStore = new UrlStore(cacheRoot);
    }
}
