// Stands in for the app's backend: the push binding, watch history and collection endpoints, on StubServer's seeded state.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Push registration binding, watch history and the favourites list. */
final class BackgroundRoutes {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private BackgroundRoutes() {
    }

    static void install(StubServer s) {
        // newest first: {userId, videoId, updateTime}; seeded ones "daysAgo" from now (today's stay within today)
        List<JsonObject> history = new ArrayList<>();
        long now = System.currentTimeMillis();
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        for (JsonElement e : s.seed.getAsJsonArray("watchHistory")) {
            JsonObject h = e.getAsJsonObject().deepCopy();
            int days = h.remove("daysAgo").getAsInt();
            long t = now - days * DAY - (history.size() + 1) * 60_000L;
            h.addProperty("updateTime", days == 0 ? Math.max(t, midnight.getTimeInMillis()) : t);
            history.add(h);
        }
        // the video page as VideoRoutes serves it (lock state, favourite); fetching it while logged in is watching it
        StubServer.Handler videoById = s.api.get("reversion3_video_by_id_v1");
        s.on("reversion3_video_by_id_v1", false, c -> {
            JsonElement v = videoById.handle(c);
            if (c.userId != null) {
                int id = v.getAsJsonObject().get("id").getAsInt();
                history.removeIf(h -> h.get("userId").getAsString().equals(c.userId) && h.get("videoId").getAsInt() == id);
                JsonObject h = new JsonObject();
                h.addProperty("userId", c.userId);
                h.addProperty("videoId", id);
                h.addProperty("updateTime", System.currentTimeMillis());
                history.add(0, h);
            }
            return v;
        });

        s.on("user_bound_registrationId", true, c -> {
            if (c.str("registrationId").isEmpty()) throw new StubServer.ApiError("server-2", "参数错误: registrationId");
            s.user(c.userId).addProperty("registrationId", c.str("registrationId"));
            System.out.println("[stub-server] push registration id " + c.str("registrationId") + " bound to user " + c.userId);
            return new JsonPrimitive(true);
        });

        s.on("history_list", true, c -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject h : history) if (h.get("userId").getAsString().equals(c.userId)) mine.add(h);
            JsonArray out = new JsonArray();
            for (JsonObject h : StubServer.page(mine, c.integer("pageNum", 1))) {
                JsonObject v = item(s, videoById, c, h.get("videoId").getAsInt());
                JsonObject o = new JsonObject();
                o.add("objectType", v.get("objectType"));
                o.add("objectId", v.get("id"));
                o.add("title", v.get("title"));
                o.add("coverURL", v.get("imgUrl"));
                o.add("url", v.get("url"));
                o.add("haveAudio", v.get("haveAudio"));
                o.add("updateTime", h.get("updateTime"));
                out.add(o);
            }
            return out;
        });

        s.on("history_del", true, c -> {
            history.removeIf(h -> h.get("userId").getAsString().equals(c.userId));
            return new JsonObject();
        });

        s.on("favorite_list_v2", true, c -> {
            JsonArray videos = new JsonArray();
            for (JsonObject col : s.columns.values()) {
                for (JsonElement e : col.getAsJsonArray("videos")) {
                    JsonObject v = item(s, videoById, c, e.getAsJsonObject().get("id").getAsInt());
                    if (v.get("favorite").getAsBoolean()) videos.add(v);
                }
            }
            JsonObject result = new JsonObject();
            result.add("videoList", videos);
            result.add("liveList", new JsonArray());
            result.add("columnList", new JsonArray());
            return result;
        });
    }

    /** A video as a list row: VideoRoutes' view of it for this user, with its type (4, a video) and its column's link. */
    private static JsonObject item(StubServer s, StubServer.Handler videoById, StubServer.Call c, int videoId)
            throws StubServer.ApiError {
        StubServer.Call q = new StubServer.Call();
        q.userId = c.userId;
        q.token = c.token;
        q.args.addProperty("videoId", videoId);
        JsonObject v = videoById.handle(q).getAsJsonObject();
        v.addProperty("objectType", 4);
        v.add("url", s.columns.get(v.get("columnId").getAsInt()).get("uri"));
        return v;
    }
}
