// Stands in for the app's backend: the web pages' and sharing endpoints, on StubServer's seeded state.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** The web pages' bridge calls (the daily sign) and the share endpoints. */
final class WebRoutes {

    private static final String[] PLATFORMS = {"qq", "weixin", "weibo", "wxpen", "qqspace", "link"};

    private WebRoutes() {
    }

    static void install(StubServer s) {
        // content: 1 a video, 2 a column, 5 the app itself
        s.on("share_all_shareType", false, c -> {
            JsonObject content = content(s, c.integer("type", 0), c.integer("objectId", 0));
            return shareInfo(content.get("title").getAsString(), content.get("content").getAsString(),
                    content.get("imgUrl").getAsString(), "/web/share/index?type=" + c.str("type") + "&objectId=" + c.str("objectId"));
        });

        // paid content a buyer hands on to a friend
        s.on("share_paid_content_v1", true, c -> {
            int type = c.integer("type", 0), objectId = c.integer("objectId", 0);
            JsonObject content = content(s, type, objectId);
            JsonElement columnId = content.get("columnId");
            if (columnId == null || s.columns.get(columnId.getAsInt()).get("price").getAsInt() <= 0) {
                throw new StubServer.ApiError("share-2", "免费内容无需赠送");
            }
            if (!s.bought(c.userId, columnId.getAsInt())) throw new StubServer.ApiError("share-3", "购买后才能分享");
            return shareInfo("送你一节好课：" + content.get("title").getAsString(), content.get("content").getAsString(),
                    content.get("imgUrl").getAsString(),
                    "/web/share/index?type=" + type + "&objectId=" + objectId + "&from=" + c.userId);
        });

        // a gift coupon shared away: one of the user's coupons becomes a claim code in the link
        s.on("money_give_away", true, c -> {
            JsonObject coupon = null;
            for (JsonElement e : s.seed.getAsJsonObject("share").getAsJsonArray("giftCoupons")) {
                JsonObject g = e.getAsJsonObject();
                if (g.get("id").getAsInt() == c.integer("couponId", -1) && g.get("userId").getAsString().equals(c.userId)) {
                    coupon = g;
                }
            }
            if (coupon == null) throw new StubServer.ApiError("money-2", "赠送券不存在");
            int count = coupon.get("count").getAsInt();
            if (count <= 0) throw new StubServer.ApiError("money-3", "赠送券已送完");
            coupon.addProperty("count", count - 1);
            JsonObject col = s.columns.get(coupon.get("columnId").getAsInt());
            String code = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            return shareInfo(s.user(c.userId).get("name").getAsString() + "送你一门课：" + col.get("title").getAsString(),
                    col.get("introduce").getAsString(), col.get("coverUrl").getAsString(), "/web/share/index?gift=" + code);
        });

        // a share went through: counted for the user
        s.on("share_shareCallback", true, c -> {
            JsonObject u = s.user(c.userId);
            int count = u.has("shareCount") ? u.get("shareCount").getAsInt() + 1 : 1;
            u.addProperty("shareCount", count);
            return new JsonPrimitive(count);
        });

        // the page's daily sign: once a user a day
        Map<String, String> signDays = new HashMap<>(); // userId to the day of the last sign
        s.on("dailysigning_userSigning", true, c -> {
            String today = LocalDate.now().toString();
            if (today.equals(signDays.get(c.userId))) throw new StubServer.ApiError("sign-1", "今天已经签到过了");
            signDays.put(c.userId, today);
            return new JsonPrimitive(true);
        });
    }

    private static JsonObject content(StubServer s, int type, int objectId) throws StubServer.ApiError {
        JsonObject out = new JsonObject();
        if (type == 5) {
            JsonObject app = s.seed.getAsJsonObject("share").getAsJsonObject("app");
            out.add("title", app.get("title"));
            out.add("content", app.get("content"));
            out.add("imgUrl", app.get("imgUrl"));
            return out;
        }
        for (JsonObject col : s.columns.values()) {
            if (type == 2 && col.get("id").getAsInt() == objectId) {
                out.add("title", col.get("title"));
                out.add("content", col.get("introduce"));
            }
            if (type == 1) {
                for (JsonElement e : col.getAsJsonArray("videos")) {
                    if (e.getAsJsonObject().get("id").getAsInt() == objectId) {
                        out.add("title", e.getAsJsonObject().get("title"));
                        out.add("content", col.get("title"));
                    }
                }
            }
            if (out.has("title")) {
                out.add("imgUrl", col.get("coverUrl"));
                out.add("columnId", col.get("id"));
                return out;
            }
        }
        throw new StubServer.ApiError("share-1", "分享的内容不存在");
    }

    /** The same web-page share for every platform. */
    private static JsonObject shareInfo(String title, String content, String imgUrl, String url) {
        JsonObject bean = new JsonObject();
        bean.addProperty("type", 0);
        bean.addProperty("title", title);
        bean.addProperty("content", content);
        bean.addProperty("imgUrl", imgUrl);
        bean.addProperty("url", url);
        JsonObject info = new JsonObject();
        for (String p : PLATFORMS) info.add(p, bean.deepCopy());
        info.addProperty("url", url);
        return info;
    }
}
