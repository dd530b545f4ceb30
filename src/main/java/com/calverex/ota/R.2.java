package com.calverex.ota;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int ota_update_loading_anim = 2130772104;

        private anim() {
        }
    }

    public static final class attr {
        public static int gradientEndColor = 2130969392;
        public static int gradientFromColor = 2130969393;
        public static int max = 2130969744;
        public static int min = 2130969763;

        private attr() {
        }
    }

    public static final class color {
        public static int ota_ipc_action_bar_line = 2131100332;
        public static int ota_ipc_again_color = 2131100333;
        public static int ota_ipc_backgroud_white = 2131100334;
        public static int ota_ipc_below_background_white = 2131100335;
        public static int ota_ipc_bg_color = 2131100336;
        public static int ota_ipc_bg_color_dark = 2131100337;
        public static int ota_ipc_firmware_info_gray = 2131100338;
        public static int ota_ipc_font_black = 2131100339;
        public static int ota_ipc_hint_color = 2131100340;
        public static int ota_ipc_info_color = 2131100341;
        public static int ota_ipc_install_color = 2131100342;
        public static int ota_ipc_install_finish_color = 2131100343;
        public static int ota_ipc_manual_ota = 2131100344;
        public static int ota_ipc_progress_color = 2131100345;
        public static int ota_progress_end_color = 2131100348;
        public static int ota_progress_start_color = 2131100349;
        public static int ota_update_bg = 2131100350;
        public static int ota_update_color = 2131100351;
        public static int ota_update_firmware_item_bg = 2131100352;
        public static int ota_update_firmware_item_bg_dark = 2131100353;
        public static int ota_update_firmware_text_color1 = 2131100354;
        public static int ota_update_firmware_text_color1_dark = 2131100355;
        public static int ota_update_firmware_text_color2 = 2131100356;
        public static int ota_update_firmware_text_color2_dark = 2131100357;
        public static int ota_update_status_bar_night_mode_color = 2131100358;
        public static int ota_update_success_bg_color = 2131100359;
        public static int ota_update_title_color = 2131100360;
        public static int thing_theme_color_b1 = 2131100610;
        public static int thing_theme_color_b1_2 = 2131100611;
        public static int thing_theme_color_b1_n1 = 2131100640;
        public static int thing_theme_color_b1_n2 = 2131100641;
        public static int thing_theme_color_b1_n3 = 2131100642;
        public static int thing_theme_color_b1_n4 = 2131100643;
        public static int thing_theme_color_b1_n5 = 2131100644;
        public static int thing_theme_color_b1_n6 = 2131100645;
        public static int thing_theme_color_b1_n7 = 2131100646;
        public static int thing_theme_color_b1_n8 = 2131100647;
        public static int thing_theme_color_b2 = 2131100649;
        public static int thing_theme_color_b2_2 = 2131100650;
        public static int thing_theme_color_b2_n1 = 2131100679;
        public static int thing_theme_color_b2_n2 = 2131100680;
        public static int thing_theme_color_b2_n3 = 2131100681;
        public static int thing_theme_color_b2_n4 = 2131100682;
        public static int thing_theme_color_b2_n5 = 2131100683;
        public static int thing_theme_color_b2_n6 = 2131100684;
        public static int thing_theme_color_b2_n7 = 2131100685;
        public static int thing_theme_color_b2_n8 = 2131100686;
        public static int thing_theme_color_b3 = 2131100688;
        public static int thing_theme_color_b3_2 = 2131100689;
        public static int thing_theme_color_b3_n1 = 2131100718;
        public static int thing_theme_color_b3_n2 = 2131100719;
        public static int thing_theme_color_b3_n3 = 2131100720;
        public static int thing_theme_color_b3_n4 = 2131100721;
        public static int thing_theme_color_b3_n5 = 2131100722;
        public static int thing_theme_color_b3_n6 = 2131100723;
        public static int thing_theme_color_b3_n7 = 2131100724;
        public static int thing_theme_color_b3_n8 = 2131100725;
        public static int thing_theme_color_b4 = 2131100727;
        public static int thing_theme_color_b4_2 = 2131100728;
        public static int thing_theme_color_b4_n1 = 2131100757;
        public static int thing_theme_color_b4_n2 = 2131100758;
        public static int thing_theme_color_b4_n3 = 2131100759;
        public static int thing_theme_color_b4_n4 = 2131100760;
        public static int thing_theme_color_b4_n5 = 2131100761;
        public static int thing_theme_color_b4_n6 = 2131100762;
        public static int thing_theme_color_b4_n7 = 2131100763;
        public static int thing_theme_color_b4_n8 = 2131100764;
        public static int thing_theme_color_b5 = 2131100766;
        public static int thing_theme_color_b5_2 = 2131100767;
        public static int thing_theme_color_b5_n1 = 2131100796;
        public static int thing_theme_color_b5_n2 = 2131100797;
        public static int thing_theme_color_b5_n3 = 2131100798;
        public static int thing_theme_color_b5_n4 = 2131100799;
        public static int thing_theme_color_b5_n5 = 2131100800;
        public static int thing_theme_color_b5_n6 = 2131100801;
        public static int thing_theme_color_b5_n7 = 2131100802;
        public static int thing_theme_color_b5_n8 = 2131100803;
        public static int thing_theme_color_b6 = 2131100805;
        public static int thing_theme_color_b6_2 = 2131100806;
        public static int thing_theme_color_b6_n1 = 2131100835;
        public static int thing_theme_color_b6_n2 = 2131100836;
        public static int thing_theme_color_b6_n3 = 2131100837;
        public static int thing_theme_color_b6_n4 = 2131100838;
        public static int thing_theme_color_b6_n5 = 2131100839;
        public static int thing_theme_color_b6_n6 = 2131100840;
        public static int thing_theme_color_b6_n7 = 2131100841;
        public static int thing_theme_color_b6_n8 = 2131100842;
        public static int thing_theme_color_m1 = 2131100854;
        public static int thing_theme_color_m1_1 = 2131100855;
        public static int thing_theme_color_m1_2 = 2131100865;
        public static int thing_theme_color_m1_n1 = 2131100894;
        public static int thing_theme_color_m1_n2 = 2131100895;
        public static int thing_theme_color_m1_n3 = 2131100896;
        public static int thing_theme_color_m1_n4 = 2131100897;
        public static int thing_theme_color_m1_n5 = 2131100898;
        public static int thing_theme_color_m1_n6 = 2131100899;
        public static int thing_theme_color_m1_n7 = 2131100900;
        public static int thing_theme_color_m1_n8 = 2131100901;
        public static int thing_theme_color_m2 = 2131100903;
        public static int thing_theme_color_m2_1 = 2131100904;
        public static int thing_theme_color_m2_2 = 2131100914;
        public static int thing_theme_color_m2_n1 = 2131100943;
        public static int thing_theme_color_m2_n2 = 2131100944;
        public static int thing_theme_color_m2_n3 = 2131100945;
        public static int thing_theme_color_m2_n4 = 2131100946;
        public static int thing_theme_color_m2_n5 = 2131100947;
        public static int thing_theme_color_m2_n6 = 2131100948;
        public static int thing_theme_color_m2_n7 = 2131100949;
        public static int thing_theme_color_m2_n8 = 2131100950;
        public static int thing_theme_color_m3 = 2131100952;
        public static int thing_theme_color_m3_1 = 2131100953;
        public static int thing_theme_color_m3_2 = 2131100963;
        public static int thing_theme_color_m3_n1 = 2131100992;
        public static int thing_theme_color_m3_n2 = 2131100993;
        public static int thing_theme_color_m3_n3 = 2131100994;
        public static int thing_theme_color_m3_n4 = 2131100995;
        public static int thing_theme_color_m3_n5 = 2131100996;
        public static int thing_theme_color_m3_n6 = 2131100997;
        public static int thing_theme_color_m3_n7 = 2131100998;
        public static int thing_theme_color_m3_n8 = 2131100999;
        public static int thing_theme_color_m4 = 2131101001;
        public static int thing_theme_color_m4_1 = 2131101002;
        public static int thing_theme_color_m4_2 = 2131101012;
        public static int thing_theme_color_m4_alpha_10 = 2131101022;
        public static int thing_theme_color_m4_n1 = 2131101041;
        public static int thing_theme_color_m4_n2 = 2131101042;
        public static int thing_theme_color_m4_n3 = 2131101043;
        public static int thing_theme_color_m4_n4 = 2131101044;
        public static int thing_theme_color_m4_n5 = 2131101045;
        public static int thing_theme_color_m4_n6 = 2131101046;
        public static int thing_theme_color_m4_n7 = 2131101047;
        public static int thing_theme_color_m4_n8 = 2131101048;

        private color() {
        }
    }

    public static final class drawable {
        public static int ota_dark_blue_color = 2131232255;
        public static int ota_dark_switch_bg = 2131232256;
        public static int ota_gradient_progress_style = 2131232260;
        public static int ota_green_oval_shape = 2131232261;
        public static int ota_icon_warning = 2131232265;
        public static int ota_light_gray_round_corner_bg = 2131232268;
        public static int ota_loading = 2131232269;
        public static int ota_switch_btn_bg_selector = 2131232273;
        public static int ota_tick = 2131232274;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_bar_layout = 2131361856;
        public static int fl_main_content = 2131362747;
        public static int ivOtaTipIcon = 2131363011;
        public static int iv_loading = 2131363117;
        public static int line = 2131363282;
        public static int llOtaTip = 2131363298;
        public static int ll_latest_version = 2131363338;
        public static int ll_ota_upgrade_content_box = 2131363354;
        public static int ll_ota_upgrade_page_container = 2131363355;
        public static int ll_update_footer = 2131363391;
        public static int ota_sb_auto_update = 2131363696;
        public static int pb_election = 2131363769;
        public static int pb_progress = 2131363773;
        public static int pb_progress_ = 2131363774;
        public static int rl_ota_switch_box = 2131363995;
        public static int rl_ota_update = 2131363996;
        public static int toolbar_top_view = 2131364460;
        public static int tvOtaTipText = 2131364511;
        public static int tv_bottom_message = 2131364582;
        public static int tv_description = 2131364633;
        public static int tv_latest_version_info = 2131364704;
        public static int tv_latest_version_title = 2131364705;
        public static int tv_operation = 2131364772;
        public static int tv_ota_switch_desc = 2131364774;
        public static int tv_ota_switch_title = 2131364775;
        public static int tv_progress_left_text = 2131364803;
        public static int tv_progress_right_text = 2131364804;
        public static int tv_sub_title = 2131364876;
        public static int tv_toolbar_title = 2131364909;
        public static int v_title_down_line = 2131364959;

        private id() {
        }
    }

    public static final class layout {
        public static int ota_activity_update_ota = 2131559115;
        public static int ota_include_upgrade = 2131559123;
        public static int ota_toolbar_top_view = 2131559126;

        private layout() {
        }
    }

    public static final class string {
        public static int bluemesh_device_disconnect_tip = 2131952473;
        public static int bluemesh_please_open_bluetooth = 2131952475;
        public static int current_device_upgrading_alert_content = 2131952908;
        public static int current_version = 2131952910;
        public static int dualmode_equipment_network_error = 2131953600;
        public static int firmware_info = 2131953843;
        public static int galaxy_link_ota_upgrading_firmware_preparation = 2131953874;
        public static int ota_I_know = 2131956437;
        public static int ota_auto_update = 2131956439;
        public static int ota_back_to_home = 2131956440;
        public static int ota_back_to_home_content = 2131956441;
        public static int ota_back_to_home_title = 2131956442;
        public static int ota_download_package = 2131956456;
        public static int ota_download_remind = 2131956457;
        public static int ota_downloading_package = 2131956458;
        public static int ota_downloading_without_dot = 2131956459;
        public static int ota_failed = 2131956460;
        public static int ota_firmware_update = 2131956461;
        public static int ota_firmware_version = 2131956462;
        public static int ota_go_to_upgrade_detail = 2131956463;
        public static int ota_has_new_version = 2131956464;
        public static int ota_install_remind = 2131956466;
        public static int ota_installing = 2131956467;
        public static int ota_installing_package = 2131956468;
        public static int ota_need_upgrade_count = 2131956470;
        public static int ota_new_firmware = 2131956471;
        public static int ota_new_firmware_version = 2131956472;
        public static int ota_new_version = 2131956473;
        public static int ota_publish_date = 2131956475;
        public static int ota_remind = 2131956476;
        public static int ota_still_update = 2131956481;
        public static int ota_success = 2131956482;
        public static int ota_update_begin = 2131956483;
        public static int ota_update_confirm_cancel_content = 2131956484;
        public static int ota_update_confirm_cancel_title = 2131956485;
        public static int ota_update_inactivite_warning_txt = 2131956486;
        public static int ota_update_nb_upgrading_remind = 2131956487;
        public static int ota_update_nb_wait_remind = 2131956488;
        public static int ota_update_remind = 2131956489;
        public static int ota_update_waiting_for_upgrading = 2131956490;
        public static int ota_update_waiting_wake_up = 2131956491;
        public static int ota_update_warning = 2131956492;
        public static int ota_update_warning_text_can_control = 2131956493;
        public static int ota_update_warning_txt = 2131956494;
        public static int ota_upgrade = 2131956495;
        public static int ota_upgrade_timeout = 2131956496;
        public static int ota_upgrading = 2131956497;
        public static int ota_upgrading_firmware = 2131956498;
        public static int ota_upgrading_to = 2131956503;
        public static int ota_wifi_signal_weak_tips = 2131956505;
        public static int pid_has_upgrade_title = 2131956610;
        public static int thing_firmware_auto_upgrade_switch_desc = 2131958326;
        public static int thing_firmware_auto_upgrade_switch_desc_when_possible = 2131958327;
        public static int thing_firmware_auto_upgrade_switch_open_tip = 2131958328;
        public static int thing_firmware_auto_upgrade_switch_title = 2131958329;
        public static int thing_ota_ble_back_tip = 2131959034;
        public static int thing_ota_ble_push_content = 2131959037;
        public static int thing_ota_ble_push_title = 2131959038;

        private string() {
        }
    }

    public static final class style {
        public static int day_theme = 2132018175;
        public static int ota_activity_theme = 2132018246;
        public static int ota_firmware_info_font = 2132018247;
        public static int ota_firmware_info_font_below = 2132018248;
        public static int ota_firmware_info_font_hint = 2132018249;

        private style() {
        }
    }

    public static final class styleable {
        public static int DynamicProgressBar_gradientEndColor = 0;
        public static int DynamicProgressBar_gradientFromColor = 1;
        public static int DynamicProgressBar_max = 2;
        public static int DynamicProgressBar_min = 3;
        public static int[] DynamicProgressBar = {2130969392, 2130969393, 2130969744, 2130969763};

        private styleable() {
        }
    }

}
