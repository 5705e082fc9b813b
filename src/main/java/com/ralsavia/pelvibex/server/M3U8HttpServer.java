/*
 * Serves files under one directory over HTTP on a loopback socket with an ephemeral port.
 * createLocalHttpUrl sets that directory from the given file's parent, starts the server on the
 * first call and returns a URL for the file. Later calls replace mRootDir but reuse the same
 * socket, so earlier URLs then resolve against the new directory. An accept task on a cached
 * thread pool hands each connection to its own task, which parses the request, allows only GET and
 * HEAD, keeps paths inside the root and streams the file with single byte-range support. finish
 * closes the socket and stops the pool, and the next createLocalHttpUrl then starts a fresh server
 * on a new port.
 */
package com.ralsavia.pelvibex.server;

import android.net.Uri;

import com.ralsavia.pelvibex.util.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 本地 HTTP 服务：只监听 127.0.0.1，把已下载的 m3u8 所在目录提供给本地播放器
 */
public class M3U8HttpServer {

    private static final String TAG = "M3U8HttpServer";

    /**
     * Volatile because worker threads read it while createLocalHttpUrl may replace it. Each
     * request resolves its path against whatever root is current at that moment.
     */
    private volatile File mRootDir;
    private ServerSocket mServerSocket;
    private ExecutorService mExecutor;
    /**
     * Read by the accept loop. finish clears it before closing the socket, so the exception this
     * causes in accept is not logged.
     */
    private volatile boolean isRunning = false;

    /**
     * 以 m3u8 文件所在目录为根目录启动服务，返回该文件的本地 http 地址；启动失败时返回原路径
     */
    public synchronized String createLocalHttpUrl(String filePath) {
        File file = new File(filePath);
        try {
            // filePath must name a file inside a directory; for a bare name getParentFile()
            // returns null and this line throws before reaching the IOException handler.
            mRootDir = file.getParentFile().getCanonicalFile();
            if (!isRunning) {
                start();
            }
            // Strips the canonical root prefix to leave the path below it, starting with a
            // separator. For example, root /data/dl and file /data/dl/a b.m3u8 give /a b.m3u8.
            String relative = file.getCanonicalPath().substring(mRootDir.getPath().length());
            return String.format(Locale.US, "http://127.0.0.1:%d%s", mServerSocket.getLocalPort(), Uri.encode(relative, "/"));
        } catch (IOException e) {
            LogUtil.d(TAG, "start failed: " + e.getMessage());
            // isRunning stays false when start fails, so the next call tries to start the server
            // again.
            return filePath;
        }
    }

    private void start() throws IOException {
        // Port 0 asks the system for any free port, and the backlog of 16 limits how many
        // connections can wait to be accepted. Binding to the loopback address keeps other hosts
        // from connecting.
        mServerSocket = new ServerSocket(0, 16, InetAddress.getByName("127.0.0.1"));
        // The cached pool adds a thread for each concurrent connection plus one for the accept
        // loop. Every thread is named TAG.
        mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, TAG);
            }
        });
        // Set before the accept task is submitted so the loop's first check sees true.
        isRunning = true;
        LogUtil.d(TAG, "serving " + mRootDir + " on port " + mServerSocket.getLocalPort());
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The loop ends only after finish clears the flag: closing the socket makes accept
                // throw, and the next check sees false.
                while (isRunning) {
                    try {
                        final Socket socket = mServerSocket.accept();
                        // Handing each socket to its own task keeps the accept loop free while a
                        // file is being streamed.
                        mExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                handle(socket);
                            }
                        });
                    } catch (IOException e) {
                        // Errors caused by finish closing the socket are not logged.
                        if (isRunning) {
                            LogUtil.d(TAG, "accept failed: " + e.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * 停止服务
     */
    public synchronized void finish() {
        // Returns on a second call or when the server never started, so a null mServerSocket is
        // never touched.
        if (!isRunning) {
            return;
        }
        isRunning = false;
        try {
            mServerSocket.close();
        } catch (IOException e) {
            LogUtil.d(TAG, "close failed: " + e.getMessage());
        }
        // shutdownNow interrupts the worker threads, but interruption does not unblock classic
        // socket I/O. Transfers already in progress end when they complete or fail.
        mExecutor.shutdownNow();
        LogUtil.d(TAG, "finished");
    }

    private void handle(Socket socket) {
        try {
            // ASCII is enough for the request line and headers; any request body is never read.
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "US-ASCII"));
            String requestLine = reader.readLine();
            if (requestLine == null) {
                return;
            }
            String range = null;
            String header;
            // Reads headers up to the blank line and keeps only the last Range value. For example,
            // "Range: bytes=100-199" leaves "bytes=100-199".
            while ((header = reader.readLine()) != null && header.length() > 0) {
                if (header.toLowerCase(Locale.US).startsWith("range:")) {
                    range = header.substring(6).trim();
                }
            }
            OutputStream out = socket.getOutputStream();
            // For example, "GET /seg%201.ts?x=1 HTTP/1.1" splits into the method, the target and
            // the version.
            String[] parts = requestLine.split(" ");
            // A request that is not GET or HEAD, or a line without a target, gets 405 with an
            // empty body.
            if (parts.length < 2 || !("GET".equals(parts[0]) || "HEAD".equals(parts[0]))) {
                writeStatus(out, "405 Method Not Allowed");
                return;
            }
            String path = parts[1];
            // Drops the query string so "?x=1" does not become part of the file name.
            int queryIndex = path.indexOf('?');
            if (queryIndex >= 0) {
                path = path.substring(0, queryIndex);
            }
            // Decoding before canonicalising resolves encoded or literal ".." segments, so the
            // prefix check below sees the file's real location.
            File file = new File(mRootDir, Uri.decode(path)).getCanonicalFile();
            // Requiring the root plus a separator as the prefix rejects the root itself and
            // sibling directories, such as /data/dl2 next to /data/dl. Directories and missing
            // files also get 404.
            if (!file.getPath().startsWith(mRootDir.getPath() + File.separator) || !file.isFile()) {
                writeStatus(out, "404 Not Found");
                return;
            }
            sendFile(out, file, range, "HEAD".equals(parts[0]));
        } catch (IOException e) {
            LogUtil.d(TAG, "request failed: " + e.getMessage());
        } finally {
            try {
                // Each connection serves one request and is then closed, matching the Connection:
                // close header.
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Sends the status and headers, then either the whole file or one inclusive byte range.
     */
    private void sendFile(OutputStream out, File file, String range, boolean headOnly) throws IOException {
        long length = file.length();
        long start = 0;
        long end = length - 1;
        boolean partial = false;
        // Only the "bytes=" unit is understood; any other Range value is ignored and the full file
        // is sent with 200.
        if (range != null && range.startsWith("bytes=")) {
            // The limit of 2 keeps an empty end part, so "bytes=100-" gives ["100", ""].
            String[] bounds = range.substring(6).split("-", 2);
            try {
                // For a 1000-byte file, "bytes=100-199" gives 100..199, "bytes=100-" gives
                // 100..999, and "bytes=900-5000" clamps the end to 999.
                if (bounds[0].length() > 0) {
                    start = Long.parseLong(bounds[0].trim());
                    if (bounds.length > 1 && bounds[1].trim().length() > 0) {
                        end = Math.min(Long.parseLong(bounds[1].trim()), length - 1);
                    }
                } else if (bounds.length > 1) {
                    // Suffix form: "bytes=-300" gives the last 300 bytes, 700..999. A suffix
                    // larger than the file starts at 0.
                    start = Math.max(0, length - Long.parseLong(bounds[1].trim()));
                }
                partial = true;
            } catch (NumberFormatException e) {
                // Unparseable numbers fall back to the full file with 200, because partial is
                // still false at this point.
                start = 0;
                end = length - 1;
            }
            // A start at or past the file's end, or an end before the start, gets 416 with the
            // total size. For example, "bytes=1000-" on a 1000-byte file. For an empty file every
            // range is unsatisfiable.
            if (start >= length || start > end) {
                writeHeaders(out, "416 Range Not Satisfiable", null, 0, "Content-Range: bytes */" + length + "\r\n");
                return;
            }
        }
        // Inclusive length: the range 100..199 gives 100 bytes. An empty file without a range
        // gives 0.
        long count = end - start + 1;
        if (partial) {
            writeHeaders(out, "206 Partial Content", getMimeType(file.getName()), count,
                    "Content-Range: bytes " + start + "-" + end + "/" + length + "\r\n");
        } else {
            writeHeaders(out, "200 OK", getMimeType(file.getName()), count, "");
        }
        // HEAD receives the same headers, including Content-Length, but no body.
        if (headOnly) {
            return;
        }
        // An offset of 0 uses a plain stream; any other start opens a RandomAccessFile already
        // positioned there.
        InputStream in = start == 0 ? new FileInputStream(file) : openAt(file, start);
        try {
            byte[] buffer = new byte[16 * 1024];
            long remaining = count;
            int read;
            // Reads at most the remaining count each time so no byte past the end is sent. A file
            // that shrank stops early at end of stream.
            while (remaining > 0 && (read = in.read(buffer, 0, (int) Math.min(buffer.length, remaining))) != -1) {
                out.write(buffer, 0, read);
                remaining -= read;
            }
            out.flush();
        } finally {
            in.close();
        }
    }

    /**
     * Wraps a RandomAccessFile seeked to the position as an InputStream whose reads continue from
     * there and whose close releases the file.
     */
    private InputStream openAt(File file, long position) throws IOException {
        final RandomAccessFile raf = new RandomAccessFile(file, "r");
        raf.seek(position);
        return new InputStream() {
            @Override
            public int read() throws IOException {
                return raf.read();
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return raf.read(b, off, len);
            }

            @Override
            public void close() throws IOException {
                raf.close();
            }
        };
    }

    /**
     * Status-only responses carry no Content-Type and a Content-Length of 0.
     */
    private void writeStatus(OutputStream out, String status) throws IOException {
        writeHeaders(out, status, null, 0, "");
    }

    /**
     * Writes and flushes the headers before any body. extra must already end with CRLF, as the
     * Content-Range lines do.
     */
    private void writeHeaders(OutputStream out, String status, String mimeType, long contentLength, String extra) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("HTTP/1.1 ").append(status).append("\r\n");
        if (mimeType != null) {
            sb.append("Content-Type: ").append(mimeType).append("\r\n");
        }
        sb.append("Content-Length: ").append(contentLength).append("\r\n");
        sb.append("Accept-Ranges: bytes\r\n");
        sb.append(extra);
        sb.append("Connection: close\r\n\r\n");
        out.write(sb.toString().getBytes("US-ASCII"));
        out.flush();
    }

    /**
     * Matches on the lower-cased extension, so SEG.TS also gets video/mp2t. Unknown extensions get
     * application/octet-stream.
     */
    private String getMimeType(String fileName) {
        String name = fileName.toLowerCase(Locale.US);
        if (name.endsWith(".m3u8")) {
            return "application/vnd.apple.mpegurl";
        } else if (name.endsWith(".ts")) {
            return "video/mp2t";
        } else if (name.endsWith(".mp4")) {
            return "video/mp4";
        } else if (name.endsWith(".aac")) {
            return "audio/aac";
        }
        return "application/octet-stream";
    }
}
