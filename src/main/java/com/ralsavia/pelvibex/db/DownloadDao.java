/*
 * Persists download records in the Download table, one row per user, content id and content type,
 * and maps them to and from DownloadItem. add inserts a row, and the update overloads change
 * status, downloader id, sizes or progress of the row matching the item's key. del removes that
 * row, and the readers copy rows back into new DownloadItem objects. All SQL goes through
 * Database, and every reader closes its Cursor in a finally block and prints, then swallows,
 * exceptions.
 */
package com.ralsavia.pelvibex.db;

import android.database.Cursor;

import com.ralsavia.pelvibex.model.DownloadItem;

import java.util.ArrayList;
import java.util.List;

public class DownloadDao {

    public static void add(DownloadItem DownloadItem) {
        if (DownloadItem == null) {
            return;
        }
        // createTime is stamped with the current time here instead of read from the item.
        // finishTime, totalSize and soFarBytes are not inserted and stay NULL until an update sets
        // them. A second add with the same userId, contentId and contentType violates the primary
        // key, and execSql throws.
        Database.execSql("INSERT INTO Download (userId, userName, contentId, contentType, downloadId, " +
                        "contentTitle, status, createTime, localPath, serverPath, coverUrl) " +
                        "VALUES (?,?,?,?,?,?,?,?,?,?,?)",
                new Object[] {
                        DownloadItem.getUserId(),
                        DownloadItem.getUserName(),
                        DownloadItem.getContentId(),
                        DownloadItem.getContentType(),
                        DownloadItem.getDownloadId(),
                        DownloadItem.getContentTitle(),
                        DownloadItem.getStatus(),
                        System.currentTimeMillis(),
                        DownloadItem.getLocalPath(),
                        DownloadItem.getServerPath(),
                        DownloadItem.getCoverUrl()
                });
    }

    /**
     * Unlike add and del there is no null check, so the item must be non-null. The WHERE clause
     * matches the whole primary key; if no row matches, nothing changes and no error is raised.
     */
    public static void updateDownloadStatus(DownloadItem DownloadItem, int status) {
        Database.execSql("UPDATE Download SET status=? WHERE userId=? and contentId=? and contentType=?",
                new Object[] {status, DownloadItem.getUserId(), DownloadItem.getContentId(),
                        DownloadItem.getContentType()});
    }

    /**
     * Sets only totalSize; status and progress keep their stored values.
     */
    public static void updateDownloadTotalSize(DownloadItem DownloadItem, long totalSize) {
        Database.execSql("UPDATE Download SET totalSize=? WHERE userId=? and contentId=? and contentType=?",
                new Object[] {totalSize, DownloadItem.getUserId(), DownloadItem.getContentId(),
                        DownloadItem.getContentType()});
    }

    /**
     * A long third argument selects this overload, which writes status and totalSize in one
     * statement.
     */
    public static void updateDownload(DownloadItem DownloadItem, int status, long totalSize) {
        Database.execSql("UPDATE Download SET status=?, totalSize=? WHERE userId=? and contentId=? and contentType=?",
                new Object[] {status, totalSize, DownloadItem.getUserId(), DownloadItem.getContentId(),
                        DownloadItem.getContentType()});
    }

    /**
     * This overload and the one above differ only in the third parameter type.
     * updateDownload(item, 2, 5) picks this int version and writes downloadId=5.
     * updateDownload(item, 2, 5L) picks the long version and writes totalSize=5.
     */
    public static void updateDownload(DownloadItem DownloadItem, int status, int downloadId) {
        Database.execSql("UPDATE Download SET status=?, downloadId=? WHERE userId=? and contentId=? and contentType=?",
                new Object[] {status, downloadId, DownloadItem.getUserId(), DownloadItem.getContentId(),
                        DownloadItem.getContentType()});
    }

    public static void updateDownload(DownloadItem DownloadItem, int status, int downloadId, long totalSize) {
        Database.execSql("UPDATE Download SET status=?, downloadId=?, totalSize=? WHERE userId=? and contentId=? and contentType=?",
                new Object[] {status, downloadId, totalSize, DownloadItem.getUserId(), DownloadItem.getContentId(),
                        DownloadItem.getContentType()});
    }

    /**
     * The fullest overload, which also records soFarBytes, the downloaded-size column that add
     * leaves NULL.
     */
    public static void updateDownload(DownloadItem DownloadItem, int status, int downloadId, long totalSize, long soFarBytes) {
        Database.execSql("UPDATE Download SET status=?, downloadId=?, totalSize=?, soFarBytes=? WHERE userId=? and contentId=? and contentType=?",
                new Object[] {status, downloadId, totalSize, soFarBytes, DownloadItem.getUserId(), DownloadItem.getContentId(),
                        DownloadItem.getContentType()});
    }

    /**
     * Returns every row, newest createTime first, as a fresh list; the list is empty when the
     * table is empty or the query fails.
     */
    public static List<DownloadItem> getAll() {
        List<DownloadItem> result = new ArrayList<>();
        // The getters below use positional indexes that follow this SELECT's column order, so a
        // column added or moved here needs the indexes moved with it.
        String sql = "SELECT userId, userName, contentId, contentType, " +
                "status, createTime, finishTime, totalSize, localPath, serverPath, coverUrl, contentTitle, downloadId, soFarBytes " +
                "FROM Download order by createTime desc ";

        Cursor cursor = null;
        try {
            cursor = Database.findAllBySql(sql);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    DownloadItem item = new DownloadItem();
                    item.setUserId(cursor.getInt(0));
                    item.setUserName(cursor.getString(1));
                    item.setContentId(cursor.getInt(2));
                    item.setContentType(cursor.getInt(3));
                    item.setStatus(cursor.getInt(4));
                    item.setCreateTime(cursor.getLong(5));
                    item.setFinishTime(cursor.getLong(6));
                    item.setTotalSize(cursor.getLong(7));
                    item.setLocalPath(cursor.getString(8));
                    item.setServerPath(cursor.getString(9));
                    item.setCoverUrl(cursor.getString(10));
                    item.setContentTitle(cursor.getString(11));
                    item.setDownloadId(cursor.getInt(12));
                    item.setSoFarBytes(cursor.getLong(13));

                    result.add(item);
                }
            }
        } catch (Exception e) {
            // An exception partway through leaves the rows already read in the result, which is
            // still returned.
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, so the cursor from findAllBySql is released
            // either way.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Same mapping as getAll, but rows whose status equals -3 are left out.
     */
    public static List<DownloadItem> getAllNotFinished() {
        List<DownloadItem> result = new ArrayList<>();
        String sql = "SELECT userId, userName, contentId, contentType, " +
                "status, createTime, finishTime, totalSize, localPath, serverPath, coverUrl, contentTitle, downloadId, soFarBytes " +
                "FROM Download Where status != -3 order by createTime desc ";

        Cursor cursor = null;
        try {
            cursor = Database.findAllBySql(sql);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    DownloadItem item = new DownloadItem();
                    item.setUserId(cursor.getInt(0));
                    item.setUserName(cursor.getString(1));
                    item.setContentId(cursor.getInt(2));
                    item.setContentType(cursor.getInt(3));
                    item.setStatus(cursor.getInt(4));
                    item.setCreateTime(cursor.getLong(5));
                    item.setFinishTime(cursor.getLong(6));
                    item.setTotalSize(cursor.getLong(7));
                    item.setLocalPath(cursor.getString(8));
                    item.setServerPath(cursor.getString(9));
                    item.setCoverUrl(cursor.getString(10));
                    item.setContentTitle(cursor.getString(11));
                    item.setDownloadId(cursor.getInt(12));
                    item.setSoFarBytes(cursor.getLong(13));

                    result.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Looks up one row by its full primary key, so at most one row can match; returns null when
     * none does or when the query throws.
     */
    public static DownloadItem get(int userId, int contentId, int contentType) {
        String sql = "SELECT userId, userName, contentId, contentType, " +
                "status, createTime, finishTime, totalSize, localPath, serverPath, coverUrl, contentTitle, downloadId, soFarBytes " +
                "FROM Download Where userId=? and contentId=? and contentType=?";

        Cursor cursor = null;
        try {
            // rawQuery binds only strings, so the int key parts are passed as decimal text, and
            // SQLite applies the int columns' integer affinity to them before comparing.
            cursor = Database.findAllBySql(sql, new String[]{String.valueOf(userId), String.valueOf(contentId), String.valueOf(contentType)});
            if (cursor != null && cursor.moveToFirst()) {
                DownloadItem entry = new DownloadItem();
                entry.setUserId(cursor.getInt(0));
                entry.setUserName(cursor.getString(1));
                entry.setContentId(cursor.getInt(2));
                entry.setContentType(cursor.getInt(3));
                entry.setStatus(cursor.getInt(4));
                entry.setCreateTime(cursor.getLong(5));
                entry.setFinishTime(cursor.getLong(6));
                entry.setTotalSize(cursor.getLong(7));
                entry.setLocalPath(cursor.getString(8));
                entry.setServerPath(cursor.getString(9));
                entry.setCoverUrl(cursor.getString(10));
                entry.setContentTitle(cursor.getString(11));
                entry.setDownloadId(cursor.getInt(12));
                entry.setSoFarBytes(cursor.getLong(13));

                // Returning here still runs the finally block, so the cursor is closed before the
                // caller gets the item.
                return entry;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Because of the descending order, this returns the most recently created row whose status is
     * not -3, not the oldest one. It returns null when no such row exists or on failure.
     */
    public static DownloadItem getFirstNotFinshed() {
        String sql = "SELECT userId, userName, contentId, contentType, " +
                "status, createTime, finishTime, totalSize, localPath, serverPath, coverUrl, contentTitle, downloadId, soFarBytes " +
                "FROM Download Where status != -3 order by createTime desc";

        Cursor cursor = null;
        try {
            // An empty argument array binds nothing, the same as the one-argument findAllBySql.
            cursor = Database.findAllBySql(sql, new String[]{});
            if (cursor != null && cursor.moveToFirst()) {
                DownloadItem entry = new DownloadItem();
                entry.setUserId(cursor.getInt(0));
                entry.setUserName(cursor.getString(1));
                entry.setContentId(cursor.getInt(2));
                entry.setContentType(cursor.getInt(3));
                entry.setStatus(cursor.getInt(4));
                entry.setCreateTime(cursor.getLong(5));
                entry.setFinishTime(cursor.getLong(6));
                entry.setTotalSize(cursor.getLong(7));
                entry.setLocalPath(cursor.getString(8));
                entry.setServerPath(cursor.getString(9));
                entry.setCoverUrl(cursor.getString(10));
                entry.setContentTitle(cursor.getString(11));
                entry.setDownloadId(cursor.getInt(12));
                entry.setSoFarBytes(cursor.getLong(13));

                return entry;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * A null item is ignored; otherwise the row with the item's key is deleted, and deleting a
     * missing row is no error.
     */
    public static void del(DownloadItem DownloadItem) {
        if (DownloadItem == null) {
            return;
        }
        Database.execSql("DELETE FROM Download WHERE userId=? and contentId=? and contentType=?",
                new Object[] {
                        DownloadItem.getUserId(), DownloadItem.getContentId(), DownloadItem.getContentType()
                });
    }


}
