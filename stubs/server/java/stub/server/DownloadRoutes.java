// Stands in for the app's backend: the downloads' and casting's endpoints, on StubServer's seeded state.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the downloads and casting ask of the server: no endpoint, only media. The seed's "hlsVideos"
 * give some videos an HLS playlist (/media/NAME-Ns.m3u8) in place of their file; the playlist is made
 * here, and its segments are /media/*.wav files that StubServer makes.
 */
final class DownloadRoutes {

    private static final int SEGMENT_SECONDS = 3;

    private DownloadRoutes() {
    }

    static void install(StubServer s) {
        if (!s.seed.has("hlsVideos")) return;
        for (JsonElement e : s.seed.getAsJsonArray("hlsVideos")) {
            JsonObject hls = e.getAsJsonObject();
            try {
                VideoRoutes.video(s, hls.get("videoId").getAsInt()).getAsJsonObject("defaultVideo").add("url", hls.get("url"));
            } catch (StubServer.ApiError ignored) {
                // no such video in the seed
            }
        }
    }

    /** The playlist /media/NAME-Ns.m3u8: N seconds in segments NAME-Ns-K-Ms.wav of at most 3 s; null for other names. */
    static byte[] playlist(String name) {
        Matcher m = Pattern.compile("([A-Za-z0-9_]+-(\\d+)s)\\.m3u8").matcher(name);
        if (!m.matches()) return null;
        int seconds = Math.max(1, Math.min(600, Integer.parseInt(m.group(2))));
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS
                + "\n#EXT-X-MEDIA-SEQUENCE:0\n");
        for (int k = 0, at = 0; at < seconds; k++, at += SEGMENT_SECONDS) {
            int len = Math.min(SEGMENT_SECONDS, seconds - at);
            sb.append("#EXTINF:").append(len).append(".0,\n").append(m.group(1)).append('-').append(k).append('-')
                    .append(len).append("s.wav\n");
        }
        return sb.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8);
    }
}
