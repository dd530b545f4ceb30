package com.calverex.ota;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int ota_update_loading_anim = 2130772114;

        private anim() {
        }
    }

    public static final class attr {
        public static int gradientEndColor = 2130969420;
        public static int gradientFromColor = 2130969421;
        public static int max = 2130969774;
        public static int min = 2130969796;

        private attr() {
        }
    }

    public static final class color {
        public static int ota_ipc_action_bar_line = 2131100404;
        public static int ota_ipc_again_color = 2131100405;
        public static int ota_ipc_backgroud_white = 2131100406;
        public static int ota_ipc_below_background_white = 2131100407;
        public static int ota_ipc_bg_color = 2131100408;
        public static int ota_ipc_bg_color_dark = 2131100409;
        public static int ota_ipc_firmware_info_gray = 2131100410;
        public static int ota_ipc_font_black = 2131100411;
        public static int ota_ipc_hint_color = 2131100412;
        public static int ota_ipc_info_color = 2131100413;
        public static int ota_ipc_install_color = 2131100414;
        public static int ota_ipc_install_finish_color = 2131100415;
        public static int ota_ipc_manual_ota = 2131100416;
        public static int ota_ipc_progress_color = 2131100417;
        public static int ota_progress_end_color = 2131100420;
        public static int ota_progress_start_color = 2131100421;
        public static int ota_update_bg = 2131100422;
        public static int ota_update_color = 2131100423;
        public static int ota_update_firmware_item_bg = 2131100424;
        public static int ota_update_firmware_item_bg_dark = 2131100425;
        public static int ota_update_firmware_text_color1 = 2131100426;
        public static int ota_update_firmware_text_color1_dark = 2131100427;
        public static int ota_update_firmware_text_color2 = 2131100428;
        public static int ota_update_firmware_text_color2_dark = 2131100429;
        public static int ota_update_status_bar_night_mode_color = 2131100430;
        public static int ota_update_success_bg_color = 2131100431;
        public static int ota_update_title_color = 2131100432;
        public static int thing_theme_color_b1 = 2131100700;
        public static int thing_theme_color_b1_2 = 2131100701;
        public static int thing_theme_color_b1_n1 = 2131100730;
        public static int thing_theme_color_b1_n2 = 2131100731;
        public static int thing_theme_color_b1_n3 = 2131100732;
        public static int thing_theme_color_b1_n4 = 2131100733;
        public static int thing_theme_color_b1_n5 = 2131100734;
        public static int thing_theme_color_b1_n6 = 2131100735;
        public static int thing_theme_color_b1_n7 = 2131100736;
        public static int thing_theme_color_b1_n8 = 2131100737;
        public static int thing_theme_color_b2 = 2131100739;
        public static int thing_theme_color_b2_2 = 2131100740;
        public static int thing_theme_color_b2_n1 = 2131100769;
        public static int thing_theme_color_b2_n2 = 2131100770;
        public static int thing_theme_color_b2_n3 = 2131100771;
        public static int thing_theme_color_b2_n4 = 2131100772;
        public static int thing_theme_color_b2_n5 = 2131100773;
        public static int thing_theme_color_b2_n6 = 2131100774;
        public static int thing_theme_color_b2_n7 = 2131100775;
        public static int thing_theme_color_b2_n8 = 2131100776;
        public static int thing_theme_color_b3 = 2131100778;
        public static int thing_theme_color_b3_2 = 2131100779;
        public static int thing_theme_color_b3_n1 = 2131100808;
        public static int thing_theme_color_b3_n2 = 2131100809;
        public static int thing_theme_color_b3_n3 = 2131100810;
        public static int thing_theme_color_b3_n4 = 2131100811;
        public static int thing_theme_color_b3_n5 = 2131100812;
        public static int thing_theme_color_b3_n6 = 2131100813;
        public static int thing_theme_color_b3_n7 = 2131100814;
        public static int thing_theme_color_b3_n8 = 2131100815;
        public static int thing_theme_color_b4 = 2131100817;
        public static int thing_theme_color_b4_2 = 2131100818;
        public static int thing_theme_color_b4_n1 = 2131100847;
        public static int thing_theme_color_b4_n2 = 2131100848;
        public static int thing_theme_color_b4_n3 = 2131100849;
        public static int thing_theme_color_b4_n4 = 2131100850;
        public static int thing_theme_color_b4_n5 = 2131100851;
        public static int thing_theme_color_b4_n6 = 2131100852;
        public static int thing_theme_color_b4_n7 = 2131100853;
        public static int thing_theme_color_b4_n8 = 2131100854;
        public static int thing_theme_color_b5 = 2131100856;
        public static int thing_theme_color_b5_2 = 2131100857;
        public static int thing_theme_color_b5_n1 = 2131100886;
        public static int thing_theme_color_b5_n2 = 2131100887;
        public static int thing_theme_color_b5_n3 = 2131100888;
        public static int thing_theme_color_b5_n4 = 2131100889;
        public static int thing_theme_color_b5_n5 = 2131100890;
        public static int thing_theme_color_b5_n6 = 2131100891;
        public static int thing_theme_color_b5_n7 = 2131100892;
        public static int thing_theme_color_b5_n8 = 2131100893;
        public static int thing_theme_color_b6 = 2131100895;
        public static int thing_theme_color_b6_2 = 2131100896;
        public static int thing_theme_color_b6_n1 = 2131100925;
        public static int thing_theme_color_b6_n2 = 2131100926;
        public static int thing_theme_color_b6_n3 = 2131100927;
        public static int thing_theme_color_b6_n4 = 2131100928;
        public static int thing_theme_color_b6_n5 = 2131100929;
        public static int thing_theme_color_b6_n6 = 2131100930;
        public static int thing_theme_color_b6_n7 = 2131100931;
        public static int thing_theme_color_b6_n8 = 2131100932;
        public static int thing_theme_color_m1 = 2131100944;
        public static int thing_theme_color_m1_1 = 2131100945;
        public static int thing_theme_color_m1_2 = 2131100955;
        public static int thing_theme_color_m1_n1 = 2131100984;
        public static int thing_theme_color_m1_n2 = 2131100985;
        public static int thing_theme_color_m1_n3 = 2131100986;
        public static int thing_theme_color_m1_n4 = 2131100987;
        public static int thing_theme_color_m1_n5 = 2131100988;
        public static int thing_theme_color_m1_n6 = 2131100989;
        public static int thing_theme_color_m1_n7 = 2131100990;
        public static int thing_theme_color_m1_n8 = 2131100991;
        public static int thing_theme_color_m2 = 2131100993;
        public static int thing_theme_color_m2_1 = 2131100994;
        public static int thing_theme_color_m2_2 = 2131101004;
        public static int thing_theme_color_m2_n1 = 2131101033;
        public static int thing_theme_color_m2_n2 = 2131101034;
        public static int thing_theme_color_m2_n3 = 2131101035;
        public static int thing_theme_color_m2_n4 = 2131101036;
        public static int thing_theme_color_m2_n5 = 2131101037;
        public static int thing_theme_color_m2_n6 = 2131101038;
        public static int thing_theme_color_m2_n7 = 2131101039;
        public static int thing_theme_color_m2_n8 = 2131101040;
        public static int thing_theme_color_m3 = 2131101042;
        public static int thing_theme_color_m3_1 = 2131101043;
        public static int thing_theme_color_m3_2 = 2131101053;
        public static int thing_theme_color_m3_n1 = 2131101082;
        public static int thing_theme_color_m3_n2 = 2131101083;
        public static int thing_theme_color_m3_n3 = 2131101084;
        public static int thing_theme_color_m3_n4 = 2131101085;
        public static int thing_theme_color_m3_n5 = 2131101086;
        public static int thing_theme_color_m3_n6 = 2131101087;
        public static int thing_theme_color_m3_n7 = 2131101088;
        public static int thing_theme_color_m3_n8 = 2131101089;
        public static int thing_theme_color_m4 = 2131101091;
        public static int thing_theme_color_m4_1 = 2131101092;
        public static int thing_theme_color_m4_2 = 2131101102;
        public static int thing_theme_color_m4_alpha_10 = 2131101112;
        public static int thing_theme_color_m4_n1 = 2131101131;
        public static int thing_theme_color_m4_n2 = 2131101132;
        public static int thing_theme_color_m4_n3 = 2131101133;
        public static int thing_theme_color_m4_n4 = 2131101134;
        public static int thing_theme_color_m4_n5 = 2131101135;
        public static int thing_theme_color_m4_n6 = 2131101136;
        public static int thing_theme_color_m4_n7 = 2131101137;
        public static int thing_theme_color_m4_n8 = 2131101138;

        private color() {
        }
    }

    public static final class drawable {
        public static int ota_dark_blue_color = 2131232645;
        public static int ota_dark_switch_bg = 2131232646;
        public static int ota_gradient_progress_style = 2131232650;
        public static int ota_green_oval_shape = 2131232651;
        public static int ota_icon_warning = 2131232655;
        public static int ota_light_gray_round_corner_bg = 2131232658;
        public static int ota_loading = 2131232659;
        public static int ota_switch_btn_bg_selector = 2131232664;
        public static int ota_tick = 2131232665;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_bar_layout = 2131361860;
        public static int fl_main_content = 2131362916;
        public static int ivOtaTipIcon = 2131363243;
        public static int iv_loading = 2131363390;
        public static int line = 2131363629;
        public static int llOtaTip = 2131363650;
        public static int ll_latest_version = 2131363723;
        public static int ll_ota_upgrade_content_box = 2131363750;
        public static int ll_ota_upgrade_page_container = 2131363751;
        public static int ll_update_footer = 2131363811;
        public static int ota_sb_auto_update = 2131364180;
        public static int pb_election = 2131364257;
        public static int pb_progress = 2131364262;
        public static int pb_progress_ = 2131364263;
        public static int rl_ota_switch_box = 2131364527;
        public static int rl_ota_update = 2131364528;
        public static int toolbar_top_view = 2131365074;
        public static int tvOtaTipText = 2131365148;
        public static int tv_bottom_message = 2131365240;
        public static int tv_description = 2131365314;
        public static int tv_latest_version_info = 2131365431;
        public static int tv_latest_version_title = 2131365432;
        public static int tv_operation = 2131365529;
        public static int tv_ota_switch_desc = 2131365531;
        public static int tv_ota_switch_title = 2131365532;
        public static int tv_progress_left_text = 2131365569;
        public static int tv_progress_right_text = 2131365570;
        public static int tv_sub_title = 2131365691;
        public static int tv_toolbar_title = 2131365737;
        public static int v_title_down_line = 2131365815;

        private id() {
        }
    }

    public static final class layout {
        public static int ota_activity_update_ota = 2131559345;
        public static int ota_include_upgrade = 2131559354;
        public static int ota_toolbar_top_view = 2131559357;

        private layout() {
        }
    }

    public static final class string {
        public static int bluemesh_device_disconnect_tip = 2131952703;
        public static int bluemesh_please_open_bluetooth = 2131952705;
        public static int current_device_upgrading_alert_content = 2131953165;
        public static int current_version = 2131953167;
        public static int dualmode_equipment_network_error = 2131953887;
        public static int firmware_info = 2131954134;
        public static int galaxy_link_ota_upgrading_firmware_preparation = 2131954165;
        public static int ota_I_know = 2131956917;
        public static int ota_auto_update = 2131956922;
        public static int ota_back_to_home = 2131956923;
        public static int ota_back_to_home_content = 2131956924;
        public static int ota_back_to_home_title = 2131956925;
        public static int ota_download_package = 2131956944;
        public static int ota_download_remind = 2131956945;
        public static int ota_downloading_package = 2131956946;
        public static int ota_downloading_without_dot = 2131956947;
        public static int ota_failed = 2131956948;
        public static int ota_firmware_update = 2131956949;
        public static int ota_firmware_version = 2131956950;
        public static int ota_go_to_upgrade_detail = 2131956951;
        public static int ota_has_new_version = 2131956952;
        public static int ota_install_remind = 2131956956;
        public static int ota_installing = 2131956957;
        public static int ota_installing_package = 2131956958;
        public static int ota_need_upgrade_count = 2131956960;
        public static int ota_new_firmware = 2131956961;
        public static int ota_new_firmware_version = 2131956962;
        public static int ota_new_version = 2131956963;
        public static int ota_publish_date = 2131956965;
        public static int ota_remind = 2131956966;
        public static int ota_still_update = 2131956971;
        public static int ota_success = 2131956972;
        public static int ota_update_begin = 2131956974;
        public static int ota_update_confirm_cancel_content = 2131956975;
        public static int ota_update_confirm_cancel_title = 2131956976;
        public static int ota_update_inactivite_warning_txt = 2131956977;
        public static int ota_update_nb_upgrading_remind = 2131956978;
        public static int ota_update_nb_wait_remind = 2131956979;
        public static int ota_update_remind = 2131956980;
        public static int ota_update_waiting_for_upgrading = 2131956981;
        public static int ota_update_waiting_wake_up = 2131956982;
        public static int ota_update_warning = 2131956983;
        public static int ota_update_warning_text_can_control = 2131956984;
        public static int ota_update_warning_txt = 2131956985;
        public static int ota_upgrade = 2131956986;
        public static int ota_upgrade_timeout = 2131956987;
        public static int ota_upgrading = 2131956988;
        public static int ota_upgrading_firmware = 2131956989;
        public static int ota_upgrading_to = 2131956994;
        public static int ota_wifi_signal_weak_tips = 2131956996;
        public static int pid_has_upgrade_title = 2131957118;
        public static int thing_firmware_auto_upgrade_switch_desc = 2131958946;
        public static int thing_firmware_auto_upgrade_switch_desc_when_possible = 2131958947;
        public static int thing_firmware_auto_upgrade_switch_open_tip = 2131958948;
        public static int thing_firmware_auto_upgrade_switch_title = 2131958949;
        public static int thing_ota_ble_back_tip = 2131959678;
        public static int thing_ota_ble_push_content = 2131959681;
        public static int thing_ota_ble_push_title = 2131959682;

        private string() {
        }
    }

    public static final class style {
        public static int day_theme = 2132018192;
        public static int ota_activity_theme = 2132018265;
        public static int ota_firmware_info_font = 2132018266;
        public static int ota_firmware_info_font_below = 2132018267;
        public static int ota_firmware_info_font_hint = 2132018268;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] DynamicProgressBar = {2130969420, 2130969421, 2130969774, 2130969796};
        public static int DynamicProgressBar_gradientEndColor = 0;
        public static int DynamicProgressBar_gradientFromColor = 1;
        public static int DynamicProgressBar_max = 2;
        public static int DynamicProgressBar_min = 3;

        private styleable() {
        }
    }
}
