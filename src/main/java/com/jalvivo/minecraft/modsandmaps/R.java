package com.jalvivo.minecraft.modsandmaps;

public final class R {

    private R() {}

    public static final class array {
        private array() {}

        public static final int language_names = 0x7f030002;

        public static final int language_values = 0x7f030003;

        public static final int library_authors = 0x7f030004;

        public static final int library_links = 0x7f030005;

        public static final int library_names = 0x7f030006;
    }

    public static final class attr {
        private attr() {}

        public static final int drawable = 0x7f0401e8;

        public static final int editorDrawable = 0x7f0401ff;

        public static final int editorFont = 0x7f040200;

        public static final int editorText = 0x7f040201;

        public static final int editorTextColor = 0x7f040202;

        public static final int editorTextSize = 0x7f040203;

        public static final int leftButton = 0x7f040351;

        public static final int leftButtons = 0x7f040352;

        public static final int mark = 0x7f040387;

        public static final int modeSmall = 0x7f04041d;

        public static final int rightButton = 0x7f0404c0;

        public static final int rightButtons = 0x7f0404c1;

        public static final int text = 0x7f040569;

        public static final int textColor = 0x7f040595;

        public static final int textSize = 0x7f0405a7;

        public static final int tsubtitle = 0x7f0405fd;

        public static final int ttitle = 0x7f0405ff;
    }

    public static final class bool {
        private bool() {}

        public static final int isTablet = 0x7f050006;
    }

    public static final class color {
        private color() {}

        public static final int black = 0x7f06003f;

        public static final int btn_text_color = 0x7f06004a;

        public static final int colorPartDisabled = 0x7f060053;

        public static final int colorPartEnabled = 0x7f060054;

        public static final int purple_200 = 0x7f060397;

        public static final int purple_500 = 0x7f060398;

        public static final int purple_700 = 0x7f060399;

        public static final int rs_bm_catalog_bg = 0x7f06039c;

        public static final int rs_bm_grey_transparent = 0x7f06039d;

        public static final int rs_bm_help_bg = 0x7f06039e;

        public static final int rs_bm_ic_not_selected = 0x7f06039f;

        public static final int rs_bm_ic_selected = 0x7f0603a0;

        public static final int rs_bm_ic_tint = 0x7f0603a1;

        public static final int rs_bm_liked_bg = 0x7f0603a2;

        public static final int rs_bm_shop_bg = 0x7f0603a3;

        public static final int rs_icon = 0x7f0603a4;

        public static final int rs_icon_selected = 0x7f0603a5;

        public static final int rs_light_blue = 0x7f0603a6;

        public static final int rs_main_brown = 0x7f0603a7;

        public static final int rs_main_dark_green = 0x7f0603a8;

        public static final int rs_main_dark_grey = 0x7f0603a9;

        public static final int rs_main_green = 0x7f0603aa;

        public static final int rs_main_light = 0x7f0603ab;

        public static final int rs_main_light_grey = 0x7f0603ac;

        public static final int rs_main_orange = 0x7f0603ad;

        public static final int rs_main_red = 0x7f0603ae;

        public static final int rs_main_yellow = 0x7f0603af;

        public static final int rs_red_transparent = 0x7f0603b0;

        public static final int rs_transparent = 0x7f0603b1;

        public static final int teal_200 = 0x7f0603bc;

        public static final int teal_700 = 0x7f0603bd;

        public static final int white = 0x7f0603c0;
    }

    public static final class dimen {
        private dimen() {}

        public static final int anim_logo_size = 0x7f070074;

        public static final int appbar_height = 0x7f070075;

        public static final int banner_margin = 0x7f07007f;

        public static final int bottom_icon_size = 0x7f070084;

        public static final int busy_size = 0x7f070087;

        public static final int button_height = 0x7f070088;

        public static final int button_text_size = 0x7f070089;

        public static final int design_bottom_navigation_active_item_max_width = 0x7f0700b0;

        public static final int design_bottom_navigation_item_max_width = 0x7f0700b6;

        public static final int favorite_tab_space = 0x7f0700e6;

        public static final int icon_size = 0x7f070118;

        public static final int image_category_height = 0x7f070119;

        public static final int image_content_width = 0x7f07011a;

        public static final int image_icon_height = 0x7f07011b;

        public static final int image_icon_size = 0x7f07011c;

        public static final int margin_075 = 0x7f0702a5;

        public static final int margin_bottom_icon = 0x7f0702a6;

        public static final int margin_double = 0x7f0702a7;

        public static final int margin_half = 0x7f0702a8;

        public static final int margin_large = 0x7f0702a9;

        public static final int margin_minimal = 0x7f0702aa;

        public static final int margin_one_half = 0x7f0702ab;

        public static final int margin_standard = 0x7f0702ac;

        public static final int margin_triple = 0x7f0702ad;

        public static final int menu_height = 0x7f070308;

        public static final int menu_item_spacing = 0x7f070309;

        public static final int mini_preview_height = 0x7f07030a;

        public static final int mini_preview_width = 0x7f07030b;

        public static final int offer_layout_width = 0x7f0703e1;

        public static final int page_indicator_radius = 0x7f0703e2;

        public static final int parent_layout_padding = 0x7f0703e3;

        public static final int progress_height = 0x7f0703eb;

        public static final int roulette_close_padding = 0x7f0703ec;

        public static final int roulette_height = 0x7f0703ed;

        public static final int sample_image_size = 0x7f0703ee;

        public static final int sample_image_size_wide = 0x7f0703ef;

        public static final int skin_canvas_height = 0x7f0703f0;

        public static final int small_icon_size = 0x7f0703f1;

        public static final int submenu_item_spacing = 0x7f0703f2;

        public static final int submenu_item_width = 0x7f0703f3;

        public static final int tabs_text_size = 0x7f0703f8;

        public static final int text_size_large = 0x7f0703fa;

        public static final int text_size_largest = 0x7f0703fb;

        public static final int text_size_medium = 0x7f0703fc;

        public static final int text_size_small = 0x7f0703fd;

        public static final int text_size_smallest = 0x7f0703fe;
    }

    public static final class drawable {
        private drawable() {}

        public static final int ad_icon = 0x7f080087;

        public static final int app_icon = 0x7f0800b7;

        public static final int azur_gdpr_bg = 0x7f080111;

        public static final int azur_gdpr_btn = 0x7f080112;

        public static final int azur_gdpr_panel = 0x7f080113;

        public static final int bg_agepicker = 0x7f080114;

        public static final int bg_appbar = 0x7f080115;

        public static final int bg_border_thin = 0x7f080116;

        public static final int bg_btn_black = 0x7f080117;

        public static final int bg_btn_delete = 0x7f080118;

        public static final int bg_btn_download = 0x7f080119;

        public static final int bg_btn_green = 0x7f08011a;

        public static final int bg_btn_import = 0x7f08011b;

        public static final int bg_editor = 0x7f08011c;

        public static final int bg_green_button = 0x7f08011d;

        public static final int bg_item_viewport = 0x7f08011e;

        public static final int bg_minimap = 0x7f08011f;

        public static final int bg_premium = 0x7f080120;

        public static final int bg_progress = 0x7f080121;

        public static final int bg_splash = 0x7f080122;

        public static final int bg_white_button = 0x7f080123;

        public static final int buildings_build_end_frame = 0x7f08012c;

        public static final int buildings_build_progress_building_mini = 0x7f08012d;

        public static final int buildings_build_progress_error = 0x7f08012e;

        public static final int buildings_build_progress_frame = 0x7f08012f;

        public static final int buildings_build_progress_successfully = 0x7f080130;

        public static final int buildings_height = 0x7f080131;

        public static final int buildings_icon_back_to_catalogue = 0x7f080132;

        public static final int buildings_icon_for_choose = 0x7f080133;

        public static final int buildings_icon_open_minecraft = 0x7f080134;

        public static final int buildings_icon_try_again = 0x7f080135;

        public static final int buildings_icon_undo_building = 0x7f080136;

        public static final int buildings_lock2 = 0x7f080137;

        public static final int buildings_lock_button_frame = 0x7f080138;

        public static final int buildings_lock_frame = 0x7f080139;

        public static final int buildings_minimap = 0x7f08013a;

        public static final int buildings_minimap_lock = 0x7f08013b;

        public static final int buildings_minus = 0x7f08013c;

        public static final int buildings_minus_off = 0x7f08013d;

        public static final int buildings_plus = 0x7f08013e;

        public static final int buildings_plus_off = 0x7f08013f;

        public static final int buildings_position = 0x7f080140;

        public static final int buildings_position_map = 0x7f080141;

        public static final int buildings_rotate = 0x7f080142;

        public static final int buildings_rotate_off = 0x7f080143;

        public static final int buildings_rotate_on = 0x7f080144;

        public static final int buildings_sizes = 0x7f080145;

        public static final int chr_bg = 0x7f080146;

        public static final int coins_100_big = 0x7f080147;

        public static final int coins_2000 = 0x7f080148;

        public static final int coins_20000 = 0x7f080149;

        public static final int coins_20000_big = 0x7f08014a;

        public static final int coins_2000_big = 0x7f08014b;

        public static final int coins_500 = 0x7f08014c;

        public static final int coins_50000_big = 0x7f08014d;

        public static final int coins_500_big = 0x7f08014e;

        public static final int coins_50_big = 0x7f08014f;

        public static final int coins_6000 = 0x7f080150;

        public static final int coins_6000_big = 0x7f080151;

        public static final int craft_item_brewing = 0x7f08017c;

        public static final int craft_item_puzzle = 0x7f08017d;

        public static final int craft_ratingbar_health = 0x7f08017e;

        public static final int craft_ratingbar_item_health = 0x7f08017f;

        public static final int custom_thumb = 0x7f080180;

        public static final int custom_track = 0x7f080181;

        public static final int default_dot = 0x7f080182;

        public static final int download_bar_bg = 0x7f080188;

        public static final int easter_bcgr = 0x7f080189;

        public static final int editor_color_square = 0x7f08018a;

        public static final int empty_image = 0x7f08018b;

        public static final int foreground_progress = 0x7f08018d;

        public static final int hall_bcgr = 0x7f080191;

        public static final int help_skins_1 = 0x7f080192;

        public static final int help_skins_2 = 0x7f080193;

        public static final int help_skins_3 = 0x7f080194;

        public static final int help_skins_4 = 0x7f080195;

        public static final int help_skins_5 = 0x7f080196;

        public static final int help_skins_6 = 0x7f080197;

        public static final int ic_bg_color = 0x7f0801b7;

        public static final int ic_brush = 0x7f0801b8;

        public static final int ic_camera = 0x7f0801bf;

        public static final int ic_catalog = 0x7f0801c0;

        public static final int ic_close = 0x7f0801c3;

        public static final int ic_dummy = 0x7f0801c4;

        public static final int ic_fill = 0x7f0801c5;

        public static final int ic_gallery = 0x7f0801c6;

        public static final int ic_help = 0x7f0801c7;

        public static final int ic_item_like_off = 0x7f0801c8;

        public static final int ic_item_like_on = 0x7f0801c9;

        public static final int ic_launcher_background = 0x7f0801cb;

        public static final int ic_launcher_foreground = 0x7f0801cc;

        public static final int ic_liked = 0x7f0801cd;

        public static final int ic_locked = 0x7f0801ce;

        public static final int ic_notif = 0x7f0801d6;

        public static final int ic_pip = 0x7f0801da;

        public static final int ic_play = 0x7f0801db;

        public static final int ic_rect_catalog = 0x7f0801dc;

        public static final int ic_rect_catalog_selected = 0x7f0801dd;

        public static final int ic_rect_help = 0x7f0801de;

        public static final int ic_rect_help_selected = 0x7f0801df;

        public static final int ic_rect_liked = 0x7f0801e0;

        public static final int ic_rect_liked_selected = 0x7f0801e1;

        public static final int ic_rect_shop = 0x7f0801e2;

        public static final int ic_rect_shop_selected = 0x7f0801e3;

        public static final int ic_redo = 0x7f0801e4;

        public static final int ic_shop = 0x7f0801e6;

        public static final int ic_stat_name = 0x7f0801e7;

        public static final int ic_steve_skin = 0x7f0801e8;

        public static final int ic_undo = 0x7f0801e9;

        public static final int ic_version = 0x7f0801ea;

        public static final int img = 0x7f0801eb;

        public static final int img_1 = 0x7f0801ec;

        public static final int img_2 = 0x7f0801ed;

        public static final int img_3 = 0x7f0801ee;

        public static final int item_icon = 0x7f0801f0;

        public static final int item_related_bg = 0x7f0801f1;

        public static final int logo_azur = 0x7f0801f2;

        public static final int menu_bg = 0x7f0802af;

        public static final int no_ads_big = 0x7f0802df;

        public static final int notif_icon = 0x7f0802e0;

        public static final int paywall_bg = 0x7f0802f0;

        public static final int paywall_btn_bg = 0x7f0802f1;

        public static final int paywall_free_bg = 0x7f0802f2;

        public static final int paywall_image = 0x7f0802f3;

        public static final int paywall_new_bg = 0x7f0802f4;

        public static final int paywall_sale_bg = 0x7f0802f5;

        public static final int progressbar_error = 0x7f0802f7;

        public static final int progressbar_normal = 0x7f0802f8;

        public static final int radio_button = 0x7f0802f9;

        public static final int radio_button_back = 0x7f0802fa;

        public static final int radio_button_checked = 0x7f0802fb;

        public static final int radio_button_front = 0x7f0802fc;

        public static final int radio_button_unchecked = 0x7f0802fd;

        public static final int radio_layer = 0x7f0802fe;

        public static final int rate_star_off = 0x7f0802ff;

        public static final int rate_star_on = 0x7f080300;

        public static final int rate_star_onn = 0x7f080301;

        public static final int rate_us_bg = 0x7f080302;

        public static final int raw_ic_catalog = 0x7f080303;

        public static final int raw_ic_catalog_selected = 0x7f080304;

        public static final int raw_ic_help = 0x7f080305;

        public static final int raw_ic_help_selected = 0x7f080306;

        public static final int raw_ic_liked = 0x7f080307;

        public static final int raw_ic_liked_selected = 0x7f080308;

        public static final int raw_ic_shop = 0x7f080309;

        public static final int raw_ic_shop_selected = 0x7f08030a;

        public static final int recipe_bg = 0x7f08030b;

        public static final int regular_coins_bg = 0x7f08030c;

        public static final int reward_recieved = 0x7f08030d;

        public static final int reward_sun = 0x7f08030e;

        public static final int reward_sun_square = 0x7f08030f;

        public static final int rs_appbar_ic_bg = 0x7f080310;

        public static final int rs_bg_blue = 0x7f080311;

        public static final int rs_bg_coins_big = 0x7f080312;

        public static final int rs_bg_filter_btn = 0x7f080313;

        public static final int rs_bg_icon_green = 0x7f080314;

        public static final int rs_bg_item_button = 0x7f080315;

        public static final int rs_bg_lightgreen = 0x7f080316;

        public static final int rs_bg_panel = 0x7f080317;

        public static final int rs_bg_tab = 0x7f080318;

        public static final int rs_bg_white = 0x7f080319;

        public static final int rs_bm_catalog = 0x7f08031a;

        public static final int rs_bm_help = 0x7f08031b;

        public static final int rs_bm_liked = 0x7f08031c;

        public static final int rs_bm_shop = 0x7f08031d;

        public static final int rs_editor_plus = 0x7f08031e;

        public static final int rs_great_btn_bg = 0x7f08031f;

        public static final int rs_help_access = 0x7f080320;

        public static final int rs_help_addons = 0x7f080321;

        public static final int rs_help_storage = 0x7f080322;

        public static final int rs_help_tab_bg = 0x7f080323;

        public static final int rs_help_tab_bg_selected = 0x7f080324;

        public static final int rs_help_tab_bg_selected_inset = 0x7f080325;

        public static final int rs_help_worlds = 0x7f080326;

        public static final int rs_ic_back = 0x7f080327;

        public static final int rs_ic_best_value_bg = 0x7f080328;

        public static final int rs_ic_body = 0x7f080329;

        public static final int rs_ic_buildings = 0x7f08032a;

        public static final int rs_ic_bundles = 0x7f08032b;

        public static final int rs_ic_close = 0x7f08032c;

        public static final int rs_ic_coin = 0x7f08032d;

        public static final int rs_ic_coin_shop_single = 0x7f08032e;

        public static final int rs_ic_coins_100 = 0x7f08032f;

        public static final int rs_ic_coins_biggest = 0x7f080330;

        public static final int rs_ic_craft = 0x7f080331;

        public static final int rs_ic_craft_tab = 0x7f080332;

        public static final int rs_ic_discord = 0x7f080333;

        public static final int rs_ic_discord_bg = 0x7f080334;

        public static final int rs_ic_editor = 0x7f080335;

        public static final int rs_ic_filter = 0x7f080336;

        public static final int rs_ic_first_layer = 0x7f080337;

        public static final int rs_ic_folder = 0x7f080338;

        public static final int rs_ic_free_move = 0x7f080339;

        public static final int rs_ic_gear = 0x7f08033a;

        public static final int rs_ic_like_off = 0x7f08033b;

        public static final int rs_ic_like_on = 0x7f08033c;

        public static final int rs_ic_m = 0x7f08033d;

        public static final int rs_ic_maps = 0x7f08033e;

        public static final int rs_ic_minus = 0x7f08033f;

        public static final int rs_ic_mods = 0x7f080340;

        public static final int rs_ic_no_ads = 0x7f080341;

        public static final int rs_ic_no_ads_bg = 0x7f080342;

        public static final int rs_ic_packs = 0x7f080343;

        public static final int rs_ic_plus = 0x7f080344;

        public static final int rs_ic_plus_padding = 0x7f080345;

        public static final int rs_ic_profit_value_bg = 0x7f080346;

        public static final int rs_ic_rate_bg = 0x7f080347;

        public static final int rs_ic_rotate = 0x7f080348;

        public static final int rs_ic_search = 0x7f080349;

        public static final int rs_ic_second_layer = 0x7f08034a;

        public static final int rs_ic_seeds = 0x7f08034b;

        public static final int rs_ic_seeds_tab = 0x7f08034c;

        public static final int rs_ic_servers = 0x7f08034d;

        public static final int rs_ic_settings_proceed = 0x7f08034e;

        public static final int rs_ic_share = 0x7f08034f;

        public static final int rs_ic_share_bg = 0x7f080350;

        public static final int rs_ic_skins = 0x7f080351;

        public static final int rs_ic_star = 0x7f080352;

        public static final int rs_ic_stealer = 0x7f080353;

        public static final int rs_ic_stealer_tab = 0x7f080354;

        public static final int rs_ic_textures = 0x7f080355;

        public static final int rs_ic_textures_tab = 0x7f080356;

        public static final int rs_ic_wallpaper = 0x7f080357;

        public static final int rs_ic_youtube_bg = 0x7f080358;

        public static final int rs_ic_yt = 0x7f080359;

        public static final int rs_icon_coin = 0x7f08035a;

        public static final int rs_icon_search = 0x7f08035b;

        public static final int rs_icon_settings = 0x7f08035c;

        public static final int rs_item_bottom_bar = 0x7f08035d;

        public static final int rs_item_click = 0x7f08035e;

        public static final int rs_settings_item_bg = 0x7f08035f;

        public static final int selected_dot = 0x7f080360;

        public static final int selector_button = 0x7f080361;

        public static final int selector_radio_button = 0x7f080362;

        public static final int shadow_bottom = 0x7f080363;

        public static final int shop_subscription_bg = 0x7f080364;

        public static final int summer_bcgr = 0x7f080365;

        public static final int survey_logo = 0x7f080366;

        public static final int t1 = 0x7f080367;

        public static final int t2 = 0x7f080368;

        public static final int tab_selector = 0x7f080369;

        public static final int tab_selector_dot = 0x7f08036a;

        public static final int thumb_checked = 0x7f08036c;

        public static final int thumb_unchecked = 0x7f08036d;
    }

    public static final class font {
        private font() {}

        public static final int tektur_500 = 0x7f090001;

        public static final int tektur_700 = 0x7f090002;
    }

    public static final class id {
        private id() {}

        public static final int acceptButton = 0x7f0a000f;

        public static final int accessBg = 0x7f0a0010;

        public static final int accessDivider = 0x7f0a0011;

        public static final int accessModBg = 0x7f0a0012;

        public static final int accessModDivider = 0x7f0a0013;

        public static final int accessModSpacer = 0x7f0a0014;

        public static final int accessSpacer = 0x7f0a0015;

        public static final int adContentLayout = 0x7f0a004f;

        public static final int adInfo = 0x7f0a0050;

        public static final int adViewAdMob = 0x7f0a0051;

        public static final int adViewLayout = 0x7f0a0052;

        public static final int adViewYandex = 0x7f0a0053;

        public static final int ad_notification_view = 0x7f0a0056;

        public static final int addonsBg = 0x7f0a005a;

        public static final int addonsDivider = 0x7f0a005b;

        public static final int addonsSpacer = 0x7f0a005c;

        public static final int adsProgress = 0x7f0a005f;

        public static final int adsSection = 0x7f0a0060;

        public static final int animGifts = 0x7f0a0093;

        public static final int animLogo = 0x7f0a0094;

        public static final int animText = 0x7f0a0095;

        public static final int animTree = 0x7f0a0096;

        public static final int appBar = 0x7f0a009b;

        public static final int appBarBg = 0x7f0a009c;

        public static final int appBarLayout = 0x7f0a009d;

        public static final int appinstall_app_icon = 0x7f0a00a0;

        public static final int appinstall_body = 0x7f0a00a1;

        public static final int appinstall_call_to_action = 0x7f0a00a2;

        public static final int appinstall_headline = 0x7f0a00a3;

        public static final int appinstall_image = 0x7f0a00a4;

        public static final int appinstall_media = 0x7f0a00a5;

        public static final int appinstall_price = 0x7f0a00a6;

        public static final int appinstall_stars = 0x7f0a00a7;

        public static final int appinstall_store = 0x7f0a00a8;

        public static final int applovin_media = 0x7f0a00a9;

        public static final int arrowMd = 0x7f0a00bd;

        public static final int backgroundImage = 0x7f0a00c5;

        public static final int backgroundStar = 0x7f0a00c6;

        public static final int balanceBg = 0x7f0a00c7;

        public static final int balanceLayout = 0x7f0a00c8;

        public static final int bannerLayout = 0x7f0a00c9;

        public static final int bannerRoot = 0x7f0a00ca;

        public static final int bestValueBg = 0x7f0a00d4;

        public static final int bottomBar = 0x7f0a00d7;

        public static final int bottomOutline = 0x7f0a00d8;

        public static final int bottom_navigation_layout = 0x7f0a00d9;

        public static final int bottom_navigation_view = 0x7f0a00da;

        public static final int brewingDivider = 0x7f0a00e0;

        public static final int brewingHeader = 0x7f0a00e1;

        public static final int brewingTitle = 0x7f0a00e2;

        public static final int btnAccept = 0x7f0a00e8;

        public static final int btnApply = 0x7f0a00e9;

        public static final int btnBg = 0x7f0a00ea;

        public static final int btnClose = 0x7f0a00eb;

        public static final int btnContinue = 0x7f0a00ec;

        public static final int btnDelete = 0x7f0a00ed;

        public static final int btnDownload = 0x7f0a00ee;

        public static final int btnDownloadFree = 0x7f0a00ef;

        public static final int btnEditor = 0x7f0a00f0;

        public static final int btnFiles = 0x7f0a00f1;

        public static final int btnFree = 0x7f0a00f2;

        public static final int btnGalley = 0x7f0a00f3;

        public static final int btnGreat = 0x7f0a00f4;

        public static final int btnImport = 0x7f0a00f5;

        public static final int btnNegative = 0x7f0a00f6;

        public static final int btnNext = 0x7f0a00f7;

        public static final int btnOpen = 0x7f0a00f8;

        public static final int btnPositive = 0x7f0a00f9;

        public static final int btnReward = 0x7f0a00fa;

        public static final int btnSend = 0x7f0a00fb;

        public static final int btnSettings = 0x7f0a00fc;

        public static final int btnSkinDelete = 0x7f0a00fd;

        public static final int btnSkinImport = 0x7f0a00fe;

        public static final int btnSkins = 0x7f0a00ff;

        public static final int btnStorageVideo = 0x7f0a0100;

        public static final int btnSurvey = 0x7f0a0101;

        public static final int btnText = 0x7f0a0102;

        public static final int btnWorld = 0x7f0a0103;

        public static final int btnWorldDelete = 0x7f0a0104;

        public static final int btnWorldImport = 0x7f0a0105;

        public static final int buildings_sizes = 0x7f0a0106;

        public static final int button = 0x7f0a0107;

        public static final int buttonBuyRemoveAds = 0x7f0a010c;

        public static final int buttonPanel = 0x7f0a010d;

        public static final int buttonRoot = 0x7f0a010e;

        public static final int button_1 = 0x7f0a010f;

        public static final int button_2 = 0x7f0a0110;

        public static final int button_applyXZ = 0x7f0a0111;

        public static final int button_buildStart = 0x7f0a0112;

        public static final int button_recover = 0x7f0a0113;

        public static final int button_request = 0x7f0a0114;

        public static final int buttons = 0x7f0a0115;

        public static final int ccpaBg = 0x7f0a011b;

        public static final int centerGuideline = 0x7f0a011e;

        public static final int chosen = 0x7f0a0127;

        public static final int classicBg = 0x7f0a012b;

        public static final int clickableLayout = 0x7f0a012d;

        public static final int coinIcon = 0x7f0a0133;

        public static final int completeBg = 0x7f0a0141;

        public static final int completeModBg = 0x7f0a0142;

        public static final int consentButtonsLayout = 0x7f0a0146;

        public static final int consentContent = 0x7f0a0147;

        public static final int consentRowOne = 0x7f0a0148;

        public static final int consentRowOneIcon = 0x7f0a0149;

        public static final int consentRowOneText = 0x7f0a014a;

        public static final int consentRowThree = 0x7f0a014b;

        public static final int consentRowThreeIcon = 0x7f0a014c;

        public static final int consentRowThreeText = 0x7f0a014d;

        public static final int consentRowTwo = 0x7f0a014e;

        public static final int consentRowTwoIcon = 0x7f0a014f;

        public static final int consentRowTwoText = 0x7f0a0150;

        public static final int consentScrollView = 0x7f0a0151;

        public static final int consentTitle = 0x7f0a0152;

        public static final int contactBg = 0x7f0a0154;

        public static final int contactDivider = 0x7f0a0155;

        public static final int container = 0x7f0a0156;

        public static final int contentLayout = 0x7f0a0159;

        public static final int contentad_advertiser = 0x7f0a015b;

        public static final int countBg = 0x7f0a0160;

        public static final int cpPicker = 0x7f0a0162;

        public static final int cpSvBar = 0x7f0a0163;

        public static final int craftingDivider = 0x7f0a0165;

        public static final int craftingHeader = 0x7f0a0166;

        public static final int craftingProduces = 0x7f0a0167;

        public static final int craftingTitle = 0x7f0a0168;

        public static final int cta = 0x7f0a0169;

        public static final int declineButton = 0x7f0a0172;

        public static final int descrDivider = 0x7f0a0177;

        public static final int descrDivider2 = 0x7f0a0178;

        public static final int description = 0x7f0a0179;

        public static final int descriptionHeader = 0x7f0a017a;

        public static final int descriptionTitle = 0x7f0a017b;

        public static final int dialogBackgroundLayout = 0x7f0a0182;

        public static final int dialogNo = 0x7f0a0183;

        public static final int dialogYes = 0x7f0a0184;

        public static final int dialog_permission = 0x7f0a0186;

        public static final int discord = 0x7f0a018e;

        public static final int discordBg = 0x7f0a018f;

        public static final int divider = 0x7f0a0192;

        public static final int downloadBar = 0x7f0a0194;

        public static final int downloadBg = 0x7f0a0195;

        public static final int downloadModBg = 0x7f0a0196;

        public static final int downloadProgress = 0x7f0a0197;

        public static final int downloadSkinBg = 0x7f0a0198;

        public static final int downloadSkinDivider = 0x7f0a0199;

        public static final int downloadSkinSpacer = 0x7f0a019a;

        public static final int edit = 0x7f0a01aa;

        public static final int editBg = 0x7f0a01ab;

        public static final int editDivider = 0x7f0a01ac;

        public static final int editSpacer = 0x7f0a01ad;

        public static final int editTextNumberSigned_X = 0x7f0a01ae;

        public static final int editTextNumberSigned_Z = 0x7f0a01af;

        public static final int editorContentLayout = 0x7f0a01b2;

        public static final int etFeedbackText = 0x7f0a01bd;

        public static final int etSearch = 0x7f0a01be;

        public static final int fakeLoader = 0x7f0a01cb;

        public static final int favorite_bottom_navigation = 0x7f0a01cc;

        public static final int fillView = 0x7f0a01ce;

        public static final int filterDate = 0x7f0a01d2;

        public static final int filterDownloads = 0x7f0a01d3;

        public static final int filterVersion = 0x7f0a01d4;

        public static final int filterWeight = 0x7f0a01d5;

        public static final int fuelItem = 0x7f0a01e6;

        public static final int fuelSubtitle = 0x7f0a01e7;

        public static final int fuelTitle = 0x7f0a01e8;

        public static final int galleryBg = 0x7f0a01ea;

        public static final int galleryDivider = 0x7f0a01eb;

        public static final int gallerySpacer = 0x7f0a01ec;

        public static final int gdprBg = 0x7f0a01ed;

        public static final int gridList = 0x7f0a01f4;

        public static final int group = 0x7f0a01f5;

        public static final int group_search = 0x7f0a01f7;

        public static final int group_skins = 0x7f0a01f8;

        public static final int headerText = 0x7f0a01fd;

        public static final int help_bottom_navigation = 0x7f0a01ff;

        public static final int holidayBg = 0x7f0a0202;

        public static final int icBack = 0x7f0a0230;

        public static final int icBackBg = 0x7f0a0231;

        public static final int icBackLike = 0x7f0a0232;

        public static final int icCoin = 0x7f0a0233;

        public static final int icCount = 0x7f0a0234;

        public static final int icItem = 0x7f0a0235;

        public static final int icLike = 0x7f0a0236;

        public static final int icNoAds = 0x7f0a0237;

        public static final int icPrice = 0x7f0a0238;

        public static final int icSize = 0x7f0a0239;

        public static final int icVersion = 0x7f0a023a;

        public static final int ic_search = 0x7f0a023b;

        public static final int icon = 0x7f0a023c;

        public static final int image = 0x7f0a0243;

        public static final int image1 = 0x7f0a0244;

        public static final int image1Container = 0x7f0a0245;

        public static final int image2 = 0x7f0a0246;

        public static final int image2Container = 0x7f0a0247;

        public static final int image3 = 0x7f0a0248;

        public static final int image3Container = 0x7f0a0249;

        public static final int image4 = 0x7f0a024a;

        public static final int image4Container = 0x7f0a024b;

        public static final int image5 = 0x7f0a024c;

        public static final int image5Container = 0x7f0a024d;

        public static final int image6 = 0x7f0a024e;

        public static final int image6Container = 0x7f0a024f;

        public static final int image7 = 0x7f0a0250;

        public static final int image7Container = 0x7f0a0251;

        public static final int image8 = 0x7f0a0252;

        public static final int image8Container = 0x7f0a0253;

        public static final int image9 = 0x7f0a0254;

        public static final int image9Container = 0x7f0a0255;

        public static final int imageButton_height_minus = 0x7f0a0256;

        public static final int imageButton_height_plus = 0x7f0a0257;

        public static final int imageElement = 0x7f0a0258;

        public static final int imageInTextView = 0x7f0a0259;

        public static final int imageTitleView = 0x7f0a025a;

        public static final int imageView = 0x7f0a025b;

        public static final int imageView10 = 0x7f0a025c;

        public static final int imageView15 = 0x7f0a025d;

        public static final int imageView2 = 0x7f0a025e;

        public static final int imageView3 = 0x7f0a025f;

        public static final int imageView4 = 0x7f0a0260;

        public static final int imageView5 = 0x7f0a0261;

        public static final int imageView9 = 0x7f0a0262;

        public static final int imageViewItem = 0x7f0a0263;

        public static final int imageView_building_mini = 0x7f0a0264;

        public static final int imageView_buildings_sizes = 0x7f0a0265;

        public static final int imageView_new_patch = 0x7f0a0266;

        public static final int imageView_progress_error = 0x7f0a0267;

        public static final int imageView_rotation_0 = 0x7f0a0268;

        public static final int imageView_rotation_180 = 0x7f0a0269;

        public static final int imageView_rotation_90 = 0x7f0a026a;

        public static final int imageView_rotation_m90 = 0x7f0a026b;

        public static final int importBg = 0x7f0a026e;

        public static final int importDivider = 0x7f0a026f;

        public static final int importSpacer = 0x7f0a0270;

        public static final int indicatorProgressBar = 0x7f0a0273;

        public static final int indicatorTextView = 0x7f0a0274;

        public static final int infoDivider = 0x7f0a0276;

        public static final int infoLayout = 0x7f0a0277;

        public static final int infoPanel = 0x7f0a0278;

        public static final int innerIc1 = 0x7f0a027a;

        public static final int innerIc2 = 0x7f0a027b;

        public static final int innerIc3 = 0x7f0a027c;

        public static final int innerIc4 = 0x7f0a027d;

        public static final int innerView1 = 0x7f0a027e;

        public static final int innerView2 = 0x7f0a027f;

        public static final int innerView3 = 0x7f0a0280;

        public static final int innerView4 = 0x7f0a0281;

        public static final int instrumentsLayout = 0x7f0a0282;

        public static final int itemBg = 0x7f0a028a;

        public static final int itemDivider = 0x7f0a028b;

        public static final int itemGradient = 0x7f0a028c;

        public static final int itemName = 0x7f0a028d;

        public static final int itemPoster = 0x7f0a028e;

        public static final int ivAccess = 0x7f0a0290;

        public static final int ivAdBusy = 0x7f0a0291;

        public static final int ivAddons = 0x7f0a0292;

        public static final int ivArrow = 0x7f0a0293;

        public static final int ivBack = 0x7f0a0294;

        public static final int ivBackBg = 0x7f0a0295;

        public static final int ivBusy = 0x7f0a0296;

        public static final int ivButtonBackgroundColor = 0x7f0a0297;

        public static final int ivButtonColor = 0x7f0a0298;

        public static final int ivButtonDefaultPosition = 0x7f0a0299;

        public static final int ivButtonEyedropper = 0x7f0a029a;

        public static final int ivButtonFreeMove = 0x7f0a029b;

        public static final int ivButtonModeColorFill = 0x7f0a029c;

        public static final int ivButtonModeEraser = 0x7f0a029d;

        public static final int ivButtonModePencil = 0x7f0a029e;

        public static final int ivButtonModeRotate = 0x7f0a029f;

        public static final int ivButtonNewCharacter = 0x7f0a02a0;

        public static final int ivButtonNewCharacterTablet = 0x7f0a02a1;

        public static final int ivButtonOutlines = 0x7f0a02a2;

        public static final int ivButtonParts = 0x7f0a02a3;

        public static final int ivButtonPartsClothes = 0x7f0a02a4;

        public static final int ivButtonPlay = 0x7f0a02a5;

        public static final int ivButtonRedo = 0x7f0a02a6;

        public static final int ivButtonReset = 0x7f0a02a7;

        public static final int ivButtonRun = 0x7f0a02a8;

        public static final int ivButtonRunBackground = 0x7f0a02a9;

        public static final int ivButtonSave = 0x7f0a02aa;

        public static final int ivButtonShare = 0x7f0a02ab;

        public static final int ivButtonUndo = 0x7f0a02ac;

        public static final int ivButtonZoomMinus = 0x7f0a02ad;

        public static final int ivButtonZoomPlus = 0x7f0a02ae;

        public static final int ivClose = 0x7f0a02af;

        public static final int ivColorBg = 0x7f0a02b0;

        public static final int ivColorPreview = 0x7f0a02b1;

        public static final int ivDownloadSkin = 0x7f0a02b2;

        public static final int ivEdit = 0x7f0a02b3;

        public static final int ivFilters = 0x7f0a02b4;

        public static final int ivGallery = 0x7f0a02b5;

        public static final int ivHighlight = 0x7f0a02b6;

        public static final int ivImport = 0x7f0a02b7;

        public static final int ivLike = 0x7f0a02b8;

        public static final int ivMinecraft = 0x7f0a02b9;

        public static final int ivModAccess = 0x7f0a02ba;

        public static final int ivModWorlds = 0x7f0a02bb;

        public static final int ivPaywall = 0x7f0a02bc;

        public static final int ivPreview = 0x7f0a02bd;

        public static final int ivProfile = 0x7f0a02be;

        public static final int ivReward = 0x7f0a02bf;

        public static final int ivSearch = 0x7f0a02c0;

        public static final int ivSearchBg = 0x7f0a02c1;

        public static final int ivStorage = 0x7f0a02c2;

        public static final int ivToolbarButton = 0x7f0a02c3;

        public static final int ivWorlds = 0x7f0a02c4;

        public static final int lBottomTriangle = 0x7f0a02c7;

        public static final int lButtons = 0x7f0a02c8;

        public static final int lButtons1 = 0x7f0a02c9;

        public static final int lButtonsLinearLayout = 0x7f0a02ca;

        public static final int lModelContainer = 0x7f0a02cb;

        public static final int lTriangle = 0x7f0a02cc;

        public static final int labelX = 0x7f0a02cd;

        public static final int labelY = 0x7f0a02ce;

        public static final int labelZ = 0x7f0a02cf;

        public static final int languageBg = 0x7f0a02d1;

        public static final int layoutBalance = 0x7f0a02d4;

        public static final int layoutClick = 0x7f0a02d5;

        public static final int layoutDownload = 0x7f0a02d6;

        public static final int layoutFilter = 0x7f0a02d7;

        public static final int layoutItem = 0x7f0a02d8;

        public static final int layoutNativeAds = 0x7f0a02d9;

        public static final int layoutOpen = 0x7f0a02da;

        public static final int layoutVideo = 0x7f0a02db;

        public static final int layout_back_to_catalogue = 0x7f0a02dc;

        public static final int layout_background = 0x7f0a02dd;

        public static final int layout_building = 0x7f0a02de;

        public static final int layout_building_center = 0x7f0a02df;

        public static final int layout_finish_buttons = 0x7f0a02e0;

        public static final int layout_item = 0x7f0a02e1;

        public static final int layout_open_minecraft = 0x7f0a02e2;

        public static final int layout_setting = 0x7f0a02e3;

        public static final int layout_try_again = 0x7f0a02e4;

        public static final int layout_undo_building = 0x7f0a02e5;

        public static final int licensesBg = 0x7f0a02e9;

        public static final int linearLayout = 0x7f0a02ee;

        public static final int linearLayout16 = 0x7f0a02ef;

        public static final int linearLayout2 = 0x7f0a02f0;

        public static final int linearLayout_build_setting = 0x7f0a02f1;

        public static final int linearLayout_chooseMap = 0x7f0a02f2;

        public static final int linearLayout_minimap = 0x7f0a02f3;

        public static final int linearLayout_switch_minimap = 0x7f0a02f4;

        public static final int linearLayout_switch_minimap_gold = 0x7f0a02f5;

        public static final int linearLayout_unexploredMapDetected = 0x7f0a02f6;

        public static final int list_backups = 0x7f0a02f9;

        public static final int llToolbarLeftContainer = 0x7f0a02fb;

        public static final int llToolbarRightContainer = 0x7f0a02fc;

        public static final int lnrr = 0x7f0a02fd;

        public static final int logo = 0x7f0a02ff;

        public static final int main_bottom_navigation = 0x7f0a0303;

        public static final int main_container = 0x7f0a0304;

        public static final int manageLayout = 0x7f0a0305;

        public static final int mapsHelp = 0x7f0a0306;

        public static final int mapsTab = 0x7f0a0307;

        public static final int mdBg = 0x7f0a03dc;

        public static final int menuItemBadge = 0x7f0a03fe;

        public static final int menuItemRootLayout = 0x7f0a03ff;

        public static final int message_no_backups = 0x7f0a0401;

        public static final int minecraftBg = 0x7f0a0404;

        public static final int minecraftDivider = 0x7f0a0405;

        public static final int minecraftSpacer = 0x7f0a0406;

        public static final int miniMapView = 0x7f0a0408;

        public static final int modsHelp = 0x7f0a0409;

        public static final int modsTab = 0x7f0a040a;

        public static final int nameElement = 0x7f0a042e;

        public static final int native_ad_view = 0x7f0a042f;

        public static final int navigation_background = 0x7f0a0435;

        public static final int negativeButton = 0x7f0a043d;

        public static final int numberPicker = 0x7f0a044b;

        public static final int opacitybar = 0x7f0a0453;

        public static final int outerView1 = 0x7f0a0463;

        public static final int outerView2 = 0x7f0a0464;

        public static final int outerView3 = 0x7f0a0465;

        public static final int outerView4 = 0x7f0a0466;

        public static final int pbReport = 0x7f0a0474;

        public static final int playBg = 0x7f0a0478;

        public static final int playModBg = 0x7f0a0479;

        public static final int policyBg = 0x7f0a047a;

        public static final int positiveButton = 0x7f0a047c;

        public static final int priceRoot = 0x7f0a0482;

        public static final int primary = 0x7f0a0483;

        public static final int profileBg = 0x7f0a0485;

        public static final int profileDivider = 0x7f0a0486;

        public static final int profileSpacer = 0x7f0a0487;

        public static final int profitLayout = 0x7f0a0488;

        public static final int progress = 0x7f0a0489;

        public static final int progressBar = 0x7f0a048a;

        public static final int progressBar3 = 0x7f0a048b;

        public static final int progressBarLoading = 0x7f0a048c;

        public static final int progressBar_build = 0x7f0a048d;

        public static final int progressBar_choose = 0x7f0a048e;

        public static final int progressBar_permission = 0x7f0a048f;

        public static final int rBottomTriangle = 0x7f0a0493;

        public static final int rButtons = 0x7f0a0494;

        public static final int rButtonsLinearLayout = 0x7f0a0495;

        public static final int rTriangle = 0x7f0a0496;

        public static final int radioButton = 0x7f0a0498;

        public static final int rateBtn = 0x7f0a0499;

        public static final int rateBtnText = 0x7f0a049a;

        public static final int rateUs = 0x7f0a049b;

        public static final int rateUsBg = 0x7f0a049c;

        public static final int ratingBar = 0x7f0a049d;

        public static final int rating_bar = 0x7f0a049e;

        public static final int rbGroup = 0x7f0a04a0;

        public static final int rbOther = 0x7f0a04a1;

        public static final int rbVariant1 = 0x7f0a04a2;

        public static final int rbVariant2 = 0x7f0a04a3;

        public static final int rbVariant3 = 0x7f0a04a4;

        public static final int rbVariant4 = 0x7f0a04a5;

        public static final int recipe = 0x7f0a04a6;

        public static final int recipesSection = 0x7f0a04a7;

        public static final int recycleView = 0x7f0a04a9;

        public static final int recycleViewRelated = 0x7f0a04aa;

        public static final int refreshlayout = 0x7f0a04ac;

        public static final int relativeLayout = 0x7f0a04ad;

        public static final int relative_layout = 0x7f0a04ae;

        public static final int requiredItems = 0x7f0a04b1;

        public static final int rewardBg = 0x7f0a04b5;

        public static final int rewardCountText = 0x7f0a04b6;

        public static final int rewardRectangle = 0x7f0a04b7;

        public static final int rlToolbar = 0x7f0a04c0;

        public static final int root = 0x7f0a04c1;

        public static final int rootBanner = 0x7f0a04c2;

        public static final int rootConstraintLayout = 0x7f0a04c3;

        public static final int rootLayout = 0x7f0a04c4;

        public static final int rootNative = 0x7f0a04c5;

        public static final int rootReport = 0x7f0a04c6;

        public static final int rootView = 0x7f0a04c7;

        public static final int row_two = 0x7f0a04cc;

        public static final int rvBg = 0x7f0a04ce;

        public static final int rvCompilations = 0x7f0a04cf;

        public static final int rvFavoriteTabs = 0x7f0a04d0;

        public static final int rvLicenses = 0x7f0a04d1;

        public static final int rvMainMenu = 0x7f0a04d2;

        public static final int rvRelated = 0x7f0a04d3;

        public static final int rvSampleCompilation = 0x7f0a04d4;

        public static final int rvSubMenu = 0x7f0a04d5;

        public static final int saveConstraint = 0x7f0a04d6;

        public static final int scrollView = 0x7f0a04df;

        public static final int search = 0x7f0a04e1;

        public static final int searchBar = 0x7f0a04e2;

        public static final int settingsLayout = 0x7f0a04f2;

        public static final int share = 0x7f0a04f3;

        public static final int shareBg = 0x7f0a04f4;

        public static final int shareMenuItem = 0x7f0a04f5;

        public static final int shop = 0x7f0a04f8;

        public static final int shop_bottom_navigation = 0x7f0a04f9;

        public static final int sizeBg = 0x7f0a0501;

        public static final int sizePanel = 0x7f0a0502;

        public static final int skinDownloadBar = 0x7f0a0503;

        public static final int skinDownloadBg = 0x7f0a0504;

        public static final int skinFillView = 0x7f0a0505;

        public static final int skinManageLayout = 0x7f0a0506;

        public static final int skinPreviewLayout = 0x7f0a0507;

        public static final int skinsHelp = 0x7f0a0508;

        public static final int skinsTab = 0x7f0a0509;

        public static final int smeltItem = 0x7f0a050e;

        public static final int smeltSubtitle = 0x7f0a050f;

        public static final int smeltTitle = 0x7f0a0510;

        public static final int smelting = 0x7f0a0511;

        public static final int sorting = 0x7f0a0517;

        public static final int spaceTitle = 0x7f0a0519;

        public static final int star1 = 0x7f0a052b;

        public static final int star2 = 0x7f0a052c;

        public static final int star3 = 0x7f0a052d;

        public static final int star4 = 0x7f0a052e;

        public static final int star5 = 0x7f0a052f;

        public static final int starLayout = 0x7f0a0530;

        public static final int stars_applovin = 0x7f0a0531;

        public static final int storageBg = 0x7f0a053b;

        public static final int storageDivider = 0x7f0a053c;

        public static final int storageSpacer = 0x7f0a053d;

        public static final int subtitle = 0x7f0a0541;

        public static final int svContent = 0x7f0a0544;

        public static final int switch_atPlayerPosition = 0x7f0a0546;

        public static final int switch_minimap = 0x7f0a0547;

        public static final int tabBar = 0x7f0a0548;

        public static final int tabLayout = 0x7f0a0549;

        public static final int tab_layout = 0x7f0a054b;

        public static final int textView = 0x7f0a0560;

        public static final int textView16 = 0x7f0a0561;

        public static final int textView2 = 0x7f0a0562;

        public static final int textView22 = 0x7f0a0563;

        public static final int textView23 = 0x7f0a0564;

        public static final int textView3 = 0x7f0a0565;

        public static final int textView4 = 0x7f0a0566;

        public static final int textView5 = 0x7f0a0567;

        public static final int textView6 = 0x7f0a0568;

        public static final int textView7 = 0x7f0a0569;

        public static final int textView8 = 0x7f0a056a;

        public static final int textView9 = 0x7f0a056b;

        public static final int textViewAd = 0x7f0a056c;

        public static final int textViewBg = 0x7f0a056d;

        public static final int textViewDescr = 0x7f0a056e;

        public static final int textViewDescription = 0x7f0a056f;

        public static final int textViewLoading = 0x7f0a0570;

        public static final int textViewMessage = 0x7f0a0571;

        public static final int textViewPremium = 0x7f0a0572;

        public static final int textViewRelated = 0x7f0a0573;

        public static final int textViewTitle = 0x7f0a0574;

        public static final int textViewUserAge = 0x7f0a0575;

        public static final int textView_buildings_sizes_x = 0x7f0a0576;

        public static final int textView_buildings_sizes_y = 0x7f0a0577;

        public static final int textView_buildings_sizes_z = 0x7f0a0578;

        public static final int textView_date = 0x7f0a0579;

        public static final int textView_description = 0x7f0a057a;

        public static final int textView_description_2 = 0x7f0a057b;

        public static final int textView_height = 0x7f0a057c;

        public static final int textView_lastGame = 0x7f0a057d;

        public static final int textView_message_1 = 0x7f0a057e;

        public static final int textView_message_2 = 0x7f0a057f;

        public static final int textView_message_3 = 0x7f0a0580;

        public static final int textView_miniMap_sizeX = 0x7f0a0581;

        public static final int textView_miniMap_sizeZ = 0x7f0a0582;

        public static final int textView_minimap_gold = 0x7f0a0583;

        public static final int textView_press_to_continue = 0x7f0a0584;

        public static final int textView_text_permission = 0x7f0a0585;

        public static final int textView_title = 0x7f0a0586;

        public static final int textView_warring = 0x7f0a0587;

        public static final int textView_world = 0x7f0a0588;

        public static final int timerText = 0x7f0a0594;

        public static final int title = 0x7f0a0595;

        public static final int titleSection = 0x7f0a0597;

        public static final int toolbar = 0x7f0a059a;

        public static final int toolbarShadow = 0x7f0a059b;

        public static final int topBar = 0x7f0a059d;

        public static final int topOutline = 0x7f0a059e;

        public static final int topUpBg = 0x7f0a05a0;

        public static final int tvAboutUs = 0x7f0a05ad;

        public static final int tvAccess = 0x7f0a05ae;

        public static final int tvActivate = 0x7f0a05af;

        public static final int tvAddons = 0x7f0a05b0;

        public static final int tvAppVersion = 0x7f0a05b1;

        public static final int tvBalance = 0x7f0a05b2;

        public static final int tvBest = 0x7f0a05b3;

        public static final int tvBottom = 0x7f0a05b4;

        public static final int tvBtnDownload = 0x7f0a05b5;

        public static final int tvBtnMCPE = 0x7f0a05b6;

        public static final int tvBtnSave = 0x7f0a05b7;

        public static final int tvBuildTitle = 0x7f0a05b8;

        public static final int tvCatalog = 0x7f0a05b9;

        public static final int tvCcpa = 0x7f0a05ba;

        public static final int tvChecked = 0x7f0a05bb;

        public static final int tvClassic = 0x7f0a05bc;

        public static final int tvColor = 0x7f0a05bd;

        public static final int tvComplete = 0x7f0a05be;

        public static final int tvContact = 0x7f0a05bf;

        public static final int tvCount = 0x7f0a05c0;

        public static final int tvDaysFree = 0x7f0a05c1;

        public static final int tvDelete = 0x7f0a05c2;

        public static final int tvDescr = 0x7f0a05c3;

        public static final int tvDownload = 0x7f0a05c4;

        public static final int tvDownloadBar = 0x7f0a05c5;

        public static final int tvDownloadBtn = 0x7f0a05c6;

        public static final int tvDownloading = 0x7f0a05c7;

        public static final int tvEdit = 0x7f0a05c8;

        public static final int tvError = 0x7f0a05c9;

        public static final int tvFree = 0x7f0a05ca;

        public static final int tvFreeDescr = 0x7f0a05cb;

        public static final int tvFreePrice = 0x7f0a05cc;

        public static final int tvGallery = 0x7f0a05cd;

        public static final int tvGalleryDescr = 0x7f0a05ce;

        public static final int tvGdpr = 0x7f0a05cf;

        public static final int tvHelp = 0x7f0a05d0;

        public static final int tvImport = 0x7f0a05d1;

        public static final int tvLanguage = 0x7f0a05d2;

        public static final int tvLeave = 0x7f0a05d3;

        public static final int tvLicense = 0x7f0a05d4;

        public static final int tvLicenses = 0x7f0a05d5;

        public static final int tvLike = 0x7f0a05d6;

        public static final int tvLiked = 0x7f0a05d7;

        public static final int tvLikes = 0x7f0a05d8;

        public static final int tvMapDownload = 0x7f0a05d9;

        public static final int tvMaps = 0x7f0a05da;

        public static final int tvMd = 0x7f0a05db;

        public static final int tvMessage = 0x7f0a05dc;

        public static final int tvMessageTerms = 0x7f0a05dd;

        public static final int tvMinecraft = 0x7f0a05de;

        public static final int tvMinecraftDescr = 0x7f0a05df;

        public static final int tvModAccess = 0x7f0a05e0;

        public static final int tvModComplete = 0x7f0a05e1;

        public static final int tvModDownload = 0x7f0a05e2;

        public static final int tvModPlay = 0x7f0a05e3;

        public static final int tvModWorlds = 0x7f0a05e4;

        public static final int tvMods = 0x7f0a05e5;

        public static final int tvMore = 0x7f0a05e6;

        public static final int tvMoreFromUs = 0x7f0a05e7;

        public static final int tvName = 0x7f0a05e8;

        public static final int tvNew = 0x7f0a05e9;

        public static final int tvNewDescr = 0x7f0a05ea;

        public static final int tvNoAds = 0x7f0a05eb;

        public static final int tvNotFound = 0x7f0a05ec;

        public static final int tvPlay = 0x7f0a05ed;

        public static final int tvPolicy = 0x7f0a05ee;

        public static final int tvPrice = 0x7f0a05ef;

        public static final int tvProfile = 0x7f0a05f0;

        public static final int tvProfit = 0x7f0a05f1;

        public static final int tvProfitPercent = 0x7f0a05f2;

        public static final int tvProgress = 0x7f0a05f3;

        public static final int tvRateApp = 0x7f0a05f4;

        public static final int tvRateComment = 0x7f0a05f5;

        public static final int tvReady = 0x7f0a05f6;

        public static final int tvRelated = 0x7f0a05f7;

        public static final int tvRemoveAd = 0x7f0a05f8;

        public static final int tvReset = 0x7f0a05f9;

        public static final int tvReward = 0x7f0a05fa;

        public static final int tvSale = 0x7f0a05fb;

        public static final int tvSaleDescr = 0x7f0a05fc;

        public static final int tvShop = 0x7f0a05fd;

        public static final int tvSize = 0x7f0a05fe;

        public static final int tvSkin = 0x7f0a05ff;

        public static final int tvSkinDelete = 0x7f0a0600;

        public static final int tvSkinDownload = 0x7f0a0601;

        public static final int tvSkinDownloadBar = 0x7f0a0602;

        public static final int tvSkinImport = 0x7f0a0603;

        public static final int tvSkinSize = 0x7f0a0604;

        public static final int tvSkins = 0x7f0a0605;

        public static final int tvSkinsBtn = 0x7f0a0606;

        public static final int tvSteveSkin = 0x7f0a0607;

        public static final int tvStorage = 0x7f0a0608;

        public static final int tvTab = 0x7f0a0609;

        public static final int tvTerms = 0x7f0a060a;

        public static final int tvTitle = 0x7f0a060b;

        public static final int tvToolbarTitle = 0x7f0a060c;

        public static final int tvTop = 0x7f0a060d;

        public static final int tvUa = 0x7f0a060e;

        public static final int tvUpdated = 0x7f0a060f;

        public static final int tvValue = 0x7f0a0610;

        public static final int tvVersion = 0x7f0a0611;

        public static final int tvWatch = 0x7f0a0612;

        public static final int tvWorld = 0x7f0a0613;

        public static final int tvWorldBtn = 0x7f0a0614;

        public static final int tvWorldDelete = 0x7f0a0615;

        public static final int tvWorldDownloadBar = 0x7f0a0616;

        public static final int tvWorldImport = 0x7f0a0617;

        public static final int tvWorldSize = 0x7f0a0618;

        public static final int tvWorlds = 0x7f0a0619;

        public static final int tvX = 0x7f0a061a;

        public static final int tvY = 0x7f0a061b;

        public static final int tvZ = 0x7f0a061c;

        public static final int uaBg = 0x7f0a061d;

        public static final int usedInDivider = 0x7f0a0624;

        public static final int usedInHeader = 0x7f0a0625;

        public static final int usedInItems = 0x7f0a0626;

        public static final int usedInTitle = 0x7f0a0627;

        public static final int vArmLeft = 0x7f0a0628;

        public static final int vArmRight = 0x7f0a0629;

        public static final int vBody = 0x7f0a062a;

        public static final int vFootLeft = 0x7f0a062b;

        public static final int vFootRight = 0x7f0a062c;

        public static final int vHead = 0x7f0a062d;

        public static final int versionBg = 0x7f0a062e;

        public static final int viewPager = 0x7f0a0633;

        public static final int view_pager = 0x7f0a0635;

        public static final int webView = 0x7f0a063d;

        public static final int webViewLicense = 0x7f0a063e;

        public static final int wolfCoinsDream = 0x7f0a0645;

        public static final int worldDownloadBar = 0x7f0a0646;

        public static final int worldDownloadBg = 0x7f0a0647;

        public static final int worldFillView = 0x7f0a0648;

        public static final int worldManageLayout = 0x7f0a0649;

        public static final int worldsBg = 0x7f0a064a;

        public static final int worldsDivider = 0x7f0a064b;

        public static final int worldsModBg = 0x7f0a064c;

        public static final int worldsModDivider = 0x7f0a064d;

        public static final int worldsModSpacer = 0x7f0a064e;

        public static final int worldsSpacer = 0x7f0a064f;

        public static final int xBg = 0x7f0a0654;

        public static final int yBg = 0x7f0a0657;

        public static final int youtube = 0x7f0a0658;

        public static final int youtubeBg = 0x7f0a0659;

        public static final int zBg = 0x7f0a065a;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_building = 0x7f0d001c;

        public static final int activity_building_setting = 0x7f0d001d;

        public static final int activity_bundles = 0x7f0d001e;

        public static final int activity_category = 0x7f0d001f;

        public static final int activity_craft_finder = 0x7f0d0020;

        public static final int activity_craft_item = 0x7f0d0021;

        public static final int activity_craftguide = 0x7f0d0022;

        public static final int activity_creator_fix = 0x7f0d0023;

        public static final int activity_frame = 0x7f0d0024;

        public static final int activity_item = 0x7f0d0025;

        public static final int activity_licenses = 0x7f0d0026;

        public static final int activity_loading = 0x7f0d0027;

        public static final int activity_main = 0x7f0d0028;

        public static final int activity_view_pager = 0x7f0d0029;

        public static final int activity_webview = 0x7f0d002a;

        public static final int applovin_native = 0x7f0d0038;

        public static final int button_panel = 0x7f0d003c;

        public static final int dialog_content_rating = 0x7f0d0053;

        public static final int dialog_editor_error = 0x7f0d0054;

        public static final int dialog_editor_success = 0x7f0d0055;

        public static final int dialog_filter = 0x7f0d0056;

        public static final int dialog_gdpr_azure = 0x7f0d0057;

        public static final int dialog_new_skin = 0x7f0d0058;

        public static final int dialog_no_coins = 0x7f0d0059;

        public static final int dialog_payment = 0x7f0d005a;

        public static final int dialog_paywall = 0x7f0d005b;

        public static final int dialog_reward_recieved = 0x7f0d005c;

        public static final int dialog_rewarded_interstitial_unified = 0x7f0d005d;

        public static final int dialog_skins = 0x7f0d005e;

        public static final int dialog_survey = 0x7f0d005f;

        public static final int dialog_survey_success = 0x7f0d0060;

        public static final int dialog_yandex_gdpr = 0x7f0d0061;

        public static final int filter_group = 0x7f0d0063;

        public static final int fragment_craft_item = 0x7f0d0064;

        public static final int fragment_exit_dialog = 0x7f0d0065;

        public static final int fragment_favorite = 0x7f0d0066;

        public static final int fragment_feedback_dialog = 0x7f0d0067;

        public static final int fragment_help = 0x7f0d0068;

        public static final int fragment_menu = 0x7f0d0069;

        public static final int fragment_permission_dialog = 0x7f0d006a;

        public static final int fragment_rate_dialog = 0x7f0d006b;

        public static final int fragment_recycler_view = 0x7f0d006c;

        public static final int fragment_report_dialog = 0x7f0d006d;

        public static final int fragment_shop = 0x7f0d006e;

        public static final int fragment_universal_dialog = 0x7f0d006f;

        public static final int fragment_view_pager = 0x7f0d0070;

        public static final int fragment_worlds_backup = 0x7f0d0071;

        public static final int image_view_slider_layout = 0x7f0d007f;

        public static final int item_array_small = 0x7f0d0082;

        public static final int item_array_wide = 0x7f0d0083;

        public static final int item_christmas = 0x7f0d0084;

        public static final int item_compilation = 0x7f0d0085;

        public static final int item_easter = 0x7f0d0086;

        public static final int item_favorite_tab = 0x7f0d0087;

        public static final int item_halloween = 0x7f0d0088;

        public static final int item_info = 0x7f0d0089;

        public static final int item_license = 0x7f0d008a;

        public static final int item_menu = 0x7f0d008b;

        public static final int item_native_ad = 0x7f0d008c;

        public static final int item_submenu = 0x7f0d008d;

        public static final int item_summer = 0x7f0d008e;

        public static final int layout_item_array_match = 0x7f0d008f;

        public static final int layout_item_list_choose_map = 0x7f0d0090;

        public static final int layout_item_list_worlds_backup = 0x7f0d0091;

        public static final int layout_item_stealer = 0x7f0d0092;

        public static final int layout_native_ads = 0x7f0d0093;

        public static final int layout_process = 0x7f0d0094;

        public static final int native_ads = 0x7f0d012b;

        public static final int native_unified_app = 0x7f0d012c;

        public static final int native_unified_promo = 0x7f0d012d;

        public static final int native_unified_promo_video = 0x7f0d012e;

        public static final int nav_bar_badge = 0x7f0d012f;

        public static final int payment_dialog = 0x7f0d0140;

        public static final int preference_license = 0x7f0d0149;

        public static final int rs_activity_bundle = 0x7f0d0152;

        public static final int rs_activity_editor = 0x7f0d0153;

        public static final int rs_activity_help = 0x7f0d0154;

        public static final int rs_activity_item = 0x7f0d0155;

        public static final int rs_activity_search = 0x7f0d0156;

        public static final int rs_activity_settings = 0x7f0d0157;

        public static final int rs_activity_skin = 0x7f0d0158;

        public static final int rs_activity_skin_stealer = 0x7f0d0159;

        public static final int rs_bottom_menu = 0x7f0d015a;

        public static final int rs_fragment_menu = 0x7f0d015b;

        public static final int rs_item_shop_coin_ads = 0x7f0d015c;

        public static final int rs_item_shop_coin_big = 0x7f0d015d;

        public static final int rs_item_shop_coin_regular = 0x7f0d015e;

        public static final int rs_item_shop_coins_small = 0x7f0d015f;

        public static final int rs_item_shop_remove_ads = 0x7f0d0160;

        public static final int rs_item_shop_subscription = 0x7f0d0161;

        public static final int sample_compilation = 0x7f0d0162;

        public static final int sample_wide_compilation = 0x7f0d0163;

        public static final int size_panel = 0x7f0d0167;

        public static final int survey = 0x7f0d0169;

        public static final int tab = 0x7f0d016a;

        public static final int toolbar = 0x7f0d016c;

        public static final int view_craft_biome_item = 0x7f0d016d;

        public static final int view_craft_brewing = 0x7f0d016e;

        public static final int view_craft_description = 0x7f0d016f;

        public static final int view_craft_full_image = 0x7f0d0170;

        public static final int view_craft_health_bar = 0x7f0d0171;

        public static final int view_craft_item_list = 0x7f0d0172;

        public static final int view_craft_recipe = 0x7f0d0173;

        public static final int view_craft_required_item = 0x7f0d0174;

        public static final int view_craft_smelting = 0x7f0d0175;

        public static final int view_craft_used_in = 0x7f0d0176;

        public static final int view_crafting_item = 0x7f0d0177;

        public static final int view_creator_dialog_menu = 0x7f0d0178;

        public static final int view_creator_dialog_new_character = 0x7f0d0179;

        public static final int view_creator_dialog_palette = 0x7f0d017a;

        public static final int view_creator_dialog_parts = 0x7f0d017b;

        public static final int view_creator_zlib_toolbar_button = 0x7f0d017c;

        public static final int view_creator_zlib_view_toolbar = 0x7f0d017d;

        public static final int viewpager = 0x7f0d017e;

        public static final int wait_dialog = 0x7f0d017f;
    }

    public static final class menu {
        private menu() {}

        public static final int activity_content_menu = 0x7f0f0000;

        public static final int bottom_navigation_menu = 0x7f0f0001;

        public static final int content_menu = 0x7f0f0002;

        public static final int craft_menu = 0x7f0f0003;

        public static final int search_menu = 0x7f0f0006;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int ic_launcher = 0x7f100000;

        public static final int ic_launcher_background = 0x7f100001;

        public static final int ic_launcher_foreground = 0x7f100002;

        public static final int ic_launcher_round = 0x7f100003;
    }

    public static final class raw {
        private raw() {}

        public static final int christmas_text = 0x7f120003;

        public static final int christmas_tree = 0x7f120004;

        public static final int easter_text = 0x7f120007;

        public static final int eggs = 0x7f120008;

        public static final int fragment_shader = 0x7f12000b;

        public static final int gifts = 0x7f12000c;

        public static final int halloween_text = 0x7f12000d;

        public static final int logo = 0x7f12000f;

        public static final int nullchar = 0x7f120010;

        public static final int numberofdownloads = 0x7f120011;

        public static final int palm = 0x7f120013;

        public static final int pumpkins = 0x7f120014;

        public static final int rabbit_1 = 0x7f120015;

        public static final int rabbit_2 = 0x7f120016;

        public static final int skull_1 = 0x7f120017;

        public static final int skull_2 = 0x7f120018;

        public static final int summer_text = 0x7f120019;

        public static final int vertex_shader = 0x7f12001a;
    }

    public static final class string {
        private string() {}

        public static final int _3_days_for_free = 0x7f130001;

        public static final int activity_files = 0x7f13001d;

        public static final int activity_skin_stealer = 0x7f13001e;

        public static final int add_a_new_skin = 0x7f13001f;

        public static final int add_skin = 0x7f130020;

        public static final int all_version = 0x7f130057;

        public static final int almost_great = 0x7f130058;

        public static final int any_fuel = 0x7f13005c;

        public static final int app_name = 0x7f13005d;

        public static final int apply_filter = 0x7f13006a;

        public static final int apply_filters = 0x7f13006b;

        public static final int azur_btn_accept = 0x7f13006c;

        public static final int azur_privacy_policy = 0x7f13006d;

        public static final int azur_terms_message = 0x7f13006e;

        public static final int azur_updated_message = 0x7f13006f;

        public static final int back_pressed = 0x7f130070;

        public static final int backup = 0x7f130071;

        public static final int backup_text = 0x7f130072;

        public static final int basic = 0x7f130073;

        public static final int best_value = 0x7f130074;

        public static final int between_1_and_2_mb = 0x7f130075;

        public static final int between_2_and_5_mb = 0x7f130076;

        public static final int between_5_and_10_mb = 0x7f130077;

        public static final int biome = 0x7f130078;

        public static final int biomes = 0x7f130079;

        public static final int blocks = 0x7f13007a;

        public static final int bonus_format = 0x7f13007b;

        public static final int brewing = 0x7f130082;

        public static final int build_anyway = 0x7f130083;

        public static final int buildings_ailed_to_open_the_model = 0x7f130084;

        public static final int buildings_apply = 0x7f130085;

        public static final int buildings_back_to_catalog = 0x7f130086;

        public static final int buildings_build = 0x7f130087;

        public static final int buildings_build_on_minimap = 0x7f130088;

        public static final int buildings_build_player_position = 0x7f130089;

        public static final int buildings_building = 0x7f13008a;

        public static final int buildings_building_requires_permissions = 0x7f13008b;

        public static final int buildings_building_requires_permissions_info = 0x7f13008c;

        public static final int buildings_building_requires_permissions_r = 0x7f13008d;

        public static final int buildings_building_requires_permissions_r_d1 = 0x7f13008e;

        public static final int buildings_building_requires_permissions_r_d2 = 0x7f13008f;

        public static final int buildings_choose_location = 0x7f130090;

        public static final int buildings_choose_world = 0x7f130091;

        public static final int buildings_complete_access_to_external_memory = 0x7f130092;

        public static final int buildings_construction_failed = 0x7f130093;

        public static final int buildings_construction_successful = 0x7f130094;

        public static final int buildings_don_close_window = 0x7f130095;

        public static final int buildings_failed_to_create_spare_world_save = 0x7f130096;

        public static final int buildings_failed_to_open_the_model_restart_app = 0x7f130097;

        public static final int buildings_failed_to_open_your_world = 0x7f130098;

        public static final int buildings_failed_to_read_data = 0x7f130099;

        public static final int buildings_failed_to_read_data_update_minecraft = 0x7f13009a;

        public static final int buildings_failed_to_unpack_the_model = 0x7f13009b;

        public static final int buildings_failed_to_write_data = 0x7f13009c;

        public static final int buildings_height = 0x7f13009d;

        public static final int buildings_insufficient_internal_storage_on_device = 0x7f13009e;

        public static final int buildings_last_game_day_ago = 0x7f13009f;

        public static final int buildings_last_game_hour_ago = 0x7f1300a0;

        public static final int buildings_last_game_min_ago = 0x7f1300a1;

        public static final int buildings_no_maps_detected = 0x7f1300a2;

        public static final int buildings_no_maps_detected_description_1 = 0x7f1300a3;

        public static final int buildings_no_maps_detected_description_2 = 0x7f1300a4;

        public static final int buildings_no_worlds_saved_1 = 0x7f1300a5;

        public static final int buildings_no_worlds_saved_2 = 0x7f1300a6;

        public static final int buildings_now_you_can_launch_minecraft = 0x7f1300a7;

        public static final int buildings_open_minecraft = 0x7f1300a8;

        public static final int buildings_permission_required = 0x7f1300a9;

        public static final int buildings_press_to_continue = 0x7f1300aa;

        public static final int buildings_recovery_complete = 0x7f1300ab;

        public static final int buildings_recovery_failed = 0x7f1300ac;

        public static final int buildings_remove_building = 0x7f1300ad;

        public static final int buildings_request = 0x7f1300ae;

        public static final int buildings_restore = 0x7f1300af;

        public static final int buildings_rotate = 0x7f1300b0;

        public static final int buildings_saved_worlds = 0x7f1300b1;

        public static final int buildings_something_went_wrong = 0x7f1300b2;

        public static final int buildings_this_error_may = 0x7f1300b3;

        public static final int buildings_try_again = 0x7f1300b4;

        public static final int buildings_unexplored_map_detected = 0x7f1300b5;

        public static final int buildings_unexplored_territory_are = 0x7f1300b6;

        public static final int buildings_unexplored_territory_warring = 0x7f1300b7;

        public static final int buildings_use_of_external_memory = 0x7f1300b8;

        public static final int buildings_world_recovered = 0x7f1300b9;

        public static final int buildings_world_recovered_dialog = 0x7f1300ba;

        public static final int cannot_found_skin_image_try_to_download_skin_again = 0x7f1300c5;

        public static final int carpets = 0x7f1300c6;

        public static final int catalog_title = 0x7f1300c7;

        public static final int category_bundles = 0x7f1300c8;

        public static final int category_editor = 0x7f1300c9;

        public static final int category_maps = 0x7f1300ca;

        public static final int category_mods = 0x7f1300cb;

        public static final int category_packs = 0x7f1300cc;

        public static final int category_seeds = 0x7f1300cd;

        public static final int category_servers = 0x7f1300ce;

        public static final int category_skins = 0x7f1300cf;

        public static final int category_textures = 0x7f1300d0;

        public static final int ccpa_dialog_description = 0x7f1300d1;

        public static final int ccpa_dialog_description_disabling = 0x7f1300d2;

        public static final int ccpa_dialog_title = 0x7f1300d3;

        public static final int change_language_alert_dialog_message = 0x7f1300d4;

        public static final int close = 0x7f1300d9;

        public static final int close_minecraft = 0x7f1300da;

        public static final int coins_amount_format = 0x7f1300db;

        public static final int color = 0x7f1300dc;

        public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f1300dd;

        public static final int coming_soon = 0x7f1300f5;

        public static final int confirm = 0x7f130108;

        public static final int confirm_exit = 0x7f130109;

        public static final int congratulations = 0x7f13010a;

        public static final int consent_form_alreay_chosen = 0x7f13010b;

        public static final int consent_form_under_age = 0x7f13010c;

        public static final int contact_us = 0x7f13010d;

        public static final int content_not_found = 0x7f13010e;

        public static final int content_warning = 0x7f13010f;

        public static final int continue_button = 0x7f130110;

        public static final int continues = 0x7f130111;

        public static final int craftguide = 0x7f130114;

        public static final int crafting = 0x7f130115;

        public static final int current_language = 0x7f130116;

        public static final int default_notification_channel_id = 0x7f130117;

        public static final int defence = 0x7f130119;

        public static final int delete = 0x7f13011a;

        public static final int description = 0x7f13011b;

        public static final int di_error_skin_size_text = 0x7f13011c;

        public static final int di_error_skin_size_title = 0x7f13011d;

        public static final int di_first_layer = 0x7f13011e;

        public static final int di_menu_item_rate_app = 0x7f13011f;

        public static final int di_menu_title = 0x7f130120;

        public static final int di_new_character_item_gallery = 0x7f130121;

        public static final int di_new_character_item_steve_skin = 0x7f130122;

        public static final int di_new_character_negative = 0x7f130123;

        public static final int di_new_character_title = 0x7f130124;

        public static final int di_palette_negative = 0x7f130125;

        public static final int di_palette_positive = 0x7f130126;

        public static final int di_palette_title = 0x7f130127;

        public static final int di_parts_title = 0x7f130128;

        public static final int di_save_error_text = 0x7f130129;

        public static final int di_save_error_title = 0x7f13012a;

        public static final int di_save_success_text = 0x7f13012b;

        public static final int di_save_success_title = 0x7f13012c;

        public static final int di_second_layer = 0x7f13012d;

        public static final int dialogNo = 0x7f13012e;

        public static final int dialogYes = 0x7f13012f;

        public static final int download = 0x7f130130;

        public static final int download_file = 0x7f130131;

        public static final int downloading = 0x7f130132;

        public static final int downloading_file = 0x7f130133;

        public static final int drops = 0x7f130134;

        public static final int dyes = 0x7f130146;

        public static final int easy = 0x7f130147;

        public static final int editor_btn_text = 0x7f130148;

        public static final int editor_reset_view = 0x7f130149;

        public static final int eggs = 0x7f13014a;

        public static final int error = 0x7f13014b;

        public static final int error_load_ads = 0x7f13014e;

        public static final int everything_is_free_no_ads = 0x7f13014f;

        public static final int experience = 0x7f130151;

        public static final int facebook_application_id = 0x7f130155;

        public static final int features = 0x7f13015a;

        public static final int file_network_error = 0x7f13015b;

        public static final int file_network_error_description = 0x7f13015c;

        public static final int file_saved = 0x7f13015d;

        public static final int file_server_error = 0x7f13015e;

        public static final int file_server_error_description = 0x7f13015f;

        public static final int file_storage_error = 0x7f130160;

        public static final int file_storage_error_description = 0x7f130161;

        public static final int filters = 0x7f130162;

        public static final int food = 0x7f130163;

        public static final int free = 0x7f130164;

        public static final int free_coins = 0x7f130165;

        public static final int free_download = 0x7f130166;

        public static final int gcm_defaultSenderId = 0x7f130167;

        public static final int gdpr_dialog_already_not_personalized = 0x7f130168;

        public static final int gdpr_dialog_already_personalized = 0x7f130169;

        public static final int gdpr_dialog_btn_change = 0x7f13016a;

        public static final int gdpr_dialog_location_not_in_eea = 0x7f13016b;

        public static final int gdpr_dialog_title = 0x7f13016c;

        public static final int get_on_google_play = 0x7f13016d;

        public static final int get_rid_of_it = 0x7f13016e;

        public static final int glass = 0x7f13016f;

        public static final int google_api_key = 0x7f130170;

        public static final int google_app_id = 0x7f130171;

        public static final int google_crash_reporting_api_key = 0x7f130172;

        public static final int google_storage_bucket = 0x7f130173;

        public static final int great = 0x7f130174;

        public static final int hard = 0x7f130175;

        public static final int health = 0x7f130176;

        public static final int help_map_step_five = 0x7f130177;

        public static final int help_map_step_four = 0x7f130178;

        public static final int help_map_step_one = 0x7f130179;

        public static final int help_map_step_six = 0x7f13017a;

        public static final int help_map_step_three = 0x7f13017b;

        public static final int help_map_step_two = 0x7f13017c;

        public static final int help_mod_step_five = 0x7f13017d;

        public static final int help_mod_step_four = 0x7f13017e;

        public static final int help_mod_step_one = 0x7f13017f;

        public static final int help_mod_step_seven = 0x7f130180;

        public static final int help_mod_step_six = 0x7f130181;

        public static final int help_mod_step_three = 0x7f130182;

        public static final int help_mod_step_two = 0x7f130183;

        public static final int help_skin_gallery_step_five = 0x7f130184;

        public static final int help_skin_gallery_step_four = 0x7f130185;

        public static final int help_skin_gallery_step_seven = 0x7f130186;

        public static final int help_skin_gallery_step_six = 0x7f130187;

        public static final int help_skin_gallery_step_three = 0x7f130188;

        public static final int help_skin_gallery_step_two = 0x7f130189;

        public static final int help_skins_gallery = 0x7f13018a;

        public static final int help_skins_mcpe = 0x7f13018b;

        public static final int help_skins_mcpe_step_six_new = 0x7f13018c;

        public static final int help_skins_step_one = 0x7f13018d;

        public static final int i_can_t_download_mods = 0x7f13018f;

        public static final int import_world = 0x7f13019c;

        public static final int ingredients = 0x7f13019d;

        public static final int it_s_yours_now = 0x7f13019e;

        public static final int item = 0x7f13019f;

        public static final int item_help = 0x7f1301a0;

        public static final int item_not_exist = 0x7f1301a1;

        public static final int items = 0x7f1301a3;

        public static final int language_title = 0x7f1301a4;

        public static final int last_14_days = 0x7f1301a5;

        public static final int last_30_days = 0x7f1301a6;

        public static final int last_week = 0x7f1301a7;

        public static final int less_than_1_mb = 0x7f1301a8;

        public static final int like_something_and_it_ll_be_here = 0x7f1301a9;

        public static final int liked = 0x7f1301aa;

        public static final int loading = 0x7f1301ab;

        public static final int main = 0x7f1301c2;

        public static final int maps_step_video = 0x7f1301c3;

        public static final int mechanism = 0x7f13020d;

        public static final int menu_related_title = 0x7f13020e;

        public static final int minecraft_not_installed = 0x7f130210;

        public static final int mob = 0x7f130211;

        public static final int mob_not_exist = 0x7f130212;

        public static final int mobs = 0x7f130213;

        public static final int more_than_10_mb = 0x7f130214;

        public static final int music_discs = 0x7f130253;

        public static final int new_steve_skin = 0x7f130258;

        public static final int news = 0x7f130259;

        public static final int next = 0x7f13025a;

        public static final int no_ads = 0x7f13025b;

        public static final int no_ads_shop = 0x7f13025c;

        public static final int no_interesting_mods = 0x7f13025d;

        public static final int no_more_coins_and_ads = 0x7f13025e;

        public static final int no_network = 0x7f13025f;

        public static final int none = 0x7f130260;

        public static final int normal = 0x7f130261;

        public static final int not_craft_item = 0x7f130262;

        public static final int not_email_client = 0x7f130263;

        public static final int not_enough_coins = 0x7f130264;

        public static final int not_rewarded_video = 0x7f130265;

        public static final int nothin_found = 0x7f130267;

        public static final int ok = 0x7f130273;

        public static final int open = 0x7f130274;

        public static final int open_mcpe = 0x7f130275;

        public static final int open_server = 0x7f130276;

        public static final int other = 0x7f130277;

        public static final int permission_accepted = 0x7f13027d;

        public static final int permission_denied = 0x7f13027e;

        public static final int plants = 0x7f13027f;

        public static final int please_describe_your_problem = 0x7f130280;

        public static final int please_wait = 0x7f130281;

        public static final int press_again_to_cancell = 0x7f130283;

        public static final int preview = 0x7f130284;

        public static final int privacy_policy = 0x7f130285;

        public static final int privacy_settings = 0x7f130286;

        public static final int profit = 0x7f130287;

        public static final int project_id = 0x7f130288;

        public static final int purchased = 0x7f130289;

        public static final int rate = 0x7f13028a;

        public static final int rate_us = 0x7f13028b;

        public static final int recommended = 0x7f13028c;

        public static final int redo = 0x7f13028d;

        public static final int remove_ads = 0x7f13028e;

        public static final int remove_ads_desc = 0x7f13028f;

        public static final int reset = 0x7f130290;

        public static final int resources = 0x7f130291;

        public static final int retry = 0x7f130292;

        public static final int rewarded_interstitial_countdown_format = 0x7f130293;

        public static final int rewarded_interstitial_countdown_format_2 = 0x7f130294;

        public static final int sale = 0x7f13029c;

        public static final int save_in_files = 0x7f13029d;

        public static final int save_skin = 0x7f13029e;

        public static final int save_to_gallery = 0x7f13029f;

        public static final int save_to_minecraft = 0x7f1302a0;

        public static final int save_to_minecraft_trial = 0x7f1302a1;

        public static final int search = 0x7f1302a2;

        public static final int search_placeholder = 0x7f1302a4;

        public static final int see_all = 0x7f1302a8;

        public static final int send = 0x7f1302a9;

        public static final int server_address = 0x7f1302aa;

        public static final int server_port = 0x7f1302ab;

        public static final int settings = 0x7f1302ac;

        public static final int settings_aboutus = 0x7f1302ad;

        public static final int settings_aboutus_header = 0x7f1302ae;

        public static final int settings_aboutus_summary = 0x7f1302af;

        public static final int settings_aboutus_version = 0x7f1302b0;

        public static final int settings_ccpa_key = 0x7f1302b1;

        public static final int settings_confidentiality_key = 0x7f1302b2;

        public static final int settings_confidentiality_link = 0x7f1302b3;

        public static final int settings_gdrp_key = 0x7f1302b4;

        public static final int settings_general = 0x7f1302b5;

        public static final int settings_general_summary = 0x7f1302b6;

        public static final int settings_key_open_licenses = 0x7f1302b7;

        public static final int settings_other = 0x7f1302b8;

        public static final int settings_other_summary = 0x7f1302b9;

        public static final int settings_rate = 0x7f1302ba;

        public static final int settings_rate_summary = 0x7f1302bb;

        public static final int settings_share = 0x7f1302bc;

        public static final int settings_share_summary = 0x7f1302bd;

        public static final int settings_subscription = 0x7f1302be;

        public static final int settings_subscription_summary = 0x7f1302bf;

        public static final int settings_summary_ccpa_key = 0x7f1302c0;

        public static final int settings_summary_confidentiality = 0x7f1302c1;

        public static final int settings_summary_gdrp_key = 0x7f1302c2;

        public static final int settings_summary_licenses = 0x7f1302c3;

        public static final int settings_summary_user_agreement = 0x7f1302c4;

        public static final int settings_title_ccpa_key = 0x7f1302c5;

        public static final int settings_title_confidentiality = 0x7f1302c6;

        public static final int settings_title_consent_policy_key = 0x7f1302c7;

        public static final int settings_title_gdrp_key = 0x7f1302c8;

        public static final int settings_title_licenses = 0x7f1302c9;

        public static final int settings_user_agreement_key = 0x7f1302ca;

        public static final int settings_user_agreement_link = 0x7f1302cb;

        public static final int share = 0x7f1302cc;

        public static final int share_choise = 0x7f1302cd;

        public static final int share_paid_skin = 0x7f1302ce;

        public static final int share_with_biom = 0x7f1302cf;

        public static final int share_with_craft = 0x7f1302d0;

        public static final int share_with_mob = 0x7f1302d1;

        public static final int shop = 0x7f1302d2;

        public static final int skin_editor = 0x7f1302d5;

        public static final int sort_ascending = 0x7f1302d6;

        public static final int sort_by_date = 0x7f1302d7;

        public static final int sort_by_downloads = 0x7f1302d8;

        public static final int sort_by_version = 0x7f1302d9;

        public static final int sort_by_weight = 0x7f1302da;

        public static final int sort_descending = 0x7f1302db;

        public static final int spawn_requirements = 0x7f1302dc;

        public static final int strength = 0x7f1302de;

        public static final int survey_dialog_button = 0x7f1302e0;

        public static final int survey_dialog_mes_1 = 0x7f1302e1;

        public static final int survey_dialog_mes_2 = 0x7f1302e2;

        public static final int survey_dialog_title = 0x7f1302e3;

        public static final int survey_shop_btn_title = 0x7f1302e4;

        public static final int survey_success_dialog_button = 0x7f1302e5;

        public static final int survey_success_dialog_mes_1 = 0x7f1302e6;

        public static final int survey_success_dialog_title = 0x7f1302e7;

        public static final int survey_title = 0x7f1302e8;

        public static final int tap_to_open = 0x7f1302e9;

        public static final int tell_us_what_s_wrong = 0x7f1302ea;

        public static final int temperature = 0x7f1302eb;

        public static final int term_of_use = 0x7f1302ec;

        public static final int term_of_use_message = 0x7f1302ed;

        public static final int terms_amp_conditions = 0x7f1302ee;

        public static final int thank_you_so_much = 0x7f1302ef;

        public static final int the_app_is_unstable = 0x7f1302f0;

        public static final int title_activity_building = 0x7f1302f1;

        public static final int to_buy_this = 0x7f1302f2;

        public static final int to_the_shop = 0x7f1302f3;

        public static final int today = 0x7f1302f4;

        public static final int too_much_ads = 0x7f1302f5;

        public static final int tools = 0x7f1302f6;

        public static final int transport = 0x7f1302f7;

        public static final int undo = 0x7f1302f8;

        public static final int use_minimap = 0x7f1302f9;

        public static final int used_to_make = 0x7f1302fa;

        public static final int user_agreement = 0x7f1302fb;

        public static final int user_agreement_children_safeguard = 0x7f1302fc;

        public static final int version = 0x7f1302ff;

        public static final int waiting_for_payment = 0x7f130300;

        public static final int warning = 0x7f130301;

        public static final int watch_ad_and = 0x7f130302;

        public static final int watch_and_gain = 0x7f130303;

        public static final int watch_video = 0x7f130304;

        public static final int we_hope_you_re_happy = 0x7f130306;

        public static final int we_re_so_sorry = 0x7f130307;

        public static final int weekly_content_updates = 0x7f130308;

        public static final int well_not_that_bad = 0x7f130309;

        public static final int where_to_get_it_from = 0x7f13030a;

        public static final int where_to_save = 0x7f13030b;

        public static final int with = 0x7f13030c;

        public static final int wool = 0x7f13030d;

        public static final int world_backup = 0x7f13030e;

        public static final int yandex_gdpr_consent_one_text = 0x7f13030f;

        public static final int yandex_gdpr_consent_status = 0x7f130310;

        public static final int yandex_gdpr_consent_three_text = 0x7f130311;

        public static final int yandex_gdpr_consent_two_text = 0x7f130312;

        public static final int yandex_gdpr_title = 0x7f130313;

        public static final int year_of_birth = 0x7f130314;

        public static final int yesterday = 0x7f130315;

        public static final int you_need_another = 0x7f130316;
    }

    public static final class style {
        private style() {}

        public static final int BottomNavigationStyle = 0x7f140142;

        public static final int BottomNavigationText = 0x7f140143;

        public static final int BottomNavigationTextActive = 0x7f140144;

        public static final int ButtonHorizontal = 0x7f140145;

        public static final int ButtonVertical = 0x7f140146;

        public static final int DialogItem = 0x7f14014a;

        public static final int FullScreenDialog = 0x7f14014b;

        public static final int FullScreenDialogAge = 0x7f14014c;

        public static final int PickerStyle = 0x7f140178;

        public static final int RadioText = 0x7f1401a6;

        public static final int RatingBarHealth = 0x7f1401a7;

        public static final int RippleRedStyle = 0x7f1401a8;

        public static final int StandardRadioButton = 0x7f1401f9;

        public static final int ThemeOverlay_App_MaterialAlertDialog = 0x7f1402e3;

        public static final int Theme_Minecraftmodsandmaps = 0x7f1402e2;

        public static final int snackbarAction = 0x7f140515;

        public static final int snackbarText = 0x7f140516;

        public static final int tabText = 0x7f140517;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] AppAttr = { R.attr.drawable, R.attr.editorDrawable, R.attr.editorFont, R.attr.editorText, R.attr.editorTextColor, R.attr.editorTextSize, R.attr.leftButton, R.attr.leftButtons, R.attr.mark, R.attr.modeSmall, R.attr.rightButton, R.attr.rightButtons, R.attr.text, R.attr.textColor, R.attr.textSize, R.attr.tsubtitle, R.attr.ttitle };

        public static final int AppAttr_drawable = 0;

        public static final int AppAttr_editorDrawable = 1;

        public static final int AppAttr_editorFont = 2;

        public static final int AppAttr_editorText = 3;

        public static final int AppAttr_editorTextColor = 4;

        public static final int AppAttr_editorTextSize = 5;

        public static final int AppAttr_leftButton = 6;

        public static final int AppAttr_leftButtons = 7;

        public static final int AppAttr_mark = 8;

        public static final int AppAttr_modeSmall = 9;

        public static final int AppAttr_rightButton = 10;

        public static final int AppAttr_rightButtons = 11;

        public static final int AppAttr_text = 12;

        public static final int AppAttr_textColor = 13;

        public static final int AppAttr_textSize = 14;

        public static final int AppAttr_tsubtitle = 15;

        public static final int AppAttr_ttitle = 16;
    }

    public static final class xml {
        private xml() {}

        public static final int backup_rules = 0x7f160003;

        public static final int data_extraction_rules = 0x7f160005;

        public static final int network_security_config = 0x7f160009;

        public static final int preference = 0x7f16000a;

        public static final int preference_licenses = 0x7f16000b;

        public static final int provider_paths = 0x7f16000c;

        public static final int remote_config_defaults = 0x7f16000d;
    }
}
