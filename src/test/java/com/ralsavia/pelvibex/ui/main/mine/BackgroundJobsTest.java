/*
 * Checks push handling, network-state reaction and the watch-history and collection lists on a
 * phone. The server is set up or queried directly with posted requests carrying a token from
 * serverLogin, while the app is driven by typed commands. rows counts the adapter data of the list
 * shown on the top screen, which is how the list tests measure what loaded. Push tests check both
 * where a notice's link leads and that logout clears the push alias.
 */
package com.ralsavia.pelvibex.ui.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsavia.pelvibex.PhoneTestBase;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.network.NetStateChangeReceiver;
import com.ralsavia.pelvibex.ui.MainActivity;
import com.ralsavia.pelvibex.ui.main.video.PlayActivity;
import com.ralsavia.pelvibex.ui.main.video.VideoDetailActivity;
import com.ralsavia.pelvibex.ui.tv.TVColumnDetailActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Background and list jobs B1-B4 on the device stand-in against the stand-in server. */
public class BackgroundJobsTest extends PhoneTestBase {

    /**
     * Counts the adapter's data list, not the views laid out, so rows scrolled off screen still
     * count; the list's adapter must be a BaseQuickAdapter or the cast fails.
     */
    private int rows() {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) top().findViewById(R.id.recycler_common)).getAdapter()).getData().size();
    }

    @Test
    public void b1PushAliasRegistrationNoticeAndLink() throws Exception {
        openShell(0);
        loginAs("13800000001", "123456");
        assertTrue(top() instanceof MainActivity);
        // The login sets the push alias for this device to the account's value.
        assertEquals("10001", JPushInterface.getAliasForDevice());
        // The server's personal-center reply must carry this device's push registration id, which
        // shows the app sent it on login.
        String me = post("user_personal_center", "{\"token\":\"" + serverLogin("13800000001", "123456") + "\",\"para\":[{\"args\":{}}]}");
        assertTrue(me.contains("\"registrationId\":\"" + JPushInterface.getRegistrationID(top()) + "\""));

        // A notice of showType 3 with a column link shows a dialog when opened; its 查看 opens that
        // column.
        run("push 新课上线 | 第二期更新了 | {\"showType\":3,\"url\":\"ht://ralsavia.com/column/detail?columnId=1\"}",
                "push open");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        run("tap 查看");
        assertTrue(top() instanceof TVColumnDetailActivity);

        // A notice with no url, opened over the player, leaves the player on top after 查看.
        run("start .ui.main.video.PlayActivity video_url=x", "push 通知 | 没有链接 | {\"showType\":3}", "push open", "tap 查看");
        assertTrue(top() instanceof PlayActivity);

        run("start .ui.main.mine.SettingActivity", "tap text_exit", "tap 确定");
        assertEquals("", JPushInterface.getAliasForDevice());
    }

    @Test
    public void b2StartUpServiceAndNetworkState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The connectivity receiver must be registered with the system for the network changes
        // below to reach the app.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION))
                .stream().anyMatch(r -> r instanceof NetStateChangeReceiver));
        loginAs("13800000001", "123456");
        // With the network off the history screen shows the failure toast and loads no rows;
        // turning it back on and reopening fills the list.
        run("net off", "start .ui.main.mine.UserWatchHistoryActivity");
        assertEquals("网络连接失败,请检查网络", lastToast());
        assertEquals(0, rows());
        run("net on", "back", "start .ui.main.mine.UserWatchHistoryActivity");
        assertTrue(rows() > 0);
    }

    @Test
    public void b3WatchHistoryGroupsTapsThroughAndClears() throws Exception {
        loginAs("13800000001", "123456");
        // Opening a video's page is enough to add it to the watch history.
        run("start .ui.main.video.VideoDetailActivity id=int:302", "back", "back"); // watching records it
        run("start .ui.main.mine.UserWatchHistoryActivity");
        assertEquals(5, rows());
        assertTrue(showsText("今天") && showsText("更早"));
        assertTrue(text("text_content_title").contains("怎样挑选绘本"));
        run("tap img_audio");
        assertTrue(top() instanceof VideoDetailActivity);
        assertEquals(302, top().getIntent().getIntExtra("id", 0));
        // Clearing asks for confirmation; after 确定 the list holds no rows.
        run("back", "back", "tap toolbar_right", "tap 确定");
        assertEquals(0, rows());
    }

    @Test
    public void b4CollectionListsFavouriteVideosAndTapsThrough() throws Exception {
        String token = serverLogin("13800000001", "123456");
        // The favourite is added on the server before the app logs in, so the collection list must
        // load it from there.
        post("favorite_add_video", "{\"token\":\"" + token + "\",\"para\":[{\"args\":{\"videoId\":102}}]}");
        loginAs("13800000001", "123456");
        run("start .ui.main.mine.UserCollectionActivity");
        assertEquals(1, rows());
        assertTrue(showsText("倾听的三个层次"));
        run("tap text_content_title");
        assertTrue(top() instanceof TVColumnDetailActivity);
    }
}
