// Stands in for the app's backend: the wallet, checkout, batch-buy and gift endpoints, on StubServer's seeded state.
// Recharge orders are only created: billing (WeChat Pay, Alipay) is not rebuilt, so no recharge is ever paid here.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Wallet and recharge orders, bonus and fund detail, checkout with balance, batch buy, gifts. */
final class MoneyRoutes {

    private MoneyRoutes() {
    }

    /** What an order costs, worked out from the seeded prices, the chosen coupon and the bonus deduction. */
    private static final class Order {
        String name;
        int price, coupon, deduct, total;
        JsonObject usedCoupon;
    }

    static void install(StubServer s) {
        JsonObject m = s.seed.getAsJsonObject("money");

        s.on("money_wallet", true, c -> {
            int node = c.integer("payNodeType", 7);
            JsonObject change = s.balanceChanges.get(c.userId);
            if (node == 7 && change != null) change.addProperty("userReviewed", true); // the user views the wallet
            JsonObject v = new JsonObject();
            v.addProperty("money", balance(s, c.userId));
            v.add("tips", m.get("tips"));
            JsonArray items = new JsonArray();
            boolean useCoupon = false;
            for (JsonElement e : m.getAsJsonArray("rechargeItems")) {
                JsonObject it = e.getAsJsonObject().deepCopy();
                it.addProperty("priceString", it.get("priceNumber").getAsInt() + "元");
                it.addProperty("appPriceStr", it.get("priceNumber").getAsInt() + "元");
                useCoupon |= !it.get("couponStr").getAsString().isEmpty();
                items.add(it);
            }
            v.add("moneyArray", items);
            v.add("payWayList", payWays(m, node));
            v.addProperty("useCoupon", useCoupon);
            v.addProperty("smartTopUp", node != 7);
            return v;
        });

        s.on("user_money", true, c -> {
            JsonObject v = new JsonObject();
            v.addProperty("money", balance(s, c.userId));
            return v;
        });

        s.on("money_createWXOrder", true, c -> weiXinOrder(rechargeOrder(m, c, 1)));
        s.on("money_createZFBOrder", true, c -> alipayOrder(rechargeOrder(m, c, 2)));

        // checkout by WeChat Pay or Alipay: an unpaid order for what the order page would charge
        s.on("wxpay_buyObj", true, c -> weiXinOrder(productOrder(s, m, c, 1, objectType(c), list(c.integer("objectId", -1)), 1)));
        s.on("alipay_buyObj", true, c -> alipayOrder(productOrder(s, m, c, 2, objectType(c), list(c.integer("objectId", -1)), 1)));
        s.on("wxpay_buyBatchVideo", true, c -> weiXinOrder(productOrder(s, m, c, 1, 14, ints(c.args.get("videoIds")), 1)));
        s.on("alipay_batchBuyVideo", true, c -> alipayOrder(productOrder(s, m, c, 2, 14, ints(c.args.get("videoIds")), 1)));
        s.on("wxpay_buyCoupon", true, c -> weiXinOrder(productOrder(s, m, c, 1, 12, list(c.integer("objectId", -1)), c.integer("buyCount", 1))));
        s.on("alipay_buyCoupon", true, c -> alipayOrder(productOrder(s, m, c, 2, 12, list(c.integer("objectId", -1)), c.integer("buyCount", 1))));

        s.on("hetaocoins_reviewPelvibexCoins", true, c -> {
            JsonObject v = new JsonObject();
            v.addProperty("balanceAmount", coins(m, c.userId));
            v.add("walletFAQList", m.get("faq").deepCopy());
            return v;
        });

        s.on("hetaocoins_historyCoins", true, c -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : m.getAsJsonArray("coinHistory")) {
                if (e.getAsJsonObject().get("userId").getAsString().equals(c.userId)) mine.add(0, e.getAsJsonObject());
            }
            mine.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
            JsonArray out = new JsonArray();
            for (JsonObject f : StubServer.page(mine, c.integer("pageNum", 1))) {
                JsonObject o = f.deepCopy();
                o.remove("userId");
                o.add("pelvibexCoinName", m.get("coinName"));
                out.add(o);
            }
            return out;
        });

        s.on("paynode_paywayList", true, c -> {
            int node = c.integer("payNodeType", 1);
            JsonObject v = new JsonObject();
            v.addProperty("topUpNode", node >= 7 && node <= 9);
            v.add("paywayList", payWays(m, node));
            return v;
        });

        s.on("reversion3_coupon_canuse_list_v1", true, c -> {
            int type = c.integer("consumeType", 0);
            List<Integer> ids = ints(c.args.get("objectId"));
            int promotionId = c.integer("promotionId", 0);
            int price = listPrice(s, m, c.userId, type, ids, 1);
            JsonArray out = new JsonArray();
            for (JsonObject cp : usableCoupons(m, c.userId, price)) {
                if (promotionId != 0 && !(cp.has("parallelingPromotion") && cp.get("parallelingPromotion").getAsBoolean())) continue;
                out.add(couponView(cp));
            }
            return out;
        });

        s.on("money_orderPage", true, c -> {
            int type = c.integer("consumeType", 0);
            List<Integer> ids = ints(c.args.get("objectIds"));
            int count = type == 12 ? Math.max(1, c.integer("buyCount", 1)) : 1;
            checkPromotions(m, ids, ints(c.args.get("promotionIds")));
            Order o = order(s, m, c, type, ids, count);
            int coins = coins(m, c.userId);
            int canDeduct = type == 12 ? 0 : Math.min(coins, (o.price - o.coupon) / 2);
            List<JsonObject> usable = usableCoupons(m, c.userId, o.price);
            JsonObject v = new JsonObject();
            v.addProperty("name", o.name);
            v.addProperty("price", StubServer.yuan(type == 12 ? o.price / count : o.price) + "元");
            v.addProperty("priceFen", o.price);
            v.addProperty("couponEnabled", !usable.isEmpty());
            v.addProperty("coupon", o.usedCoupon != null ? "-" + StubServer.yuan(o.coupon) + "元"
                    : usable.isEmpty() ? "无可用优惠券" : usable.size() + "张可用");
            v.add("coupons", new JsonArray());
            v.addProperty("deductEnabled", canDeduct > 0);
            v.addProperty("deduct", o.deduct > 0 ? "-" + StubServer.yuan(o.deduct) + "元"
                    : canDeduct > 0 ? "可抵扣" + StubServer.yuan(canDeduct) + "元" : "无可用奖金");
            v.addProperty("deductAmount", canDeduct);
            v.addProperty("deductTip", "可用" + coins + m.get("coinName").getAsString() + "，抵扣" + StubServer.yuan(canDeduct) + "元");
            v.add("deductRules", m.get("coinRules"));
            v.addProperty("totalPrice", StubServer.yuan(o.total) + "元");
            v.addProperty("totalPriceFen", o.total);
            v.addProperty("money", balance(s, c.userId));
            v.addProperty("pelvibexCoins", o.total / 100);
            v.addProperty("info", type == 12 ? "赠送券可分享给好友领取" : "购买后永久有效，可反复观看");
            return v;
        });

        s.on("money_buyColumn", true, c -> {
            int id = c.integer("columnId", -1);
            checkPromotions(m, list(id), list(c.integer("promotionId", 0)));
            Order o = pay(s, m, c, 3, list(id), 1);
            record(s, c.userId, "columnId", id, null);
            return new JsonPrimitive(o.total);
        });

        s.on("money_buyVideo", true, c -> {
            int id = c.integer("videoId", -1);
            checkPromotions(m, list(id), list(c.integer("promotionId", 0)));
            Order o = pay(s, m, c, 2, list(id), 1);
            record(s, c.userId, "videoId", id, videoRow(s, id));
            return new JsonPrimitive(o.total);
        });

        s.on("money_buyLive", true, c -> {
            throw new StubServer.ApiError("live-1", "直播不存在");
        });

        s.on("money_batch_buyVideos", true, c -> {
            List<Integer> ids = ints(c.args.get("ids"));
            checkPromotions(m, ids, ints(c.args.get("promotionIds")));
            Order o = pay(s, m, c, 14, ids, 1);
            for (int id : ids) record(s, c.userId, "videoId", id, videoRow(s, id));
            return new JsonPrimitive(o.total);
        });

        s.on("money_buycoupon", true, c -> {
            int id = c.integer("objectId", -1), count = Math.max(1, c.integer("count", 1));
            Order o = pay(s, m, c, 12, list(id), count);
            JsonArray gifts = s.seed.getAsJsonObject("share").getAsJsonArray("giftCoupons"); // what money_give_away hands out
            int next = 1;
            for (JsonElement e : gifts) next = Math.max(next, e.getAsJsonObject().get("id").getAsInt() + 1);
            JsonObject g = new JsonObject();
            g.addProperty("id", next);
            g.addProperty("userId", c.userId);
            g.addProperty("columnId", id);
            g.addProperty("count", count);
            gifts.add(g);
            return new JsonPrimitive(o.total);
        });

        s.on("column_v2_batchVideosStr", false, c -> m.get("batchNotice"));

        s.on("column_v2_batchBuyVideos", true, c -> {
            JsonObject col = s.columns.get(c.integer("id", -1));
            if (col == null) throw new StubServer.ApiError("column-1", "专栏不存在");
            JsonArray out = new JsonArray();
            if (!s.needBuy(col, c.userId)) return out;
            for (JsonElement e : col.getAsJsonArray("videos")) {
                JsonObject vd = e.getAsJsonObject();
                int id = vd.get("id").getAsInt();
                if (vd.get("free").getAsBoolean() || s.videoBought(c.userId, id)) continue;
                JsonObject it = new JsonObject();
                it.addProperty("id", id);
                it.add("title", vd.get("title"));
                it.add("imgUrl", col.get("coverUrl"));
                it.addProperty("appPriceStr", StubServer.yuan(videoPrice(s, m, id, false)) + "元");
                JsonObject pr = promotion(m, id);
                it.addProperty("promotion", pr != null);
                if (pr != null) {
                    JsonObject vo = new JsonObject();
                    vo.add("id", pr.get("id"));
                    vo.addProperty("promotionPriceStr", StubServer.yuan(pr.get("price").getAsInt()) + "元");
                    it.add("promotionVO", vo);
                }
                out.add(it);
            }
            return out;
        });

        s.on("column_v2_batchVideoPrice", true, c -> {
            int full = 0, now = 0;
            for (int id : ints(c.args.get("ids"))) {
                full += videoPrice(s, m, id, false);
                now += videoPrice(s, m, id, true);
            }
            JsonObject v = new JsonObject();
            v.addProperty("discountPrice", now);
            v.addProperty("discountPriceStr", StubServer.yuan(now));
            v.addProperty("appPriceStr", "原价" + StubServer.yuan(full) + "元");
            v.addProperty("appDiscountPriceStr", "合计" + StubServer.yuan(now) + "元");
            return v;
        });

        s.on("reversion3_columngift_show", true, c -> {
            JsonObject gift = gift(m, c.integer("columnId", -1));
            if (gift == null) throw new StubServer.ApiError("gift-1", "该专栏没有实物礼品");
            return gift.deepCopy();
        });

        s.on("reversion3_columngift_address", true, c -> {
            int id = c.integer("columnId", -1);
            JsonObject gift = gift(m, id);
            if (gift == null) throw new StubServer.ApiError("gift-1", "该专栏没有实物礼品");
            if (!s.bought(c.userId, id)) throw new StubServer.ApiError("gift-2", "购买专栏后才能领取礼品");
            String name = c.str("contactsUserName"), mobile = c.str("mobile"), address = c.str("addressStr");
            if (name.isEmpty() || mobile.isEmpty() || address.isEmpty()) {
                throw new StubServer.ApiError("gift-3", "请填写完整的收货信息");
            }
            for (JsonElement e : array(m, "giftAddresses")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("userId").getAsString().equals(c.userId) && a.get("columnId").getAsInt() == id) {
                    throw new StubServer.ApiError("gift-4", "礼品已领取");
                }
            }
            JsonObject a = c.args.deepCopy();
            a.addProperty("userId", c.userId);
            a.addProperty("columnId", id);
            array(m, "giftAddresses").add(a);
            return null;
        });
    }

    // ---------------------------------------------------------------- balances and orders

    private static int balance(StubServer s, String userId) {
        return s.user(userId).get("balance").getAsInt();
    }

    private static int coins(JsonObject m, String userId) {
        JsonElement e = m.getAsJsonObject("coins").get(userId);
        return e == null ? 0 : e.getAsInt();
    }

    private static JsonArray array(JsonObject m, String name) {
        if (!m.has(name)) m.add(name, new JsonArray());
        return m.getAsJsonArray(name);
    }

    /** An unpaid recharge order for one of the wallet's items (the amount comes in yuan). */
    private static JsonObject rechargeOrder(JsonObject m, StubServer.Call c, int payWay) throws StubServer.ApiError {
        int yuan = c.integer("money", 0);
        boolean offered = false;
        for (JsonElement e : m.getAsJsonArray("rechargeItems")) offered |= e.getAsJsonObject().get("priceNumber").getAsInt() == yuan;
        if (!offered) throw new StubServer.ApiError("money-2", "充值金额不正确");
        return newOrder(m, c.userId, yuan * 100, payWay, "充值");
    }

    /** consumeType of wxpay_buyObj/alipay_buyObj: 33/34 a column, 35/36 a video, 39/40 a live. */
    private static int objectType(StubServer.Call c) throws StubServer.ApiError {
        int t = c.integer("consumeType", 0);
        return t <= 34 ? 3 : t <= 36 ? 2 : 8;
    }

    /** An unpaid order for a product; the price is checked as the order page works it out. */
    private static JsonObject productOrder(StubServer s, JsonObject m, StubServer.Call c, int payWay, int type, List<Integer> ids, int count) throws StubServer.ApiError {
        if (type == 14 || c.args.has("promotionId")) {
            checkPromotions(m, ids, type == 14 ? ints(c.args.get("promotionIds")) : list(c.integer("promotionId", 0)));
        }
        Order o = order(s, m, c, type, ids, Math.max(1, count));
        return newOrder(m, c.userId, o.total, payWay, o.name);
    }

    private static JsonObject newOrder(JsonObject m, String userId, int amount, int payWay, String subject) {
        JsonObject o = new JsonObject();
        o.addProperty("orderid", String.valueOf(System.nanoTime()));
        o.addProperty("userId", userId);
        o.addProperty("amount", amount);
        o.addProperty("payWay", payWay);
        o.addProperty("subject", subject);
        o.addProperty("paid", false);
        o.addProperty("time", System.currentTimeMillis());
        array(m, "payOrders").add(o);
        return o;
    }

    private static JsonObject weiXinOrder(JsonObject o) {
        JsonObject v = new JsonObject();
        v.addProperty("appid", "YOUR_WECHAT_APP_ID");
        v.addProperty("mchId", "1900000109");
        v.addProperty("prepayId", "wx" + o.get("orderid").getAsString());
        v.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
        v.addProperty("timeStamp", String.valueOf(o.get("time").getAsLong() / 1000));
        // The againSign here is an uppercase hex SHA-1 of this object's JSON text, made with no
        // key, unlike WeChat Pay, whose payment signature is computed over the request fields with
        // the merchant's API key.
        v.addProperty("againSign", sign(v.toString()));
        return v;
    }

    private static JsonObject alipayOrder(JsonObject o) {
        String info = "out_trade_no=" + o.get("orderid").getAsString() + "&total_amount="
                + StubServer.yuan(o.get("amount").getAsInt()) + "&subject=" + o.get("subject").getAsString();
        JsonObject v = new JsonObject();
        // The sign appended here is the same unkeyed SHA-1 hex, taken over the query string,
        // unlike Alipay, whose order string is signed with the merchant's RSA private key.
        v.addProperty("info", info + "&sign=" + sign(info));
        v.add("account", o.get("userId"));
        v.add("orderid", o.get("orderid"));
        v.add("amount", o.get("amount"));
        v.addProperty("currencyType", "CNY");
        v.addProperty("payType", "支付宝");
        return v;
    }

    private static String sign(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonArray payWays(JsonObject m, int node) {
        JsonArray out = new JsonArray();
        JsonArray types = m.getAsJsonArray(node >= 7 && node <= 9 ? "walletPayWays" : "buyPayWays");
        for (int i = 0; i < types.size(); i++) {
            JsonObject w = new JsonObject();
            w.addProperty("payWayType", types.get(i).getAsInt());
            w.add("payWayDesc", m.getAsJsonObject("payWayNames").get(types.get(i).getAsString()));
            w.addProperty("isDefault", i == 0);
            out.add(w);
        }
        return out;
    }

    private static JsonObject promotion(JsonObject m, int videoId) {
        for (JsonElement e : m.getAsJsonArray("promotions")) {
            if (e.getAsJsonObject().get("videoId").getAsInt() == videoId) return e.getAsJsonObject();
        }
        return null;
    }

    /** A promotion id that is not the object's current one means the client holds an old price. */
    private static void checkPromotions(JsonObject m, List<Integer> ids, List<Integer> promotionIds) throws StubServer.ApiError {
        for (int i = 0; i < ids.size(); i++) {
            JsonObject pr = promotion(m, ids.get(i));
            int current = pr == null ? 0 : pr.get("id").getAsInt();
            int sent = i < promotionIds.size() ? promotionIds.get(i) : 0;
            if (sent != current) throw new StubServer.ApiError("promotion-6", "活动已变更，价格已更新");
        }
    }

    private static JsonObject videoColumn(StubServer s, int videoId) {
        for (JsonObject col : s.columns.values()) {
            for (JsonElement e : col.getAsJsonArray("videos")) {
                if (e.getAsJsonObject().get("id").getAsInt() == videoId) return col;
            }
        }
        return null;
    }

    private static JsonObject video(JsonObject col, int videoId) {
        for (JsonElement e : col.getAsJsonArray("videos")) {
            if (e.getAsJsonObject().get("id").getAsInt() == videoId) return e.getAsJsonObject();
        }
        return null;
    }

    private static int videoPrice(StubServer s, JsonObject m, int videoId, boolean withPromotion) throws StubServer.ApiError {
        JsonObject col = videoColumn(s, videoId);
        JsonElement price = col == null ? null : m.getAsJsonObject("videoPrices").get(col.get("id").getAsString());
        if (price == null || video(col, videoId).get("free").getAsBoolean()) throw new StubServer.ApiError("video-1", "该视频无需购买");
        JsonObject pr = withPromotion ? promotion(m, videoId) : null;
        return pr != null ? pr.get("price").getAsInt() : price.getAsInt();
    }

    /** The price before coupon and bonus; refuses what is bought already or can't be bought. */
    private static int listPrice(StubServer s, JsonObject m, String userId, int type, List<Integer> ids, int count) throws StubServer.ApiError {
        if (ids.isEmpty()) throw new StubServer.ApiError("money-4", "请选择要购买的内容");
        if (type == 3 || type == 12) {
            JsonObject col = s.columns.get(ids.get(0));
            if (col == null) throw new StubServer.ApiError("column-1", "专栏不存在");
            if (col.get("price").getAsInt() <= 0) throw new StubServer.ApiError("money-3", "该专栏免费，无需购买");
            if (type == 3 && s.bought(userId, ids.get(0))) throw new StubServer.ApiError("money-3", "您已购买该专栏");
            return col.get("price").getAsInt() * count;
        }
        if (type == 2 || type == 14) {
            int sum = 0;
            for (int id : ids) {
                JsonObject col = videoColumn(s, id);
                if (col != null && (s.bought(userId, col.get("id").getAsInt()) || s.videoBought(userId, id))) {
                    throw new StubServer.ApiError("money-3", "您已购买该视频");
                }
                sum += videoPrice(s, m, id, true);
            }
            return sum;
        }
        throw new StubServer.ApiError("live-1", "直播不存在");
    }

    private static String name(StubServer s, int type, List<Integer> ids) {
        if (type == 3) return "《" + s.columns.get(ids.get(0)).get("title").getAsString() + "》";
        if (type == 12) return "赠送《" + s.columns.get(ids.get(0)).get("title").getAsString() + "》";
        if (type == 2) return video(videoColumn(s, ids.get(0)), ids.get(0)).get("title").getAsString();
        return "批量购买" + ids.size() + "个视频";
    }

    private static List<JsonObject> usableCoupons(JsonObject m, String userId, int price) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : m.getAsJsonArray("coupons")) {
            JsonObject cp = e.getAsJsonObject();
            if (cp.get("userId").getAsString().equals(userId) && !cp.has("used") && cp.get("minPrice").getAsInt() <= price) out.add(cp);
        }
        return out;
    }

    private static JsonObject couponView(JsonObject cp) {
        JsonObject v = cp.deepCopy();
        v.remove("userId");
        v.remove("minPrice");
        v.addProperty("defaultCoupon", false);
        return v;
    }

    private static Order order(StubServer s, JsonObject m, StubServer.Call c, int type, List<Integer> ids, int count) throws StubServer.ApiError {
        Order o = new Order();
        o.price = listPrice(s, m, c.userId, type, ids, count);
        o.name = name(s, type, ids);
        int couponId = c.integer("couponId", 0);
        if (couponId > 0) {
            for (JsonObject cp : usableCoupons(m, c.userId, o.price)) {
                if (cp.get("id").getAsInt() == couponId) o.usedCoupon = cp;
            }
            if (o.usedCoupon == null) throw new StubServer.ApiError("coupon-1", "优惠券不可用");
            o.coupon = Math.min(o.price, o.usedCoupon.get("amount").getAsInt());
        }
        if (type != 12 && c.integer("deductFlag", 0) == 1) {
            o.deduct = Math.min(coins(m, c.userId), (o.price - o.coupon) / 2);
        }
        o.total = o.price - o.coupon - o.deduct;
        return o;
    }

    /** Pays an order from the balance: checks and lowers it, uses the coupon and bonus, and earns bonus. */
    private static Order pay(StubServer s, JsonObject m, StubServer.Call c, int type, List<Integer> ids, int count) throws StubServer.ApiError {
        Order o = order(s, m, c, type, ids, count);
        JsonObject u = s.user(c.userId);
        int money = u.get("balance").getAsInt();
        if (money < o.total) throw new StubServer.ApiError("money-1", "余额不足，请先充值");
        u.addProperty("balance", money - o.total);
        if (o.total > 0) {
            s.balanceChanges.put(c.userId, StubServer.balanceChange(-o.total, 0, "-" + StubServer.yuan(o.total) + "元", false));
        }
        if (o.usedCoupon != null) o.usedCoupon.addProperty("used", true);
        long now = System.currentTimeMillis();
        if (o.deduct > 0) coinChange(m, c.userId, now, "购买抵扣", 2, o.deduct);
        int earned = o.total / 100;
        if (earned > 0) {
            coinChange(m, c.userId, now, "购买奖励", 1, earned);
            s.balanceChanges.put(c.userId,
                    StubServer.balanceChange(earned, 1, "+" + earned + m.get("coinName").getAsString(), false));
            JsonObject model = new JsonObject();
            model.addProperty("createTime", now);
            model.addProperty("gotWay", 1);
            model.addProperty("amount", earned);
            model.addProperty("desc", "购买" + o.name + "获得" + earned + m.get("coinName").getAsString());
            model.add("pelvibexCoinName", m.get("coinName"));
            JsonObject notice = new JsonObject();
            notice.addProperty("type", "PELVIBEX_COINS");
            notice.add("model", model);
            s.notices.put(c.userId, notice);
        }
        System.out.println("[stub-server] user " + c.userId + " paid " + o.total + " fen from the balance for " + o.name);
        return o;
    }

    private static void coinChange(JsonObject m, String userId, long time, String desc, int type, int amount) {
        m.getAsJsonObject("coins").addProperty(userId, coins(m, userId) + (type == 1 ? amount : -amount));
        JsonObject h = new JsonObject();
        h.addProperty("userId", userId);
        h.addProperty("createTime", time);
        h.addProperty("desc", desc);
        h.addProperty("type", type);
        h.addProperty("amount", amount);
        array(m, "coinHistory").add(h);
    }

    private static void record(StubServer s, String userId, String key, int id, JsonObject item) {
        JsonObject p = new JsonObject();
        p.addProperty("userId", userId);
        p.addProperty(key, id);
        p.addProperty("time", System.currentTimeMillis());
        if (item != null) p.add("item", item);
        s.purchases.add(p);
    }

    /** A bought video's row in the purchased list. */
    private static JsonObject videoRow(StubServer s, int videoId) {
        JsonObject col = videoColumn(s, videoId);
        JsonObject vd = video(col, videoId);
        JsonObject item = new JsonObject();
        item.addProperty("id", videoId);
        item.addProperty("itemType", 2);
        item.add("title", vd.get("title"));
        item.add("timeLength", vd.get("timeLength"));
        item.add("visitCount", vd.get("visitCount"));
        item.add("userName", col.getAsJsonObject("userModel").get("name"));
        item.add("coverUrl", col.get("coverUrl"));
        item.add("imgUrl", col.get("coverUrl"));
        item.add("url", col.get("uri")); // a video opens in its column
        item.addProperty("updateTime", System.currentTimeMillis());
        return item;
    }

    private static JsonObject gift(JsonObject m, int columnId) {
        for (JsonElement e : m.getAsJsonArray("gifts")) {
            if (e.getAsJsonObject().get("columnId").getAsInt() == columnId) return e.getAsJsonObject();
        }
        return null;
    }

    private static List<Integer> list(int id) {
        List<Integer> l = new ArrayList<>();
        l.add(id);
        return l;
    }

    private static List<Integer> ints(JsonElement e) {
        List<Integer> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsInt());
        } else if (e.isJsonPrimitive() && !e.getAsString().isEmpty()) {
            // a list the client sent as one string, e.g. "[1,2]" or "1,2"
            for (String part : e.getAsString().replaceAll("[\\[\\]\\s]", "").split(",")) {
                if (!part.isEmpty()) out.add(Integer.parseInt(part));
            }
        }
        return out;
    }
}
