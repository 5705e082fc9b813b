/*
 * Content-kind codes from 2 to 7; COLUMN, VIDEO and LIVE have different numbers here than in
 * BuyType, so the two sets cannot be mixed.
 */
package com.ralsavia.pelvibex.dic;

public class ContentType {
    public final static int COLUMN = 2;
    public final static int ALBUM = 3;
    public final static int VIDEO = 4;
    public final static int COMMENT = 5;
    public static final int NEWS = 6;
    public static final int LIVE = 7;

}
