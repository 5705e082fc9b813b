/*
 * Integer codes for kinds of shared content: 1 to 7 in order, then GAME at 10 and PRESENT at 100.
 */
package com.ralsavia.pelvibex.dic;

public class LiveShareContentType {
    public final static int VIDEO = 1;
    public final static int ALBUM = 2;
    public final static int COLUMN = 3;
    public final static int LIVE = 4;
    public final static int APP = 5;
    public final static int KOL = 6;
    public final static int FREELIVE = 7;
    public final static int GAME = 10;
    public final static int PRESENT = 100;

}
