/*
 * Holds fixed int identifiers grouped into four nested holders for layouts, views, drawables and
 * strings, so other code can name each value instead of writing a bare number. Every member is a
 * public static final int initialised with a literal, which makes it a compile-time constant that
 * javac copies into each class reading it; a changed value reaches those classes only when they
 * are recompiled. Nothing is computed at run time, no state is shared or mutated, and no call
 * order applies. Within most drawable runs the values rise by one in the text order of the full
 * names, which decides whether an entry's id can be derived from its number.
 */
package com.eldanex.anim;

/**
 * An annotation on the outer class also reaches the nested holders and their fields, so a tool
 * that honours this key will not flag any constant here as unused, even one that nothing reads.
 */
@SuppressWarnings("unused")
public final class ResourceIds {
    /**
     * Layout constants in this holder are not declared in value order: supertoast comes first yet
     * has the largest value, 2130903741, while activity_fly_driver has the smallest, 2130903068.
     * Being constant expressions, they may appear as switch case labels, where javac rejects two
     * labels with the same value.
     */
    public static final class LayoutIds {
        public static final int supertoast = 2130903741;
        public static final int qiqi_dialog_alert = 2130903397;
        public static final int qiqi_popup_menu = 2130903549;
        public static final int qiqi_popup_menu_item = 2130903550;
        public static final int qiqi_progress_bar = 2130903552;
        /**
         * The tab bar and its three radio-button variants hold four consecutive values, 2130903585
         * through 2130903588, with the _l, _m and _r suffixes in letter order.
         */
        public static final int qiqi_tab_bar = 2130903585;
        public static final int qiqi_tab_bar_radio_button_l = 2130903586;
        public static final int qiqi_tab_bar_radio_button_m = 2130903587;
        public static final int qiqi_tab_bar_radio_button_r = 2130903588;
        public static final int qiqi_title_view = 2130903595;

        /**
         * Values for this activity group run from 2130903068 to 2130903072 in the text order of
         * the names (fly_driver, gift, land_driver, main, repeat_gift), so activity_main, declared
         * first, is the fourth of the five by value.
         */
        public static final int activity_main = 2130903071;
        public static final int activity_fly_driver = 2130903068;
        public static final int activity_gift = 2130903069;
        public static final int activity_land_driver = 2130903070;
        public static final int activity_repeat_gift = 2130903072;

        /**
         * Declared last in its holder, yet its value 2130903430 falls between qiqi_dialog_alert
         * (2130903397) and qiqi_popup_menu (2130903549).
         */
        public static final int qiqi_enter_second_effect_view = 2130903430;
    }

    /**
     * View identifiers do not follow the text order of their names the way most drawable runs do:
     * dialog_alert_root is 2131625596, layout_dialog_content 2131625597 and g_alert_dialog_title
     * 2131625598. The largest value in the whole class, 2131626891 for message_textview, is still
     * below Integer.MAX_VALUE (2147483647), so every literal here fits an int.
     */
    public static final class ViewIds {
        /**
         * These two differ by exactly one (2131623942 and 2131623943); comparing an id against
         * each named constant keeps a check correct even if either value is later changed.
         */
        public static final int button_cancel = 2131623942;
        public static final int button_ok = 2131623943;
        /**
         * Together with dialog_alert_root, frame_view, hor_mid_line, mid_line and button_temp
         * further down, the four dialog entries here fill 2131625596 through 2131625604 with no
         * gaps: nine distinct values for nine names.
         */
        public static final int layout_dialog_content = 2131625597;
        public static final int no_button_dialog_bg_temp = 2131625604;
        public static final int g_alert_dialog_title = 2131625598;
        public static final int g_alert_dialog_message = 2131625599;
        /**
         * menu_container, popup_menu_btn_cancel and textView are consecutive (2131624460 to
         * 2131624462); popup_menu_title, although declared with them, sits apart at 2131626446.
         */
        public static final int menu_container = 2131624460;
        public static final int popup_menu_btn_cancel = 2131624461;
        public static final int textView = 2131624462;
        public static final int popup_menu_title = 2131626446;
        /**
         * Values in this group are scattered rather than sequential; only loadingMsg and
         * loadingNum, at 2131626448 and 2131626449, are adjacent.
         */
        public static final int loadingLayout = 2131624997;
        public static final int img = 2131625798;
        public static final int name = 2131625438;
        public static final int loading = 2131624160;
        public static final int tip_view = 2131626583;
        public static final int loadingMsg = 2131626448;
        public static final int loadingNum = 2131626449;

        /**
         * Each of these five belongs to the dialog block starting at 2131625596 with
         * dialog_alert_root; frame_view through button_temp take 2131625600 to 2131625603.
         */
        public static final int frame_view = 2131625600;
        public static final int hor_mid_line = 2131625601;
        public static final int mid_line = 2131625602;
        public static final int button_temp = 2131625603;
        public static final int dialog_alert_root = 2131625596;

        /**
         * By value the order is fly_driver container (2131624164), land_driver container
         * (2131624165), gift container (2131624166) and gift button (2131624167), so the
         * land_driver entry declared last holds the second value.
         */
        public static final int act_fly_driver_container = 2131624164;
        public static final int act_gift_container = 2131624166;
        public static final int act_gift_button = 2131624167;
        public static final int act_land_driver_container = 2131624165;

        /**
         * titleview, titleview_content and titleview_host are consecutive at 2131624015,
         * 2131624016 and 2131624017 in the reverse of their declaration order; navigatebar and the
         * four title_* entries form a separate run from 2131624792 to 2131624796.
         */
        public static final int titleview_host = 2131624017;
        public static final int titleview = 2131624015;
        public static final int navigatebar = 2131624792;
        public static final int titleview_content = 2131624016;
        public static final int title_button_left = 2131624793;
        public static final int title_button_right = 2131624794;
        public static final int title_text = 2131624795;
        public static final int title_custom_view = 2131624796;

        /**
         * root_layout and message_textview are not adjacent to each other or to any group above
         * (2131625217 and 2131626891).
         */
        public static final int root_layout = 2131625217;
        public static final int message_textview = 2131626891;
    }

    /**
     * Drawable constants, mostly runs that share a prefix and end in a number. In each run the
     * values step by one in the text order of the full names. When the suffixes are zero-padded to
     * one width, text order equals numeric order and entry n's id is the first id plus the offset.
     * When they are not, _10 through _19 sort between _1 and _2, and that sum lands on the wrong
     * entry, so such runs must be read name by name.
     */
    public static final class DrawableIds {
        /**
         * Entry 59 of the dragon run is declared here, apart from entries 00 to 58 below, yet its
         * value still continues that run: entry 00 is 2130840384 and 2130840384 + 59 = 2130840443.
         */
        public static final int qiqi_room_dragon_effect_59 = 2130840443;
        /**
         * Entry 16 of the rocket-launch run, likewise declared away from the rest; its value
         * equals entry 00's 2130840536 + 16 = 2130840552.
         */
        public static final int qiqi_room_rocket_launch_effect_16 = 2130840552;
        /**
         * Entry 13 of the rocket-bombed run, 2130840534, lies between entry 12 (2130840533) and
         * entry 14 (2130840535); the run listed further down skips 13, so reading only that list
         * would suggest a hole.
         */
        public static final int qiqi_room_rocket_bombed_effect_13 = 2130840534;
        /**
         * This value, 2130840483, comes right after luckydraw_effect_21 (2130840482) because in
         * text order a digit sorts before a letter; by value it is the next number in the run, but
         * it carries no index.
         */
        public static final int qiqi_room_luckydraw_effect_cloud = 2130840483;
        /**
         * Entries 00 to 21 here are 22 consecutive values, 2130840461 + n, so entry 21 is
         * 2130840482.
         */
        public static final int qiqi_room_luckydraw_effect_00 = 2130840461;
        public static final int qiqi_room_luckydraw_effect_01 = 2130840462;
        public static final int qiqi_room_luckydraw_effect_02 = 2130840463;
        public static final int qiqi_room_luckydraw_effect_03 = 2130840464;
        public static final int qiqi_room_luckydraw_effect_04 = 2130840465;
        public static final int qiqi_room_luckydraw_effect_05 = 2130840466;
        public static final int qiqi_room_luckydraw_effect_06 = 2130840467;
        public static final int qiqi_room_luckydraw_effect_07 = 2130840468;
        public static final int qiqi_room_luckydraw_effect_08 = 2130840469;
        public static final int qiqi_room_luckydraw_effect_09 = 2130840470;
        public static final int qiqi_room_luckydraw_effect_10 = 2130840471;
        public static final int qiqi_room_luckydraw_effect_11 = 2130840472;
        public static final int qiqi_room_luckydraw_effect_12 = 2130840473;
        public static final int qiqi_room_luckydraw_effect_13 = 2130840474;
        public static final int qiqi_room_luckydraw_effect_14 = 2130840475;
        public static final int qiqi_room_luckydraw_effect_15 = 2130840476;
        public static final int qiqi_room_luckydraw_effect_16 = 2130840477;
        public static final int qiqi_room_luckydraw_effect_17 = 2130840478;
        public static final int qiqi_room_luckydraw_effect_18 = 2130840479;
        public static final int qiqi_room_luckydraw_effect_19 = 2130840480;
        public static final int qiqi_room_luckydraw_effect_20 = 2130840481;
        public static final int qiqi_room_luckydraw_effect_21 = 2130840482;

        /**
         * normal, pressed and selector take 2130837596 to 2130837598 in text order; alpha,
         * declared further down, is lower at 2130837587.
         */
        public static final int bg_btn_normal = 2130837596;
        public static final int bg_btn_pressed = 2130837597;

        public static final int bg_btn_selector = 2130837598;
        /**
         * The wheel pair is adjacent (2130840885 and 2130840886), _bg before _val in both text and
         * value order.
         */
        public static final int qiqi_wheel_bg = 2130840885;
        public static final int qiqi_wheel_val = 2130840886;

        /**
         * bg_dialog (2130837599) and bg_gtabbar_vertialline (2130837600) are consecutive;
         * 2130837601 is taken by no name shown in this holder.
         */
        public static final int bg_dialog = 2130837599;
        public static final int bg_gtabbar_vertialline = 2130837600;

        /**
         * The two menu-item selectors and bg_popup_menu run from 2130837602 to 2130837604,
         * continuing into the four popup-item states below.
         */
        public static final int bg_menu_item_black_selector = 2130837602;
        public static final int bg_menu_item_gray_selector = 2130837603;
        public static final int bg_popup_menu = 2130837604;

        /**
         * Text order puts both cancel states first: cancel_normal 2130837605, cancel_pressed
         * 2130837606, then normal 2130837607 and pressed 2130837608.
         */
        public static final int bg_popup_menu_item_cancel_normal = 2130837605;
        public static final int bg_popup_menu_item_cancel_pressed = 2130837606;
        public static final int bg_popup_menu_item_normal = 2130837607;
        public static final int bg_popup_menu_item_pressed = 2130837608;

        /**
         * These six do not form a run: alpha (2130837587), window_background (2130841522),
         * bg_rectangle_dialog (2130837609), bg_title_bar (2130837611), divider (2130837651) and
         * ic_launcher (2130837809) each sit among other names.
         */
        public static final int alpha = 2130837587;
        public static final int window_background = 2130841522;
        public static final int bg_rectangle_dialog = 2130837609;
        public static final int bg_title_bar = 2130837611;
        public static final int divider = 2130837651;
        public static final int ic_launcher = 2130837809;

        /**
         * The two toast backgrounds are adjacent, kitkat (2130840877) before standard (2130840878)
         * in text order.
         */
        public static final int qiqi_toast_bg_kitkat_gray = 2130840877;
        public static final int qiqi_toast_bg_standard_gray = 2130840878;

        /**
         * 36 entries with five-digit zero-padded suffixes, so entry n is 2130837653 + n; for
         * example 00035 gives 2130837688.
         */
        public static final int enter_effect_four_01_00000 = 2130837653;
        public static final int enter_effect_four_01_00001 = 2130837654;
        public static final int enter_effect_four_01_00002 = 2130837655;
        public static final int enter_effect_four_01_00003 = 2130837656;
        public static final int enter_effect_four_01_00004 = 2130837657;
        public static final int enter_effect_four_01_00005 = 2130837658;
        public static final int enter_effect_four_01_00006 = 2130837659;
        public static final int enter_effect_four_01_00007 = 2130837660;
        public static final int enter_effect_four_01_00008 = 2130837661;
        public static final int enter_effect_four_01_00009 = 2130837662;
        public static final int enter_effect_four_01_00010 = 2130837663;
        public static final int enter_effect_four_01_00011 = 2130837664;
        public static final int enter_effect_four_01_00012 = 2130837665;
        public static final int enter_effect_four_01_00013 = 2130837666;
        public static final int enter_effect_four_01_00014 = 2130837667;
        public static final int enter_effect_four_01_00015 = 2130837668;
        public static final int enter_effect_four_01_00016 = 2130837669;
        public static final int enter_effect_four_01_00017 = 2130837670;
        public static final int enter_effect_four_01_00018 = 2130837671;
        public static final int enter_effect_four_01_00019 = 2130837672;
        public static final int enter_effect_four_01_00020 = 2130837673;
        public static final int enter_effect_four_01_00021 = 2130837674;
        public static final int enter_effect_four_01_00022 = 2130837675;
        public static final int enter_effect_four_01_00023 = 2130837676;
        public static final int enter_effect_four_01_00024 = 2130837677;
        public static final int enter_effect_four_01_00025 = 2130837678;
        public static final int enter_effect_four_01_00026 = 2130837679;
        public static final int enter_effect_four_01_00027 = 2130837680;
        public static final int enter_effect_four_01_00028 = 2130837681;
        public static final int enter_effect_four_01_00029 = 2130837682;
        public static final int enter_effect_four_01_00030 = 2130837683;
        public static final int enter_effect_four_01_00031 = 2130837684;
        public static final int enter_effect_four_01_00032 = 2130837685;
        public static final int enter_effect_four_01_00033 = 2130837686;
        public static final int enter_effect_four_01_00034 = 2130837687;
        public static final int enter_effect_four_01_00035 = 2130837688;
        /**
         * The background for this run, 2130837689, directly follows the last numbered entry 00035
         * (2130837688).
         */
        public static final int enter_effect_four_bg = 2130837689;

        /**
         * Again 36 zero-padded entries, 2130837691 + n, ending at 00035 = 2130837726.
         */
        public static final int enter_effect_three_01_00000 = 2130837691;
        public static final int enter_effect_three_01_00001 = 2130837692;
        public static final int enter_effect_three_01_00002 = 2130837693;
        public static final int enter_effect_three_01_00003 = 2130837694;
        public static final int enter_effect_three_01_00004 = 2130837695;
        public static final int enter_effect_three_01_00005 = 2130837696;
        public static final int enter_effect_three_01_00006 = 2130837697;
        public static final int enter_effect_three_01_00007 = 2130837698;
        public static final int enter_effect_three_01_00008 = 2130837699;
        public static final int enter_effect_three_01_00009 = 2130837700;
        public static final int enter_effect_three_01_00010 = 2130837701;
        public static final int enter_effect_three_01_00011 = 2130837702;
        public static final int enter_effect_three_01_00012 = 2130837703;
        public static final int enter_effect_three_01_00013 = 2130837704;
        public static final int enter_effect_three_01_00014 = 2130837705;
        public static final int enter_effect_three_01_00015 = 2130837706;
        public static final int enter_effect_three_01_00016 = 2130837707;
        public static final int enter_effect_three_01_00017 = 2130837708;
        public static final int enter_effect_three_01_00018 = 2130837709;
        public static final int enter_effect_three_01_00019 = 2130837710;
        public static final int enter_effect_three_01_00020 = 2130837711;
        public static final int enter_effect_three_01_00021 = 2130837712;
        public static final int enter_effect_three_01_00022 = 2130837713;
        public static final int enter_effect_three_01_00023 = 2130837714;
        public static final int enter_effect_three_01_00024 = 2130837715;
        public static final int enter_effect_three_01_00025 = 2130837716;
        public static final int enter_effect_three_01_00026 = 2130837717;
        public static final int enter_effect_three_01_00027 = 2130837718;
        public static final int enter_effect_three_01_00028 = 2130837719;
        public static final int enter_effect_three_01_00029 = 2130837720;
        public static final int enter_effect_three_01_00030 = 2130837721;
        public static final int enter_effect_three_01_00031 = 2130837722;
        public static final int enter_effect_three_01_00032 = 2130837723;
        public static final int enter_effect_three_01_00033 = 2130837724;
        public static final int enter_effect_three_01_00034 = 2130837725;
        public static final int enter_effect_three_01_00035 = 2130837726;
        /**
         * Declared after the three-run, yet its value 2130837690 lies between enter_effect_four_bg
         * (2130837689) and enter_effect_three_01_00000 (2130837691), because "second" sorts
         * between "four" and "three".
         */
        public static final int enter_effect_second_bg = 2130837690;

        /**
         * Numbering starts at 00001, not 00000, so entry n is 2130838579 + (n - 1); the 40th
         * entry, 00040, is 2130838618.
         */
        public static final int qiqi_alpaca_00001 = 2130838579;
        public static final int qiqi_alpaca_00002 = 2130838580;
        public static final int qiqi_alpaca_00003 = 2130838581;
        public static final int qiqi_alpaca_00004 = 2130838582;
        public static final int qiqi_alpaca_00005 = 2130838583;
        public static final int qiqi_alpaca_00006 = 2130838584;
        public static final int qiqi_alpaca_00007 = 2130838585;
        public static final int qiqi_alpaca_00008 = 2130838586;
        public static final int qiqi_alpaca_00009 = 2130838587;
        public static final int qiqi_alpaca_00010 = 2130838588;
        public static final int qiqi_alpaca_00011 = 2130838589;
        public static final int qiqi_alpaca_00012 = 2130838590;
        public static final int qiqi_alpaca_00013 = 2130838591;
        public static final int qiqi_alpaca_00014 = 2130838592;
        public static final int qiqi_alpaca_00015 = 2130838593;
        public static final int qiqi_alpaca_00016 = 2130838594;
        public static final int qiqi_alpaca_00017 = 2130838595;
        public static final int qiqi_alpaca_00018 = 2130838596;
        public static final int qiqi_alpaca_00019 = 2130838597;
        public static final int qiqi_alpaca_00020 = 2130838598;
        public static final int qiqi_alpaca_00021 = 2130838599;
        public static final int qiqi_alpaca_00022 = 2130838600;
        public static final int qiqi_alpaca_00023 = 2130838601;
        public static final int qiqi_alpaca_00024 = 2130838602;
        public static final int qiqi_alpaca_00025 = 2130838603;
        public static final int qiqi_alpaca_00026 = 2130838604;
        public static final int qiqi_alpaca_00027 = 2130838605;
        public static final int qiqi_alpaca_00028 = 2130838606;
        public static final int qiqi_alpaca_00029 = 2130838607;
        public static final int qiqi_alpaca_00030 = 2130838608;
        public static final int qiqi_alpaca_00031 = 2130838609;
        public static final int qiqi_alpaca_00032 = 2130838610;
        public static final int qiqi_alpaca_00033 = 2130838611;
        public static final int qiqi_alpaca_00034 = 2130838612;
        public static final int qiqi_alpaca_00035 = 2130838613;
        public static final int qiqi_alpaca_00036 = 2130838614;
        public static final int qiqi_alpaca_00037 = 2130838615;
        public static final int qiqi_alpaca_00038 = 2130838616;
        public static final int qiqi_alpaca_00039 = 2130838617;
        public static final int qiqi_alpaca_00040 = 2130838618;

        /**
         * In this group text order gives close 2130840267, loading_1 2130840268, loading_10
         * 2130840269, loading_2 to loading_9 2130840270 to 2130840277, then spary_1 to spary_4.
         * Adding one to loading_1 therefore yields loading_10, not loading_2.
         */
        public static final int qiqi_qmeng_cf_close = 2130840267;
        public static final int qiqi_qmeng_cf_loading_1 = 2130840268;
        public static final int qiqi_qmeng_cf_loading_2 = 2130840270;
        public static final int qiqi_qmeng_cf_loading_3 = 2130840271;
        public static final int qiqi_qmeng_cf_loading_4 = 2130840272;
        public static final int qiqi_qmeng_cf_loading_5 = 2130840273;
        public static final int qiqi_qmeng_cf_loading_6 = 2130840274;
        public static final int qiqi_qmeng_cf_loading_7 = 2130840275;
        public static final int qiqi_qmeng_cf_loading_8 = 2130840276;
        public static final int qiqi_qmeng_cf_loading_9 = 2130840277;
        /**
         * Although numbered last, loading_10 holds the value one above loading_1 and seven below
         * loading_9 (2130840277).
         */
        public static final int qiqi_qmeng_cf_loading_10 = 2130840269;
        /**
         * spary_1 to spary_4 are consecutive, 2130840278 to 2130840281, continuing directly after
         * loading_9.
         */
        public static final int qiqi_qmeng_cf_spary_1 = 2130840278;
        public static final int qiqi_qmeng_cf_spary_2 = 2130840279;
        public static final int qiqi_qmeng_cf_spary_3 = 2130840280;
        public static final int qiqi_qmeng_cf_spary_4 = 2130840281;

        /**
         * Six-digit suffixes starting at 000001: entry n is 2130840299 + (n - 1), so 000028 is
         * 2130840326.
         */
        public static final int qiqi_radish_000001 = 2130840299;
        public static final int qiqi_radish_000002 = 2130840300;
        public static final int qiqi_radish_000003 = 2130840301;
        public static final int qiqi_radish_000004 = 2130840302;
        public static final int qiqi_radish_000005 = 2130840303;
        public static final int qiqi_radish_000006 = 2130840304;
        public static final int qiqi_radish_000007 = 2130840305;
        public static final int qiqi_radish_000008 = 2130840306;
        public static final int qiqi_radish_000009 = 2130840307;
        public static final int qiqi_radish_000010 = 2130840308;
        public static final int qiqi_radish_000011 = 2130840309;
        public static final int qiqi_radish_000012 = 2130840310;
        public static final int qiqi_radish_000013 = 2130840311;
        public static final int qiqi_radish_000014 = 2130840312;
        public static final int qiqi_radish_000015 = 2130840313;
        public static final int qiqi_radish_000016 = 2130840314;
        public static final int qiqi_radish_000017 = 2130840315;
        public static final int qiqi_radish_000018 = 2130840316;
        public static final int qiqi_radish_000019 = 2130840317;
        public static final int qiqi_radish_000020 = 2130840318;
        public static final int qiqi_radish_000021 = 2130840319;
        public static final int qiqi_radish_000022 = 2130840320;
        public static final int qiqi_radish_000023 = 2130840321;
        public static final int qiqi_radish_000024 = 2130840322;
        public static final int qiqi_radish_000025 = 2130840323;
        public static final int qiqi_radish_000026 = 2130840324;
        public static final int qiqi_radish_000027 = 2130840325;
        public static final int qiqi_radish_000028 = 2130840326;

        /**
         * Entries 00 to 58 here, plus entry 59 near the top of this holder, make 60 consecutive
         * values from 2130840384 to 2130840443.
         */
        public static final int qiqi_room_dragon_effect_00 = 2130840384;
        public static final int qiqi_room_dragon_effect_01 = 2130840385;
        public static final int qiqi_room_dragon_effect_02 = 2130840386;
        public static final int qiqi_room_dragon_effect_03 = 2130840387;
        public static final int qiqi_room_dragon_effect_04 = 2130840388;
        public static final int qiqi_room_dragon_effect_05 = 2130840389;
        public static final int qiqi_room_dragon_effect_06 = 2130840390;
        public static final int qiqi_room_dragon_effect_07 = 2130840391;
        public static final int qiqi_room_dragon_effect_08 = 2130840392;
        public static final int qiqi_room_dragon_effect_09 = 2130840393;
        public static final int qiqi_room_dragon_effect_10 = 2130840394;
        public static final int qiqi_room_dragon_effect_11 = 2130840395;
        public static final int qiqi_room_dragon_effect_12 = 2130840396;
        public static final int qiqi_room_dragon_effect_13 = 2130840397;
        public static final int qiqi_room_dragon_effect_14 = 2130840398;
        public static final int qiqi_room_dragon_effect_15 = 2130840399;
        public static final int qiqi_room_dragon_effect_16 = 2130840400;
        public static final int qiqi_room_dragon_effect_17 = 2130840401;
        public static final int qiqi_room_dragon_effect_18 = 2130840402;
        public static final int qiqi_room_dragon_effect_19 = 2130840403;
        public static final int qiqi_room_dragon_effect_20 = 2130840404;
        public static final int qiqi_room_dragon_effect_21 = 2130840405;
        public static final int qiqi_room_dragon_effect_22 = 2130840406;
        public static final int qiqi_room_dragon_effect_23 = 2130840407;
        public static final int qiqi_room_dragon_effect_24 = 2130840408;
        public static final int qiqi_room_dragon_effect_25 = 2130840409;
        public static final int qiqi_room_dragon_effect_26 = 2130840410;
        public static final int qiqi_room_dragon_effect_27 = 2130840411;
        public static final int qiqi_room_dragon_effect_28 = 2130840412;
        public static final int qiqi_room_dragon_effect_29 = 2130840413;
        public static final int qiqi_room_dragon_effect_30 = 2130840414;
        public static final int qiqi_room_dragon_effect_31 = 2130840415;
        public static final int qiqi_room_dragon_effect_32 = 2130840416;
        public static final int qiqi_room_dragon_effect_33 = 2130840417;
        public static final int qiqi_room_dragon_effect_34 = 2130840418;
        public static final int qiqi_room_dragon_effect_35 = 2130840419;
        public static final int qiqi_room_dragon_effect_36 = 2130840420;
        public static final int qiqi_room_dragon_effect_37 = 2130840421;
        public static final int qiqi_room_dragon_effect_38 = 2130840422;
        public static final int qiqi_room_dragon_effect_39 = 2130840423;
        public static final int qiqi_room_dragon_effect_40 = 2130840424;
        public static final int qiqi_room_dragon_effect_41 = 2130840425;
        public static final int qiqi_room_dragon_effect_42 = 2130840426;
        public static final int qiqi_room_dragon_effect_43 = 2130840427;
        public static final int qiqi_room_dragon_effect_44 = 2130840428;
        public static final int qiqi_room_dragon_effect_45 = 2130840429;
        public static final int qiqi_room_dragon_effect_46 = 2130840430;
        public static final int qiqi_room_dragon_effect_47 = 2130840431;
        public static final int qiqi_room_dragon_effect_48 = 2130840432;
        public static final int qiqi_room_dragon_effect_49 = 2130840433;
        public static final int qiqi_room_dragon_effect_50 = 2130840434;
        public static final int qiqi_room_dragon_effect_51 = 2130840435;
        public static final int qiqi_room_dragon_effect_52 = 2130840436;
        public static final int qiqi_room_dragon_effect_53 = 2130840437;
        public static final int qiqi_room_dragon_effect_54 = 2130840438;
        public static final int qiqi_room_dragon_effect_55 = 2130840439;
        public static final int qiqi_room_dragon_effect_56 = 2130840440;
        public static final int qiqi_room_dragon_effect_57 = 2130840441;
        public static final int qiqi_room_dragon_effect_58 = 2130840442;

        /**
         * 22 zero-padded entries, 2130840484 + n, ending at 21 = 2130840505; the run starts one
         * past luckydraw_effect_cloud (2130840483).
         */
        public static final int qiqi_room_luckydraw_rainbow_effect_00 = 2130840484;
        public static final int qiqi_room_luckydraw_rainbow_effect_01 = 2130840485;
        public static final int qiqi_room_luckydraw_rainbow_effect_02 = 2130840486;
        public static final int qiqi_room_luckydraw_rainbow_effect_03 = 2130840487;
        public static final int qiqi_room_luckydraw_rainbow_effect_04 = 2130840488;
        public static final int qiqi_room_luckydraw_rainbow_effect_05 = 2130840489;
        public static final int qiqi_room_luckydraw_rainbow_effect_06 = 2130840490;
        public static final int qiqi_room_luckydraw_rainbow_effect_07 = 2130840491;
        public static final int qiqi_room_luckydraw_rainbow_effect_08 = 2130840492;
        public static final int qiqi_room_luckydraw_rainbow_effect_09 = 2130840493;
        public static final int qiqi_room_luckydraw_rainbow_effect_10 = 2130840494;
        public static final int qiqi_room_luckydraw_rainbow_effect_11 = 2130840495;
        public static final int qiqi_room_luckydraw_rainbow_effect_12 = 2130840496;
        public static final int qiqi_room_luckydraw_rainbow_effect_13 = 2130840497;
        public static final int qiqi_room_luckydraw_rainbow_effect_14 = 2130840498;
        public static final int qiqi_room_luckydraw_rainbow_effect_15 = 2130840499;
        public static final int qiqi_room_luckydraw_rainbow_effect_16 = 2130840500;
        public static final int qiqi_room_luckydraw_rainbow_effect_17 = 2130840501;
        public static final int qiqi_room_luckydraw_rainbow_effect_18 = 2130840502;
        public static final int qiqi_room_luckydraw_rainbow_effect_19 = 2130840503;
        public static final int qiqi_room_luckydraw_rainbow_effect_20 = 2130840504;
        public static final int qiqi_room_luckydraw_rainbow_effect_21 = 2130840505;

        /**
         * Entries 00 to 15 here, 2130840536 + n; entry 16 (2130840552) is declared near the top of
         * this holder.
         */
        public static final int qiqi_room_rocket_launch_effect_00 = 2130840536;
        public static final int qiqi_room_rocket_launch_effect_01 = 2130840537;
        public static final int qiqi_room_rocket_launch_effect_02 = 2130840538;
        public static final int qiqi_room_rocket_launch_effect_03 = 2130840539;
        public static final int qiqi_room_rocket_launch_effect_04 = 2130840540;
        public static final int qiqi_room_rocket_launch_effect_05 = 2130840541;
        public static final int qiqi_room_rocket_launch_effect_06 = 2130840542;
        public static final int qiqi_room_rocket_launch_effect_07 = 2130840543;
        public static final int qiqi_room_rocket_launch_effect_08 = 2130840544;
        public static final int qiqi_room_rocket_launch_effect_09 = 2130840545;
        public static final int qiqi_room_rocket_launch_effect_10 = 2130840546;
        public static final int qiqi_room_rocket_launch_effect_11 = 2130840547;
        public static final int qiqi_room_rocket_launch_effect_12 = 2130840548;
        public static final int qiqi_room_rocket_launch_effect_13 = 2130840549;
        public static final int qiqi_room_rocket_launch_effect_14 = 2130840550;
        public static final int qiqi_room_rocket_launch_effect_15 = 2130840551;

        /**
         * Entries 00 to 12 and 14 are listed here, 2130840521 + n; entry 13 (2130840534) is
         * declared near the top of this holder.
         */
        public static final int qiqi_room_rocket_bombed_effect_00 = 2130840521;
        public static final int qiqi_room_rocket_bombed_effect_01 = 2130840522;
        public static final int qiqi_room_rocket_bombed_effect_02 = 2130840523;
        public static final int qiqi_room_rocket_bombed_effect_03 = 2130840524;
        public static final int qiqi_room_rocket_bombed_effect_04 = 2130840525;
        public static final int qiqi_room_rocket_bombed_effect_05 = 2130840526;
        public static final int qiqi_room_rocket_bombed_effect_06 = 2130840527;
        public static final int qiqi_room_rocket_bombed_effect_07 = 2130840528;
        public static final int qiqi_room_rocket_bombed_effect_08 = 2130840529;
        public static final int qiqi_room_rocket_bombed_effect_09 = 2130840530;
        public static final int qiqi_room_rocket_bombed_effect_10 = 2130840531;
        public static final int qiqi_room_rocket_bombed_effect_11 = 2130840532;
        public static final int qiqi_room_rocket_bombed_effect_12 = 2130840533;
        public static final int qiqi_room_rocket_bombed_effect_14 = 2130840535;

        /**
         * 23 zero-padded entries, 2130840567 + n, so entry 22 is 2130840589.
         */
        public static final int qiqi_room_seventh_effect_00 = 2130840567;
        public static final int qiqi_room_seventh_effect_01 = 2130840568;
        public static final int qiqi_room_seventh_effect_02 = 2130840569;
        public static final int qiqi_room_seventh_effect_03 = 2130840570;
        public static final int qiqi_room_seventh_effect_04 = 2130840571;
        public static final int qiqi_room_seventh_effect_05 = 2130840572;
        public static final int qiqi_room_seventh_effect_06 = 2130840573;
        public static final int qiqi_room_seventh_effect_07 = 2130840574;
        public static final int qiqi_room_seventh_effect_08 = 2130840575;
        public static final int qiqi_room_seventh_effect_09 = 2130840576;
        public static final int qiqi_room_seventh_effect_10 = 2130840577;
        public static final int qiqi_room_seventh_effect_11 = 2130840578;
        public static final int qiqi_room_seventh_effect_12 = 2130840579;
        public static final int qiqi_room_seventh_effect_13 = 2130840580;
        public static final int qiqi_room_seventh_effect_14 = 2130840581;
        public static final int qiqi_room_seventh_effect_15 = 2130840582;
        public static final int qiqi_room_seventh_effect_16 = 2130840583;
        public static final int qiqi_room_seventh_effect_17 = 2130840584;
        public static final int qiqi_room_seventh_effect_18 = 2130840585;
        public static final int qiqi_room_seventh_effect_19 = 2130840586;
        public static final int qiqi_room_seventh_effect_20 = 2130840587;
        public static final int qiqi_room_seventh_effect_21 = 2130840588;
        public static final int qiqi_room_seventh_effect_22 = 2130840589;

        /**
         * With single-digit suffixes 1 to 7 only, text and numeric order agree: entry n is
         * 2130839333 + (n - 1).
         */
        public static final int qiqi_friend_effect_queen_1 = 2130839333;
        public static final int qiqi_friend_effect_queen_2 = 2130839334;
        public static final int qiqi_friend_effect_queen_3 = 2130839335;
        public static final int qiqi_friend_effect_queen_4 = 2130839336;
        public static final int qiqi_friend_effect_queen_5 = 2130839337;
        public static final int qiqi_friend_effect_queen_6 = 2130839338;
        public static final int qiqi_friend_effect_queen_7 = 2130839339;

        /**
         * Twelve entries, 2130839270 + (n - 1), ending at 12 = 2130839281.
         */
        public static final int qiqi_friend_effect_love_01 = 2130839270;
        public static final int qiqi_friend_effect_love_02 = 2130839271;
        public static final int qiqi_friend_effect_love_03 = 2130839272;
        public static final int qiqi_friend_effect_love_04 = 2130839273;
        public static final int qiqi_friend_effect_love_05 = 2130839274;
        public static final int qiqi_friend_effect_love_06 = 2130839275;
        public static final int qiqi_friend_effect_love_07 = 2130839276;
        public static final int qiqi_friend_effect_love_08 = 2130839277;
        public static final int qiqi_friend_effect_love_09 = 2130839278;
        public static final int qiqi_friend_effect_love_10 = 2130839279;
        public static final int qiqi_friend_effect_love_11 = 2130839280;
        public static final int qiqi_friend_effect_love_12 = 2130839281;

        /**
         * Sixteen entries, 2130839317 + (n - 1), ending at 16 = 2130839332.
         */
        public static final int qiqi_friend_effect_milk_01 = 2130839317;
        public static final int qiqi_friend_effect_milk_02 = 2130839318;
        public static final int qiqi_friend_effect_milk_03 = 2130839319;
        public static final int qiqi_friend_effect_milk_04 = 2130839320;
        public static final int qiqi_friend_effect_milk_05 = 2130839321;
        public static final int qiqi_friend_effect_milk_06 = 2130839322;
        public static final int qiqi_friend_effect_milk_07 = 2130839323;
        public static final int qiqi_friend_effect_milk_08 = 2130839324;
        public static final int qiqi_friend_effect_milk_09 = 2130839325;
        public static final int qiqi_friend_effect_milk_10 = 2130839326;
        public static final int qiqi_friend_effect_milk_11 = 2130839327;
        public static final int qiqi_friend_effect_milk_12 = 2130839328;
        public static final int qiqi_friend_effect_milk_13 = 2130839329;
        public static final int qiqi_friend_effect_milk_14 = 2130839330;
        public static final int qiqi_friend_effect_milk_15 = 2130839331;
        public static final int qiqi_friend_effect_milk_16 = 2130839332;

        /**
         * Suffixes are not padded, so values follow text order: 1, 10 to 19, 2, 20 to 29, 3, 30 to
         * 35, then 4 to 9. medicine_1 + 1 is 2130839283, which is medicine_10, while medicine_2 is
         * 2130839293; any entry must be taken from its own constant.
         */
        public static final int qiqi_friend_effect_medicine_1 = 2130839282;
        public static final int qiqi_friend_effect_medicine_2 = 2130839293;
        public static final int qiqi_friend_effect_medicine_3 = 2130839304;
        public static final int qiqi_friend_effect_medicine_4 = 2130839311;
        public static final int qiqi_friend_effect_medicine_5 = 2130839312;
        public static final int qiqi_friend_effect_medicine_6 = 2130839313;
        public static final int qiqi_friend_effect_medicine_7 = 2130839314;
        public static final int qiqi_friend_effect_medicine_8 = 2130839315;
        public static final int qiqi_friend_effect_medicine_9 = 2130839316;
        /**
         * medicine_10 through medicine_19 fill 2130839283 to 2130839292, directly after
         * medicine_1.
         */
        public static final int qiqi_friend_effect_medicine_10 = 2130839283;
        public static final int qiqi_friend_effect_medicine_11 = 2130839284;
        public static final int qiqi_friend_effect_medicine_12 = 2130839285;
        public static final int qiqi_friend_effect_medicine_13 = 2130839286;
        public static final int qiqi_friend_effect_medicine_14 = 2130839287;
        public static final int qiqi_friend_effect_medicine_15 = 2130839288;
        public static final int qiqi_friend_effect_medicine_16 = 2130839289;
        public static final int qiqi_friend_effect_medicine_17 = 2130839290;
        public static final int qiqi_friend_effect_medicine_18 = 2130839291;
        public static final int qiqi_friend_effect_medicine_19 = 2130839292;
        /**
         * medicine_20 (2130839294) directly follows medicine_2 (2130839293) in value.
         */
        public static final int qiqi_friend_effect_medicine_20 = 2130839294;
        public static final int qiqi_friend_effect_medicine_21 = 2130839295;
        public static final int qiqi_friend_effect_medicine_22 = 2130839296;
        public static final int qiqi_friend_effect_medicine_23 = 2130839297;
        public static final int qiqi_friend_effect_medicine_24 = 2130839298;
        public static final int qiqi_friend_effect_medicine_25 = 2130839299;
        public static final int qiqi_friend_effect_medicine_26 = 2130839300;
        public static final int qiqi_friend_effect_medicine_27 = 2130839301;
        public static final int qiqi_friend_effect_medicine_28 = 2130839302;
        public static final int qiqi_friend_effect_medicine_29 = 2130839303;
        /**
         * medicine_30 through medicine_35 take 2130839305 to 2130839310, after medicine_3
         * (2130839304); medicine_4 then resumes at 2130839311.
         */
        public static final int qiqi_friend_effect_medicine_30 = 2130839305;
        public static final int qiqi_friend_effect_medicine_31 = 2130839306;
        public static final int qiqi_friend_effect_medicine_32 = 2130839307;
        public static final int qiqi_friend_effect_medicine_33 = 2130839308;
        public static final int qiqi_friend_effect_medicine_34 = 2130839309;
        public static final int qiqi_friend_effect_medicine_35 = 2130839310;

        /**
         * Thirty entries, 2130839240 + (n - 1), ending at 30 = 2130839269. The flower, love,
         * medicine, milk and queen runs fill 2130839240 to 2130839339 without gaps, which is 30 +
         * 12 + 35 + 16 + 7 = 100 values in text order of their names.
         */
        public static final int qiqi_friend_effect_flower_01 = 2130839240;
        public static final int qiqi_friend_effect_flower_02 = 2130839241;
        public static final int qiqi_friend_effect_flower_03 = 2130839242;
        public static final int qiqi_friend_effect_flower_04 = 2130839243;
        public static final int qiqi_friend_effect_flower_05 = 2130839244;
        public static final int qiqi_friend_effect_flower_06 = 2130839245;
        public static final int qiqi_friend_effect_flower_07 = 2130839246;
        public static final int qiqi_friend_effect_flower_08 = 2130839247;
        public static final int qiqi_friend_effect_flower_09 = 2130839248;
        public static final int qiqi_friend_effect_flower_10 = 2130839249;
        public static final int qiqi_friend_effect_flower_11 = 2130839250;
        public static final int qiqi_friend_effect_flower_12 = 2130839251;
        public static final int qiqi_friend_effect_flower_13 = 2130839252;
        public static final int qiqi_friend_effect_flower_14 = 2130839253;
        public static final int qiqi_friend_effect_flower_15 = 2130839254;
        public static final int qiqi_friend_effect_flower_16 = 2130839255;
        public static final int qiqi_friend_effect_flower_17 = 2130839256;
        public static final int qiqi_friend_effect_flower_18 = 2130839257;
        public static final int qiqi_friend_effect_flower_19 = 2130839258;
        public static final int qiqi_friend_effect_flower_20 = 2130839259;
        public static final int qiqi_friend_effect_flower_21 = 2130839260;
        public static final int qiqi_friend_effect_flower_22 = 2130839261;
        public static final int qiqi_friend_effect_flower_23 = 2130839262;
        public static final int qiqi_friend_effect_flower_24 = 2130839263;
        public static final int qiqi_friend_effect_flower_25 = 2130839264;
        public static final int qiqi_friend_effect_flower_26 = 2130839265;
        public static final int qiqi_friend_effect_flower_27 = 2130839266;
        public static final int qiqi_friend_effect_flower_28 = 2130839267;
        public static final int qiqi_friend_effect_flower_29 = 2130839268;
        public static final int qiqi_friend_effect_flower_30 = 2130839269;

        /**
         * Three-digit padded suffixes from 000: 29 entries, 2130840681 + n, ending at 028 =
         * 2130840709.
         */
        public static final int qiqi_srp_000 = 2130840681;
        public static final int qiqi_srp_001 = 2130840682;
        public static final int qiqi_srp_002 = 2130840683;
        public static final int qiqi_srp_003 = 2130840684;
        public static final int qiqi_srp_004 = 2130840685;
        public static final int qiqi_srp_005 = 2130840686;
        public static final int qiqi_srp_006 = 2130840687;
        public static final int qiqi_srp_007 = 2130840688;
        public static final int qiqi_srp_008 = 2130840689;
        public static final int qiqi_srp_009 = 2130840690;
        public static final int qiqi_srp_010 = 2130840691;
        public static final int qiqi_srp_011 = 2130840692;
        public static final int qiqi_srp_012 = 2130840693;
        public static final int qiqi_srp_013 = 2130840694;
        public static final int qiqi_srp_014 = 2130840695;
        public static final int qiqi_srp_015 = 2130840696;
        public static final int qiqi_srp_016 = 2130840697;
        public static final int qiqi_srp_017 = 2130840698;
        public static final int qiqi_srp_018 = 2130840699;
        public static final int qiqi_srp_019 = 2130840700;
        public static final int qiqi_srp_020 = 2130840701;
        public static final int qiqi_srp_021 = 2130840702;
        public static final int qiqi_srp_022 = 2130840703;
        public static final int qiqi_srp_023 = 2130840704;
        public static final int qiqi_srp_024 = 2130840705;
        public static final int qiqi_srp_025 = 2130840706;
        public static final int qiqi_srp_026 = 2130840707;
        public static final int qiqi_srp_027 = 2130840708;
        public static final int qiqi_srp_028 = 2130840709;

        /**
         * Declaration order differs from value order here: close is 2130840283, loading_0 to
         * loading_4 are 2130840284 to 2130840288, name_bg is 2130840289 and spary_1 to spary_4 are
         * 2130840290 to 2130840293.
         */
        public static final int qiqi_qmeng_luxury_name_bg = 2130840289;
        public static final int qiqi_qmeng_luxury_loading_0 = 2130840284;
        public static final int qiqi_qmeng_luxury_loading_1 = 2130840285;
        public static final int qiqi_qmeng_luxury_loading_2 = 2130840286;
        public static final int qiqi_qmeng_luxury_loading_3 = 2130840287;
        public static final int qiqi_qmeng_luxury_loading_4 = 2130840288;
        public static final int qiqi_qmeng_luxury_spary_1 = 2130840290;
        public static final int qiqi_qmeng_luxury_spary_2 = 2130840291;
        public static final int qiqi_qmeng_luxury_spary_3 = 2130840292;
        public static final int qiqi_qmeng_luxury_spary_4 = 2130840293;
        public static final int qiqi_qmeng_luxury_close = 2130840283;

        /**
         * Single-digit suffixes 1 to 9, so entry n is 2130839865 + (n - 1). The arrow, fire, ice,
         * lightning, plunger and spray runs together fill 2130839865 to 2130839972: 9 + 30 + 17 +
         * 12 + 28 + 12 = 108 values.
         */
        public static final int qiqi_meeting_battle_arrow_1 = 2130839865;
        public static final int qiqi_meeting_battle_arrow_2 = 2130839866;
        public static final int qiqi_meeting_battle_arrow_3 = 2130839867;
        public static final int qiqi_meeting_battle_arrow_4 = 2130839868;
        public static final int qiqi_meeting_battle_arrow_5 = 2130839869;
        public static final int qiqi_meeting_battle_arrow_6 = 2130839870;
        public static final int qiqi_meeting_battle_arrow_7 = 2130839871;
        public static final int qiqi_meeting_battle_arrow_8 = 2130839872;
        public static final int qiqi_meeting_battle_arrow_9 = 2130839873;

        /**
         * Unpadded suffixes 0 to 29 give text order 0, 1, 10 to 19, 2, 20 to 29, 3 to 9. fire_0 +
         * 2 is 2130839876, which is fire_10, not fire_2.
         */
        public static final int qiqi_meeting_battle_fire_0 = 2130839874;
        public static final int qiqi_meeting_battle_fire_1 = 2130839875;
        /**
         * fire_2 (2130839886) follows fire_19 (2130839885) in value, not fire_1.
         */
        public static final int qiqi_meeting_battle_fire_2 = 2130839886;
        /**
         * fire_3 (2130839897) follows fire_29 (2130839896), and fire_4 to fire_9 continue from
         * 2130839898 to 2130839903.
         */
        public static final int qiqi_meeting_battle_fire_3 = 2130839897;
        public static final int qiqi_meeting_battle_fire_4 = 2130839898;
        public static final int qiqi_meeting_battle_fire_5 = 2130839899;
        public static final int qiqi_meeting_battle_fire_6 = 2130839900;
        public static final int qiqi_meeting_battle_fire_7 = 2130839901;
        public static final int qiqi_meeting_battle_fire_8 = 2130839902;
        public static final int qiqi_meeting_battle_fire_9 = 2130839903;
        public static final int qiqi_meeting_battle_fire_10 = 2130839876;
        public static final int qiqi_meeting_battle_fire_11 = 2130839877;
        public static final int qiqi_meeting_battle_fire_12 = 2130839878;
        public static final int qiqi_meeting_battle_fire_13 = 2130839879;
        public static final int qiqi_meeting_battle_fire_14 = 2130839880;
        public static final int qiqi_meeting_battle_fire_15 = 2130839881;
        public static final int qiqi_meeting_battle_fire_16 = 2130839882;
        public static final int qiqi_meeting_battle_fire_17 = 2130839883;
        public static final int qiqi_meeting_battle_fire_18 = 2130839884;
        public static final int qiqi_meeting_battle_fire_19 = 2130839885;
        public static final int qiqi_meeting_battle_fire_20 = 2130839887;
        public static final int qiqi_meeting_battle_fire_21 = 2130839888;
        public static final int qiqi_meeting_battle_fire_22 = 2130839889;
        public static final int qiqi_meeting_battle_fire_23 = 2130839890;
        public static final int qiqi_meeting_battle_fire_24 = 2130839891;
        public static final int qiqi_meeting_battle_fire_25 = 2130839892;
        public static final int qiqi_meeting_battle_fire_26 = 2130839893;
        public static final int qiqi_meeting_battle_fire_27 = 2130839894;
        public static final int qiqi_meeting_battle_fire_28 = 2130839895;
        public static final int qiqi_meeting_battle_fire_29 = 2130839896;

        /**
         * Text order is 1, 10 to 17, then 2 to 9: ice_10 is 2130839905, one above ice_1, and ice_2
         * is 2130839913, nine above it.
         */
        public static final int qiqi_meeting_battle_ice_1 = 2130839904;
        public static final int qiqi_meeting_battle_ice_2 = 2130839913;
        public static final int qiqi_meeting_battle_ice_3 = 2130839914;
        public static final int qiqi_meeting_battle_ice_4 = 2130839915;
        public static final int qiqi_meeting_battle_ice_5 = 2130839916;
        public static final int qiqi_meeting_battle_ice_6 = 2130839917;
        public static final int qiqi_meeting_battle_ice_7 = 2130839918;
        public static final int qiqi_meeting_battle_ice_8 = 2130839919;
        public static final int qiqi_meeting_battle_ice_9 = 2130839920;
        public static final int qiqi_meeting_battle_ice_10 = 2130839905;
        public static final int qiqi_meeting_battle_ice_11 = 2130839906;
        public static final int qiqi_meeting_battle_ice_12 = 2130839907;
        public static final int qiqi_meeting_battle_ice_13 = 2130839908;
        public static final int qiqi_meeting_battle_ice_14 = 2130839909;
        public static final int qiqi_meeting_battle_ice_15 = 2130839910;
        public static final int qiqi_meeting_battle_ice_16 = 2130839911;
        public static final int qiqi_meeting_battle_ice_17 = 2130839912;

        /**
         * With suffixes 1 to 12 the order is 1, 10, 11, 12, then 2 to 9, so lightning_2 is
         * 2130839925, four above lightning_1.
         */
        public static final int qiqi_meeting_battle_lightning_1 = 2130839921;
        public static final int qiqi_meeting_battle_lightning_2 = 2130839925;
        public static final int qiqi_meeting_battle_lightning_3 = 2130839926;
        public static final int qiqi_meeting_battle_lightning_4 = 2130839927;
        public static final int qiqi_meeting_battle_lightning_5 = 2130839928;
        public static final int qiqi_meeting_battle_lightning_6 = 2130839929;
        public static final int qiqi_meeting_battle_lightning_7 = 2130839930;
        public static final int qiqi_meeting_battle_lightning_8 = 2130839931;
        public static final int qiqi_meeting_battle_lightning_9 = 2130839932;
        public static final int qiqi_meeting_battle_lightning_10 = 2130839922;
        public static final int qiqi_meeting_battle_lightning_11 = 2130839923;
        public static final int qiqi_meeting_battle_lightning_12 = 2130839924;

        /**
         * Two-digit padded suffixes: entry n is 2130839933 + (n - 1), ending at 28 = 2130839960.
         */
        public static final int qiqi_meeting_battle_plunger_01 = 2130839933;
        public static final int qiqi_meeting_battle_plunger_02 = 2130839934;
        public static final int qiqi_meeting_battle_plunger_03 = 2130839935;
        public static final int qiqi_meeting_battle_plunger_04 = 2130839936;
        public static final int qiqi_meeting_battle_plunger_05 = 2130839937;
        public static final int qiqi_meeting_battle_plunger_06 = 2130839938;
        public static final int qiqi_meeting_battle_plunger_07 = 2130839939;
        public static final int qiqi_meeting_battle_plunger_08 = 2130839940;
        public static final int qiqi_meeting_battle_plunger_09 = 2130839941;
        public static final int qiqi_meeting_battle_plunger_10 = 2130839942;
        public static final int qiqi_meeting_battle_plunger_11 = 2130839943;
        public static final int qiqi_meeting_battle_plunger_12 = 2130839944;
        public static final int qiqi_meeting_battle_plunger_13 = 2130839945;
        public static final int qiqi_meeting_battle_plunger_14 = 2130839946;
        public static final int qiqi_meeting_battle_plunger_15 = 2130839947;
        public static final int qiqi_meeting_battle_plunger_16 = 2130839948;
        public static final int qiqi_meeting_battle_plunger_17 = 2130839949;
        public static final int qiqi_meeting_battle_plunger_18 = 2130839950;
        public static final int qiqi_meeting_battle_plunger_19 = 2130839951;
        public static final int qiqi_meeting_battle_plunger_20 = 2130839952;
        public static final int qiqi_meeting_battle_plunger_21 = 2130839953;
        public static final int qiqi_meeting_battle_plunger_22 = 2130839954;
        public static final int qiqi_meeting_battle_plunger_23 = 2130839955;
        public static final int qiqi_meeting_battle_plunger_24 = 2130839956;
        public static final int qiqi_meeting_battle_plunger_25 = 2130839957;
        public static final int qiqi_meeting_battle_plunger_26 = 2130839958;
        public static final int qiqi_meeting_battle_plunger_27 = 2130839959;
        public static final int qiqi_meeting_battle_plunger_28 = 2130839960;

        /**
         * Same order as the lightning run: spray_1 is 2130839961, spray_10 to spray_12 are
         * 2130839962 to 2130839964, and spray_2 is 2130839965.
         */
        public static final int qiqi_meeting_battle_spray_1 = 2130839961;
        public static final int qiqi_meeting_battle_spray_2 = 2130839965;
        public static final int qiqi_meeting_battle_spray_3 = 2130839966;
        public static final int qiqi_meeting_battle_spray_4 = 2130839967;
        public static final int qiqi_meeting_battle_spray_5 = 2130839968;
        public static final int qiqi_meeting_battle_spray_6 = 2130839969;
        public static final int qiqi_meeting_battle_spray_7 = 2130839970;
        public static final int qiqi_meeting_battle_spray_8 = 2130839971;
        public static final int qiqi_meeting_battle_spray_9 = 2130839972;
        public static final int qiqi_meeting_battle_spray_10 = 2130839962;
        public static final int qiqi_meeting_battle_spray_11 = 2130839963;
        public static final int qiqi_meeting_battle_spray_12 = 2130839964;

        /**
         * Sits just below the toast backgrounds (2130840877) in value, as "tip" sorts before
         * "toast".
         */
        public static final int qiqi_tip_bg = 2130840864;

        /**
         * Declared last, yet lower than window_background (2130841522), which appears earlier in
         * this holder.
         */
        public static final int ufo_background = 2130841477;
    }

    /**
     * String constants whose values rise in text order of the names, not in declaration order:
     * btn_cancel 2131165579, btn_confirm 2131165580, btn_exit 2131165581, btn_ok 2131165582,
     * buy_atonce 2131165583, then dialog_default_text, image_desc, progress_bar_default_text and
     * qiqi_animate_net_error at higher, non-adjacent values.
     */
    public static final class StringIds {
        /**
         * btn_confirm and btn_ok are separate entries with distinct values, 2131165580 and
         * 2131165582, so one cannot stand in for the other in a comparison.
         */
        public static final int btn_confirm = 2131165580;
        public static final int btn_cancel = 2131165579;
        public static final int btn_exit = 2131165581;
        /**
         * Between buy_atonce (2131165583) and this value (2131165591) no other name in this holder
         * takes a number.
         */
        public static final int dialog_default_text = 2131165591;
        public static final int btn_ok = 2131165582;
        public static final int buy_atonce = 2131165583;
        public static final int progress_bar_default_text = 2131165845;
        public static final int qiqi_animate_net_error = 2131165888;
        public static final int image_desc = 2131165643;
    }
}
