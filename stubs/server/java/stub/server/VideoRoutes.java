// Stands in for the app's backend: the video, comment, favourite and subscribe endpoints, on StubServer's seeded state.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The phone video screens: videos, comments, favourites, subscriptions, and the incident log upload. */
final class VideoRoutes {

    private VideoRoutes() {
    }

    static void install(StubServer s) {
        Set<String> favorites = new HashSet<>();     // userId:videoId
        Set<String> subscriptions = new HashSet<>(); // userId:columnId
        List<JsonObject> comments = new ArrayList<>();
        for (JsonElement e : s.seed.getAsJsonArray("videoComments")) comments.add(e.getAsJsonObject().deepCopy());
        List<JsonObject> incidents = new ArrayList<>();

        s.on("reversion3_video_by_id_v1", false, c -> {
            JsonObject v = video(s, c.integer("videoId", -1));
            return videoView(s, v, c.userId, favorites);
        });

        s.on("reversion3_video_column_v1", false, c -> {
            JsonObject col = columnOf(s, video(s, c.integer("videoId", -1)));
            int id = col.get("id").getAsInt(), price = col.get("price").getAsInt();
            boolean subscribed = price > 0 ? s.bought(c.userId, id) : subscriptions.contains(c.userId + ":" + id);
            JsonObject m = new JsonObject();
            m.addProperty("id", id);
            m.add("title", col.get("title"));
            m.add("introduce", col.get("pelvibexTVIntro"));
            m.add("squareImg", col.get("coverUrl"));
            m.addProperty("price", price);
            m.add("totalPeriods", col.get("totalPeriods"));
            m.addProperty("needBuy", s.needBuy(col, c.userId));
            m.addProperty("subscribe", subscribed);
            m.addProperty("promotion", false);
            m.addProperty("teamStatus", -1); // no group buying
            // 1 following, 2 buy the column, 4 subscribe a free column
            m.addProperty("type", s.needBuy(col, c.userId) ? 2 : price == 0 && !subscribed ? 4 : 1);
            m.add("userModel", col.get("userModel"));
            return m;
        });

        s.on("video_v3_all_videos", false, c -> {
            JsonObject col = columnOf(s, video(s, c.integer("id", -1)));
            List<JsonObject> videos = new ArrayList<>();
            for (JsonElement e : col.getAsJsonArray("videos")) videos.add(e.getAsJsonObject());
            videos.sort((a, b) -> Integer.compare(a.get("sequence").getAsInt(), b.get("sequence").getAsInt()));
            if ("DESC".equalsIgnoreCase(c.str("order"))) Collections.reverse(videos);
            JsonArray out = new JsonArray();
            for (JsonObject v : videos) out.add(videoView(s, v, c.userId, favorites));
            return out;
        });

        s.on("favorite_add_video", true, c -> {
            video(s, c.integer("videoId", -1));
            return new JsonPrimitive(favorites.add(c.userId + ":" + c.integer("videoId", -1)));
        });

        s.on("favorite_cancel_video", true, c -> {
            boolean removed = false;
            for (JsonElement id : c.args.getAsJsonArray("videoIds")) removed |= favorites.remove(c.userId + ":" + id.getAsInt());
            return new JsonPrimitive(removed);
        });

        s.on("subscribe_add_column", true, c -> {
            JsonObject col = s.column(c);
            if (col.get("price").getAsInt() > 0) throw new StubServer.ApiError("column-2", "付费专栏请购买后观看");
            subscriptions.add(c.userId + ":" + col.get("id").getAsInt());
            return new JsonPrimitive("订阅成功");
        });

        s.on("comment_list", false, c -> {
            int objectId = c.integer("objectId", -1), type = c.integer("objectType", 4);
            List<JsonObject> hit = new ArrayList<>();
            for (JsonObject m : comments) {
                if (m.get("objectType").getAsInt() == type && m.get("objectId").getAsInt() == objectId) hit.add(0, m); // newest first
            }
            JsonArray out = new JsonArray();
            for (JsonObject m : StubServer.page(hit, c.integer("pageNum", 1))) out.add(commentView(s, m, c.userId));
            return out;
        });

        s.on("comment_add", true, c -> {
            if (c.str("content").isEmpty()) throw new StubServer.ApiError("comment-1", "请输入评论内容");
            JsonObject m = new JsonObject();
            m.addProperty("id", comments.size() + 1);
            m.addProperty("objectType", c.integer("objectType", 4));
            m.addProperty("objectId", c.integer("objectId", -1));
            m.addProperty("userId", c.userId);
            m.addProperty("content", c.str("content"));
            m.addProperty("createTime", System.currentTimeMillis());
            m.add("thumbsupUserIds", new JsonArray());
            m.add("replyList", new JsonArray());
            comments.add(m);
            return commentView(s, m, c.userId);
        });

        s.on("comment_reply", true, c -> {
            if (c.str("content").isEmpty()) throw new StubServer.ApiError("comment-1", "请输入回复内容");
            JsonObject m = comment(comments, c.integer("commentId", -1));
            JsonObject r = new JsonObject();
            r.addProperty("userId", c.userId);
            r.addProperty("replyUserId", c.str("replyUserId"));
            r.addProperty("content", c.str("content"));
            m.getAsJsonArray("replyList").add(r);
            return replyView(s, r);
        });

        s.on("thumbsup_add_comment", true, c -> {
            JsonArray users = comment(comments, c.integer("commentId", -1)).getAsJsonArray("thumbsupUserIds");
            if (users.contains(new JsonPrimitive(c.userId))) throw new StubServer.ApiError("comment-3", "已经赞过了");
            users.add(c.userId);
            return new JsonPrimitive(true);
        });

        // The log host: rows are kept, and the answer carries code "200", which the app takes as "recorded".
        s.on("record_detail", false, c -> {
            for (JsonElement e : new com.google.gson.JsonParser().parse(c.str("logInf")).getAsJsonArray()) {
                incidents.add(e.getAsJsonObject());
            }
            System.out.println("[stub-server] incident log: " + c.str("logInf"));
            throw new StubServer.ApiError("200", "记录成功");
        });
    }

    static JsonObject video(StubServer s, int id) throws StubServer.ApiError {
        for (JsonObject col : s.columns.values()) {
            for (JsonElement e : col.getAsJsonArray("videos")) {
                if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError("video-1", "视频不存在");
    }

    static JsonObject columnOf(StubServer s, JsonObject video) {
        for (JsonObject col : s.columns.values()) {
            if (col.getAsJsonArray("videos").contains(video)) return col;
        }
        return null;
    }

    /** A video as the phone reads it: lock state, favourite, cover, teacher and its definitions. */
    static JsonObject videoView(StubServer s, JsonObject v, String userId, Set<String> favorites) {
        JsonObject col = columnOf(s, v);
        JsonObject o = v.deepCopy();
        o.addProperty("needBuy", s.needBuy(col, userId) && !v.get("free").getAsBoolean());
        o.addProperty("favorite", favorites.contains(userId + ":" + v.get("id").getAsInt()));
        o.add("coverUrl", col.get("coverUrl"));
        o.add("userModel", col.get("userModel"));
        o.addProperty("columnId", col.get("id").getAsInt());
        o.addProperty("haveAudio", v.has("defaultAudio"));
        String url = v.getAsJsonObject("defaultVideo").get("url").getAsString();
        JsonArray urls = new JsonArray();
        for (JsonElement d : s.seed.getAsJsonArray("videoDefinitions")) {
            JsonObject f = new JsonObject();
            f.add("name", d.getAsJsonObject().get("name"));
            int dash = url.lastIndexOf('-');
            f.addProperty("url", url.substring(0, dash) + d.getAsJsonObject().get("suffix").getAsString() + url.substring(dash));
            urls.add(f);
        }
        o.add("videoFiles", urls);
        return o;
    }

    static JsonObject comment(List<JsonObject> comments, int id) throws StubServer.ApiError {
        for (JsonObject m : comments) if (m.get("id").getAsInt() == id) return m;
        throw new StubServer.ApiError("comment-2", "评论不存在");
    }

    static JsonObject commentView(StubServer s, JsonObject m, String userId) {
        JsonObject v = m.deepCopy();
        JsonArray likes = (JsonArray) v.remove("thumbsupUserIds");
        v.addProperty("userName", s.user(m.get("userId").getAsString()).get("name").getAsString());
        v.addProperty("thumbsupCount", likes.size());
        v.addProperty("thumbsup", userId != null && likes.contains(new JsonPrimitive(userId)));
        JsonArray replies = new JsonArray();
        for (JsonElement r : m.getAsJsonArray("replyList")) replies.add(replyView(s, r.getAsJsonObject()));
        v.add("replyList", replies);
        return v;
    }

    static JsonObject replyView(StubServer s, JsonObject r) {
        JsonObject v = r.deepCopy();
        v.addProperty("userName", s.user(r.get("userId").getAsString()).get("name").getAsString());
        JsonObject to = s.user(r.get("replyUserId").getAsString());
        if (to != null) v.addProperty("replyUserName", to.get("name").getAsString());
        return v;
    }
}
