/*
 * Integer purchase-kind codes; the values are sparse, from 2 to 14, not a contiguous range.
 */
package com.ralsavia.pelvibex.dic;

public class BuyType {
    public static final int VIDEO = 2;
    public static final int COLUMN = 3;
    public static final int LIVE = 8;
    public static final int COLUMN_GIFT = 12;
    public static final int BATCH_VIDEO = 14;
}
