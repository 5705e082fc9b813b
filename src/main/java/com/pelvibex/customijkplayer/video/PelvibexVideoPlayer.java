package com.pelvibex.customijkplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 播放器全局设置
 * <p>
 * Root of the player views: the global settings, and the window full screen, where a player is
 * moved out of its own parent into the activity's content view (a placeholder of the same size
 * keeps its place) and moved back when full screen ends.
 */
public abstract class PelvibexVideoPlayer extends FrameLayout {

    /**
     * 是否保存和恢复播放进度
     */
    public static boolean SAVE_PROGRESS = true;

    protected boolean mIfCurrentIsFullscreen;

    private ViewGroup mSmallParent;
    private View mSmallPlaceholder;

    /**
     * Whether the player is being moved between its parent and the content view: its window is not hidden then.
     */
    protected boolean mMovingWindow;

    public PelvibexVideoPlayer(Context context) {
        super(context);
    }

    public PelvibexVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 退出当前界面中的全屏播放器
     *
     * @return 是否有全屏的播放器被退出
     */
    public static boolean backFromWindowFull(Context context) {
        return backFromWindowFull(context, null);
    }

    /**
     * 退出当前界面中由 manager 播放的全屏播放器；manager 为 null 时退出任意一个
     *
     * @return 是否有全屏的播放器被退出
     */
    public static boolean backFromWindowFull(Context context, VideoViewBridge manager) {
        Activity activity = scanForActivity(context);
        if (activity == null) {
            return false;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return false;
        }
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View child = content.getChildAt(i);
            if (child instanceof PelvibexVideoPlayer) {
                PelvibexVideoPlayer player = (PelvibexVideoPlayer) child;
                if (player.isInWindowFull() && (manager == null || player.getVideoManager() == manager)) {
                    player.clearFullscreenLayout();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The activity behind a context, unwrapping ContextWrappers; null if there is none.
     */
    public static Activity scanForActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public void setIfCurrentIsFullscreen(boolean ifCurrentIsFullscreen) {
        mIfCurrentIsFullscreen = ifCurrentIsFullscreen;
    }

    public abstract VideoViewBridge getVideoManager();

    public abstract void release();

    /**
     * 退出全屏：把播放器放回原来的位置
     */
    protected abstract void clearFullscreenLayout();

    /**
     * Whether this player has been moved into the activity's content view.
     */
    protected boolean isInWindowFull() {
        return mSmallParent != null;
    }

    /**
     * Moves this player into the activity's content view, filling it.
     *
     * @return false when it is already there or has no parent to leave
     */
    protected boolean moveToWindowFull(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        ViewGroup parent = (ViewGroup) getParent();
        if (content == null || parent == null || isInWindowFull()) {
            return false;
        }
        View placeholder = new View(getContext());
        int index = parent.indexOfChild(this);
        ViewGroup.LayoutParams params = getLayoutParams();
        mMovingWindow = true;
        parent.removeView(this);
        parent.addView(placeholder, index, params);
        content.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mMovingWindow = false;
        mSmallParent = parent;
        mSmallPlaceholder = placeholder;
        return true;
    }

    /**
     * Puts this player back in place of the placeholder left by moveToWindowFull.
     */
    protected void moveBackFromWindowFull() {
        if (!isInWindowFull()) {
            return;
        }
        ViewGroup content = (ViewGroup) getParent();
        mMovingWindow = true;
        if (content != null) {
            content.removeView(this);
        }
        int index = mSmallParent.indexOfChild(mSmallPlaceholder);
        ViewGroup.LayoutParams params = mSmallPlaceholder.getLayoutParams();
        if (index >= 0) {
            mSmallParent.removeView(mSmallPlaceholder);
            mSmallParent.addView(this, index, params);
        }
        mMovingWindow = false;
        mSmallParent = null;
        mSmallPlaceholder = null;
    }
}
