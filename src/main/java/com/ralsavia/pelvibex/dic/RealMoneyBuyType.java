/*
 * Holds a single purchase-kind code, COURSE_OFFLINE, equal to 1.
 */
package com.ralsavia.pelvibex.dic;

public class RealMoneyBuyType {
    public static final int COURSE_OFFLINE = 1;
}
