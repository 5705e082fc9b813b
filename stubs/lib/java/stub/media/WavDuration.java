// Shared by the stand-in decoders (PlayerBase's ExoMediaPlayer, PLDroidPlayer's PLMediaPlayer): the
// length of a WAV file served over http (or an HLS playlist of WAV segments, or a local WAV file), which is
// how they know a source's duration.
package stub.media;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public final class WavDuration {

    private static final int HTTP_TIMEOUT_MS = 5000;

    private WavDuration() {
    }

    /**
     * Reads the RIFF/WAVE header at {@code url}: duration (ms) = size of the "data" chunk * 1000 /
     * byte rate of the "fmt " chunk. Returns -1 when the body is not a WAV file or cannot be read.
     */
    public static long read(String url, Map<String, String> headers) {
        URLConnection connection = null;
        try {
            connection = new URL(url).openConnection();
            connection.setConnectTimeout(HTTP_TIMEOUT_MS);
            connection.setReadTimeout(HTTP_TIMEOUT_MS);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (connection instanceof HttpURLConnection && ((HttpURLConnection) connection).getResponseCode() / 100 != 2) {
                return -1;
            }
            try (InputStream in = connection.getInputStream()) {
                if (connection.getURL().getPath().endsWith(".m3u8")) {
                    return readPlaylist(connection.getURL(), headers, in);
                }
                return parseWavDuration(new DataInputStream(in));
            }
        } catch (IOException | RuntimeException e) {
            return -1;
        } finally {
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }

    /** An HLS playlist lasts as long as its segments together, each fetched (as a player does) and read. */
    private static long readPlaylist(URL playlist, Map<String, String> headers, InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        long total = 0;
        for (String line; (line = reader.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            long segment = read(new URL(playlist, line).toString(), headers);
            if (segment < 0) {
                return -1;
            }
            total += segment;
        }
        return total;
    }

    private static long parseWavDuration(DataInputStream in) throws IOException {
        if (!"RIFF".equals(readTag(in))) {
            return -1;
        }
        readLeUInt32(in);
        if (!"WAVE".equals(readTag(in))) {
            return -1;
        }
        long byteRate = -1;
        // Chunks before "data" are few and small; the limit stops a malformed header early.
        for (int chunk = 0; chunk < 64; chunk++) {
            String id = readTag(in);
            long size = readLeUInt32(in);
            if ("fmt ".equals(id)) {
                if (size < 16) {
                    return -1;
                }
                skipFully(in, 8);           // audio format, channels, sample rate
                byteRate = readLeUInt32(in);
                skipFully(in, size - 12 + (size & 1));
            } else if ("data".equals(id)) {
                if (byteRate <= 0 || size == 0 || size == 0xFFFFFFFFL) {
                    return -1;
                }
                return size * 1000L / byteRate;
            } else {
                skipFully(in, size + (size & 1));
            }
        }
        return -1;
    }

    private static String readTag(DataInputStream in) throws IOException {
        byte[] tag = new byte[4];
        in.readFully(tag);
        return new String(tag, "US-ASCII");
    }

    private static long readLeUInt32(DataInputStream in) throws IOException {
        int b0 = in.readUnsignedByte();
        int b1 = in.readUnsignedByte();
        int b2 = in.readUnsignedByte();
        int b3 = in.readUnsignedByte();
        return (b0 | (b1 << 8) | (b2 << 16) | ((long) b3 << 24)) & 0xFFFFFFFFL;
    }

    private static void skipFully(DataInputStream in, long count) throws IOException {
        long left = count;
        while (left > 0) {
            int step = (int) Math.min(left, 8192);
            in.readFully(new byte[step]);
            left -= step;
        }
    }
}
