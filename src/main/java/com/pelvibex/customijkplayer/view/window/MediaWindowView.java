/*
 * Shows a player layout as a draggable floating window through the WindowManager. Callers set the
 * source with setMediaResource and the start offset with setReferViewHeight, then call build.
 * build tears down any earlier window, inflates the subclass layout, runs the initMediaPlayer
 * hook, wires the close view to destory and adds the view. onTouch moves the window by editing the
 * same layout params that build used. hide and show shrink or restore the view and mute or unmute
 * VideoManager's player, while destory releases the player and removes the view.
 */
package com.pelvibex.customijkplayer.view.window;

import android.app.Application;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;

import com.pelvibex.customijkplayer.PelvibexMedia;
import com.pelvibex.customijkplayer.utils.ViewUtils;
import com.pelvibex.customijkplayer.video.PelvibexVideoPlayer;
import com.pelvibex.customijkplayer.video.manager.VideoManager;

/**
 * 浮动窗口播放器
 * 1.支持拖拉
 * 2.支持关闭
 */
public class MediaWindowView<T> implements View.OnTouchListener {
    private String TAG = "VideoPlayer_SmallWindowView";

    /**
     * releaseMediaPlayer() casts this to PelvibexVideoPlayer, so subclasses must store that type or a
     * subclass of it.
     */
    protected T mMediaPlayer;
    /**
     * Inflated by build and set to null by destory; hide and show do nothing to the view while it
     * is null.
     */
    protected View mFloatView;
    protected View mCloseView;

    /**
     * Becomes the starting params.y, and because gravity is BOTTOM this is a distance up from the
     * bottom edge.
     */
    protected int mRefreViewHeight = 0;//参考视图的高度
    /**
     * show() restores the view to these sizes; both start as the window's WRAP_CONTENT.
     */
    protected int mFloatViewHeight = WindowManager.LayoutParams.WRAP_CONTENT;
    protected int mFloatViewWidth = WindowManager.LayoutParams.WRAP_CONTENT;
    protected String mMediaUrl = "";
    protected String mMediaTitle;
    protected int mMediaId;


    private WindowManager mWindowManager;
    /**
     * Shared by build and onTouch, so each drag starts from the position the window actually has.
     */
    private WindowManager.LayoutParams params;
    /**
     * Raw screen coordinates of the last handled touch event, so each move applies only the change
     * since then.
     */
    private float startX;
    private float startY;

    /**
     * Reads PelvibexMedia's application context, so that context must be available before any
     * window is constructed. Gravity BOTTOM|LEFT makes x grow rightwards and y grow upwards, and
     * FLAG_NOT_FOCUSABLE leaves key input with the window underneath.
     */
    public MediaWindowView() {
        mWindowManager = (WindowManager) PelvibexMedia.getApplicationContext()
                .getSystemService(Application.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        params.format = PixelFormat.TRANSLUCENT;
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    }

    /**
     * 设置数据源
     */
    public void setMediaResource(String url, String title) {
        // The id defaults to 0.
        setMediaResource(url, title, 0);
    }


    public void setMediaResource(String url, String title, int id) {
        mMediaUrl = url;
        mMediaTitle = title;
        mMediaId = id;
    }

    /**
     * 设置参考控件的高度,主要用于确认浮动控件的起始位置
     */
    public void setReferViewHeight(int height) {
        mRefreViewHeight = height;
    }


    /**
     * 构造浮动窗口
     */
    public MediaWindowView build() {
        // Tearing down first means a second build replaces the earlier view and player instead of
        // adding another window.
        destory();

        mFloatView = View.inflate(PelvibexMedia.getApplicationContext(), getLayoutId(), null);
        mFloatView.setOnTouchListener(this);
        // Runs after inflation so a subclass can look up its player view inside mFloatView.
        initMediaPlayer();


        mCloseView = mFloatView.findViewById(getSmallCloseId());
        // If the layout has no view with the close id, no close handler is set.
        if (mCloseView != null) {
            mCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Releases the player and removes the window; mFloatView becomes null, so
                    // later hide and show calls leave the view alone.
                    destory();
                }
            });
        }

        Display display = mWindowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        // Starts at the left edge, mRefreViewHeight pixels above the bottom; for example, a
        // reference height of 300 gives y = 300.
        params.x = 0;
        params.y = mRefreViewHeight;

        Log.v("SmallWindowView", "width:" + params.x + "  height:" + params.y);
        // The same params object is later changed in place by onTouch and passed to
        // updateViewLayout.
        mWindowManager.addView(mFloatView, params);
        return this;
    }

    /**
     * 设置数据源url、标题
     */
    public void initWindow(String url, String title) {

    }

    /**
     * 获取布局
     */
    protected int getLayoutId() {
        return 0;
    }

    /**
     * 获取关闭按钮
     */
    protected int getSmallCloseId() {
        return 0;
    }

    /**
     * 初始化播放器实例
     */
    protected void initMediaPlayer() {

    }


    /**
     * View收到Touch事件后,对View进行移动
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //获取初始位置
                startX = event.getRawX();
                startY = event.getRawY();
                Log.d("SmallWindowView", "ACTION_DOWN:" + startX + ", " + startY);
                break;
            case MotionEvent.ACTION_MOVE:
                //计算偏移量
                float newX = event.getRawX();
                float newY = event.getRawY();
                // Offsets are measured from the previous event, because startX and startY are
                // reset after every move.
                float offX = newX - startX;
                float offY = newY - startY;
                params.x = (int) (params.x + offX);
                // y is subtracted because it counts up from the bottom: with params.y at 300 and
                // the finger 50 pixels lower (offY = 50), y becomes 250.
                params.y = (int) (params.y - offY);

                //防止越出左上边界
                if (params.x <= 0) {
                    params.x = 0;
                }
                if (params.y <= 0) {
                    params.y = 0;
                }
                //防止越出右下边界
                int maxX = mWindowManager.getDefaultDisplay().getWidth() - mFloatView.getWidth();
                int maxY = mWindowManager.getDefaultDisplay().getHeight() - mFloatView.getHeight();
                if (params.x >= maxX) {
                    params.x = maxX;
                }

                if (params.y >= maxY) {
                    params.y = maxY;
                }

                mWindowManager.updateViewLayout(mFloatView, params);
                startX = newX;
                startY = newY;
                Log.d("SmallWindowView", "ACTION_MOVE: " + event.getRawX() + "," + event.getRawY());
                break;
            case MotionEvent.ACTION_UP:
                Log.d("SmallWindowView", "ACTION_UP: " + event.getRawX() + "," + event.getRawY());
                break;
        }
        // Returning false leaves the event unconsumed by this listener.
        return false;
    }


    /**
     * 隐藏视频窗口
     */
    public void hide() {
        if (mFloatView != null) {
            // The view is shrunk to 1x1 instead of being removed, so the window and player stay in
            // place and show can bring them back.
            ViewUtils.adJustViewSize(mFloatView, 1, 1);
            if (mCloseView != null) {
                mCloseView.setVisibility(View.GONE);
            }
        }
        if (mMediaPlayer != null) {
            // Mutes the player held by VideoManager; mMediaPlayer only gates whether this runs.
            VideoManager.instance().getMediaPlayer().setVolume(0, 0);
        }
    }

    /**
     * 显示视频窗口
     */
    public void show() {
        if (mFloatView != null) {
            // Restores the view to mFloatViewWidth and mFloatViewHeight, which are WRAP_CONTENT
            // unless a subclass changes them.
            ViewUtils.adJustViewSize(mFloatView, mFloatViewWidth, mFloatViewHeight);
            if (mCloseView != null) {
                mCloseView.setVisibility(View.VISIBLE);
            }
        }
        if (mMediaPlayer != null) {
            VideoManager.instance().getMediaPlayer().setVolume(1, 1);
        }
    }

    public void destory() {
        // The player is released before the view is removed from the window.
        releaseMediaPlayer();
        if (mFloatView != null) {
            ViewParent parent = mFloatView.getParent();
            // removeView is only called while the view is still attached; the field is then set to
            // null, so a second destory call removes nothing.
            if (parent != null) {
                mWindowManager.removeView(mFloatView);
            }
            mFloatView = null;
        }
    }

    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            PelvibexVideoPlayer videoPlayer = (PelvibexVideoPlayer) mMediaPlayer;
            videoPlayer.release();
            // Cleared so a later destory or build does not release the same player again.
            mMediaPlayer = null;
        }
    }

}
