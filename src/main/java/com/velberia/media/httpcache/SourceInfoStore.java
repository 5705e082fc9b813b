/*
 * Keeps a url-to-SourceInfo map in memory, loaded from files.idx in the cache root when the store
 * is constructed. The whole index is rewritten after each put, after each clear and after each
 * remove that actually dropped an entry. Every public method locks the store while it reads or
 * changes the map.
 */
package com.velberia.media.httpcache;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * File store: for each url the length and content type its source reported, kept in an index file
 * in the cache root.
 */
public class SourceInfoStore {

    private final File index;
    private final Map<String, SourceInfo> infos = new HashMap<>();

    public SourceInfoStore(File cacheRoot) {
        this.index = new File(cacheRoot, "files.idx");
        Properties properties = CacheFiles.load(index);
        for (String url : properties.stringPropertyNames()) {
            // Each value is the length, a tab, then the mime type; the split limit of 2 keeps any
            // later tabs inside the mime, and an empty mime reads back as null.
            String[] value = properties.getProperty(url).split("\t", 2);
            String mime = value.length > 1 && !value[1].isEmpty() ? value[1] : null;
            infos.put(url, new SourceInfo(url, Long.parseLong(value[0]), mime));
        }
    }

    public synchronized SourceInfo get(String url) {
        return infos.get(url);
    }

    public synchronized void put(SourceInfo info) {
        infos.put(info.url, info);
        save();
    }

    public synchronized void remove(String url) {
        if (infos.remove(url) != null)
            save();
    }

    public synchronized void clear() {
        infos.clear();
        save();
    }

    private void save() {
        Properties properties = new Properties();
        for (SourceInfo info : infos.values()) {
            properties.setProperty(info.url, info.length + "\t" + (info.mime == null ? "" : info.mime));
        }
        CacheFiles.store(properties, index);
    }
}
