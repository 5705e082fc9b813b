package com.velberia.media.httpcache.a;

import com.velberia.media.httpcache.b_2;
import com.velberia.media.httpcache.s;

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
public class a {

    private final File index;
    private final Map<String, b_2> entries = new LinkedHashMap<>();

    public a(File cacheRoot) {
        this.index = new File(cacheRoot, "urls.idx");
        Properties properties = s.load(index);
        for (String url : properties.stringPropertyNames()) {
            String value = properties.getProperty(url);
            entries.put(url, new b_2(url, value.substring(1), value.charAt(0) == '1'));
        }
    }

    public synchronized List<b_2> a() {
        return new ArrayList<>(entries.values());
    }

    public synchronized b_2 a(String url) {
        return entries.get(url);
    }

    public synchronized void a(b_2 entry) {
        entries.put(entry.a, entry);
        save();
    }

    public synchronized void b(String url) {
        if (entries.remove(url) != null)
            save();
    }

    public synchronized void b() {
        entries.clear();
        save();
    }

    private void save() {
        Properties properties = new Properties();
        for (b_2 entry : entries.values()) {
            properties.setProperty(entry.a, (entry.c ? "1" : "0") + entry.b);
        }
        s.store(properties, index);
    }
}
