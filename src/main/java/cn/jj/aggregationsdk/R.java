package cn.jj.aggregationsdk;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int colorAccent = 2130771975;
        public static final int colorPrimary = 2130771976;
        public static final int colorPrimaryDark = 2130771977;

        private color() {
        }
    }

    public static final class drawable {
        public static final int opensdk_rcbox = 2130903055;

        private drawable() {
        }
    }

    public static final class id {
        public static final int acc_tv = 2130968576;
        public static final int login_btn = 2130968602;
        public static final int login_fail_btn = 2130968603;
        public static final int logout_btn = 2130968604;
        public static final int opensdk_header_close_btn = 2130968605;
        public static final int opensdk_header_exit = 2130968606;
        public static final int rdb_group = 2130968607;
        public static final int rdb_onlineMode = 2130968608;
        public static final int rdb_testMode = 2130968609;
        public static final int switch_btn = 2130968610;
        public static final int user_list = 2130968612;

        private id() {
        }
    }

    public static final class layout {
        public static final int opensdk_login_dialog = 2131034116;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131099650;
        public static final int ic_launcher_round = 2131099651;
        public static final int opensdk_btn_close = 2131099652;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131165189;

        private string() {
        }
    }

    public static final class style {
        public static final int OpenSDKTheme_Dialog = 2131230724;
        public static final int OpenSDKTheme_FloatingBox = 2131230725;
        public static final int OpenSDKTheme_Fullscreen = 2131230726;
        public static final int OpenSDKTheme_WebDialogFrame = 2131230727;

        private style() {
        }
    }
}
