// Stands in for the app's backend: the column settings, intro, search and purchased endpoints, on StubServer's seeded state.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/** Column settings and intro, search, and the purchased lists. */
final class ColumnRoutes {

    private ColumnRoutes() {
    }

    static void install(StubServer s) {
        // the column settings' push switch: 1 takes the column's update pushes, 0 stops them
        s.on("subscribe_set_column_push", true, c -> {
            int id = s.column(c).get("id").getAsInt();
            boolean on = c.integer("notification", -1) == 1;
            s.columnPush.put(c.userId + ":" + id, on);
            return new JsonPrimitive(on);
        });

        // a column's rich-text introduction, made from its seeded texts
        s.on("column_v2_htmlIntroduce", false, c -> {
            JsonObject col = s.columns.get(c.integer("id", -1));
            if (col == null) throw new StubServer.ApiError("column-1", "专栏不存在");
            JsonObject teacher = col.getAsJsonObject("userModel");
            return new JsonPrimitive("<html><body><h3>" + col.get("title").getAsString() + "</h3><p>"
                    + col.get("introduce").getAsString() + "</p><h4>讲师</h4><p>" + teacher.get("name").getAsString()
                    + "：" + teacher.get("introduce").getAsString() + "</p></body></html>");
        });

        // who bought a column: their small avatars and the count
        s.on("column_column_buyers", false, c -> {
            int id = s.column(c).get("id").getAsInt();
            JsonArray list = new JsonArray();
            for (JsonObject p : s.purchases) {
                if (p.get("columnId").getAsInt() != id) continue;
                JsonObject u = new JsonObject();
                u.add("smallIconUrl", s.user(p.get("userId").getAsString()).get("iconUrlSmall"));
                list.add(u);
            }
            JsonObject v = new JsonObject();
            v.add("userList", list);
            v.addProperty("numberDescp", list.size() + "人已购买");
            return v;
        });

        // what a searched video costs: its column's price, unless the user has it already
        s.on("reversion3_money_pre_video_info_v1", true, c -> {
            int videoId = c.integer("videoId", -1);
            for (JsonObject col : s.columns.values()) {
                for (JsonElement e : col.getAsJsonArray("videos")) {
                    if (e.getAsJsonObject().get("id").getAsInt() != videoId) continue;
                    JsonObject view = s.columnView(col, c.userId), v = new JsonObject();
                    v.addProperty("videoId", videoId);
                    v.add("columnId", col.get("id"));
                    v.addProperty("needBuy", view.get("needBuy").getAsBoolean() && !e.getAsJsonObject().get("free").getAsBoolean());
                    v.add("appPriceStr", view.get("appPriceStr"));
                    return v;
                }
            }
            throw new StubServer.ApiError("video-1", "视频不存在");
        });

        s.on("search_hot_words", false, c -> s.seed.getAsJsonArray("searchHotWords").deepCopy());

        // columns whose title, introduction or teacher holds the words, and videos whose title does
        s.on("reversion3_search_list_v1", false, c -> {
            String q = c.str("searchName");
            if (q.isEmpty()) throw new StubServer.ApiError("search-1", "请输入搜索内容");
            JsonArray columns = new JsonArray(), videos = new JsonArray();
            for (JsonObject col : s.columns.values()) {
                JsonObject teacher = col.getAsJsonObject("userModel");
                if ((col.get("title").getAsString() + col.get("introduce").getAsString()
                        + teacher.get("name").getAsString()).contains(q)) {
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"id", "title", "introduce", "uri", "userModel"}) o.add(k, col.get(k));
                    o.add("squareImg", col.get("coverUrl"));
                    columns.add(o);
                }
                boolean needBuy = s.needBuy(col, c.userId);
                for (JsonElement e : col.getAsJsonArray("videos")) {
                    JsonObject video = e.getAsJsonObject();
                    if (!video.get("title").getAsString().contains(q)) continue;
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"id", "title", "timeLength", "visitCount"}) o.add(k, video.get(k));
                    o.addProperty("free", !needBuy || video.get("free").getAsBoolean());
                    o.add("searchImg", video.has("coverUrl") ? video.get("coverUrl") : col.get("coverUrl"));
                    o.add("uri", col.get("uri")); // a video opens in its column
                    videos.add(o);
                }
            }
            JsonObject v = new JsonObject();
            v.add("columns", columns);
            v.add("videos", videos);
            v.add("lives", new JsonArray()); // the seed has no lives
            return v;
        });
    }
}
