/*
 * Exposes a static hardware-decoding flag that starts false, meaning software decoding.
 */
package com.pelvibex.customijkplayer.model;

/**
 * 解码方式：默认软解
 */
public class VideoType {

    private static boolean sMediaCodec = false;

    /**
     * 是否使用硬解码
     */
    public static boolean isMediaCodec() {
        return sMediaCodec;
    }
}
