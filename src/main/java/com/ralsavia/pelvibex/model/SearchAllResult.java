/*
 * Groups search results into three lists: columns, videos and lives, each using its own nested
 * bean type. The nested classes are static, so they can be created without an outer
 * SearchAllResult instance. No member in any of the four classes assigns a field, and every getter
 * returns the stored reference directly.
 */
package com.ralsavia.pelvibex.model;

import java.util.List;

public class SearchAllResult {
    private List<ColumnsBean> columns;
    private List<VideosBean> videos;
    private List<LiveBackBean> lives;

    public List<ColumnsBean> getColumns() {
        return columns;
    }

    public List<VideosBean> getVideos() {
        return videos;
    }

    public List<LiveBackBean> getLives() {
        return lives;
    }

    /**
     * Column result holding a title, introduce text, a square image, a uri and the UserModel it
     * links to.
     */
    public static class ColumnsBean {
        private String title;
        private String introduce;
        private String squareImg;
        private String uri;
        private UserModel userModel;

        public String getTitle() {
            return title;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getSquareImg() {
            return squareImg;
        }

        public String getUri() {
            return uri;
        }

        public UserModel getUserModel() {
            return userModel;
        }
    }

    /**
     * Video result; it is the only bean with a numeric id, a time length, a visit count and a free
     * flag. Values are returned exactly as stored, with no unit conversion.
     */
    public static class VideosBean {
        private int id;
        private String title;
        private String searchImg;
        private long timeLength;
        private int visitCount;
        private boolean free;
        private String uri;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSearchImg() {
            return searchImg;
        }

        public long getTimeLength() {
            return timeLength;
        }

        public int getVisitCount() {
            return visitCount;
        }

        public boolean isFree() {
            return free;
        }

        public String getUri() {
            return uri;
        }
    }

    /**
     * Live result carrying only a title, introduce text, a search image and a uri. Unlike
     * VideosBean, it has no id or counters.
     */
    public static class LiveBackBean {
        private String title;
        private String introduce;
        private String searchImg;
        private String uri;

        public String getTitle() {
            return title;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getSearchImg() {
            return searchImg;
        }

        public String getUri() {
            return uri;
        }
    }
}
