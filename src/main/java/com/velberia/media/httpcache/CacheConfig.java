package com.velberia.media.httpcache;

import java.io.File;

/**
 * The cache root, its limits (a non-zero file count wins over the total size) and its two stores.
 */
public class CacheConfig {

    public final File a;
    public final long b;
    public final int c;
    public final SourceInfoStore d;
    public final UrlStore e;

    CacheConfig(File cacheRoot, long maxCacheSize, int maxFilesCount) {
        this.a = cacheRoot;
        this.b = maxCacheSize;
        this.c = maxFilesCount;
        this.d = new SourceInfoStore(cacheRoot);
        this.e = new UrlStore(cacheRoot);
    }
}
