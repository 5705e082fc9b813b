/*
 * Gives typed reads and writes over the application's single SharedPreferences, plus a store of
 * per-video playback progress kept in the Room database reached through ContextWrapper. Preference
 * writes use commit, so they are written before the call returns. Progress writes run on the disk
 * executor, while the column and last-video queries go through DaoUtil and hand back a
 * MutableLiveData that is filled later. clearAmount ties both stores together by dropping the
 * saved token and every progress row.
 */
package com.ralsavia.pelvibex.util;

import android.arch.lifecycle.MutableLiveData;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.pelvibex.customijkplayer.utils.VideoConfig;
import com.pelvibex.customijkplayer.video.PelvibexVideoPlayer;
import com.ralsavia.pelvibex.app.MainApplication;
import com.ralsavia.pelvibex.architecture.room.Dao.VideoProgressDao;
import com.ralsavia.pelvibex.architecture.room.DaoUtil;
import com.ralsavia.pelvibex.architecture.room.Entity.VideoProgress;

import java.util.List;

public class ConfigUtil {

    /**
     * Key under which the chosen source position is kept; it is read back as 0 when nothing was
     * saved.
     */
    private final static String mDefinitionKey = "default_video_definition";

    public static String getStringValue(String key, String defValue) {
        return getSharedPreference().getString(key, defValue);
    }

    public static String getStringValue(String key) {
        return getStringValue(key, null);
    }

    public static int getIntValue(String key, int defValue) {
        return getSharedPreference().getInt(key, defValue);
    }

    public static int getIntValue(String key) {
        return getIntValue(key, 0);
    }

    public static boolean getBooleanValue(String key, boolean defValue) {
        return getSharedPreference().getBoolean(key, defValue);
    }

    public static boolean getBooleanValue(String key) {
        return getBooleanValue(key, false);
    }

    /**
     * Unlike the other getters there is no overload taking a default here: a missing key gives 0.
     */
    public static long getLongValue(String key) {
        return getSharedPreference().getLong(key, 0);
    }

    /**
     * The type is chosen by instanceof; anything not Integer, Long, Boolean or Float is cast to
     * String, so a null is stored through putString and other types such as Double throw
     * ClassCastException.
     */
    public static void saveValue(String key, Object value) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (int) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (boolean) value);
        }else if (value instanceof Float) {
            editor.putFloat(key, (float) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.commit();
    }

    public static void saveStringValue(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * All keys go through one editor and one commit; calling with no keys still commits an empty
     * edit.
     */
    public static void remove(String... key) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        for (String aKey : key) {
            editor.remove(aKey);
        }
        editor.commit();
    }

    /**
     * Every method here goes through this, so MainApplication must already exist when any of them
     * runs.
     */
    public static SharedPreferences getSharedPreference() {
        return MainApplication.getInstance().getSharedPreference();
    }

    /**
     * 保存数据源选择position
     */
    public static void setSourcesDefinition(int position) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putInt(mDefinitionKey, position);
        editor.commit();
    }

    public static int getSourcesDefinition() {
        return getSharedPreference().getInt(mDefinitionKey, 0);
    }


    public static boolean getNetRemind() {
        return VideoConfig.getNetRemind();
    }

    public static void setNetRemind(boolean netRemind) {
        VideoConfig.setNetRemind(netRemind);
    }

    /**
     * 保存视频进度
     */
    public static void saveVideoProgress(int videoId, long progress) {
        // Passing 0, 0 and an empty title means an existing row only gets new progress and time,
        // and a new row gets no column or title.
        saveVideoProgress(videoId, progress, 0, 0, "");
    }

    /**
     * 保存视频进度
     */
    public static void saveVideoProgress(int videoId, long progress, int totalTime, int mVideoColumnId, String videoTitle) {
        // When saving is switched off in the player nothing is stored, and getVideoProgress then
        // returns 0.
        if (!PelvibexVideoPlayer.SAVE_PROGRESS)
            return;
        // The lookup and write run on the disk executor, so the method returns before the row is
        // saved and a read right after may still see the old value.
        ContextWrapper.getExecutors().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                VideoProgressDao videoProgressDao = ContextWrapper.getDataBase().videoProgressDao();
                // One row per video id: it is inserted on first save and updated afterwards.
                VideoProgress videoProgress = videoProgressDao.getEntity(videoId);
                if (videoProgress == null) {
                    videoProgress = new VideoProgress(videoId, progress);
                    videoProgress.setTotalTime(totalTime);
                    // Column id and title are stored only when given, with 0 or less and an empty
                    // title meaning none.
                    if (mVideoColumnId > 0)
                        videoProgress.setColumnId(mVideoColumnId);
                    if (!TextUtils.isEmpty(videoTitle))
                        videoProgress.setTitle(videoTitle);
                    videoProgress.setUpdateTime(System.currentTimeMillis());
                    videoProgressDao.insertData(videoProgress);
                } else {
                    // On update only progress, a non-empty title and the time change; total time
                    // and column id keep the values from the first insert.
                    videoProgress.setProgress(progress);
                    if (!TextUtils.isEmpty(videoTitle))
                        videoProgress.setTitle(videoTitle);
                    videoProgress.setUpdateTime(System.currentTimeMillis());
                    videoProgressDao.updateData(videoProgress);
                }
            }
        });
    }

    /**
     * 获取视频进度
     */
    public static long getVideoProgress(int videoId) {
        if (!PelvibexVideoPlayer.SAVE_PROGRESS)
            return 0;
        // Queries on the calling thread, unlike the save path, and returns 0 when the video has no
        // row yet.
        VideoProgress videoProgress = ContextWrapper.getDataBase().videoProgressDao().getEntity(videoId);
        return videoProgress != null ? videoProgress.progress : 0;
    }

    /**
     * 获取专栏下的所有视频
     */
    public static MutableLiveData<List<VideoProgress>> getColumnVideos(int columnId) {
        // Returned empty at once; observers get the list when DaoUtil runs method and then passes
        // its result to callBack.
        final MutableLiveData<List<VideoProgress>> videos = new MutableLiveData<>();
        DaoUtil.getInstance().getAsyncEntity(new DaoUtil.DaoUtilListener<List<VideoProgress>>() {
            @Override
            public List<VideoProgress> method() {
                return ContextWrapper.getDataBase().videoProgressDao().getColumnVideos(columnId);
            }

            @Override
            public void callBack(List<VideoProgress> videoProgresses) {
                videos.setValue(videoProgresses);
            }
        });
        return videos;
    }

    /**
     * 获取专栏下的最后一个视频
     */
    public static MutableLiveData<VideoProgress> getColumnLastVideo(int columnId) {
        // Same pattern as getColumnVideos: the returned LiveData stays unset until the query
        // finishes.
        final MutableLiveData<VideoProgress> video = new MutableLiveData<>();
        DaoUtil.getInstance().getAsyncEntity(new DaoUtil.DaoUtilListener<VideoProgress>() {
            @Override
            public VideoProgress method() {
                return ContextWrapper.getDataBase().videoProgressDao().getColumnLastEntity(columnId);
            }

            @Override
            public void callBack(VideoProgress videoProgress) {
                video.setValue(videoProgress);
            }
        });
        return video;
    }

    /**
     * 获取最后一个视频，不限制专栏
     */
    public static MutableLiveData<VideoProgress> getLastVideo() {
        final MutableLiveData<VideoProgress> video = new MutableLiveData<>();
        DaoUtil.getInstance().getAsyncEntity(new DaoUtil.DaoUtilListener<VideoProgress>() {
            @Override
            public VideoProgress method() {
                return ContextWrapper.getDataBase().videoProgressDao().getLastEntity();
            }

            @Override
            public void callBack(VideoProgress videoProgress) {
                video.setValue(videoProgress);
            }
        });
        return video;
    }


    /**
     * 查询自由赠送调查弹框展示状态
     */
    public static boolean getComplimentarySplashState() {
        // Defaults to true when never saved, unlike the guide flags below, which default to false.
        return getSharedPreference().getBoolean("complimentary_splash", true);
    }

    /**
     * 保存自由赠送调查弹框展示状态
     */
    public static void setComplimentarySplashState(boolean show) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putBoolean("complimentary_splash", show);
        editor.commit();
    }

    /**
     * 保存首页引导状态
     */
    public static void setTodayGuideState(boolean informed) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putBoolean("today_guide", informed);
        editor.commit();
    }

    /**
     * 查询首页引导显示状态
     */
    public static boolean showTodayGuideState() {
        // The stored flag is returned as is: false until setTodayGuideState has been called.
        return getSharedPreference().getBoolean("today_guide", false);
    }

    /**
     * 保存个人中心引导状态
     */
    public static void setMeGuideState(boolean informed) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putBoolean("me_guide", informed);
        editor.commit();
    }

    /**
     * 查询个人中心引导显示状态
     */
    public static boolean showMeGuideState() {
        return getSharedPreference().getBoolean("me_guide", false);
    }

    /**
     * Removes the token first, then deletes progress in two async steps: all rows are read, and
     * only in callBack is the delete started, so it acts on the list as read at that moment.
     */
    public static void clearAmount() {
        remove("token");
        DaoUtil.getInstance().getAsyncEntity(new DaoUtil.DaoUtilListener<List<VideoProgress>>() {
            @Override
            public List<VideoProgress> method() {
                return ContextWrapper.getDataBase().videoProgressDao().getAllEntity();
            }

            @Override
            public void callBack(List<VideoProgress> videoProgresses) {
                deleteEntity(videoProgresses);
            }
        });
    }

    /**
     * The DAO result is passed on untyped and only triggers a log line.
     */
    private static void deleteEntity(final List<VideoProgress> list) {
        DaoUtil.getInstance().getAsyncEntity(new DaoUtil.DaoUtilListener() {
            @Override
            public Object method() {
                return ContextWrapper.getDataBase().videoProgressDao().delete(list);
            }

            @Override
            public void callBack(Object object) {
                Log.v("sssss", "数据清除成功");
            }
        });
    }
}
