package com.calverex.smart.ipc.camera.ui;

public final class R {

    public static final class drawable {
        public static int arrow_more = 2131230878;

        public static int background_delete_selector = 2131230887;

        public static int bg_delete_selected_ll = 2131230896;

        public static int bg_gesture_dialog = 2131230899;

        public static int bg_lock_circle_orange = 2131230910;

        public static int bg_lock_circle_unlocked = 2131230911;

        public static int bg_multi_lock_card = 2131230912;

        public static int bg_optimization_card = 2131230918;

        public static int bg_optimization_card_disabled = 2131230919;

        public static int bg_privacy_shielding_card = 2131230923;

        public static int bg_ptz_zoom_button = 2131230924;

        public static int bg_quick_reply_bottom_fade = 2131230925;

        public static int bg_quick_reply_item = 2131230926;

        public static int bg_quick_reply_send = 2131230927;

        public static int bg_quick_reply_sheet = 2131230928;

        public static int bg_remote_unlock_pill = 2131230930;

        public static int bg_shape_one_click_privacy_left = 2131230932;

        public static int bg_shape_one_click_privacy_right = 2131230933;

        public static int bg_slide_track = 2131230935;

        public static int bg_voice_avatar_selected = 2131230942;

        public static int cam_cloud_speed_dlg_bg = 2131230981;

        public static int cam_cloud_speed_item_selected = 2131230982;

        public static int cam_cloud_speed_item_unselected = 2131230983;

        public static int camera_ai_add_dialog_bg = 2131230984;

        public static int camera_ai_button_aggree = 2131230985;

        public static int camera_ai_button_refuse = 2131230986;

        public static int camera_ai_detect_config_icon_black = 2131230987;

        public static int camera_ai_detect_config_icon_white = 2131230988;

        public static int camera_ai_edit = 2131230989;

        public static int camera_ai_merge_success = 2131230990;

        public static int camera_ai_show_success = 2131230991;

        public static int camera_alert_tip = 2131230992;

        public static int camera_aov_frame_item_selected = 2131230993;

        public static int camera_aov_frame_item_unselected = 2131230994;

        public static int camera_aov_set_dlg_bg = 2131230995;

        public static int camera_ap_offline = 2131230996;

        public static int camera_ap_online = 2131230997;

        public static int camera_ap_online_close = 2131230998;

        public static int camera_ap_wifi_password = 2131230999;

        public static int camera_ap_wifi_password_off = 2131231000;

        public static int camera_ap_wifi_password_on = 2131231001;

        public static int camera_arrow_down_btn_off = 2131231002;

        public static int camera_arrow_down_btn_on = 2131231003;

        public static int camera_arrow_down_btn_on3 = 2131231004;

        public static int camera_arrow_left_btn_off = 2131231005;

        public static int camera_arrow_left_btn_on = 2131231006;

        public static int camera_arrow_left_btn_on3 = 2131231007;

        public static int camera_arrow_more = 2131231008;

        public static int camera_arrow_right_btn_off = 2131231009;

        public static int camera_arrow_right_btn_on = 2131231010;

        public static int camera_arrow_right_btn_on3 = 2131231011;

        public static int camera_arrow_up_btn_off = 2131231012;

        public static int camera_arrow_up_btn_on = 2131231013;

        public static int camera_arrow_up_btn_on3 = 2131231014;

        public static int camera_at_global_reddot = 2131231015;

        public static int camera_back_arrow = 2131231016;

        public static int camera_back_screen = 2131231017;

        public static int camera_base_fullsreen_btn = 2131231018;

        public static int camera_bg_add_face = 2131231019;

        public static int camera_black_checkbox_text_color = 2131231020;

        public static int camera_btn_play_off = 2131231022;

        public static int camera_buy_cloud_bg = 2131231025;

        public static int camera_buy_cloud_button_layer = 2131231026;

        public static int camera_buy_cloud_icon = 2131231027;

        public static int camera_buy_cloud_layer = 2131231028;

        public static int camera_buy_cloud_open_now = 2131231029;

        public static int camera_buy_cloud_open_now_top = 2131231030;

        public static int camera_buy_cloud_shape = 2131231031;

        public static int camera_buy_cloud_storage_arrow = 2131231032;

        public static int camera_check_selector = 2131231033;

        public static int camera_chime_add_cannot = 2131231034;

        public static int camera_chime_checkbox = 2131231035;

        public static int camera_chime_minus_cannot = 2131231036;

        public static int camera_chime_minutes_add = 2131231037;

        public static int camera_chime_minutes_minus = 2131231038;

        public static int camera_close_add_face = 2131231039;

        public static int camera_close_btn = 2131231040;

        public static int camera_cloud_delete = 2131231041;

        public static int camera_cloud_delete_dark = 2131231042;

        public static int camera_cloud_delete_select = 2131231043;

        public static int camera_cloud_delete_select_drak = 2131231044;

        public static int camera_cloud_delete_today = 2131231045;

        public static int camera_cloud_delete_today_dark = 2131231046;

        public static int camera_cloud_download = 2131231047;

        public static int camera_cloud_download_dark = 2131231048;

        public static int camera_cloud_empty = 2131231049;

        public static int camera_cloud_empty_dark = 2131231050;

        public static int camera_cloud_item_selected_bg = 2131231051;

        public static int camera_cloud_list_bg = 2131231052;

        public static int camera_cloud_list_bg_white = 2131231053;

        public static int camera_cloud_platform_add = 2131231054;

        public static int camera_cloud_platform_collection = 2131231055;

        public static int camera_cloud_platform_collection_delete = 2131231056;

        public static int camera_cloud_platform_collection_edit = 2131231057;

        public static int camera_cloud_platform_collection_nor = 2131231058;

        public static int camera_cloud_platform_collection_sel = 2131231059;

        public static int camera_cloud_platform_collection_select = 2131231060;

        public static int camera_cloud_platform_cruise = 2131231061;

        public static int camera_cloud_platform_cruise_model = 2131231062;

        public static int camera_cloud_platform_cruise_nor = 2131231063;

        public static int camera_cloud_platform_cruise_sel = 2131231064;

        public static int camera_cloud_platform_cruise_select = 2131231065;

        public static int camera_cloud_platform_cruise_time = 2131231066;

        public static int camera_cloud_platform_menu_bg = 2131231067;

        public static int camera_cloud_platform_menu_bg2 = 2131231068;

        public static int camera_cloud_platform_menu_message = 2131231069;

        public static int camera_cloud_platform_menu_photo = 2131231070;

        public static int camera_cloud_platform_menu_review = 2131231071;

        public static int camera_cloud_platform_menu_set = 2131231072;

        public static int camera_cloud_platform_modify = 2131231073;

        public static int camera_cloud_platform_modify_nor = 2131231074;

        public static int camera_cloud_platform_modify_sel = 2131231075;

        public static int camera_cloud_platform_point = 2131231076;

        public static int camera_cloud_platform_point_nor = 2131231077;

        public static int camera_cloud_platform_point_sel = 2131231078;

        public static int camera_cloud_platform_purchase_btn_shape = 2131231079;

        public static int camera_cloud_platform_purchase_btn_shape_white = 2131231080;

        public static int camera_cloud_platform_storage = 2131231081;

        public static int camera_cloud_platform_storage_nor = 2131231082;

        public static int camera_cloud_platform_storage_sel = 2131231083;

        public static int camera_cloud_platform_tab_sel = 2131231084;

        public static int camera_cloud_platform_warning = 2131231085;

        public static int camera_cloud_platform_zoom_in = 2131231086;

        public static int camera_cloud_platform_zoom_out = 2131231087;

        public static int camera_cloud_point_item_nor = 2131231088;

        public static int camera_cloud_point_item_sel = 2131231089;

        public static int camera_cloud_point_item_selector = 2131231090;

        public static int camera_cloud_recycle_grid_icon = 2131231091;

        public static int camera_cloud_recycle_linear_icon = 2131231092;

        public static int camera_cloud_storage_bird = 2131231093;

        public static int camera_cloud_storage_calendar_black = 2131231094;

        public static int camera_cloud_storage_calendar_white = 2131231095;

        public static int camera_cloud_storage_delete_dark = 2131231096;

        public static int camera_cloud_storage_delete_white = 2131231097;

        public static int camera_cloud_storage_download_dark = 2131231098;

        public static int camera_cloud_storage_download_white = 2131231099;

        public static int camera_cloud_storage_full_dark = 2131231100;

        public static int camera_cloud_storage_full_white = 2131231101;

        public static int camera_cloud_storage_pause = 2131231102;

        public static int camera_cloud_storage_play = 2131231103;

        public static int camera_cloud_storage_preview_default = 2131231104;

        public static int camera_cloud_storage_preview_loading = 2131231105;

        public static int camera_cloud_storage_record_dark = 2131231106;

        public static int camera_cloud_storage_record_white = 2131231107;

        public static int camera_cloud_storage_recording = 2131231108;

        public static int camera_cloud_storage_snapshot_dark = 2131231109;

        public static int camera_cloud_storage_snapshot_white = 2131231110;

        public static int camera_cloud_storage_speed_play_bg = 2131231111;

        public static int camera_cloud_storage_speed_play_bg2 = 2131231112;

        public static int camera_cloud_storage_tab_bg_dark = 2131231113;

        public static int camera_cloud_storage_tab_bg_white = 2131231114;

        public static int camera_controller_full_screen = 2131231115;

        public static int camera_controller_mute = 2131231116;

        public static int camera_controller_pause = 2131231117;

        public static int camera_controller_play = 2131231118;

        public static int camera_controller_speaker = 2131231119;

        public static int camera_controller_speed = 2131231120;

        public static int camera_dialog_drawable_bg = 2131231122;

        public static int camera_dialog_ptz_title_down = 2131231123;

        public static int camera_dialog_sure_delete_bg = 2131231124;

        public static int camera_dialog_thing_camera_title_bg = 2131231125;

        public static int camera_dicator = 2131231126;

        public static int camera_display_bright_high = 2131231127;

        public static int camera_display_bright_low = 2131231128;

        public static int camera_display_contrast_high = 2131231129;

        public static int camera_display_contrast_low = 2131231130;

        public static int camera_door_accept_phone_icon = 2131231131;

        public static int camera_door_answer_icon_arrow = 2131231132;

        public static int camera_door_answer_icon_tip = 2131231133;

        public static int camera_door_bell_bg = 2131231134;

        public static int camera_door_bell_pic_bg = 2131231135;

        public static int camera_door_blue_bg_icon = 2131231136;

        public static int camera_door_green_bg = 2131231137;

        public static int camera_door_green_bg_with_icon = 2131231138;

        public static int camera_door_hangup_phone_icon = 2131231139;

        public static int camera_door_lock_icon = 2131231140;

        public static int camera_door_lock_null_dark = 2131231141;

        public static int camera_door_lock_null_dark_new = 2131231142;

        public static int camera_door_lock_null_light = 2131231143;

        public static int camera_door_red_bg = 2131231144;

        public static int camera_door_red_bg_with_icon = 2131231145;

        public static int camera_door_remote_unlock = 2131231146;

        public static int camera_doorbell_manager_icon_delete_black = 2131231147;

        public static int camera_doorbell_manager_icon_delete_white = 2131231148;

        public static int camera_doorbell_manager_icon_edit_black = 2131231149;

        public static int camera_doorbell_manager_icon_edit_white = 2131231150;

        public static int camera_doorbell_record_bg = 2131231151;

        public static int camera_doorbell_reply_list_bg = 2131231152;

        public static int camera_doorbell_ring_no_exist = 2131231153;

        public static int camera_doorbell_single_talk_bg = 2131231154;

        public static int camera_doorbell_single_talk_off = 2131231155;

        public static int camera_doorbell_single_talk_on = 2131231156;

        public static int camera_doorbell_single_talk_text_drawable = 2131231157;

        public static int camera_doorbell_voice_reply_bg = 2131231158;

        public static int camera_double_speak = 2131231159;

        public static int camera_double_speaking = 2131231160;

        public static int camera_download_complete = 2131231161;

        public static int camera_dp_sync_waring_icon = 2131231162;

        public static int camera_drag_view_bg = 2131231163;

        public static int camera_drag_view_close = 2131231164;

        public static int camera_drag_view_open = 2131231165;

        public static int camera_electric_0 = 2131231166;

        public static int camera_electric_1 = 2131231167;

        public static int camera_electric_2 = 2131231168;

        public static int camera_electric_3 = 2131231169;

        public static int camera_error_tip = 2131231170;

        public static int camera_face_aggree_add_person = 2131231173;
    }

    public static final class dimen {
        public static int thing_mg_38 = 2131166624;

        public static int thing_mg_4 = 2131166625;

        public static int thing_mg_40 = 2131166626;

        public static int thing_mg_42 = 2131166627;

        public static int thing_mg_43 = 2131166628;

        public static int thing_mg_44 = 2131166629;

        public static int thing_mg_45 = 2131166631;

        public static int thing_mg_46 = 2131166632;

        public static int thing_mg_47 = 2131166633;

        public static int thing_mg_48 = 2131166634;

        public static int thing_mg_49 = 2131166635;

        public static int thing_mg_5 = 2131166636;

        public static int thing_mg_50 = 2131166637;

        public static int thing_mg_52 = 2131166638;

        public static int thing_mg_53 = 2131166639;

        public static int thing_mg_54 = 2131166640;

        public static int thing_mg_55 = 2131166641;

        public static int thing_mg_56 = 2131166642;

        public static int thing_mg_58 = 2131166643;

        public static int thing_mg_59 = 2131166644;

        public static int thing_mg_6 = 2131166645;

        public static int thing_mg_60 = 2131166646;

        public static int thing_mg_62 = 2131166647;

        public static int thing_mg_64 = 2131166648;

        public static int thing_mg_65 = 2131166649;

        public static int thing_mg_66 = 2131166650;

        public static int thing_mg_67 = 2131166651;

        public static int thing_mg_68 = 2131166652;

        public static int thing_mg_7 = 2131166653;

        public static int thing_mg_70 = 2131166654;

        public static int thing_mg_71 = 2131166655;

        public static int thing_mg_72 = 2131166656;

        public static int thing_mg_73 = 2131166657;

        public static int thing_mg_74 = 2131166658;

        public static int thing_mg_75 = 2131166659;

        public static int thing_mg_76 = 2131166660;

        public static int thing_mg_77 = 2131166661;

        public static int thing_mg_78 = 2131166662;

        public static int thing_mg_8 = 2131166663;

        public static int thing_mg_80 = 2131166664;

        public static int thing_mg_82 = 2131166665;

        public static int thing_mg_84 = 2131166666;

        public static int thing_mg_85 = 2131166667;

        public static int thing_mg_86 = 2131166668;

        public static int thing_mg_88 = 2131166669;

        public static int thing_mg_9 = 2131166670;

        public static int thing_mg_90 = 2131166671;

        public static int thing_mg_92 = 2131166672;

        public static int thing_mg_99 = 2131166673;

        public static int thing_sp_10 = 2131166674;

        public static int thing_sp_11 = 2131166675;

        public static int thing_sp_12 = 2131166676;

        public static int thing_sp_13 = 2131166677;

        public static int thing_sp_14 = 2131166678;

        public static int thing_sp_15 = 2131166679;

        public static int thing_sp_16 = 2131166680;

        public static int thing_sp_17 = 2131166681;

        public static int thing_sp_18 = 2131166682;

        public static int thing_sp_19 = 2131166683;

        public static int thing_sp_20 = 2131166684;

        public static int thing_sp_21 = 2131166685;

        public static int thing_sp_22 = 2131166686;

        public static int thing_sp_23 = 2131166687;

        public static int thing_sp_24 = 2131166688;

        public static int thing_sp_25 = 2131166689;

        public static int thing_sp_26 = 2131166690;

        public static int thing_sp_27 = 2131166691;

        public static int thing_sp_28 = 2131166692;

        public static int thing_sp_29 = 2131166693;

        public static int thing_sp_30 = 2131166694;

        public static int thing_sp_31 = 2131166695;

        public static int thing_sp_32 = 2131166696;

        public static int thing_sp_33 = 2131166697;

        public static int thing_sp_34 = 2131166698;

        public static int thing_sp_35 = 2131166699;

        public static int thing_sp_36 = 2131166700;

        public static int thing_sp_37 = 2131166701;

        public static int thing_sp_38 = 2131166702;

        public static int thing_sp_39 = 2131166703;

        public static int thing_sp_40 = 2131166704;

        public static int thing_sp_41 = 2131166705;

        public static int thing_sp_42 = 2131166706;

        public static int thing_sp_43 = 2131166707;

        public static int thing_sp_44 = 2131166708;

        public static int thing_sp_45 = 2131166709;

        public static int thing_sp_46 = 2131166710;

        public static int thing_sp_47 = 2131166711;

        public static int thing_sp_48 = 2131166712;

        public static int thing_sp_49 = 2131166713;

        public static int thing_sp_50 = 2131166714;

        public static int thing_sp_51 = 2131166715;

        public static int thing_sp_52 = 2131166716;

        public static int thing_sp_53 = 2131166717;

        public static int thing_sp_54 = 2131166718;

        public static int thing_sp_55 = 2131166719;

        public static int thing_sp_9 = 2131166720;

        public static int thing_title_size = 2131166821;

        public static int thing_top_margin = 2131166822;

        public static int thumb_text_padding = 2131166825;

        public static int thumb_text_size = 2131166826;

        public static int toolbar_height = 2131166827;

        public static int toolbar_item_width = 2131166828;

        public static int ts_10 = 2131166837;

        public static int ts_11 = 2131166838;

        public static int ts_12 = 2131166839;

        public static int ts_13 = 2131166840;

        public static int ts_14 = 2131166841;

        public static int ts_15 = 2131166842;

        public static int ts_16 = 2131166843;

        public static int ts_17 = 2131166844;

        public static int ts_18 = 2131166845;

        public static int ts_20 = 2131166846;

        public static int ts_22 = 2131166847;

        public static int ts_23 = 2131166848;

        public static int ts_24 = 2131166849;

        public static int ts_26 = 2131166850;

        public static int ts_28 = 2131166851;

        public static int ts_30 = 2131166852;

        public static int ts_32 = 2131166853;

        public static int ts_34 = 2131166854;

        public static int ts_36 = 2131166855;

        public static int ts_38 = 2131166856;

        public static int ts_40 = 2131166857;

        public static int ts_42 = 2131166858;

        public static int ts_44 = 2131166859;

        public static int ts_45 = 2131166860;

        public static int ts_60 = 2131166861;

        public static int verification_margin_right = 2131166877;

        public static int verification_phone_button_margin_top = 2131166878;

        public static int wh_1 = 2131166889;

        public static int wh_10 = 2131166890;

        public static int wh_100 = 2131166891;

        public static int wh_108 = 2131166892;

        public static int wh_12 = 2131166893;

        public static int wh_120 = 2131166894;

        public static int wh_14 = 2131166895;

        public static int wh_140 = 2131166896;

        public static int wh_144 = 2131166897;

        public static int wh_15 = 2131166898;

        public static int wh_150 = 2131166899;

        public static int wh_16 = 2131166900;

        public static int wh_160 = 2131166901;

        public static int wh_180 = 2131166902;

        public static int wh_185 = 2131166903;

        public static int wh_2 = 2131166904;

        public static int wh_20 = 2131166905;

        public static int wh_200 = 2131166906;

        public static int wh_21 = 2131166907;

        public static int wh_22 = 2131166908;

        public static int wh_23 = 2131166909;

        public static int wh_25 = 2131166910;

        public static int wh_250 = 2131166911;

        public static int wh_260 = 2131166912;

        public static int wh_263 = 2131166913;

        public static int wh_27 = 2131166914;

        public static int wh_28 = 2131166915;

        public static int wh_30 = 2131166916;

        public static int wh_300 = 2131166917;

        public static int wh_310 = 2131166918;

        public static int wh_32 = 2131166919;

        public static int wh_34 = 2131166920;

        public static int wh_35 = 2131166921;

        public static int wh_355 = 2131166922;

        public static int wh_36 = 2131166923;

        public static int wh_4 = 2131166924;

        public static int wh_40 = 2131166925;

        public static int wh_400 = 2131166926;

        public static int wh_42 = 2131166927;

        public static int wh_44 = 2131166928;

        public static int wh_48 = 2131166929;

        public static int wh_49 = 2131166930;

        public static int wh_50 = 2131166931;

        public static int wh_514 = 2131166932;

        public static int wh_54 = 2131166933;

        public static int wh_55 = 2131166934;

        public static int wh_56 = 2131166935;

        public static int wh_58 = 2131166936;

        public static int wh_6 = 2131166937;

        public static int wh_60 = 2131166938;

        public static int wh_64 = 2131166939;

        public static int wh_65 = 2131166940;

        public static int wh_68 = 2131166941;

        public static int wh_70 = 2131166942;

        public static int wh_8 = 2131166943;

        public static int wh_80 = 2131166944;

        public static int wh_85 = 2131166945;

        public static int wh_88 = 2131166946;

        public static int wh_90 = 2131166947;

        public static int wh_95 = 2131166948;

        public static int wh_96 = 2131166949;

        public static int zoom_font_size = 2131166963;

        public static int zoom_ring_min = 2131166964;

        public static int thing_mg_360 = 2131166623;

        public static int thing_mg_440 = 2131166630;

        private dimen() {}
    }
}
