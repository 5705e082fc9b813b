// Stands in for the app's backend: the phone shell's endpoints (update check, home popup, link whitelist, unread count), on StubServer's seeded state.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The phone shell's calls: update check, home popup, link whitelist, unread notices. */
final class ShellRoutes {

    private ShellRoutes() {
    }

    static void install(StubServer s) {
        // The newest release of the app's channel, when it is newer than the version the app sends (CE-appVersion).
        s.on("app_version_checkForUpdate", false, c -> {
            int current;
            try {
                current = Integer.parseInt(String.valueOf(c.headers.getFirst("CE-appVersion")).trim());
            } catch (NumberFormatException e) {
                current = 0;
            }
            String channel = c.str("channelId");
            JsonObject newest = null;
            boolean forced = false;
            for (JsonElement e : s.seed.getAsJsonArray("appReleases")) {
                JsonObject r = e.getAsJsonObject();
                JsonArray channels = r.getAsJsonArray("channels");
                if (channels != null && channels.size() > 0 && !channels.toString().contains("\"" + channel + "\"")) continue;
                int code = r.get("versionCode").getAsInt();
                if (code <= current) continue;
                forced |= r.get("forced").getAsBoolean();
                if (newest == null || code > newest.get("versionCode").getAsInt()) newest = r;
            }
            JsonObject v = new JsonObject();
            v.addProperty("needUpdate", newest != null);
            v.addProperty("forced", forced);
            if (newest != null) {
                String url = newest.get("downloadUrl").getAsString();
                v.add("version", newest.get("version"));
                v.addProperty("versionSize", String.format("%.2fM", size(url) / 1024.0 / 1024.0));
                v.add("updateInf", newest.get("updateInf"));
                v.addProperty("downloadUrl", url);
            }
            return v;
        });

        // The first popup whose days (yyyy-MM-dd, both ends included) hold today; an empty url when none does.
        s.on("app_getIndex_webRegion", false, c -> {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            JsonObject v = new JsonObject();
            v.addProperty("url", "");
            for (JsonElement e : s.seed.getAsJsonArray("homePopups")) {
                JsonObject p = e.getAsJsonObject();
                if (today.compareTo(p.get("start").getAsString()) >= 0 && today.compareTo(p.get("end").getAsString()) <= 0) {
                    v.add("url", p.get("url"));
                    v.add("ratio", p.get("ratio"));
                    v.add("time", p.get("time"));
                    break;
                }
            }
            return v;
        });

        s.on("customprotocol_list", false, c -> s.seed.getAsJsonArray("customProtocols").deepCopy());
    }

    /** The size of a file the server serves from its web folder (/web/...), 0 when it has none. */
    private static long size(String webPath) {
        long n = 0;
        try (InputStream in = ShellRoutes.class.getResourceAsStream("/stubserver" + webPath)) {
            if (in == null) return 0;
            byte[] buf = new byte[8192];
            for (int r; (r = in.read(buf)) > 0; ) n += r;
        } catch (IOException e) {
            return 0;
        }
        return n;
    }
}
