/*
 * Share content codes 1 to 5; the numbers differ from LiveShareContentType's for the same names.
 */
package com.ralsavia.pelvibex.dic;

import java.io.Serializable;

public class ShareContent implements Serializable{
    public final static int COLUMN = 1;
    public final static int VIDEO = 2;
    public final static int LIVE = 3;
    public final static int APP = 4;
    public final static int VIDEO_SPECIAL = 5;
}
