/*
 * Covers column settings, the column intro fragment and sheet, search, and the purchased list,
 * driven by PhoneTestBase's run script. Results are read from the top activity's views, the
 * WebView shadow's last loadDataWithBaseURL, SearchHistoryDAO, and the intent data of the screen a
 * tap opens. Server state set in one step, such as the push switch or a bought video, is checked
 * by reopening a screen later in the same test.
 */
package com.ralsavia.pelvibex.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.ralsavia.pelvibex.PhoneTestBase;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.db.SearchHistoryDAO;
import com.ralsavia.pelvibex.dic.PayNode;
import com.ralsavia.pelvibex.ui.buy.ProductBuyOrderActivity;
import com.ralsavia.pelvibex.ui.column.ColumnIntroduceFragmentDialog;
import com.ralsavia.pelvibex.ui.main.column.ColumnIntroWebViewFragment;
import com.ralsavia.pelvibex.ui.tv.TVColumnDetailActivity;

import org.junit.Test;

/** The phone jobs P8-P11: column settings, the intro sheet, search and the purchased list. */
public class ColumnSearchJobsTest extends PhoneTestBase {

    /**
     * Depth-first search in child order that returns the first WebView in the subtree, or null
     * when it holds none.
     */
    private static WebView webIn(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webIn(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /**
     * Joins the text_search_hot labels of the layout's children in child order with single spaces
     * and trims the trailing one, so chips a, b and c give "a b c"; each child must hold that text
     * view.
     */
    private String chips(int layoutId) {
        StringBuilder sb = new StringBuilder();
        ViewGroup layout = top().findViewById(layoutId);
        for (int i = 0; i < layout.getChildCount(); i++) {
            sb.append(((TextView) layout.getChildAt(i).findViewById(R.id.text_search_hot)).getText()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void p8PushSwitchIsKeptByTheServerAndTheShareRowBuysAGift() throws Exception {
        loginAs("13800000001", "123456");
        run("start .ui.main.column.ColumnSettingActivity columnId=int:1", "wait 300");
        // Column 1's push switch starts off for this user.
        assertFalse(((Switch) top().findViewById(R.id.switch_mine_wallet)).isChecked());
        run("tap mask_push", "wait 200", "back");
        // Reopening the screen reads the switch back from the server, so a checked switch shows
        // the tap was kept there, not only in the view.
        run("start .ui.main.column.ColumnSettingActivity columnId=int:1", "wait 300");
        assertTrue(((Switch) top().findViewById(R.id.switch_mine_wallet)).isChecked());
        try {
            // Any RuntimeException from this tap is ignored; the test checks only that the order
            // screen opened with the gift pay node.
            run("tap 分享");
        } catch (RuntimeException checkoutScreen) {
            // the checkout itself is the money jobs' (M3/M5): only its start is this job's
        }
        assertTrue(top() instanceof ProductBuyOrderActivity);
        assertEquals(PayNode.BUY_COLUMN_GIFT, top().getIntent().getSerializableExtra("payNode"));
    }

    @Test
    public void p9IntroShowsTheColumnsHtmlAndItsBuyersAndTheSheetItsPage() throws Exception {
        run("start .ui.main.column.ColumnSettingActivity columnId=int:2", "wait 300");
        FragmentActivity host = (FragmentActivity) top();
        // The fragment is added straight onto the settings activity's content; the wait lets its
        // HTML and buyer list load.
        ColumnIntroWebViewFragment intro = ColumnIntroWebViewFragment.newInstance(2);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, intro).commit();
        run("wait 1200");
        // One buyer: the count text and the single avatar in the user row.
        assertEquals("1人已购买", ((TextView) intro.getView().findViewById(R.id.text_column_buy_count)).getText().toString());
        assertEquals(1, ((ViewGroup) intro.getView().findViewById(R.id.layout_user)).getChildCount());
        assertTrue(shadowOf(webIn(intro.getView())).getLastLoadDataWithBaseURL().data.contains("职场写作训练营"));

        // The sheet is built from a null first argument and an HTML string, and must load that
        // HTML unchanged.
        ColumnIntroduceFragmentDialog sheet = ColumnIntroduceFragmentDialog.instance(null, "<p>专栏介绍</p>");
        sheet.show(host.getSupportFragmentManager(), "intro");
        run("wait 200");
        assertEquals("<p>专栏介绍</p>", shadowOf(webIn(sheet.getView())).getLastLoadDataWithBaseURL().data);
        run("tap img_view_close", "wait 200");
        // Closing the sheet removes it from the fragment manager.
        assertFalse(sheet.isAdded());
    }

    @Test
    public void p10HotWordsSearchIntoHistoryNewestFirstResultsTapThroughAndClear() {
        run("start .ui.main.search.SearchMainActivity", "wait 300");
        assertEquals("沟通 写作 亲子阅读 时间管理 理财", chips(R.id.layout_hot));
        // the keyboard's search key on an empty box is refused: nothing shows, nothing is kept
        ((EditText) top().findViewById(R.id.edit_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        run("wait 200");
        assertEquals(View.GONE, top().findViewById(R.id.layout_search_content).getVisibility());
        assertTrue(SearchHistoryDAO.getAll().isEmpty());

        // A tap on a hot word searches it; then a typed word is searched with the search key.
        run("tap 写作", "wait 300", "type edit_search 沟通");
        ((EditText) top().findViewById(R.id.edit_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        run("wait 300");
        // History is newest first: the typed word, then the tapped hot word.
        assertEquals("沟通 写作", chips(R.id.layout_history));
        assertTrue(showsText("开篇：为什么沟通总是卡住"));
        run("tap 高效沟通二十讲", "wait 300");
        assertTrue(top() instanceof TVColumnDetailActivity);
        // The column result opens the detail screen through a deep link with columnId 1.
        assertEquals("ht://ralsavia.com/column/detail?columnId=1", top().getIntent().getDataString());

        // the results cover the history until the box is emptied
        run("back", "tap img_search_clear", "tap img_history_clear", "tap 确定");
        assertEquals(View.GONE, top().findViewById(R.id.layout_history).getVisibility());
        assertTrue(SearchHistoryDAO.getAll().isEmpty());
    }

    @Test
    public void p11PurchasedListsTheBoughtColumnAndTapsThrough() throws Exception {
        loginAs("13800000001", "123456");
        // Buys video 502 for this user directly through the server's API with a fresh token, so
        // the purchased list holds a video as well as the column.
        post("money_buyVideo", "{\"token\":\"" + serverLogin("13800000001", "123456") + "\",\"para\":[{\"args\":{\"videoId\":502}}]}");
        run("start .ui.main.purchased.UserPurchasedActivity", "wait 300");
        assertTrue(showsText("专栏"));
        run("tap 职场写作训练营", "wait 300");
        assertEquals("ht://ralsavia.com/column/detail?columnId=2", top().getIntent().getDataString());
        // a bought video shows its title in its grid cell and opens in its column
        run("back", "tap 发脾气的时候怎么办", "wait 300");
        assertEquals("ht://ralsavia.com/column/detail?columnId=5", top().getIntent().getDataString());
    }

    @Test
    public void p11LoggingInOnThePurchasedPageFetchesTheList() throws Exception {
        run("start .ui.main.purchased.UserPurchasedActivity", "wait 300");
        // Logged out, the page shows its empty text.
        assertTrue(showsText("暂无已购内容"));
        loginAs("13800000001", "123456");
        // The page is still open when the login happens; the wait lets it fetch the list.
        run("wait 300");
        assertTrue(showsText("职场写作训练营"));
    }
}
