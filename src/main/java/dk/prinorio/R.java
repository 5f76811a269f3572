package dk.prinorio;

public final class R {
    private R() {}
    public static final class color {
        private color() {}
        public static int colorPrimary = 0x7f050045;
        public static int colorPrimaryDark = 0x7f050046;
        public static int iconBackground = 0x7f0500b4;
        public static int navigationBarColor = 0x7f05036b;
        public static int splashscreen_background = 0x7f05039d;
    }
    public static final class drawable {
        private drawable() {}
        public static int ic_launcher_background = 0x7f0700b5;
        public static int node_modules_reactnavigation_elements_lib_module_assets_backicon = 0x7f070100;
        public static int node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 0x7f070101;
        public static int node_modules_reactnavigation_elements_lib_module_assets_clearicon = 0x7f070102;
        public static int node_modules_reactnavigation_elements_lib_module_assets_closeicon = 0x7f070103;
        public static int node_modules_reactnavigation_elements_lib_module_assets_searchicon = 0x7f070104;
        public static int rn_edit_text_material = 0x7f07011a;
        public static int splashscreen_logo = 0x7f07011f;
        public static int src_assets_img_general_close = 0x7f070120;
        public static int src_assets_img_general_hidden = 0x7f070121;
        public static int src_assets_img_general_visible = 0x7f070122;
        public static int src_assets_img_splash_background_images_1 = 0x7f070123;
        public static int src_assets_img_splash_background_images_2 = 0x7f070124;
        public static int src_assets_img_splash_background_images_3 = 0x7f070125;
        public static int src_assets_img_splash_background_images_4 = 0x7f070126;
    }
    public static final class integer {
        private integer() {}
        public static int react_native_dev_server_port = 0x7f0a0044;
    }
    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 0x7f0f0000;
        public static int ic_launcher_background = 0x7f0f0001;
        public static int ic_launcher_foreground = 0x7f0f0002;
        public static int ic_launcher_round = 0x7f0f0003;
    }
    public static final class raw {
        private raw() {}
        public static int keep = 0x7f110002;
    }
    public static final class string {
        private string() {}
        public static int app_name = 0x7f12001d;
        public static int blob_provider_authority = 0x7f120020;
        public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f120053;
        public static int com_google_firebase_crashlytics_version_control_info = 0x7f120054;
        public static int default_web_client_id = 0x7f12006c;
        public static int expo_runtime_version = 0x7f120071;
        public static int expo_splash_screen_resize_mode = 0x7f120072;
        public static int expo_splash_screen_status_bar_translucent = 0x7f120073;
        public static int firebase_database_url = 0x7f12007b;
        public static int gcm_defaultSenderId = 0x7f12007c;
        public static int google_api_key = 0x7f12007d;
        public static int google_app_id = 0x7f12007e;
        public static int google_crash_reporting_api_key = 0x7f12007f;
        public static int google_storage_bucket = 0x7f120080;
        public static int project_id = 0x7f120101;
        public static int react_native_dev_server_ip = 0x7f120105;
    }
    public static final class style {
        private style() {}
        public static int AppTheme = 0x7f13000d;
        public static int Theme_App_SplashScreen = 0x7f130224;
    }
}
