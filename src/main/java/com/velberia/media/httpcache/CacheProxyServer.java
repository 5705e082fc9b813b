/*
 * Serves media to a local player through a loopback HTTP proxy. One pool thread accepts
 * connections and each connection runs on its own thread: handle reads the url encoded in the
 * request path and its Range, and serve sends a completed cache file, relays the request to the
 * source, or joins the single Source downloading that url and reads the growing file behind it
 * through waitFor. The sources map, guarded by its own monitor, holds one Source per url with a
 * count of readers. A finished Source marks its entry complete, leaves the map and trims the
 * cache, oldest modification time first.
 */
package com.velberia.media.httpcache;

import android.content.Context;

import com.ralsavia.pelvibex.util.LogUtil;
import com.velberia.media.httpcache.stats.OnLogEventListener;
import com.velberia.media.httpcache.stats.TrafficCounter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The proxy server. It listens on 127.0.0.1; a request for a proxy url streams the remote media
 * while one download per url writes it into the cache file, and a completed file is served from the
 * cache. A range far past the cached bytes is relayed from the source without caching.
 */
public class CacheProxyServer {

    private static final String TAG = "HttpCacheProxy";
    /**
     * A request starting more than 1 MiB past the bytes on disk is relayed: with 500000 cached, a
     * start of 1548577 or beyond bypasses the cache.
     */
    private static final long SEEK_AHEAD_LIMIT = 1024 * 1024;
    private static final int BUFFER_SIZE = 8 * 1024;

    private final CacheConfig config;
    private final ServerSocket serverSocket;
    /**
     * Runs the accept loop, each connection and each download on its own thread, with no upper
     * bound.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Guarded by synchronized (sources); holds at most one live download per url.
     */
    private final Map<String, Source> sources = new HashMap<>();
    private final Map<String, List<OnCacheStatusListener>> cacheStatusListeners = new HashMap<>();
    private final List<OnErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private final List<OnLogEventListener> logEventListeners = new CopyOnWriteArrayList<>();
    /**
     * 0, the default, means no size limit.
     */
    private volatile long maxSingleFileSize;
    private volatile boolean cacheDisabled;
    private volatile boolean statEnabled;
    private volatile TrafficCounter counter;

    private CacheProxyServer(CacheConfig config) throws IOException {
        this.config = config;
        this.serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                acceptClients();
            }
        });
    }

    public String getProxyUrl(String url) {
        if (cacheDisabled)
            return url;
        try {
            return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isCached(String url) {
        CacheEntry entry = config.urlStore.get(url);
        // An entry whose file has been removed from disk counts as not cached.
        return entry != null && entry.completed && new File(entry.path).exists();
    }

    public CacheConfig getConfig() {
        return config;
    }

    public void setMaxSingleFileSize(long size) {
        maxSingleFileSize = size;
    }

    public void setCacheDisabled(boolean disable) {
        cacheDisabled = disable;
    }

    public void setCounter(TrafficCounter counter) {
        this.counter = counter;
    }

    public void setStatEnabled(boolean enable) {
        statEnabled = enable;
    }

    public void registerCacheStatusListener(OnCacheStatusListener listener, String url) {
        synchronized (cacheStatusListeners) {
            List<OnCacheStatusListener> listeners = cacheStatusListeners.get(url);
            if (listeners == null) {
                // A copy-on-write list lets notifyCacheStatus iterate it after releasing the lock
                // while others register or unregister.
                listeners = new CopyOnWriteArrayList<>();
                cacheStatusListeners.put(url, listeners);
            }
            listeners.add(listener);
        }
    }

    public void unregisterCacheStatusListener(OnCacheStatusListener listener, String url) {
        synchronized (cacheStatusListeners) {
            List<OnCacheStatusListener> listeners = cacheStatusListeners.get(url);
            if (listeners != null) {
                listeners.remove(listener);
                if (listeners.isEmpty())
                    cacheStatusListeners.remove(url);
            }
        }
    }

    public void registerErrorListener(OnErrorListener listener) {
        errorListeners.add(listener);
    }

    public void unregisterErrorListener(OnErrorListener listener) {
        errorListeners.remove(listener);
    }

    public void registerLogEventListener(OnLogEventListener listener) {
        logEventListeners.add(listener);
    }

    public void unregisterLogEventListener(OnLogEventListener listener) {
        logEventListeners.remove(listener);
    }

    /**
     * Continues an unfinished download without a player reading it.
     */
    public void resumeDownload(String url) {
        // acquire adds a client and the decrement takes it back, so the count tracks players only;
        // resumed keeps serve from stopping the download when the last player leaves.
        synchronized (sources) {
            Source source = acquire(url);
            source.resumed = true;
            source.clients--;
        }
    }

    /**
     * Stops every download, so that cache files can be deleted.
     */
    public void stopAllDownloads() {
        synchronized (sources) {
            // Copied because stop removes the source from the map; the monitor is reentrant, so
            // remove can lock sources again.
            for (Source source : new ArrayList<>(sources.values())) {
                source.stop();
            }
        }
    }

    /**
     * Called once the cache of the url has been deleted.
     */
    public void onCacheDeleted(String url) {
        synchronized (sources) {
            Source source = sources.get(url);
            if (source != null)
                source.stop();
        }
        // Listeners hear length 0 and percent 0, called outside the sources lock.
        notifyCacheStatus(url, 0, 0);
    }

    public void shutdown() {
        // Closing the socket first makes accept throw with isClosed true, so acceptClients returns
        // without reporting an error; shutdownNow then interrupts the waiting threads.
        CacheFiles.close(serverSocket);
        stopAllDownloads();
        executor.shutdownNow();
    }

    private void acceptClients() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        handle(socket);
                    }
                });
            } catch (IOException e) {
                if (!serverSocket.isClosed()) {
                    LogUtil.d(TAG, "代理服务异常: " + e);
                    notifyError(OnErrorListener.ERROR_SERVER);
                }
                return;
            }
        }
    }

    private void handle(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            // A request line looks like GET /<encoded url> HTTP/1.1; a missing line or a bare /
            // ends the connection with no answer.
            String requestLine = reader.readLine();
            if (requestLine == null)
                return;
            String[] parts = requestLine.split(" ");
            if (parts.length < 2 || parts[1].length() < 2)
                return;
            String url = URLDecoder.decode(parts[1].substring(1), "UTF-8");
            Range range = new Range();
            String line;
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                // Only Range is read, matched case-insensitively; the blank line ends the headers.
                if (line.toLowerCase(Locale.US).startsWith("range:"))
                    range.parse(line.substring(6).trim());
            }
            serve(url, range, socket.getOutputStream());
        } catch (IOException e) {
            LogUtil.d(TAG, "请求结束: " + e);
        } finally {
            // Closing the socket ends every response, which is why headers send Connection: close
            // and may omit Content-Length.
            CacheFiles.close(socket);
        }
    }

    private void serve(String url, Range range, OutputStream out) throws IOException {
        long startTime = System.currentTimeMillis();
        CacheEntry entry = config.urlStore.get(url);
        if (isCached(url)) {
            File file = new File(entry.path);
            // Touching the modification time moves this file to the back of trim's oldest-first
            // order.
            file.setLastModified(startTime);
            SourceInfo info = config.sourceInfoStore.get(url);
            long sent = sendCached(out, range, file.length(), info == null ? null : info.mime, file, null);
            log(url, sent, 0, startTime);
            return;
        }
        // Bytes already on disk, counted for an unfinished file too.
        long cached = entry == null ? 0 : new File(entry.path).length();
        if (cacheDisabled || range.start > cached + SEEK_AHEAD_LIMIT) {
            log(url, 0, sendFromSource(url, range, out), startTime);
            return;
        }
        Source source;
        synchronized (sources) {
            // acquire counts this request as a client; the finally below gives the count back.
            source = acquire(url);
        }
        try {
            // Relays when the download ended or was interrupted before its headers, when the file
            // exceeds the size limit, or when the length is unknown and the request starts past 0.
            if (!source.awaitInfo() || source.tooLarge || (source.length == 0 && range.start > 0)) {
                log(url, 0, sendFromSource(url, range, out), startTime);
                return;
            }
            long sent = sendCached(out, range, source.length, source.mime, source.file, source);
            // Bytes below the mark on disk at the start count as cache and the rest as network:
            // cached 300000, start 100000 and 500000 sent give 200000 and 300000.
            long fromCache = Math.min(sent, Math.max(0, cached - range.start));
            log(url, fromCache, sent - fromCache, startTime);
        } finally {
            synchronized (sources) {
                source.clients--;
                // The last reader stops the download unless resumeDownload asked for it or every
                // byte has arrived, so a fully received file still gets marked complete.
                if (source.clients == 0 && !source.resumed && !source.received())
                    source.stop();
            }
        }
    }

    /**
     * Callers hold the sources lock. A known entry keeps its path so an unfinished file is
     * continued, and each url starts its download task once.
     */
    private Source acquire(String url) {
        Source source = sources.get(url);
        if (source == null) {
            CacheEntry entry = config.urlStore.get(url);
            File file = entry != null ? new File(entry.path) : new File(config.cacheRoot, CacheFiles.fileName(url));
            source = new Source(url, file);
            sources.put(url, source);
            executor.execute(source);
        }
        source.clients++;
        return source;
    }

    /**
     * Sends the bytes of the cache file; with a source, waits for the bytes it has not written yet.
     */
    private long sendCached(OutputStream out, Range range, long total, String mime, File file, Source source)
            throws IOException {
        // A start at or past a known length gets 416: with 1000 bytes, bytes=1000- is refused.
        if (total > 0 && range.start >= total) {
            out.write(("HTTP/1.1 416 Range Not Satisfiable\r\nContent-Range: bytes */" + total
                    + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
            return 0;
        }
        // The last byte sent: a requested end clipped to total - 1, or -1 for an unknown length,
        // meaning send until the download ends. Total 1000 with bytes=200- gives end 999 and
        // Content-Length 800.
        long end = total > 0 ? (range.end >= 0 && range.end < total ? range.end : total - 1) : -1;
        StringBuilder headers = new StringBuilder();
        // 206 only for a client range with a known length; otherwise 200.
        if (range.partial && total > 0) {
            headers.append("HTTP/1.1 206 Partial Content\r\n")
                    .append("Content-Range: bytes ").append(range.start).append('-').append(end)
                    .append('/').append(total).append("\r\n");
        } else {
            headers.append("HTTP/1.1 200 OK\r\n");
        }
        headers.append("Accept-Ranges: bytes\r\n");
        if (total > 0)
            headers.append("Content-Length: ").append(end - range.start + 1).append("\r\n");
        if (mime != null)
            headers.append("Content-Type: ").append(mime).append("\r\n");
        headers.append("Connection: close\r\n\r\n");
        out.write(headers.toString().getBytes("UTF-8"));

        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            in.seek(range.start);
            byte[] buffer = new byte[BUFFER_SIZE];
            long position = range.start;
            while (end < 0 || position <= end) {
                // A file without a source is complete, so every byte up to end is there; with a
                // source, this blocks until bytes past position exist or the download ends.
                long available = source == null ? end + 1 : source.waitFor(position);
                // The download ended or stopped short of position, so the response ends short.
                if (available <= position)
                    break;
                // Never reads past the bytes written or past end.
                long limit = end < 0 ? available : Math.min(available, end + 1);
                int read = in.read(buffer, 0, (int) Math.min(buffer.length, limit - position));
                if (read < 0)
                    break;
                out.write(buffer, 0, read);
                position += read;
            }
            out.flush();
            return position - range.start;
        } finally {
            in.close();
        }
    }

    /**
     * Relays the source's answer for the range without caching it.
     */
    private long sendFromSource(String url, Range range, OutputStream out) throws IOException {
        // The range is forwarded only when the client sent one.
        HttpURLConnection connection = open(url, range.partial ? range.start : 0, range.partial ? range.end : -1);
        try {
            int code = connection.getResponseCode();
            StringBuilder headers = new StringBuilder("HTTP/1.1 ").append(code).append(' ')
                    .append(connection.getResponseMessage()).append("\r\n");
            // Only these four headers pass through; the status line keeps the source's code.
            for (String name : new String[]{"Content-Type", "Content-Length", "Content-Range", "Accept-Ranges"}) {
                String value = connection.getHeaderField(name);
                if (value != null)
                    headers.append(name).append(": ").append(value).append("\r\n");
            }
            headers.append("Connection: close\r\n\r\n");
            out.write(headers.toString().getBytes("UTF-8"));
            // For codes from 400 up the body comes from the error stream, which can be null.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            long sent = 0;
            if (in != null) {
                byte[] buffer = new byte[BUFFER_SIZE];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    sent += read;
                }
                in.close();
            }
            out.flush();
            return sent;
        } finally {
            connection.disconnect();
        }
    }

    private static HttpURLConnection open(String url, long start, long end) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        // No Range header for a plain request from 0; bytes=500- asks for everything from 500.
        if (start > 0 || end >= 0)
            connection.setRequestProperty("Range", "bytes=" + start + "-" + (end >= 0 ? end : ""));
        return connection;
    }

    /**
     * Null or non-numeric text gives 0, which callers read as unknown length.
     */
    private static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Deletes entries, oldest file modification time first, until the limit holds: the file count
     * when maxFilesCount is above 0, else the total size. With a limit of 3 and 5 entries, the two
     * oldest idle ones go. When both limits are 0, as the Builder leaves them, the size test
     * passes only once no bytes remain, so every idle entry is deleted.
     */
    private void trim() {
        List<CacheEntry> entries = config.urlStore.list();
        Collections.sort(entries, new Comparator<CacheEntry>() {
            @Override
            public int compare(CacheEntry left, CacheEntry right) {
                long leftTime = new File(left.path).lastModified();
                long rightTime = new File(right.path).lastModified();
                return leftTime < rightTime ? -1 : (leftTime == rightTime ? 0 : 1);
            }
        });
        long total = 0;
        for (CacheEntry entry : entries) {
            total += new File(entry.path).length();
        }
        int count = entries.size();
        for (CacheEntry entry : entries) {
            if (config.maxFilesCount > 0 ? count <= config.maxFilesCount : total <= config.maxCacheSize)
                break;
            synchronized (sources) {
                // A url with a live download is skipped and still counts toward the limit.
                if (sources.containsKey(entry.url))
                    continue;
            }
            File file = new File(entry.path);
            total -= file.length();
            count--;
            // The index entries go before the file, so a file that cannot be deleted is no longer
            // listed.
            config.sourceInfoStore.remove(entry.url);
            config.urlStore.remove(entry.url);
            try {
                CacheFiles.delete(file);
            } catch (IOException e) {
                LogUtil.d(TAG, "删除缓存失败: " + e);
            }
            onCacheDeleted(entry.url);
        }
    }

    /**
     * Listeners run on the calling thread, usually the download thread, outside the lock.
     */
    private void notifyCacheStatus(String url, long length, int percent) {
        List<OnCacheStatusListener> listeners;
        synchronized (cacheStatusListeners) {
            listeners = cacheStatusListeners.get(url);
        }
        if (listeners == null)
            return;
        for (OnCacheStatusListener listener : listeners) {
            listener.onCacheStatus(url, length, percent);
        }
    }

    private void notifyError(int errorCode) {
        for (OnErrorListener listener : errorListeners) {
            listener.onError(errorCode);
        }
    }

    private void log(String url, long fromCache, long fromNetwork, long startTime) {
        // A local copy, so the null check and the call see the same counter.
        TrafficCounter counter = this.counter;
        if (!statEnabled || counter == null)
            return;
        String log = counter.record(url, fromCache, fromNetwork, System.currentTimeMillis() - startTime);
        for (OnLogEventListener listener : logEventListeners) {
            listener.onLogEvent(log);
        }
    }

    /**
     * end -1 means to the end. Only bytes=a-b or bytes=a- set partial; bytes=-500 and
     * bytes=0-1,5-6 are ignored and served as whole requests.
     */
    private static class Range {
        boolean partial;
        long start;
        long end = -1;

        void parse(String value) {
            if (!value.startsWith("bytes="))
                return;
            // Limit -1 keeps the trailing empty part, so 100- splits into 100 and an empty end.
            String[] bounds = value.substring(6).split("-", -1);
            if (bounds.length != 2 || bounds[0].isEmpty())
                return;
            partial = true;
            start = parseLong(bounds[0]);
            end = bounds[1].isEmpty() ? -1 : parseLong(bounds[1]);
        }
    }

    /**
     * The download of one url into its cache file, continued from the bytes already there.
     */
    private class Source implements Runnable {
        final String url;
        final File file;
        /**
         * clients and resumed change only under the sources lock; length through stopped change
         * under this Source's monitor, which readers wait on.
         */
        int clients;
        boolean resumed;
        long length;
        String mime;
        boolean tooLarge;
        private long available;
        private boolean infoReady;
        private boolean finished;
        private boolean stopped;
        /**
         * Volatile so that stop can disconnect from another thread and break a blocked read.
         */
        private volatile HttpURLConnection connection;

        Source(String url, File file) {
            this.url = url;
            this.file = file;
        }

        @Override
        public void run() {
            OutputStream fileOut = null;
            InputStream in = null;
            try {
                // Resumes after the bytes already on disk by asking for the range from there.
                long offset = file.length();
                connection = open(url, offset, -1);
                int code = connection.getResponseCode();
                // Any other status ends in the catch as a source error.
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL)
                    throw new IOException("HTTP " + code + " " + url);
                long total;
                if (code == HttpURLConnection.HTTP_PARTIAL) {
                    String contentRange = connection.getHeaderField("Content-Range");
                    // The total follows the last /, so bytes 500-999/1000 gives 1000, and * gives
                    // 0, unknown.
                    total = contentRange == null ? 0 : parseLong(contentRange.substring(contentRange.lastIndexOf('/') + 1));
                } else {
                    // 200 means the server ignored the range, so the download restarts at 0 and
                    // the file is overwritten instead of appended to.
                    offset = 0;
                    total = parseLong(connection.getHeaderField("Content-Length"));
                }
                String contentType = connection.getContentType();
                // Too large: waiting readers are told and fall back to relaying, and no index
                // entry is written.
                if (maxSingleFileSize > 0 && total > maxSingleFileSize) {
                    synchronized (this) {
                        tooLarge = true;
                        length = total;
                        infoReady = true;
                        notifyAll();
                    }
                    return;
                }
                CacheEntry entry = new CacheEntry(url, file.getPath(), false);
                // Indexed as incomplete before any byte arrives, so the url is tracked while it
                // downloads.
                config.sourceInfoStore.put(new SourceInfo(url, total, contentType));
                config.urlStore.put(entry);
                file.getParentFile().mkdirs();
                fileOut = new FileOutputStream(file, offset > 0);
                synchronized (this) {
                    length = total;
                    mime = contentType;
                    available = offset;
                    // available starts at offset since those bytes are already in the file.
                    infoReady = true;
                    notifyAll();
                }
                in = connection.getInputStream();
                byte[] buffer = new byte[BUFFER_SIZE];
                int percent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    long written;
                    // Writing and advancing under the monitor keeps readers from seeing a count
                    // ahead of the file, and lets stop end the loop at a chunk boundary.
                    synchronized (this) {
                        if (stopped)
                            return;
                        fileOut.write(buffer, 0, read);
                        available += read;
                        written = available;
                        notifyAll();
                    }
                    // Reports only when the whole percent changes: of 200000 bytes, 8192 written
                    // give 4.
                    if (total > 0 && written * 100 / total != percent) {
                        percent = (int) (written * 100 / total);
                        notifyCacheStatus(url, total, percent);
                    }
                }
                synchronized (this) {
                    // A stop after the last chunk leaves the entry incomplete.
                    if (stopped)
                        return;
                }
                entry.completed = true;
                config.urlStore.put(entry);
                // With an unknown length no percent was sent, so 100 is reported once at the end.
                if (total <= 0)
                    notifyCacheStatus(url, total, 100);
                // Leaves the map before trim, which skips urls with live downloads.
                remove();
                trim();
            } catch (IOException e) {
                boolean wasStopped;
                synchronized (this) {
                    wasStopped = stopped;
                }
                // An error after stop comes from the disconnect and is not reported.
                if (!wasStopped) {
                    LogUtil.d(TAG, "缓存下载失败: " + e);
                    notifyError(OnErrorListener.ERROR_SOURCE);
                }
            } finally {
                CacheFiles.close(in);
                CacheFiles.close(fileOut);
                if (connection != null)
                    connection.disconnect();
                synchronized (this) {
                    // Setting finished wakes readers in awaitInfo and waitFor on every exit path.
                    finished = true;
                    notifyAll();
                }
                // A second call is harmless because remove checks identity.
                remove();
            }
        }

        /**
         * True once the headers have been handled, the too-large case included; false if the
         * download ended first or the wait was interrupted.
         */
        synchronized boolean awaitInfo() {
            while (!infoReady && !finished) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    return false;
                }
            }
            return infoReady;
        }

        /** Every byte has come: the source is only left to see the end and mark its file cached. */
        synchronized boolean received() {
            // An unknown length, 0, never counts as received.
            return length > 0 && available >= length;
        }

        /**
         * Returns the bytes on disk once they pass position, or whatever is there when the
         * download finishes, stops or the wait is interrupted.
         */
        synchronized long waitFor(long position) {
            while (available <= position && !finished && !stopped) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    break;
                }
            }
            return available;
        }

        /**
         * Sets the flag and wakes waiters, leaves the map, then disconnects outside the monitor so
         * that a read blocked in run fails.
         */
        void stop() {
            synchronized (this) {
                stopped = true;
                notifyAll();
            }
            remove();
            HttpURLConnection connection = this.connection;
            if (connection != null)
                connection.disconnect();
        }

        private void remove() {
            synchronized (sources) {
                // The identity check keeps a newer Source for the same url in the map.
                if (sources.get(url) == this)
                    sources.remove(url);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private File cacheRoot;
        private long maxCacheSize;
        private int maxFilesCount;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder cacheRoot(File cacheRoot) {
            this.cacheRoot = cacheRoot;
            return this;
        }

        public Builder maxCacheSize(long maxCacheSize) {
            this.maxCacheSize = maxCacheSize;
            return this;
        }

        public Builder maxFilesCount(int maxFilesCount) {
            this.maxFilesCount = maxFilesCount;
            return this;
        }

        public CacheProxyServer build() {
            // Without a root, the default cache directory is used; both limits stay 0 unless set.
            File root = cacheRoot != null ? cacheRoot : CacheFiles.defaultCacheRoot(context);
            root.mkdirs();
            try {
                return new CacheProxyServer(new CacheConfig(root, maxCacheSize, maxFilesCount));
            } catch (IOException e) {
                // A failure to bind the server socket surfaces unchecked.
                throw new IllegalStateException("代理服务启动失败", e);
            }
        }
    }
}
