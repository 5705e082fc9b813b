package com.ralsavia.pelvibex.ui.down;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvibex.customijkplayer.utils.VideoConfig;
import com.pelvibex.customijkplayer.video.AudioPlayer;
import com.pelvibex.customijkplayer.video.manager.VideoManager;
import com.ralsavia.pelvibex.PhoneTestBase;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.db.DownloadDao;
import com.ralsavia.pelvibex.dlna.engine.DLNAContainer;
import com.ralsavia.pelvibex.model.DownloadItem;
import com.ralsavia.pelvibex.ui.main.video.view.DetailVideoPlayer;
import com.ralsavia.pelvibex.ui.main.video.view.LoadVideoPlayer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.renderer.Renderer;
import stub.server.StubServer;

/** The download and cast jobs D1-D7, on the device stand-in against the stand-in server (and the stand-in TV). */
public class DownloadJobsTest extends PhoneTestBase {

    /** Bound services are created and bound for real, as the device binds them (the cast's play service). */
    @BeforeClass
    public static void bindRealServices() {
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @AfterClass
    public static void bindServicesAsBefore() {
        System.clearProperty("robolectric.bindRealServices");
    }

    /** Each test is a fresh start of the app (and leaves none of its state to the next): the process-wide state starts clear. */
    @Before
    @After
    public void freshProcess() {
        VideoConfig.setDlnaMode(false);
        DLNAContainer.getInstance().clear();
        DLNAContainer.getInstance().setSelectedDevice(null);
        DLNAContainer.getInstance().setDeviceChangeListener(null);
    }

    private DetailVideoPlayer player() {
        return top().findViewById(R.id.detail_player);
    }

    /** A tap on the picture shows the player's controls when they are hidden. */
    private void tapControl(String control) {
        if (!top().findViewById(R.id.layout_bottom).isShown()) run("tap surface_container");
        run("tap " + control);
    }

    /** Opens a video's page; on mobile data the player asks first. */
    private void openVideo(int id, boolean mobileData) {
        run("start .ui.main.video.VideoDetailActivity id=int:" + id, "wait 300");
        if (mobileData) run("tap 继续播放", "wait 300");
    }

    /** The full-screen player's menu, then one of its buttons. */
    private void menu(String button) {
        if (!player().isIfCurrentIsFullscreen()) tapControl("fullscreen");
        if (!top().findViewById(R.id.menuBtn).isShown()) run("tap surface_container");
        run("tap menuBtn", "tap " + button, "wait 300");
    }

    /** The player's download row, on mobile data (the reminder asks first). */
    private void download(String row) {
        menu("button_download");
        run("tap " + row, "tap 继续缓存", "wait 500");
    }

    private static DownloadItem row(int contentId, int type) {
        return DownloadDao.get(0, contentId, type);
    }

    /** The download list's row that shows this status, with its sizes and progress bar. */
    private View listRow(String status) {
        ArrayList<View> found = new ArrayList<>();
        top().getWindow().getDecorView().findViewsWithText(found, status, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        return (View) found.get(0).getParent().getParent();
    }

    private int port;

    private void serverDown() {
        port = server.port();
        server.stop();
    }

    private void serverUp() {
        server = StubServer.start(port);
    }

    @Test
    public void d1CastsToTheTvAndBack() throws Exception {
        Renderer tv = new Renderer("书房的电视");
        try {
            run("net wifi");
            openVideo(301, false);
            menu("button_dlna");
            run("wait 1000", "tap 书房的电视", "wait 1000");
            String url = player().getDataSource();
            assertTrue(url.endsWith("/media/c3e1-6s.wav"));
            assertEquals(Arrays.asList("SetAVTransportURI CurrentURI=" + url, "Play Speed=1"), tv.actions());
            assertEquals("正在投屏到书房的电视", text("text_dlna_tips"));
            // pause, seek and resume reach the TV; the TV seeks to the time the 6 s video's bar shows after the
            // tap (a tap on the bar's thumb keeps it where playback had it, as Android's seek bar does)
            tapControl("startBtn");
            tapControl("progress");
            int second = ((ProgressBar) top().findViewById(R.id.progress)).getProgress() * 6 / 100;
            tapControl("startBtn");
            run("wait 300");
            assertEquals(Arrays.asList("Pause", "Seek Unit=REL_TIME Target=00:00:0" + second, "Play Speed=1"),
                    tv.actions().subList(2, 5));
            // casting off stops the TV and plays here again
            menu("button_dlna");
            run("wait 300");
            assertEquals("Stop", tv.actions().get(5));
            assertFalse(VideoConfig.isDlnaMode());
            assertTrue(player().isPlaying());
            assertFalse(top().findViewById(R.id.text_dlna_tips).isShown());
            // audio is not cast
            run("tap 切换音频", "wait 300");
            menu("button_dlna");
            assertEquals("音频模式不能投屏", lastToast());
            assertEquals(6, tv.actions().size());
        } finally {
            tv.stop();
        }
    }

    @Test
    public void d2d3DownloadsRunOneAtATimeAndTheListResumesThem() throws Exception {
        openVideo(802, true);
        // with the server gone the video's download fails; it then holds no place in the queue
        serverDown();
        download("下载视频（0B）");
        assertEquals(-1, row(802, 1).getStatus());
        serverUp();
        server.throttleMedia(2000); // a slow network: the 70.4K audio would take 36 s
        download("下载音频（70.4K）");
        assertEquals("添加到下载队列", lastToast());
        assertTrue(row(802, 2).getStatus() > 0); // started, not waiting
        // while it runs, another one waits for it
        run("back");
        openVideo(601, true);
        download("下载音频（46.9K）");
        assertEquals(0, row(601, 2).getStatus());
        server.throttleMedia(0);
        run("back", "start .ui.down.DownloadListActivity", "wait 500");
        assertTrue(showsText("视频") && showsText("音频"));
        assertTrue(showsText("下载失败"));
        assertTrue(showsText("等待中"));
        // a tap resumes the failed one and pauses the slow one; when it is done the waiting one
        // follows, then the paused one
        run("tap 应急金要留多少", "wait 2000");
        assertEquals(-3, row(802, 1).getStatus());
        assertEquals(-3, row(601, 2).getStatus());
        assertEquals(-3, row(802, 2).getStatus());
        assertEquals("应急金要留多少 下载完毕", lastToast());
        assertEquals(44 + 8000 * 9, new File(row(802, 2).getLocalPath()).length());
        assertTrue(showsText("70.4K"));
        // the same item again is refused
        run("back", "wait 300");
        openVideo(802, true);
        download("下载音频（70.4K）");
        assertEquals("已经下载完成", lastToast());
    }

    @Test
    public void d3ShowsProgressAndATapPausesAndResumes() {
        openVideo(801, true);
        menu("button_download");
        server.throttleMedia(5000); // a slow network: the 62.5K audio takes 13 s
        run("tap 下载音频（62.5K）", "tap 继续缓存", "wait 500");
        run("back", "start .ui.down.DownloadListActivity", "wait 3000");
        ProgressBar progress = listRow("正在下载").findViewById(R.id.progress_download);
        assertTrue(progress.getProgress() > 0 && progress.getProgress() < progress.getMax());
        // a tap pauses it where it is
        run("tap /bot 记账从今天开始", "wait 300");
        int paused = ((ProgressBar) listRow("暂停").findViewById(R.id.progress_download)).getProgress();
        run("wait 2000");
        assertEquals(paused, ((ProgressBar) listRow("暂停").findViewById(R.id.progress_download)).getProgress());
        // another resumes it to the end
        server.throttleMedia(0);
        run("tap /bot 记账从今天开始", "wait 1000");
        assertEquals("记账从今天开始 下载完毕", lastToast());
        assertEquals(44 + 8000 * 8, new File(row(801, 2).getLocalPath()).length());
    }

    @Test
    public void d4d5DeletesDownloadsAndPlaysADownloadedAudio() {
        openVideo(302, true);
        download("下载音频（54.7K）");
        run("back"); // out of full screen
        openVideo(303, true);
        download("下载视频（62.5K）");
        run("back", "start .ui.down.DownloadListActivity", "wait 500");
        assertTrue(showsText("视频"));
        assertTrue(showsText("音频"));
        TextView title = top().findViewById(R.id.text_download_title); // whole in the 27.5dp row the adapter gives it
        assertTrue(title.getHeight() >= title.getLineHeight());
        assertTrue(row(303, 1).getCoverUrl().endsWith("/img/cover3.png")); // the row's cover
        // the audio plays in the bottom bar, and closes
        run("tap /bot 怎样挑选绘本", "wait 1000");
        AudioPlayer audio = top().findViewById(R.id.audioPlayer);
        assertTrue(top().findViewById(R.id.layout_audio_player).isShown());
        assertTrue(audio.isPlaying());
        assertEquals(7000, VideoManager.instance().getMediaPlayer().getDuration());
        run("tap 关闭");
        assertFalse(top().findViewById(R.id.layout_audio_player).isShown());
        // edit, select the video, delete: its file and row go, the audio stays
        File video = new File(row(303, 1).getLocalPath());
        assertTrue(video.exists());
        run("tap 编辑", "tap 每天十五分钟的共读", "tap 删除所选(1个)", "wait 500");
        assertFalse(video.exists());
        assertEquals(null, row(303, 1));
        assertTrue(new File(row(302, 2).getLocalPath()).exists());
        assertEquals("编辑", text("toolbar_download_edit"));
    }

    @Test
    public void d6PlaysADownloadedHlsVideoThroughTheLocalServer() throws Exception {
        openVideo(802, true);
        download("下载视频（0B）");
        File playlist = new File(row(802, 1).getLocalPath());
        List<String> segments = Arrays.asList(playlist.getParentFile().list());
        assertTrue(segments.containsAll(Arrays.asList("c8e2-9s.m3u8", "c8e2-9s-0-3s.wav", "c8e2-9s-1-3s.wav", "c8e2-9s-2-3s.wav")));
        // offline: the server is gone, the local one serves the playlist and its segments
        serverDown();
        run("back", "start .ui.down.DownloadListActivity", "wait 500", "tap 应急金要留多少");
        run("tap 继续播放", "wait 1000"); // the player asks on mobile data for any http source, the local one too
        assertTrue(top() instanceof LoadVideoActivity);
        LoadVideoPlayer player = top().findViewById(R.id.loadVideoPlayer);
        String local = player.getDataSource();
        assertTrue(local, local.matches("http://127\\.0\\.0\\.1:\\d+/c8e2-9s\\.m3u8"));
        assertEquals(9000, VideoManager.instance().getMediaPlayer().getDuration());
        assertTrue(player.isPlaying());
        // it ends with the video, and the local server stops
        run("wait 9500");
        assertTrue(top() instanceof DownloadListActivity);
        int port = Integer.parseInt(local.replaceAll(".*:(\\d+)/.*", "$1"));
        new ServerSocket(port).close();
        serverUp();
    }

    @Test
    public void d7ResumesAnUnfinishedDownloadAtStart() {
        openVideo(301, true);
        serverDown();
        download("下载视频（46.9K）");
        // FileDownloader posts its error to the main thread 10 ms on: it shows a moment after the refused connection
        run("wait 200");
        assertEquals(-1, row(301, 1).getStatus());
        serverUp();
        run("start .ui.MainActivity", "wait 1000");
        assertEquals(-3, row(301, 1).getStatus());
        assertTrue(new File(row(301, 1).getLocalPath()).exists());
    }
}
