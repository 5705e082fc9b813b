/*
 * Gives each of the names a distinct int constant, numbered from 0 upward in alphabetical order,
 * with _all taking 0.
 */
package com.ralsavia.pelvibex;

public class BR {
    public static final int _all = 0;
    public static final int data = 1;
    public static final int favorite = 2;
    public static final int itemP = 3;
    public static final int replyCount = 4;
    public static final int state = 5;
    public static final int thumbsupCount = 6;
    public static final int type = 7;
    public static final int userThumbsup = 8;
}
