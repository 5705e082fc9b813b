/*
 * Holds the purchase prompt text for a locked video and a flag named enough. Both keep their Java
 * defaults, null and false, until they are set.
 */
package com.ralsavia.pelvibex.model.videoDetail;

public class LockVideo {
    private String buyVideoContentDes;
    private boolean enough;

    public String getBuyVideoContentDes() {
        return buyVideoContentDes;
    }

    public void setBuyVideoContentDes(String buyVideoContentDes) {
        this.buyVideoContentDes = buyVideoContentDes;
    }

    public boolean isEnough() {
        return enough;
    }

    public void setEnough(boolean enough) {
        this.enough = enough;
    }
}
