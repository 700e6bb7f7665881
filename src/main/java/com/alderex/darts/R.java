package com.alderex.darts;

public final class R {

    public static final class anim {
        public static final int chos_tr = 2130968576;
        public static final int fade_in = 2130968577;
        public static final int fade_out = 2130968578;
        public static final int show_sub_m = 2130968579;
        public static final int slide_bottom_in = 2130968580;
        public static final int slide_bottom_out = 2130968581;
        public static final int slide_left_in = 2130968582;
        public static final int slide_left_out = 2130968583;
        public static final int slide_right_in = 2130968584;
        public static final int slide_right_out = 2130968585;
        public static final int slide_top_in = 2130968586;
        public static final int slide_top_out = 2130968587;
        public static final int translate = 2130968588;
    }

    public static final class attr {
        public static final int buttonBarButtonStyle = 2130771969;
        public static final int buttonBarStyle = 2130771968;
    }

    public static final class color {
        public static final int black_overlay = 2131361792;
    }

    public static final class dimen {
        public static final int activity_margin = 2131165198;
        public static final int ad_banner_height_for_hadset = 2131165186;
        public static final int ad_banner_height_for_tablet = 2131165187;
        public static final int ad_banner_width_for_handset = 2131165184;
        public static final int ad_banner_width_for_tablet = 2131165185;
        public static final int ad_text_size = 2131165188;
        public static final int button_size = 2131165199;
        public static final int close_button_size = 2131165189;
        public static final int divider_h = 2131165197;
        public static final int list_item_height = 2131165196;
        public static final int text_size = 2131165191;
        public static final int text_size_help = 2131165190;
        public static final int text_size_large = 2131165192;
        public static final int text_size_menu1 = 2131165194;
        public static final int text_size_menu2 = 2131165195;
        public static final int text_size_score = 2131165193;
    }

    public static final class drawable {
        public static final int arr_left = 2130837504;
        public static final int arr_right = 2130837505;
        public static final int backgr_photo_b = 2130837506;
        public static final int bkg_wood = 2130837507;
        public static final int close_button = 2130837508;
        public static final int cross = 2130837509;
        public static final int cross_2 = 2130837510;
        public static final int dart_blue = 2130837511;
        public static final int dart_red = 2130837512;
        public static final int help1 = 2130837513;
        public static final int help2 = 2130837514;
        public static final int ic_launcher = 2130837515;
        public static final int mainm_hd = 2130837516;
        public static final int mark = 2130837517;
        public static final int mark_1 = 2130837518;
        public static final int mark_2 = 2130837519;
        public static final int non_photo = 2130837520;
        public static final int pause = 2130837521;
        public static final int pause_b_bkgr = 2130837522;
        public static final int pause_b_bkgr_c = 2130837523;
        public static final int pause_bkgr = 2130837524;
        public static final int pause_btns = 2130837525;
        public static final int phot_err = 2130837526;
        public static final int photo_b = 2130837527;
        public static final int photo_b_cl = 2130837528;
        public static final int photo_backgr = 2130837529;
        public static final int pric = 2130837530;
        public static final int setka = 2130837531;
        public static final int taeget = 2130837532;
        public static final int wood = 2130837533;
    }

    public static final class id {
        public static final int adView = 2131427332;
        public static final int back = 2131427343;
        public static final int bannerImage = 2131427328;
        public static final int bannerText = 2131427329;
        public static final int button1 = 2131427345;
        public static final int button2 = 2131427346;
        public static final int button3 = 2131427348;
        public static final int button4 = 2131427347;
        public static final int camera_folder = 2131427340;
        public static final int dart_folder = 2131427339;
        public static final int exit_btn = 2131427359;
        public static final int frame_view = 2131427330;
        public static final int gl_surface_view = 2131427331;
        public static final int imageView1 = 2131427335;
        public static final int ivImg = 2131427336;
        public static final int lvSimple = 2131427341;
        public static final int m_LinearLayout = 2131427344;
        public static final int mem_clean_sett = 2131427353;
        public static final int no_photos_mes = 2131427342;
        public static final int photB = 2131427338;
        public static final int resum_btn = 2131427354;
        public static final int s1_text = 2131427352;
        public static final int s_LinearLayout = 2131427349;
        public static final int s_button2 = 2131427351;
        public static final int s_button_back = 2131427350;
        public static final int sound_btn = 2131427355;
        public static final int speed_dec = 2131427356;
        public static final int speed_inc = 2131427358;
        public static final int speed_text = 2131427357;
        public static final int textView1 = 2131427333;
        public static final int textView2 = 2131427334;
        public static final int tvText = 2131427337;
    }

    public static final class layout {
        public static final int activity_ads = 2130903040;
        public static final int activity_fullscreen = 2130903041;
        public static final int help1 = 2130903042;
        public static final int help2 = 2130903043;
        public static final int item = 2130903044;
        public static final int list = 2130903045;
        public static final int m_item1 = 2130903046;
        public static final int menu_activity = 2130903047;
        public static final int pause_layout = 2130903048;
        public static final int tabs_act = 2130903049;
        public static final int wind = 2130903050;
    }

    public static final class raw {
        public static final int hit_1 = 2131099648;
        public static final int hit_2 = 2131099649;
        public static final int hit_3 = 2131099650;
        public static final int swosh_2 = 2131099651;
    }

    public static final class string {
        public static final int action_settings = 2131230721;
        public static final int app_name = 2131230720;
        public static final int back_button = 2131230733;
        public static final int delet = 2131230741;
        public static final int download_s = 2131230740;
        public static final int dummy_button = 2131230723;
        public static final int dummy_content = 2131230724;
        public static final int hello_world = 2131230722;
        public static final int help1 = 2131230730;
        public static final int help2 = 2131230731;
        public static final int m_exit = 2131230725;
        public static final int m_play = 2131230727;
        public static final int m_play_phot = 2131230726;
        public static final int m_settings = 2131230728;
        public static final int new_ph = 2131230729;
        public static final int no_photos_string = 2131230744;
        public static final int quick_photo = 2131230742;
        public static final int resum_text = 2131230734;
        public static final int settings1 = 2131230732;
        public static final int settings2_no = 2131230739;
        public static final int settings2_yes = 2131230738;
        public static final int sound_off = 2131230736;
        public static final int sound_on = 2131230735;
        public static final int speed_butt = 2131230737;
        public static final int start_game = 2131230743;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296256;
        public static final int AppTheme = 2131296257;
        public static final int FullscreenActionBarStyle = 2131296259;
        public static final int FullscreenTheme = 2131296258;
    }

    public static final class styleable {
        public static final int[] ButtonBarContainerTheme = {2130771968, 2130771969};
        public static final int ButtonBarContainerTheme_buttonBarButtonStyle = 1;
        public static final int ButtonBarContainerTheme_buttonBarStyle = 0;
    }

    public static final class xml {
        public static final int cross = 2131034112;
        public static final int crosspr = 2131034113;
        public static final int cub = 2131034114;
        public static final int darts = 2131034115;
        public static final int photo_pl = 2131034116;
        public static final int room = 2131034117;
        public static final int target = 2131034118;
    }
}
