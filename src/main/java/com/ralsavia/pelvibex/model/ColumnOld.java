/*
 * Wraps nested info exposing a free value, plus an acceptNotice flag.
 */
package com.ralsavia.pelvibex.model;

public class ColumnOld {
    private InfoBean info;
    private boolean acceptNotice;

    public InfoBean getInfo() {
        return info;
    }

    public boolean isAcceptNotice() {
        return acceptNotice;
    }

    /**
     * The only setter here; info cannot be replaced through this class.
     */
    public void setAcceptNotice(boolean acceptNotice) {
        this.acceptNotice = acceptNotice;
    }

    public static class InfoBean {
        private int free;

        public int getFree() {
            return free;
        }
    }
}
