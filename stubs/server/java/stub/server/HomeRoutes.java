// Stands in for the app's backend: the home shelves, more pages and category endpoints, on StubServer's seeded state.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone home's shelves (seed "homeShelves", filled from the seeded columns) and the shelves' more pages.
 * The column categories (tag_all, pelvibex_tv_column_list_by_tag) are StubServer's own.
 */
final class HomeRoutes {

    private HomeRoutes() {
    }

    static void install(StubServer s) {
        // one page of shelves; each shelf's items are built from the columns it names
        s.on("index_recommend_page", false, c -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : s.seed.getAsJsonArray("homeShelves")) all.add(e.getAsJsonObject());
            int pageNum = c.integer("pageNum", 1);
            JsonArray shelves = new JsonArray();
            for (JsonObject shelf : StubServer.page(all, pageNum)) shelves.add(shelf(s, shelf));
            return result(shelves, all.size() > pageNum * StubServer.PAGE_SIZE);
        });

        // a shelf's more page (method=index_column_more): the columns of a tag, or the free ones, one page a call
        s.on("index_column_more", false, c -> {
            int tagId = c.integer("tagId", -1);
            boolean free = c.bool("free", false);
            List<JsonObject> hit = new ArrayList<>();
            for (JsonObject col : s.columns.values()) {
                if (free ? col.get("price").getAsInt() == 0 : hasTag(col, tagId)) hit.add(col);
            }
            int pageNum = c.integer("pageNum", 1);
            JsonArray shelves = new JsonArray();
            List<JsonObject> page = StubServer.page(hit, pageNum);
            if (!page.isEmpty()) {
                JsonObject shelf = new JsonObject();
                shelf.addProperty("uiType", 16);
                shelf.addProperty("title", pageNum == 1 ? "共" + hit.size() + "个专栏" : "");
                JsonArray items = new JsonArray();
                for (JsonObject col : page) items.add(columnItem(col));
                shelf.add("items", items);
                shelves.add(shelf);
            }
            return result(shelves, hit.size() > pageNum * StubServer.PAGE_SIZE);
        });
    }

    private static JsonObject result(JsonArray shelves, boolean haveNextPage) {
        JsonObject v = new JsonObject();
        v.add("indexTemplateArray", shelves);
        v.addProperty("haveNextPage", haveNextPage);
        return v;
    }

    private static boolean hasTag(JsonObject col, int tagId) {
        for (JsonElement t : col.getAsJsonArray("tagIds")) if (t.getAsInt() == tagId) return true;
        return false;
    }

    /** A seeded shelf as the app reads it: banner and event items as seeded, the others from the columns. */
    private static JsonObject shelf(StubServer s, JsonObject seeded) {
        JsonObject shelf = new JsonObject();
        for (String key : new String[]{"id", "uiType", "title"}) shelf.add(key, seeded.get(key));
        int uiType = seeded.get("uiType").getAsInt();
        shelf.addProperty("haveHeader", uiType != 17);
        JsonArray items = new JsonArray();
        if (seeded.has("items")) {
            items = seeded.getAsJsonArray("items").deepCopy();
        } else if (seeded.has("columnIds")) {
            for (JsonElement id : seeded.getAsJsonArray("columnIds")) items.add(columnItem(s.columns.get(id.getAsInt())));
        } else if (seeded.has("tagId")) {
            for (JsonObject col : s.columns.values()) {
                if (hasTag(col, seeded.get("tagId").getAsInt())) items.add(columnItem(col));
            }
        } else if (seeded.has("lives")) {
            for (JsonElement e : seeded.getAsJsonArray("lives")) items.add(liveItem(s, e.getAsJsonObject()));
        } else if (seeded.has("freeVideos")) {
            List<JsonObject[]> free = new ArrayList<>();
            for (JsonObject col : s.columns.values()) {
                for (JsonElement v : col.getAsJsonArray("videos")) {
                    if (v.getAsJsonObject().get("free").getAsBoolean()) free.add(new JsonObject[]{col, v.getAsJsonObject()});
                }
            }
            free.sort((a, b) -> b[1].get("visitCount").getAsInt() - a[1].get("visitCount").getAsInt());
            for (JsonObject[] cv : free.subList(0, Math.min(free.size(), seeded.get("freeVideos").getAsInt()))) {
                JsonObject o = new JsonObject();
                o.add("id", cv[1].get("id"));
                o.add("objectId", cv[1].get("id"));
                o.addProperty("objectType", 2);
                o.add("title", cv[1].get("title"));
                o.add("timeLength", cv[1].get("timeLength"));
                o.add("visitCount", cv[1].get("visitCount"));
                o.add("imgUrl", cv[0].get("coverUrl"));
                o.add("defaultVideoUrl", cv[1].getAsJsonObject("defaultVideo").get("url"));
                o.add("url", cv[0].get("uri"));
                items.add(o);
            }
        }
        shelf.add("items", items);
        return shelf;
    }

    private static JsonObject columnItem(JsonObject col) {
        JsonObject o = new JsonObject();
        int price = col.get("price").getAsInt();
        boolean finish = col.get("finish").getAsBoolean();
        o.add("id", col.get("id"));
        o.add("objectId", col.get("id"));
        o.addProperty("objectType", 3);
        o.add("title", col.get("title"));
        o.add("userName", col.getAsJsonObject("userModel").get("name"));
        o.add("introduce", col.get("introduce"));
        o.add("imgUrl", col.get("coverUrl"));
        o.add("url", col.get("uri"));
        // a column still being written tells its progress in red; a finished one its introduction in grey
        o.addProperty("subTitle", finish ? col.get("introduce").getAsString() : "更新至第" + col.get("updatePeriods").getAsInt() + "期");
        o.addProperty("columnIntroColourType", finish ? 1 : 2);
        o.addProperty("appPriceStr", price > 0 ? StubServer.yuan(price) + "元" : "免费");
        return o;
    }

    /** A seeded live of a column: the column's cover, teacher and link. */
    private static JsonObject liveItem(StubServer s, JsonObject live) {
        JsonObject col = s.columns.get(live.get("columnId").getAsInt());
        JsonObject teacher = col.getAsJsonObject("userModel");
        int status = live.get("liveStatus").getAsInt();
        JsonObject o = new JsonObject();
        o.add("id", live.get("id"));
        o.add("objectId", live.get("id"));
        o.addProperty("objectType", 8);
        o.add("title", live.get("title"));
        o.addProperty("subTitle", teacher.get("name").getAsString() + " · " + (status == 1 ? "正在直播" : status == 2 ? "即将开始" : "精彩回放"));
        o.addProperty("liveStatus", status);
        o.add("imgUrl", col.get("coverUrl"));
        o.addProperty("headerImg", "/img/head" + teacher.get("id").getAsInt() + ".png");
        o.add("url", col.get("uri"));
        return o;
    }
}
