package com.ralsavia.res;

public final class R {
    public static final class drawable {
        public static final int ic_login_user = 0x7f080191;
        public static final int ic_passowd_modify_passord = 0x7f0801a3;
        public static final int ic_passowd_modify_phone = 0x7f0801a4;
        public static final int border_qr_code = 0x7f0800d6;
    }
    public static final class string {
        public static final int app_name = 0x7f0f0021;
    }
    public static final class style {
        public static final int Pelvibex_dialog_loading = 0x7f1000ca;
    }
}
