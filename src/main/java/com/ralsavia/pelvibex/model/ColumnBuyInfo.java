/*
 * Pairs a Column with two encoded strings, base64code and imageHexStr, all with plain accessors.
 * Nothing here decodes either string.
 */
package com.ralsavia.pelvibex.model;

import java.io.Serializable;

public class ColumnBuyInfo implements Serializable {

    /**
     * base64code 根据此参数生成微信二维码
     * imageHexStr 分享给好友的缩略图
     */
    private String base64code;
    private String imageHexStr;
    /**
     * Column implements Serializable, so serializing this object also writes the whole Column
     * graph.
     */
    private Column column;

    public String getBase64code() {
        return base64code;
    }

    public void setBase64code(String base64code) {
        this.base64code = base64code;
    }

    public Column getColumn() {
        return column;
    }

    public void setColumn(Column column) {
        this.column = column;
    }

    public String getImageHexStr() {
        return imageHexStr;
    }

    public void setImageHexStr(String imageHexStr) {
        this.imageHexStr = imageHexStr;
    }
}
