/*
 * Stores playback events as rows in the LogIncident SQLite table and later turns them into a JSON
 * payload. Callers set the pending fields through the chained setters on the shared instance, then
 * call insert, which writes one row from whatever those fields hold at that moment. needPull tells
 * whether any rows exist; pullStr reads the distinct media ids, builds one VideoIncidentInfo per
 * id with one EventInfo per row, and wraps the list in a single LogIncidentInfo serialized by
 * Gson. clearTableData removes all rows on a background thread.
 */
package com.ralsavia.pelvibex.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralsavia.pelvibex.db.DatabaseHelper;
import com.ralsavia.pelvibex.model.incidentLog.LogIncidentInfo;
import com.ralsavia.pelvibex.model.incidentLog.VideoIncidentInfo;

import java.util.ArrayList;

public class LogIncidentManager {


    /**
     * Written to the incidentType column of every row and used as the incident type of the one
     * LogIncidentInfo that pullStr builds.
     */
    private final int DEFAULT_LOG_TYPE = 0;
    public static final int NEXT_START_PULL = 0;
    public static final int DELAYED_PULL = 1;
    public static final int INSTANT_PULL = 2;
    /**
     * Copied into the pullType column of each row inserted while it holds; setDefaultPullType
     * changes it for later inserts only, since existing rows keep the value they were written
     * with.
     */
    private int defaultPullType = NEXT_START_PULL;
    private static LogIncidentManager instance;

    /**
     * Pending values for the next insert. Each chained setter overwrites one of them and insert
     * does not reset them, so a value not set again before a later insert repeats the earlier one,
     * or stays 0 or null if never set.
     */
    private int mMediaId;
    private int mUserId;
    private long mCreateTime;
    private long mWhenTime;
    private long mToTime;
    private int mEventType;
    private int mMediaType;
    private String mDefinition;

    /**
     * Creation runs under the class lock so concurrent first calls share one instance, and with it
     * one set of pending fields.
     */
    public static LogIncidentManager getInstance() {
        synchronized (LogIncidentManager.class) {
            if (instance == null) {
                instance = new LogIncidentManager();
            }
        }
        return instance;
    }

    /**
     * 判斷是否需要發送統計信息
     */
    public boolean needPull() {
        int dataCount = 0;
        String sql = null;
        SQLiteDatabase mDataBase = DatabaseHelper.getInstance().getReadableDatabase();
        // Creating the table when it is missing keeps the select below from failing on a fresh
        // database.
        if (!tabbleIsExist("LogIncident")) {
            DatabaseHelper.getInstance().createLogIncidentTable(mDataBase);
        }
        sql = "select*from LogIncident";
        Cursor cursor = null;
        if (mDataBase != null) {
            // The answer comes from the cursor's row count; with no database the count stays 0 and
            // the result is false.
            cursor = mDataBase.rawQuery(sql, null);
            dataCount = cursor.getCount();
            cursor.close();
        }
        return dataCount > 0;
    }


    /**
     * 判断数据库中是否存在此表
     */
    public boolean tabbleIsExist(String tableName) {
        boolean result = false;
        if (tableName == null) {
            return false;
        }
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = null;
        try {
            // Filtering sqlite_master by type 'table' keeps an index or view with the same name
            // from counting; the name is trimmed and bound as a parameter.
            String sql = "select count(*) as c from sqlite_master where type ='table' and name =?";
            cursor = db.rawQuery(sql, new String[]{tableName.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }

        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Stays false when the name is null, the table is missing, or the query threw, since the
        // catch swallows the exception.
        return result;
    }

    //清除数据库中的 数据
    public void clearTableData() {
        //在子线程中删除表中所有数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The delete runs on a new thread, so this method returns before the rows are
                // gone; a needPull or pullStr right after may still see them.
                SQLiteDatabase mDataBase = DatabaseHelper.getInstance().getReadableDatabase();
                String sql = "delete from LogIncident";
                mDataBase.execSQL(sql);
            }
        }).start();
    }

    public void setDefaultPullType(int defaultPullType) {
        this.defaultPullType = defaultPullType;
    }

    //获取所有需要状态的 数据
    public String pullStr() {
        // An empty string, not null, is returned when the table has no rows.
        String result = "";
        //查询有哪些不同的 mediaId 值
        ArrayList<Integer> mIdList = queryMediaIdList();
        if (!mIdList.isEmpty()) {
            //获取所有 mediaId 对应的 record 对象集合
            ArrayList<VideoIncidentInfo> mVideoIncidentInfoList = queryMediaList(mIdList);
            if (!mVideoIncidentInfoList.isEmpty()) {
                ArrayList<LogIncidentInfo> mLogIncidentInfos = new ArrayList<>();
                // All media go into one LogIncidentInfo, so the JSON is an array holding a single
                // object whose info list has one element per media id; two ids with three rows
                // between them give one outer object, two media entries and three events.
                LogIncidentInfo mLogIncidentInfoBean = new LogIncidentInfo();
                mLogIncidentInfoBean.setIncidentType(DEFAULT_LOG_TYPE);
                mLogIncidentInfoBean.setIncidentInfo(mVideoIncidentInfoList);
                mLogIncidentInfos.add(mLogIncidentInfoBean);
                Gson gson = new GsonBuilder()
                        .create();
                result = gson.toJson(mLogIncidentInfos);
            }

        }
        return result;
    }

    public ArrayList<VideoIncidentInfo> queryMediaList(ArrayList<Integer> mIdList) {
        ArrayList<VideoIncidentInfo> mVideoIncidentInfos = new ArrayList<>();
        // One query per id, in the order queryMediaIdList gave them; an id is dropped only when
        // queryMediaInfo returns null, which happens when no database is available.
        for (int i = 0; i < mIdList.size(); i++) {
            VideoIncidentInfo videoIncidentInfo = queryMediaInfo(mIdList.get(i));
            if (videoIncidentInfo != null) {
                mVideoIncidentInfos.add(videoIncidentInfo);
            }
        }
        return mVideoIncidentInfos;
    }


    public VideoIncidentInfo queryMediaInfo(int mediaId) {
        VideoIncidentInfo mVideoIncidentInfo = null;
        SQLiteDatabase database = DatabaseHelper.getInstance().getReadableDatabase();
        String sql = "select * from LogIncident where mediaId='" + mediaId + "'";
        Cursor cursor = null;
        if (database != null) {
            cursor = database.rawQuery(sql, null);
            // The object is built before any row is read, so an id with no rows still yields a
            // non-null entry with an empty event list.
            mVideoIncidentInfo = new VideoIncidentInfo();
            ArrayList<VideoIncidentInfo.EventInfo> mEventInfos = new ArrayList<>();
            while (cursor.moveToNext()) {
                // Media id, create time and user id are overwritten by every row, so the last
                // row's values are kept, while each row adds its own event.
                mVideoIncidentInfo.setMediaId(cursor.getInt(cursor.getColumnIndex("mediaId")));
                if (mVideoIncidentInfo.getMediaId() != 0) {
                    mVideoIncidentInfo.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
                }
                mVideoIncidentInfo.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
                // EventInfo and PlayInfo are inner classes, so each is created through this
                // VideoIncidentInfo instance.
                VideoIncidentInfo.EventInfo eventInfo = mVideoIncidentInfo.new EventInfo();
                eventInfo.setEventType(cursor.getInt(cursor.getColumnIndex("eventType")));
                eventInfo.setWhen(cursor.getLong(cursor.getColumnIndex("whenTime")));
                eventInfo.setTo(cursor.getLong(cursor.getColumnIndex("toTime")));
                VideoIncidentInfo.PlayInfo mPlayInfo = mVideoIncidentInfo.new PlayInfo();
                mPlayInfo.setMediaType(cursor.getInt(cursor.getColumnIndex("mediaType")));
                mPlayInfo.setDefinition(cursor.getString(cursor.getColumnIndex("definition")));
                eventInfo.setPlayInf(mPlayInfo);
                mEventInfos.add(eventInfo);
            }
            mVideoIncidentInfo.setInf(mEventInfos);
        }
        if (cursor != null) {
            cursor.close();
        }

        return mVideoIncidentInfo;
    }

    public ArrayList<Integer> queryMediaIdList() {
        ArrayList<Integer> list = new ArrayList<>();
        SQLiteDatabase database = DatabaseHelper.getInstance().getReadableDatabase();
        String querySql = "select distinct mediaId from LogIncident";
        Cursor cursor = null;
        if (database != null) {
            cursor = database.rawQuery(querySql, null);
            while (cursor.moveToNext()) {
                // DISTINCT gives one entry per media id, which is how pullStr groups rows by
                // media.
                list.add(cursor.getInt(cursor.getColumnIndex("mediaId")));
            }
            cursor.close();
        }
        return list;
    }


    /**
     * Each setter returns this so calls chain, for example
     * getInstance().record(7).user(3).eventType(1).insert().
     */
    public LogIncidentManager record(int mediaId) {
        mMediaId = mediaId;
        return this;
    }

    public LogIncidentManager user(int userId) {
        mUserId = userId;
        return this;
    }

    public LogIncidentManager createTime(long createTime) {
        mCreateTime = createTime;
        return this;
    }


    public LogIncidentManager whenTime(long when) {
        mWhenTime = when;
        return this;
    }

    public LogIncidentManager seekToTime(long to) {
        mToTime = to;
        return this;
    }

    public LogIncidentManager eventType(int eventType) {
        mEventType = eventType;
        return this;
    }

    public LogIncidentManager mediaType(int mediaType) {
        mMediaType = mediaType;
        return this;
    }


    public LogIncidentManager definition(String definition) {
        mDefinition = definition;
        return this;
    }


    public LogIncidentManager insert() {
        ContentValues contentValues = new ContentValues();
        // mDefinition may be null; ContentValues then stores SQL NULL for that column.
        contentValues.put("createTime", mCreateTime);
        contentValues.put("mediaId", mMediaId);
        contentValues.put("userId", mUserId);
        contentValues.put("whenTime", mWhenTime);
        contentValues.put("toTime", mToTime);
        contentValues.put("eventType", mEventType);
        contentValues.put("mediaType", mMediaType);
        contentValues.put("definition", mDefinition);
        contentValues.put("incidentType", DEFAULT_LOG_TYPE);
        contentValues.put("pullType", defaultPullType);

        // Inserts from different threads are serialized on the class object.
        synchronized (getClass()) {
            insert("LogIncident", null, contentValues);
        }
        return this;
    }

    private boolean insert(String table, String nullColumnHack, ContentValues contentValues) {
        boolean flag = false;
        SQLiteDatabase mDataBase = DatabaseHelper.getInstance().getReadableDatabase();
        if (mDataBase != null) {
            // SQLiteDatabase.insert returns -1 on error, so the flag is true only when a row id
            // came back.
            flag = mDataBase.insert(table, nullColumnHack, contentValues) != -1;
        }
        return flag;
    }


}
