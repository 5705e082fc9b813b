/*
 * Keeps a url-to-CacheEntry map, loaded from urls.idx in the cache root when the store is
 * constructed, and rewrites the whole index after each put, clear or successful remove. Every
 * public method is synchronized. list hands back a copy in map order, which is insertion order,
 * though loaded entries arrive in whatever order the Properties key set gives them.
 */
package com.velberia.media.httpcache;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Url store: for each url its cache file and whether the file is complete, kept in an index file in
 * the cache root.
 */
public class UrlStore {

    private final File index;
    private final Map<String, CacheEntry> entries = new LinkedHashMap<>();

    public UrlStore(File cacheRoot) {
        this.index = new File(cacheRoot, "urls.idx");
        Properties properties = CacheFiles.load(index);
        for (String url : properties.stringPropertyNames()) {
            String value = properties.getProperty(url);
            // Each value is one flag character followed directly by the path: "0cache/a.bin" gives
            // an incomplete entry for cache/a.bin, and only '1' marks an entry complete.
            entries.put(url, new CacheEntry(url, value.substring(1), value.charAt(0) == '1'));
        }
    }

    public synchronized List<CacheEntry> list() {
        return new ArrayList<>(entries.values());
    }

    public synchronized CacheEntry get(String url) {
        return entries.get(url);
    }

    public synchronized void put(CacheEntry entry) {
        entries.put(entry.url, entry);
        save();
    }

    public synchronized void remove(String url) {
        if (entries.remove(url) != null)
            save();
    }

    public synchronized void clear() {
        entries.clear();
        save();
    }

    private void save() {
        Properties properties = new Properties();
        for (CacheEntry entry : entries.values()) {
            properties.setProperty(entry.url, (entry.completed ? "1" : "0") + entry.path);
        }
        CacheFiles.store(properties, index);
    }
}
