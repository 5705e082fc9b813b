/*
 * Opens the app's SQLite database through a lazily built, process-wide SQLiteOpenHelper and
 * defines its two tables. On a fresh install, the first getReadableDatabase or getWritableDatabase
 * call runs onCreate. onCreate builds the Download table and then the LogIncident table, and later
 * opens skip it. onUpgrade only logs, so the schema stays as onCreate made it.
 */
package com.ralsavia.pelvibex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralsavia.pelvibex.app.MainApplication;
import com.ralsavia.pelvibex.util.LogUtil;

/**
 * Process-wide singleton over the "db_pelvibex" database at schema version 1.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "DatabaseHelper";

    /**
     * Shared instance, set once inside the synchronized block of getInstance.
     */
    private static DatabaseHelper dbHelper;

    private Context mContext;

    private DatabaseHelper(Context context) {
        super(context, "db_pelvibex", null, 1);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite primary key allows one row per user, content id and content type;
        // inserting the same triple again makes execSQL throw a constraint exception.
        db.execSQL("CREATE TABLE IF NOT EXISTS Download (" +
                "contentId int, " +  // id
                "contentType int, " +  // type
                "contentTitle varchar(128), " +  // 资源的名称
                "userId int, " +  // 用户id
                "downloadId int, " +  // 下载器的id
                "status int, " +  // 下载的状态
                "createTime long, " +  // 下载的创建时间
                "finishTime long, " +  // 完成时间
                "totalSize long, " +  // 文件总大小
                "userName varchar(64), " +  // 用户的昵称
                "localPath varchar(128), " +  // 本地的地址
                "serverPath varchar(128), " +  // 服务器的地址
                "coverUrl varchar(128), " +  // 封面图
                " soFarBytes long, " +  // 已下载的大小
                "primary key (userId, contentId, contentType)" +
                ")");

        createLogIncidentTable(db);
    }

    /**
     * Public names of the LogIncident table and its columns, so other classes can write SQL with
     * the same spellings.
     */
    public static final String MEDIA_LOG_TABLE = "LogIncident";
    public static final String INCIDENTTYPE = "incidentType";
    public static final String PULLTYPE = "pullType";
    public static final String USERID = "userId";
    public static final String MEDIAID = "mediaId";
    public static final String CREATETIME = "createTime";
    public static final String WHENTIME = "whenTime";
    public static final String TOTIME = "toTime";
    public static final String EVENTYPE = "eventType";
    public static final String MEDIATYPE = "mediaType";
    public static final String DEFINITION = "definition";

    /**
     * Uses IF NOT EXISTS, so calling it on a database that already has the table does nothing.
     */
    public void createLogIncidentTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + MEDIA_LOG_TABLE + " (" +
                INCIDENTTYPE + " int," +
                PULLTYPE + " int," +
                USERID + " int," +
                MEDIAID + " int," +
                CREATETIME + " long," +
                WHENTIME + " long," +
                TOTIME + " long," +
                EVENTYPE + " int," +
                MEDIATYPE + " int," +
                DEFINITION + " varchar(16)" +
                ")");
    }


    public static DatabaseHelper getInstance() {
        // The class lock makes the null check and creation atomic, so concurrent first calls still
        // share one helper built on MainApplication's instance.
        synchronized (DatabaseHelper.class) {
            if (dbHelper == null) {
                dbHelper = new DatabaseHelper(MainApplication.getInstance());
            }
        }
        return dbHelper;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.d(TAG, "数据库升级...");
    }

}
