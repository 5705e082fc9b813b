/*
 * Share-target codes 1 to 6 plus APP at 100; the class is Serializable yet has no instance fields.
 */
package com.ralsavia.pelvibex.dic;

import java.io.Serializable;

public class LiveSharePlatform implements Serializable {
    public final static int QQ = 1;
    public final static int WEIXIN = 2;
    public final static int WEIBO = 3;
    public final static int WEICHAT = 4;
    public final static int QZONE = 5;
    public final static int LINK = 6;
    public final static int APP = 100;
}
