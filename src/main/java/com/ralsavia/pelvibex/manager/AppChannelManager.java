package com.ralsavia.pelvibex.manager;

import com.ralsavia.pelvibex.app.MainApplication;

/**
 * App频道图标管理
 */
public class AppChannelManager {

    /**
     * 获取频道图标资源ID
     */
    public static final int getChannelLogoResId(String channelId) {
        // The name is built as img_channel_logo_<channelId>, for example "3" gives
        // img_channel_logo_3, a drawable looked up in the com.ralsavia.hetaotv package.
        // getIdentifier returns 0 when no such drawable exists, and a null channelId becomes
        // "null".
        return MainApplication.getInstance().getResources().getIdentifier(String.format("img_channel_logo_%s", channelId),
                "drawable", "com.ralsavia.hetaotv");
    }
}
