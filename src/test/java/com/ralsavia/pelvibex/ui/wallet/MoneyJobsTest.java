/*
 * Exercises the phone app's money flows against the server: wallet and recharge, bonus page and
 * fund detail, checkout with coupon and bonus, recharge when the balance is short, price changes,
 * batch buying, and gifts. The server's balance is read in hundredths of a yuan and compared with
 * prices shown in yuan, so 11.90元 paid means 1190 fewer. Checkout is reached either from a
 * screen's buy control or by calling NavHelper directly with a ProductInfo built here. Bonus
 * notices are caught by registering a Notices object on the default EventBus for the length of one
 * test.
 */
package com.ralsavia.pelvibex.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralsavia.pelvibex.PhoneTestBase;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.NavHelper;
import com.ralsavia.pelvibex.dic.PayNode;
import com.ralsavia.pelvibex.event.BonusEvent;
import com.ralsavia.pelvibex.model.ColumnGift;
import com.ralsavia.pelvibex.model.ProductInfo;
import com.ralsavia.pelvibex.ui.FundDetailActivity;
import com.ralsavia.pelvibex.ui.buy.ProductBuyOrderActivity;
import com.ralsavia.pelvibex.ui.buy.ProductGiftActivity;
import com.ralsavia.pelvibex.ui.buy.ProductPopBuyRechargeActivity;
import com.ralsavia.pelvibex.ui.main.video.VideoDetailActivity;
import com.ralsavia.pelvibex.ui.main.video.view.DetailVideoPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The money jobs M1-M6, on the device stand-in against the stand-in server. */
public class MoneyJobsTest extends PhoneTestBase {

    /** Collects the bonus notices the app posts. */
    public static class Notices {
        /**
         * Holds the events in the order they were posted, so a test can check both how many
         * arrived and what each carried.
         */
        public final List<BonusEvent> got = new ArrayList<>();

        /**
         * EventBus finds this handler through the annotation, which is why the class and the
         * method are public.
         */
        @Subscribe
        public void on(BonusEvent e) {
            got.add(e);
        }
    }

    private static JSONObject value(String path, String token, String args) throws Exception {
        // args goes in as raw JSON text and token as an unescaped string, so args must be a valid
        // JSON value and token must contain no quote. The answer is read from data[0].value; a
        // different shape throws a JSONException.
        String body = post(path, "{\"token\":\"" + token + "\",\"para\":[{\"args\":" + args + "}]}");
        return new JSONObject(body).getJSONArray("data").getJSONObject(0).getJSONObject("value");
    }

    /**
     * The amount is in hundredths of a yuan: the wallet showing "50" corresponds to 5000.
     */
    private static int balance(String token) throws Exception {
        return value("user_money", token, "{}").getInt("money");
    }

    /** Opens checkout for one product from the screen on top, as the product's buy button does. */
    private void checkout(int type, PayNode node, int id, int promotionId) {
        // Builds a one-product order with a single id and a single promotion id, matched by
        // position; promotion 0 is what m3ChangedPriceClosesCheckout uses for a price that has
        // since changed.
        ProductInfo info = new ProductInfo();
        info.setProductType(type);
        info.setProductIdList(Arrays.asList(id));
        info.setProductPromotionIdList(Arrays.asList(promotionId));
        // Request code 1 makes checkout start for a result from the screen on top, so that screen
        // is where control returns when checkout closes.
        NavHelper.toProductBuyOrderActivityForResult(top(), info, node, 1);
        run("wait 800");
        assertTrue(top() instanceof ProductBuyOrderActivity);
    }

    @Test
    public void m1WalletShowsBalanceItemsPayWaysAndRechargesEndUnpaid() throws Exception {
        loginAs("13800000001", "123456");
        run("start .ui.wallet.UserWalletActivity", "wait 800");
        // The 5000 held on the server shows as 50 on the wallet screen.
        assertEquals("50", text("text_user_money"));
        assertTrue(showsText("68元") && showsText("微信支付") && showsText("支付宝支付"));
        run("tap 30元");
        assertTrue(text("text_text_recharge_notice").contains("5元优惠券"));

        run("tap text_recharge", "wait 300"); // WeChat Pay: the order is made, the device's WeChat cancels it
        assertEquals("充值失败，请重新支付", lastToast());
        assertTrue(top() instanceof UserWalletActivity);

        run("tap 支付宝支付", "tap text_recharge", "wait 1000"); // Alipay's SDK: not paid on this device
        assertEquals("充值失败，请重新支付", lastToast());
        // Neither recharge is paid, so the server balance must still be 5000.
        assertEquals(5000, balance(serverLogin("13800000001", "123456")));
    }

    @Test
    public void m2BonusPageFaqAndFundDetailByMonth() throws Exception {
        loginAs("13800000001", "123456");
        run("start .ui.wallet.UserWalletActivity", "wait 800", "tap 平台奖金", "wait 500");
        assertEquals("300", text("text_user_bonus"));
        // The FAQ answer stays hidden until its question is tapped.
        assertFalse(showsText("平台奖金是平台发放的奖励，可在购买课程时抵扣现金。"));
        run("tap 平台奖金是什么？");
        assertTrue(showsText("平台奖金是平台发放的奖励，可在购买课程时抵扣现金。"));
        run("tap text_bonus_detail", "wait 800");
        assertTrue(top() instanceof FundDetailActivity);
        assertTrue(showsText("2023年11月") && showsText("2023年10月"));
        assertTrue(showsText("-50奖金") && showsText("分享专栏奖励"));
    }

    @Test
    public void m3CheckoutWithCouponAndBonusBuysWithBalance() throws Exception {
        String token = serverLogin("13800000001", "123456");
        loginAs("13800000001", "123456");
        // the paywall of the column's locked video leads into checkout
        run("start .ui.main.video.VideoDetailActivity id=int:402", "wait 300", "tap text_free_buy", "wait 800");
        assertTrue(top() instanceof ProductBuyOrderActivity);
        assertEquals("19.90元", text("text_product_actual_price"));
        // The coupon list answers through the JavaScript bridge with the chosen coupon, id 901.
        run("tap text_product_coupon", "wait 500",
                "js pelvibex choseCoupon {\"couponItem\":{\"id\":901},\"useCoupon\":true}", "wait 500");
        assertEquals("-5.00元", text("text_product_coupon"));
        run("tap text_bonus", "wait 300", "tap rl_encourage", "wait 500");
        assertEquals("-3.00元", text("text_bonus"));
        // 19.90 − 5.00 coupon − 3.00 bonus = 11.90, which is what must leave the balance: 5000 −
        // 1190.
        assertEquals("11.90元", text("text_product_actual_price"));

        run("tap text_buy", "wait 200");
        assertEquals(View.VISIBLE, top().findViewById(R.id.ll_buy_success).getVisibility());
        run("wait 1200");
        // the video page hears the purchase: it unlocks and plays
        assertTrue(top() instanceof VideoDetailActivity);
        assertFalse(top().findViewById(R.id.layout_free).isShown());
        run("tap 继续播放", "wait 500");
        assertTrue(((DetailVideoPlayer) top().findViewById(R.id.detail_player)).isPlaying());
        assertEquals(5000 - 1190, balance(token));
        assertFalse(value("reversion3_column_by_id_v1", token, "{\"columnId\":4}").getBoolean("needBuy"));
        assertEquals(4, value("money_purchased_list_v2", token, "{\"pageNum\":1}").getJSONArray("columnList")
                .getJSONObject(0).getInt("id"));
    }

    @Test
    public void m3ShortBalanceRechargesForTheOrderEvenWhenTheOrderPageAnswersFirst() throws Exception {
        // paywayList answers after 2000 ms, longer than the 800 ms wait below, so the order page
        // is ready first. The recharge must still be sized to this order.
        server.delay("paynode_paywayList", 2000); // longer than the wait below: the order page answers first
        loginAs("13800000002", "654321");
        run("start .ui.wallet.UserWalletActivity", "wait 800");
        checkout(3, PayNode.BUY_COLUMN, 4, 0);
        assertEquals("余额不足，去充值", text("text_buy"));
        run("tap text_buy", "wait 800");
        assertTrue(top() instanceof ProductPopBuyRechargeActivity);
        // the smallest item above the 19.90 shortfall is chosen for the order
        RecyclerView items = top().findViewById(R.id.recycler_recharge);
        // Checks only the children that are laid out, and skips any without a money label. The 30元
        // item must be selected and every other item unselected.
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView money = items.getChildAt(i).findViewById(R.id.text_recharge_money_pelvibex);
            if (money != null) assertEquals(money.getText().toString(), "30元".equals(money.getText().toString()), money.isSelected());
        }
    }

    @Test
    public void m3ChangedPriceClosesCheckout() throws Exception {
        loginAs("13800000001", "123456");
        run("start .ui.wallet.UserWalletActivity", "wait 800");
        ProductInfo info = new ProductInfo();
        info.setProductType(2);
        info.setProductIdList(Arrays.asList(503));
        // Sending promotion 0 for a product whose price has changed makes checkout refuse the
        // order, show the toast and return to the wallet.
        info.setProductPromotionIdList(Arrays.asList(0)); // the video is on promotion 31 now
        NavHelper.toProductBuyOrderActivityForResult(top(), info, PayNode.BUY_VIDEO, 1);
        run("wait 800");
        assertEquals("价格已更新，请重新购买。", lastToast());
        assertTrue(top() instanceof UserWalletActivity);
    }

    @Test
    public void m4BatchBuyAndM6BonusNotice() throws Exception {
        Notices notices = new Notices();
        // Registration sits in try/finally so that a failed assertion cannot leave this subscriber
        // on the default bus for later tests.
        EventBus.getDefault().register(notices);
        try {
            String token = serverLogin("13800000001", "123456");
            loginAs("13800000001", "123456");
            run("start .ui.wallet.ProductSelectActivity columnId=int:5", "wait 800");
            assertTrue(showsText("发脾气的时候怎么办") && showsText("9.90元"));
            assertEquals("合计24.80元", text("text_price_now"));
            run("tap 发脾气的时候怎么办", "wait 300");
            // Tapping the item unselects it, so the total drops from 24.80 to the remaining 9.90.
            assertEquals("合计9.90元", text("text_price_now"));
            run("tap text_buy", "wait 800", "tap text_buy", "wait 1500");
            assertTrue(top() instanceof ProductSelectActivity);
            // The bought item leaves the list, while the unselected one stays.
            assertTrue(showsText("发脾气的时候怎么办") && !showsText("和孩子一起复盘"));
            assertEquals(5000 - 990, balance(token));
            // The purchase must post exactly one bonus notice, with an amount of 9.
            assertEquals(1, notices.got.size());
            assertEquals(9, notices.got.get(0).mBonusModel.getAmount());
        } finally {
            EventBus.getDefault().unregister(notices);
        }
    }

    @Test
    public void m5GiftCouponsWithTheCountStepper() throws Exception {
        String token = serverLogin("13800000001", "123456");
        loginAs("13800000001", "123456");
        run("start .ui.main.column.ColumnSettingActivity columnId=int:4", "wait 800", "tap layout_column_share", "wait 800");
        assertEquals("赠送《时间管理实践课》", text("text_product_name"));
        // The stepper takes the count from 1 to 2, so the price becomes 2 × 19.90 = 39.80, and
        // 3980 leaves the balance.
        run("tap btn_number_edit_add", "wait 500");
        assertEquals("2", text("edit_number"));
        assertEquals("39.80元", text("text_product_actual_price"));
        run("tap text_buy", "wait 1500");
        assertEquals(5000 - 3980, balance(token));
    }

    @Test
    public void m5PhysicalGiftAddressForm() throws Exception {
        String token = serverLogin("13800000001", "123456");
        loginAs("13800000001", "123456");
        run("start .ui.wallet.UserWalletActivity", "wait 800");
        JSONObject gift = value("reversion3_columngift_show", token, "{\"columnId\":2}");
        // The server's gift JSON is turned into the model by Gson, so the field names of
        // ColumnGift must match the JSON keys.
        ColumnGift columnGift = new com.google.gson.Gson().fromJson(gift.toString(), ColumnGift.class);
        NavHelper.toProductGiftActivity(top(), columnGift);
        run("wait 300");
        assertTrue(top() instanceof ProductGiftActivity);
        // Phone and address are filled in but the receiver's name is left empty, which must block
        // confirming with a toast.
        run("type edit_gift_phone 13900000000", "type edit_gift_address 北京市海淀区1号", "tap text_confirm");
        assertEquals("请输入收货人姓名", lastToast());
        // With the name filled in, confirming opens a dialog whose 提交 button submits the form, and
        // the gift page then closes.
        run("type edit_gift_username 张三", "tap text_confirm", "tap 提交", "wait 500");
        assertEquals("提交成功", lastToast());
        assertFalse(top() instanceof ProductGiftActivity);
    }
}
