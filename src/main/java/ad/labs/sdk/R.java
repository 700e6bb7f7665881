package ad.labs.sdk;

public final class R {
    public static final class dimen {
        public static final int ad_banner_height_for_hadset = 2131165186;
        public static final int ad_banner_height_for_tablet = 2131165187;
        public static final int ad_banner_width_for_handset = 2131165184;
        public static final int ad_banner_width_for_tablet = 2131165185;
        public static final int ad_text_size = 2131165188;
        public static final int close_button_size = 2131165189;
    }

    public static final class drawable {
        public static final int close_button = 2130837508;
        public static final int ic_launcher = 2130837515;
    }

    public static final class id {
        public static final int bannerImage = 2131427328;
        public static final int bannerText = 2131427329;
    }

    public static final class layout {
        public static final int activity_ads = 2130903040;
    }

    public static final class string {
        public static final int action_settings = 2131230721;
        public static final int app_name = 2131230720;
        public static final int hello_world = 2131230722;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296256;
        public static final int AppTheme = 2131296257;
    }
}
