package android.arch.persistence.room.guava;

public final class R {

    public static final class attr {
        public static final int font = 2130968830;
        public static final int fontProviderAuthority = 2130968832;
        public static final int fontProviderCerts = 2130968833;
        public static final int fontProviderFetchStrategy = 2130968834;
        public static final int fontProviderFetchTimeout = 2130968835;
        public static final int fontProviderPackage = 2130968836;
        public static final int fontProviderQuery = 2130968837;
        public static final int fontStyle = 2130968838;
        public static final int fontWeight = 2130968839;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099860;
        public static final int notification_icon_bg_color = 2131099861;
        public static final int ripple_material_light = 2131099875;
        public static final int secondary_text_default_material_light = 2131099878;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165267;
        public static final int compat_button_inset_vertical_material = 2131165268;
        public static final int compat_button_padding_horizontal_material = 2131165269;
        public static final int compat_button_padding_vertical_material = 2131165270;
        public static final int compat_control_corner_material = 2131165271;
        public static final int notification_action_icon_size = 2131165414;
        public static final int notification_action_text_size = 2131165415;
        public static final int notification_big_circle_margin = 2131165416;
        public static final int notification_content_margin_start = 2131165417;
        public static final int notification_large_icon_height = 2131165418;
        public static final int notification_large_icon_width = 2131165419;
        public static final int notification_main_column_padding_top = 2131165420;
        public static final int notification_media_narrow_margin = 2131165421;
        public static final int notification_right_icon_size = 2131165422;
        public static final int notification_right_side_padding_top = 2131165423;
        public static final int notification_small_icon_background_padding = 2131165424;
        public static final int notification_small_icon_size_as_large = 2131165425;
        public static final int notification_subtext_size = 2131165426;
        public static final int notification_top_pad = 2131165427;
        public static final int notification_top_pad_large_text = 2131165428;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231309;
        public static final int notification_bg = 2131231310;
        public static final int notification_bg_low = 2131231311;
        public static final int notification_bg_low_normal = 2131231312;
        public static final int notification_bg_low_pressed = 2131231313;
        public static final int notification_bg_normal = 2131231314;
        public static final int notification_bg_normal_pressed = 2131231315;
        public static final int notification_icon_background = 2131231316;
        public static final int notification_template_icon_bg = 2131231317;
        public static final int notification_template_icon_low_bg = 2131231318;
        public static final int notification_tile_bg = 2131231319;
        public static final int notify_panel_notification_icon_bg = 2131231320;
    }

    public static final class id {
        public static final int action_container = 2131296294;
        public static final int action_divider = 2131296296;
        public static final int action_image = 2131296297;
        public static final int action_text = 2131296303;
        public static final int actions = 2131296305;
        public static final int async = 2131296314;
        public static final int blocking = 2131296322;
        public static final int chronometer = 2131296372;
        public static final int forever = 2131296497;
        public static final int icon = 2131296529;
        public static final int icon_group = 2131296530;
        public static final int info = 2131296650;
        public static final int italic = 2131296654;
        public static final int line1 = 2131296735;
        public static final int line3 = 2131296736;
        public static final int normal = 2131296837;
        public static final int notification_background = 2131296839;
        public static final int notification_main_column = 2131296840;
        public static final int notification_main_column_container = 2131296841;
        public static final int right_icon = 2131296895;
        public static final int right_side = 2131296896;
        public static final int text = 2131297012;
        public static final int text2 = 2131297013;
        public static final int time = 2131297280;
        public static final int title = 2131297281;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361802;
    }

    public static final class layout {
        public static final int notification_action = 2131427722;
        public static final int notification_action_tombstone = 2131427723;
        public static final int notification_template_custom_big = 2131427730;
        public static final int notification_template_icon_group = 2131427731;
        public static final int notification_template_part_chronometer = 2131427735;
        public static final int notification_template_part_time = 2131427736;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131689607;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755333;
        public static final int TextAppearance_Compat_Notification_Info = 2131755334;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755336;
        public static final int TextAppearance_Compat_Notification_Time = 2131755339;
        public static final int TextAppearance_Compat_Notification_Title = 2131755341;
        public static final int Widget_Compat_NotificationActionContainer = 2131755462;
        public static final int Widget_Compat_NotificationActionText = 2131755463;
    }

    public static final class styleable {
        public static final int[] FontFamily = {2130968832, 2130968833, 2130968834, 2130968835, 2130968836, 2130968837};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130968830, 2130968838, 2130968839};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
    }
}
