/*
 * Holds shared keys, folder names and fixed values for config, storage, paging and the database.
 * The two path fields are worked out when the class loads by calling
 * MainApplication.getInstance().getExternalFilesDir(null), so this class must not load before the
 * application instance is set. Literal String and int constants are inlined by the compiler, so
 * reading them elsewhere does not load the class.
 */
package com.ralsavia.pelvibex.app;

import android.os.Build;
import android.support.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.FROYO)
public class Constants {
    /**
     * Throws NullPointerException while the class loads if the application instance is not set yet
     * or external files dir is null.
     */
    public static final String CACHE_DIR = MainApplication.getInstance().getExternalFilesDir(null).toString();

    /**
     * Not final and built once when the class loads; later writes replace it for every reader.
     */
    public static String downloadPath = MainApplication.getInstance().getExternalFilesDir(null).toString() + "/download";


    public static final String STATUS_BAR_HEIGHT = "status_bar_height";


    public static final String CONFIG_FOLDER = "/RalsaVia";
    public static final String CONFIG_FILE_NAME = "config";
    public static final String CONFIG_CATEGORY = "config_category";
    public static final String CONFIG_ROLE = "config_role";
    public static final String CONFIG_INDEX = "config_index";
    public static final String CONFIG_TEST = "config_test";
    public static final String CONFIG_USER = "config_user";
    public static final String CONFIG_IMEI = "config_imei";
    public static final String CONFIG_JPUSH_REGISTRATION_ID = "jpushId";

    public static final String CONFIG_POP_MAIN = "config_pop_main";
    public static final String CONFIG_GUIDE = "config_guide";
    public static final String CONFIG_GUIDE_INFO = "config_guide_info";
    public static final String CONFIG_SEARCH_HISTORY = "config_search_history";

    /**
     * Page size also handed to Api.init when the application starts.
     */
    public static final int PAGE_SIZE = 20;
    public static final String WEBVIEW_JS = "pelvibex";

    public static final String CONFIG_START_BG = "config_start_bg";
    public static final String ANDROID_DB_NAME = "db_pelvibex";
    public static final int ANDROID_DB_VERSION = 1;
    public static final String TOKEN = "token";
    public static final String UPDATE_TOKEN = "update_token";
    public static String UPDATE_URL = "UPDATE_URL";
    public static final String URI_WHITE_LIST ="uriWhiteList";
    public static final String APP_PRICE_UNIT = "元";
    public static final String SPLASH_SETTING = "splash_setting";
    public static final String APP_ID_WEIXIN = "YOUR_WEIXIN_APP_ID";
    public static final int KOL_STOP_STREAMING = 1;
}
