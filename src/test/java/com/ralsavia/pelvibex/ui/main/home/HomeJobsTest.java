package com.ralsavia.pelvibex.ui.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralsavia.pelvibex.PhoneTestBase;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.ui.login.LoginPopActivity;
import com.ralsavia.pelvibex.ui.main.search.SearchMainActivity;
import com.ralsavia.pelvibex.ui.main.video.VideoDetailActivity;
import com.ralsavia.pelvibex.ui.tv.TVColumnDetailActivity;

import org.junit.Test;

import stub.server.StubServer;

/** The phone home jobs P4-P7, from the screens' start on the device stand-in against the stand-in server. */
public class HomeJobsTest extends PhoneTestBase {

    private RecyclerView list() {
        return top().findViewById(R.id.swipe_target);
    }

    /** Swipes the shelves up to their end, so that the next page is asked for. */
    private void scrollToEnd() {
        for (int i = 0; i < 8 && list().canScrollVertically(1); i++) run("swipe swipe_target up");
        run("wait 300");
    }

    @Test
    public void p4HomeShelvesPageRefreshAndCache() {
        openShell(0);
        assertTrue(showsText("精品专栏"));
        assertTrue(showsText("高效沟通二十讲"));
        assertTrue(showsText("沟通答疑：如何开口提要求"));
        // page 1: search bar, banner, and the best, live, recommended, free-video and event shelves
        assertEquals(18, list().getAdapter().getItemCount());
        scrollToEnd();
        // page 2 adds its shelf (title and three columns) and no second search bar; it is the last
        assertEquals(22, list().getAdapter().getItemCount());
        assertTrue(showsText("亲子家庭"));
        assertTrue(showsText("没有更多了"));
        run("tap img_toolbar_search", "wait 300");
        assertTrue(top() instanceof SearchMainActivity);
        run("back", "tap img_toolbar_history", "wait 300");
        assertTrue(top() instanceof LoginPopActivity);
        run("back", "wait 300");
        // back at the top, a pull refreshes: page 1 again
        for (int i = 0; i < 8 && list().canScrollVertically(-1); i++) run("swipe swipe_target down");
        run("swipe swipe_target down", "wait 300");
        assertEquals(18, list().getAdapter().getItemCount());
        // with the server gone, a new home shows the cached page 1
        int port = server.port();
        server.stop();
        try {
            run("start .ui.MainActivity tab=int:0", "wait 1500");
            assertEquals("网络连接失败，请重试", lastToast());
            assertEquals(18, list().getAdapter().getItemCount());
            assertTrue(showsText("精品专栏"));
        } finally {
            server = StubServer.start(port);
        }
    }

    @Test
    public void p5ContinueWatchingShowsTheNewestSavedVideo() {
        run("start .ui.tv.TVColumnDetailActivity columnId=int:8", "wait 300");
        for (int episode = 0; episode < 2; episode++) {
            RecyclerView videos = top().findViewById(R.id.recycler_video);
            videos.getLayoutManager().findViewByPosition(episode).requestFocus();
            run("key DPAD_CENTER", "wait 2000", "back", "wait 300");
        }
        openShell(0);
        assertTrue(top().findViewById(R.id.view_video_tips).isShown());
        assertEquals("点击继续播放《应急金要留多少》", text("text_video_title"));
        top().findViewById(R.id.view_video_tips).performClick(); // the banner's click, as a finger's ends
        run("wait 300");
        assertTrue(top() instanceof VideoDetailActivity);
    }

    @Test
    public void p6BannerOpensTheShelfMorePageThatPages() {
        openShell(0);
        run("tap img_banner", "wait 1000");
        assertTrue(top() instanceof HomeShelfMoreActivity);
        assertEquals("精选", text("toolbar_title"));
        assertTrue(showsText("共8个专栏"));
        scrollToEnd();
        assertTrue(showsText("家庭理财十讲"));
        assertTrue(showsText("没有更多了"));
        run("tap 家庭理财十讲", "wait 300");
        assertEquals("ht://ralsavia.com/column/detail?columnId=8", top().getIntent().getDataString());
    }

    @Test
    public void p7CategoriesShowEachTagsPagedGrid() {
        openShell(2);
        assertEquals("分类", text("toolbar_title"));
        // 精选 holds 8 columns: page 1 (6) and page 2 (2), and the end footer
        assertEquals(9, grid().getAdapter().getItemCount());
        run("swipe pager left", "swipe pager left", "wait 300");
        assertEquals(2, ((android.support.v4.view.ViewPager) top().findViewById(R.id.pager)).getCurrentItem());
        assertEquals(4, grid().getAdapter().getItemCount());
        run("tap 儿童情绪管理", "wait 300");
        assertTrue(top() instanceof TVColumnDetailActivity);
        assertEquals("儿童情绪管理", text("text_column_title"));
    }

    /** The grid of the category page on screen. */
    private RecyclerView grid() {
        android.support.v4.view.ViewPager pager = top().findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) return page.findViewById(R.id.recycler_common);
        }
        throw new AssertionError("no page on screen");
    }
}
