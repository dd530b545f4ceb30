package com.calverex.smart.ipc.camera.ui;

/**
 * Resource identifiers of the camera UI.
 */
public final class R {
    public static final class anim {
        // the older message viewers
        public static int camera_push_down_out = 0x7f030c60;
        public static int camera_push_up_out = 0x7f030c61;
        public static int camera_push_down_in = 0x7f030c62;
        public static int camera_c_push_up_in = 0x7f030c63;
        public static int camera_push_right_in = 0x7f030900;
        public static int camera_push_right_out = 0x7f030901;
    }
    public static final class attr {
        private attr() {}

        public static int scanFrameCornerSize=0x7f040618;
        public static int scanFrameCornerStrokeWidth=0x7f040619;
        public static int scanFrameDrawable=0x7f04061a;
        public static int scanFrameGravity=0x7f04061b;
        public static int scanFrameHeight=0x7f04061c;
        public static int scanFrameLineStrokeWidth=0x7f04061d;
        public static int scanFramePaddingBottom=0x7f04061e;
        public static int scanFramePaddingLeft=0x7f04061f;
        public static int scanFramePaddingRight=0x7f040620;
        public static int scanFramePaddingTop=0x7f040621;
        public static int scanFrameRatio=0x7f040622;
        public static int scanFrameWidth=0x7f040623;
        public static int scanLabelText=0x7f040624;
        public static int scanLabelTextColor=0x7f040625;
        public static int scanLabelTextLocation=0x7f040626;
        public static int scanLabelTextPadding=0x7f040627;
        public static int scanLabelTextSize=0x7f040628;
        public static int scanLabelTextWidth=0x7f040629;
        public static int scanLaserAnimationInterval=0x7f04062a;
        public static int scanLaserColor=0x7f04062b;
        public static int scanLaserDrawable=0x7f04062c;
        public static int scanLaserDrawableRatio=0x7f04062d;
        public static int scanLaserGridColumn=0x7f04062e;
        public static int scanLaserGridHeight=0x7f04062f;
        public static int scanLaserLineGradientHeight=0x7f040630;
        public static int scanLaserLineHeight=0x7f040631;
        public static int scanLaserMovementSpeed=0x7f040632;
        public static int scanLaserStyle=0x7f040633;
        public static int scanMaskColor=0x7f040634;
        public static int scanViewfinderStyle=0x7f040635;
        public static int screen_cam_ptz_base_bg=0x7f040638;
        public static int screen_camera_panel_bg=0x7f040639;
        public static int screen_camera_unsel_text_color=0x7f04063a;
        public static int screen_camera_video_bg=0x7f04063b;
        public static int secondary_button_bg_color=0x7f04064a;
        public static int secondary_button_font_color=0x7f04064b;
        public static int smallRulerHeight=0x7f04068a;
        public static int smallTickHeight=0x7f04068b;
        public static int statusColor=0x7f0406b4;
        public static int status_bg_color=0x7f0406b5;
        public static int status_bg_color_75=0x7f0406b6;
        public static int status_bg_color_90=0x7f0406b7;
        public static int status_font_color=0x7f0406b8;
        public static int status_system_bg_color=0x7f0406ba;
        public static int storage_toolbar_iv_more_icon=0x7f0406bc;
        public static int suv_bg=0x7f0406ce;
        public static int suv_shadowColor=0x7f0406cf;
        public static int suv_thumbBg=0x7f0406d0;
        public static int suv_thumbLock=0x7f0406d1;
        public static int suv_thumbUnlock=0x7f0406d2;
        public static int suv_tipText=0x7f0406d3;
        public static int suv_tipTextColor=0x7f0406d4;
        public static int thingThumbIcon=0x7f04072e;
        public static int thingViewColor1=0x7f04072f;
        public static int thingViewColor2=0x7f040730;
        public static int thingViewProgress=0x7f040731;
        public static int timeScaleColor=0x7f0407ce;
        public static int topDrawable=0x7f0407ea;
        public static int topDrawable1=0x7f0407eb;
        public static int topDrawable2=0x7f0407ec;
        public static int topDrawable3=0x7f0407ed;
        public static int topDrawableHeight=0x7f0407ee;
        public static int topDrawableWidth=0x7f0407ef;
        public static int topTextMargin=0x7f0407f0;
        public static int twitter_consumer_key=0x7f040809;
        public static int twitter_consumer_secret=0x7f04080a;
        public static int user_default_portrait=0x7f040816;
        public static int vc_autoMirrored=0x7f040819;
        public static int vc_autoStartAnimation=0x7f04081a;
        public static int vc_backgroundTint=0x7f04081b;
        public static int vc_backgroundTintMode=0x7f04081c;
        public static int vc_endDrawable=0x7f04081d;
        public static int vc_fillAlpha=0x7f04081e;
        public static int vc_fillColor=0x7f04081f;
        public static int vc_foregroundTint=0x7f040820;
        public static int vc_foregroundTintMode=0x7f040821;
        public static int vc_pathData=0x7f040822;
        public static int vc_startDrawable=0x7f040823;
        public static int vc_strokeAlpha=0x7f040824;
        public static int vc_strokeColor=0x7f040825;
        public static int vc_strokeLineCap=0x7f040826;
        public static int vc_strokeLineJoin=0x7f040827;
        public static int vc_strokeMiterLimit=0x7f040828;
        public static int vc_strokeWidth=0x7f040829;
        public static int vc_tint=0x7f04082a;
        public static int vc_tintMode=0x7f04082b;
        public static int vc_translateX=0x7f04082c;
        public static int vc_translateY=0x7f04082d;
        public static int vc_trimPathEnd=0x7f04082e;
        public static int vc_trimPathOffset=0x7f04082f;
        public static int vc_trimPathStart=0x7f040830;
        public static int vc_valueType=0x7f040831;
        public static int vc_viewportHeight=0x7f040832;
        public static int vc_viewportWidth=0x7f040833;
        public static int wechat_app_key=0x7f04084d;
        public static int weekTextColor=0x7f04084e;
        public static int weibo_app_key=0x7f04084f;
        public static int wifi_switch_tip=0x7f040864;
    
    }

    public static final class bool {
        private bool() {}

        public static int ai_text_search=0x7f050005;
        public static int ipc_cover_image=0x7f05001a;
        public static int is_camera_support=0x7f050027;
        public static int is_recommend_service_support=0x7f050043;
        public static int message_vas=0x7f05005b;
        public static int needsLowPowerPreconnect=0x7f05005e;
        public static int video_message_media_player=0x7f050071;
        public static int video_message_media_player_cloud=0x7f050072;
    
    }

    public static final class color {
        private color() {
        }

        public static int BC_1 = 2131099648;
        public static int BC_2 = 2131099649;
        public static int BC_3 = 2131099650;
        public static int BC_4 = 2131099651;
        public static int TC_1 = 2131099653;
        public static int TC_11 = 2131099654;
        public static int TC_12 = 2131099655;
        public static int TC_6 = 2131099656;
        public static int add_device_button = 2131099687;
        public static int add_device_button_failed = 2131099688;
        public static int album_background = 2131099733;
        public static int album_placeholder = 2131099734;
        public static int albumset_background = 2131099735;
        public static int albumset_label_background = 2131099736;
        public static int albumset_label_count = 2131099737;
        public static int albumset_label_title = 2131099738;
        public static int albumset_placeholder = 2131099739;
        public static int almostBlack = 2131099740;
        public static int app_bg_color = 2131099744;
        public static int background_device_panel = 2131099749;
        public static int background_device_panel_line = 2131099750;
        public static int background_device_panel_mask = 2131099751;
        public static int background_device_panel_press = 2131099752;
        public static int background_home = 2131099755;
        public static int background_item = 2131099756;
        public static int background_main = 2131099757;
        public static int background_operate_item_pressed = 2131099760;
        public static int background_photo = 2131099761;

        public static int bg_selected_gray = 2131099762;
        public static int bitmap_screennail_placeholder = 2131099763;
        public static int black = 2131099764;
        public static int black30 = 2131099765;
        public static int blackThree = 2131099766;
        public static int black_03 = 2131099767;
        public static int black_0a = 2131099768;
        public static int black_10 = 2131099769;
        public static int black_16 = 2131099770;
        public static int black_1A = 2131099771;
        public static int black_22242C = 2131099772;
        public static int black_30 = 2131099773;
        public static int black_40 = 2131099774;
        public static int black_50 = 2131099775;
        public static int black_60 = 2131099776;
        public static int black_65 = 2131099777;
        public static int black_80 = 2131099778;
        public static int black_85 = 2131099779;
        public static int black_90 = 2131099780;
        public static int blue = 2131099781;
        public static int blue_097 = 2131099782;
        public static int blue_158 = 2131099783;
        public static int blue_30 = 2131099784;
        public static int blue_34 = 2131099785;
        public static int blue_3f = 2131099786;

        public static int border_color = 2131099789;
        public static int border_color_tip = 2131099790;
        public static int bottom_dialog_title_color = 2131099791;
        public static int bright_foreground_disabled_holo_dark = 2131099792;
        public static int bright_foreground_holo_dark = 2131099795;
        public static int btn_bule = 2131099800;
        public static int btn_login_with_email_bg = 2131099801;
        public static int btn_login_with_email_border = 2131099802;
        public static int button_dark_transparent_background = 2131099803;

        public static int cache_background = 2131099807;
        public static int cache_placeholder = 2131099808;
        public static int camera_bg = 2131099811;
        public static int camera_bg1 = 2131099812;
        public static int camera_bg_color = 2131099813;
        public static int camera_cloud_mode_selector = 2131099814;
        public static int camera_cloud_platform_tab_text = 2131099815;
        public static int camera_face_line_color = 2131099816;
        public static int camera_list_bg_color = 2131099817;
        public static int camera_list_item_time_range = 2131099818;
        public static int camera_list_item_tip = 2131099819;
        public static int camera_list_primary_color = 2131099820;
        public static int camera_list_sub_color = 2131099821;
        public static int camera_message_ai_tag_selected = 2131099822;
        public static int camera_message_center_ai_text_selector = 2131099823;
        public static int camera_message_center_selector_text = 2131099824;
        public static int camera_message_confirm = 2131099825;
        public static int camera_multi_guide_btn_blue = 2131099826;
        public static int camera_multi_guide_indicator_inactive = 2131099827;
        public static int camera_panelmore_white_bg = 2131099828;
        public static int camera_screen_operate_bg = 2131099829;
        public static int camera_storage_time_scale_text_color_selector = 2131099830;
        public static int camera_tab_bg2 = 2131099831;
        public static int camera_tab_color = 2131099832;
        public static int camera_white_40 = 2131099833;
        public static int cardview_bg = 2131099835;
        public static int cloud_order_status_green = 2131099843;
        public static int cloud_video_time_black = 2131099844;

        public static int colorDark = 2131099856;
        public static int colorGrey = 2131099857;
        public static int colorHighlight = 2131099858;
        public static int colorLightDark = 2131099859;
        public static int colorMenu = 2131099860;
        public static int colorMyMenu = 2131099861;
        public static int colorNormal = 2131099862;
        public static int colorSlight = 2131099865;
        public static int colorWhite = 2131099867;
        public static int color_0076FF = 2131099870;
        public static int color_070707_25p = 2131099872;
        public static int color_262626_90p = 2131099885;
        public static int color_303030 = 2131099888;
        public static int color_33FF5800 = 2131099889;
        public static int color_3b3b3b = 2131099890;
        public static int color_4a4a4a = 2131099892;
        public static int color_626262 = 2131099893;
        public static int color_666688 = 2131099894;
        public static int color_7FC7FF = 2131099895;
        public static int color_7ed321 = 2131099896;
        public static int color_8A8E91 = 2131099899;
        public static int color_979797 = 2131099900;
        public static int color_999999 = 2131099901;
        public static int color_9b9b9b = 2131099902;

        public static int color_FF4800 = 2131099909;
        public static int color_FF5800 = 2131099910;
        public static int color_accent = 2131099915;
        public static int color_d0e1fd = 2131099917;
        public static int color_dbdbdb = 2131099918;
        public static int color_dfdfdf = 2131099919;
        public static int color_f9f9f9 = 2131099920;
        public static int color_navigationBar = 2131099921;
        public static int color_orrange = 2131099922;
        public static int color_primary = 2131099923;
        public static int color_primary_dark = 2131099924;
        public static int color_transparent = 2131099925;
        public static int config_next_disable = 2131099942;
        public static int config_next_enable = 2131099943;
        public static int contents_text = 2131099945;

        public static int dark = 2131099955;
        public static int darkTwo = 2131099956;
        public static int dark_gray = 2131099957;
        public static int default_bg = 2131099964;
        public static int device_bg_font = 2131100021;
        public static int device_config_blue = 2131100022;
        public static int device_subtitle_font = 2131100023;
        public static int devicelist_bg = 2131100024;
        public static int devicelist_experise_color = 2131100025;
        public static int devicelist_item_bg = 2131100026;
        public static int devicelist_item_button_selected = 2131100027;
        public static int devicelist_item_cardview_bg = 2131100028;
        public static int devicelist_item_cardview_bg2 = 2131100029;
        public static int devicelist_item_dp_atrr_unable = 2131100030;
        public static int devicelist_item_dp_attr = 2131100031;
        public static int devicelist_item_dp_icon = 2131100032;
        public static int devicelist_item_dp_name = 2131100033;
        public static int devicelist_item_line = 2131100034;
        public static int devicelist_item_scene_name = 2131100035;
        public static int devicelist_item_shape_bordercolor = 2131100036;
        public static int devicelist_item_title = 2131100037;
        public static int devicelist_item_unable = 2131100038;
        public static int devicelist_no_device_bg = 2131100039;
        public static int devicelist_no_list_bg = 2131100040;
        public static int devicelist_textbg = 2131100041;
        public static int devicelist_top_view = 2131100042;
        public static int dialog_line = 2131100043;
        public static int divid_color = 2131100048;

        public static int editTextColor = 2131100059;
        public static int editTextHint = 2131100060;
        public static int edit_bottom_saturation = 2131100061;
        public static int edit_color = 2131100062;
        public static int edit_exit_background = 2131100063;
        public static int edit_exit_item = 2131100064;
        public static int edit_exit_item_hover = 2131100065;
        public static int edit_exit_solid = 2131100066;
        public static int edit_exit_text_default = 2131100067;
        public static int edit_exit_title = 2131100068;
        public static int edit_friend_text_tip = 2131100069;
        public static int edit_image_background = 2131100070;
        public static int edit_image_bottom_background = 2131100071;
        public static int edit_image_title = 2131100072;
        public static int edit_image_white = 2131100073;
        public static int edit_password_submit_tc = 2131100074;
        public static int edit_saturation_seekbar_background = 2131100075;
        public static int edit_text_bg_color = 2131100076;
        public static int editname_dialog_channel = 2131100077;
        public static int editname_dialog_hint = 2131100078;
        public static int editname_dialog_tittle = 2131100079;
        public static int edittext_textcolor = 2131100080;
        public static int encode_view = 2131100084;
        public static int error_devicename = 2131100087;
        public static int experise_button_bg = 2131100098;

        public static int face_BC3 = 2131100099;
        public static int face_TC1 = 2131100100;
        public static int face_TC2 = 2131100101;
        public static int face_TC3 = 2131100102;
        public static int face_detect_fail = 2131100103;
        public static int face_detect_start = 2131100104;
        public static int face_detect_success = 2131100105;
        public static int gesture_password_background = 2131100156;
        public static int gesture_password_error_line = 2131100157;
        public static int gesture_password_error_text = 2131100158;
        public static int gesture_password_normal_line = 2131100159;
        public static int gesture_password_normal_text = 2131100160;
        public static int get_code_color = 2131100161;
        public static int get_validation = 2131100162;
        public static int google_blue = 2131100163;
        public static int google_green = 2131100164;
        public static int google_red = 2131100165;
        public static int google_yellow = 2131100166;
        public static int gray = 2131100167;
        public static int gray_10 = 2131100168;
        public static int gray_30 = 2131100169;

        public static int gray_5 = 2131100171;
        public static int gray_50 = 2131100172;

        public static int gray_70 = 2131100174;
        public static int gray_85 = 2131100175;
        public static int gray_99 = 2131100176;
        public static int green = 2131100177;
        public static int green_80 = 2131100178;
        public static int green_85 = 2131100179;
        public static int grey_2B = 2131100180;
        public static int grey_50 = 2131100181;
        public static int grey_A2 = 2131100182;
        public static int grey_E8 = 2131100183;
        public static int grey_b43 = 2131100184;
        public static int grey_ca = 2131100185;
        public static int grey_e6 = 2131100186;
        public static int greyishBrown = 2131100187;

        public static int hint = 2131100190;
        public static int hint_foreground_material_dark = 2131100191;
        public static int hint_foreground_material_light = 2131100192;
        public static int holo_blue_light = 2131100193;
        public static int home_list_item_border_color = 2131100195;
        public static int home_tab_item_selected_color = 2131100196;

        public static int icon_disabled_color = 2131100202;
        public static int identification_scan_corner = 2131100203;
        public static int identification_scan_frame = 2131100204;
        public static int identification_scan_label_text = 2131100205;
        public static int identification_scan_laser = 2131100206;
        public static int identification_scan_mask = 2131100207;
        public static int identification_scan_point = 2131100208;
        public static int identification_scan_point_stroke = 2131100209;
        public static int image_default = 2131100222;
        public static int image_default_color = 2131100223;
        public static int image_placeholder = 2131100226;
        public static int indicator_background = 2131100230;
        public static int ingest_date_tile_text = 2131100231;
        public static int ingest_highlight_semitransparent = 2131100232;
        public static int ipc_chime_button_blue_B8 = 2131100233;
        public static int ipc_chime_line_grey_20 = 2131100234;
        public static int ipc_lock_unlocked_text = 2131100235;
        public static int ipc_notification_subtitle_color = 2131100236;
        public static int ipc_notification_title_color = 2131100237;
        public static int ipc_orange_58 = 2131100238;
        public static int item_devicelist_shadown_color = 2131100239;
        public static int item_home_device_arrtibute = 2131100240;
        public static int item_home_device_name = 2131100241;
        public static int item_home_devicename_enable = 2131100242;
        public static int item_home_devicename_unable = 2131100243;
        public static int item_home_name_unable = 2131100244;
        public static int item_home_offline_mask = 2131100245;
        public static int item_home_scene_item_color = 2131100246;
        public static int item_home_sub_list_bg = 2131100247;
        public static int item_home_sub_name = 2131100248;
        public static int item_home_sub_name_unable = 2131100249;
        public static int item_home_sub_status = 2131100250;
        public static int item_home_title = 2131100251;
        public static int item_home_title_enable = 2131100252;
        public static int item_main_title = 2131100253;
        public static int item_subtitle = 2131100254;
        public static int item_title = 2131100255;
        public static int item_title_4A = 2131100256;
        public static int itme_top_weather_shape_color = 2131100257;
        public static int launcher_switch_body = 2131100259;
        public static int launcher_switch_title = 2131100260;
        public static int line = 2131100263;
        public static int line_color = 2131100264;
        public static int line_edit_headpic = 2131100265;
        public static int line_grey = 2131100266;

        public static int list_config_operate_forbid = 2131100268;
        public static int list_config_operate_normal = 2131100269;
        public static int list_sub_color = 2131100273;
        public static int login_button_bg = 2131100275;
        public static int login_line_1 = 2131100276;
        public static int login_line_2 = 2131100277;
        public static int login_text_color = 2131100278;
        public static int menu_title_textcolor = 2131100315;
        public static int merge_blue = 2131100316;
        public static int merge_gery = 2131100317;
        public static int mode_selection_border = 2131100323;
        public static int my_profile_choose_cancel_tc = 2131100375;
        public static int my_profile_choose_title_tc = 2131100376;
        public static int my_profile_edit_pic_tc = 2131100377;
        public static int my_profile_email_unverify_desc_tc = 2131100378;
        public static int my_profile_email_verify_desc_tc = 2131100379;
        public static int my_shares_dl_operate_item_tc = 2131100380;
        public static int my_shares_dl_pressed_operate_item_tc = 2131100381;

        public static int navbar_font_color = 2131100383;
        public static int net_check_font = 2131100384;
        public static int nmc_delete_text_active = 2131100390;
        public static int nmc_delete_text_default = 2131100391;
        public static int nmc_score_text = 2131100392;

        public static int on_viewfinder_label_background_color = 2131100398;
        public static int orange = 2131100399;
        public static int orange_58 = 2131100400;
        public static int pano_progress_done = 2131100445;
        public static int pano_progress_empty = 2131100446;
        public static int pano_progress_indication = 2131100447;
        public static int pano_progress_indication_fast = 2131100448;
        public static int phone_button_text_color = 2131100451;
        public static int phone_button_text_hint_color = 2131100452;
        public static int phone_push_go_setting_color = 2131100453;
        public static int photo_background = 2131100454;
        public static int photo_placeholder = 2131100455;
        public static int photo_share_cancel = 2131100456;
        public static int photo_share_line = 2131100457;
        public static int photo_share_subtitle = 2131100458;
        public static int photo_share_title = 2131100459;
        public static int popup_background = 2131100460;
        public static int popup_title_color = 2131100461;
        public static int possible_result_points = 2131100462;
        public static int progress_green = 2131100475;
        public static int recording_time_elapsed_text = 2131100495;
        public static int recording_time_remaining_text = 2131100496;
        public static int recyclerview_item_selected = 2131100501;
        public static int red = 2131100502;
        public static int reddishPink = 2131100503;
        public static int reget_code_color = 2131100504;
        public static int result_minor_text = 2131100505;

        public static int result_points = 2131100507;
        public static int result_text = 2131100508;
        public static int result_view = 2131100509;
        public static int review_background = 2131100510;
        public static int review_control_pressed_color = 2131100511;
        public static int review_control_pressed_fan_color = 2131100512;
        public static int rewardlist_buttom_ts = 2131100513;
        public static int rewardlist_right_item_ts = 2131100514;
        public static int rewardlist_share_title_ts = 2131100515;

        public static int scene_info = 2131100519;
        public static int screen_camera_text_color_selector = 2131100526;
        public static int share_front_choose_background_tc = 2131100544;
        public static int share_front_choose_type_tc = 2131100545;
        public static int share_widget_background = 2131100546;
        public static int share_widget_title = 2131100547;
        public static int shortcut_dialog_bg = 2131100550;
        public static int shortcut_dialog_enum_choose = 2131100551;
        public static int shortcut_dialog_normal_line = 2131100552;
        public static int shortcut_dialog_normal_text = 2131100553;
        public static int shortcut_dialog_normal_text_line = 2131100554;
        public static int shortcut_dialog_strong = 2131100555;
        public static int slideshow_background = 2131100557;
        public static int smartlife_bg = 2131100558;

        public static int status_bg_color_75 = 2131100561;
        public static int status_bg_color_90 = 2131100562;

        public static int status_text = 2131100565;
        public static int textColor = 2131100580;
        public static int textDisable = 2131100581;
        public static int text_add_dev_button = 2131100582;
        public static int text_color = 2131100583;
        public static int text_color1 = 2131100584;
        public static int text_color2 = 2131100585;
        public static int text_color3 = 2131100586;
        public static int text_color4 = 2131100587;
        public static int text_color5 = 2131100588;
        public static int text_color6 = 2131100589;
        public static int text_color7 = 2131100590;
        public static int text_color8 = 2131100591;
        public static int text_colorA2 = 2131100592;

        public static int text_grey_8f = 2131100595;
        public static int text_hint_color = 2131100596;
        public static int text_scene_bottom = 2131100597;
        public static int text_start_smartlife = 2131100598;
        public static int text_white_ff = 2131100599;
        public static int thing_red = 2131100698;
        public static int thing_tab_item_normal = 2131100699;
        public static int thing_title = 2131101189;
        public static int time_lapse_arc = 2131101192;
        public static int toolbar_right_color_black = 2131101193;
        public static int toolbar_transparent = 2131101194;
        public static int transparent = 2131101198;
        public static int transparentbg = 2131101199;
        public static int upgrade_item_left_title = 2131101219;
        public static int upgrade_item_middle_subtitle = 2131101220;
        public static int upgrade_item_middle_title = 2131101221;
        public static int upgrade_main_title = 2131101222;
        public static int upgrade_product_item_left_title_one = 2131101223;
        public static int upgrade_product_item_left_title_three = 2131101224;
        public static int upgrade_product_item_left_title_two = 2131101225;
        public static int upgrade_product_item_middle_subtitle = 2131101226;
        public static int upgrade_product_item_middle_title = 2131101227;
        public static int upgrade_product_item_right_title = 2131101228;
        public static int upgrade_progress_default = 2131101229;
        public static int upgrade_progress_loading = 2131101230;
        public static int upload_button_background_1 = 2131101231;
        public static int upload_button_background_2 = 2131101232;
        public static int upload_green_color = 2131101233;
        public static int upload_no_color = 2131101234;
        public static int upload_white_color = 2131101235;
        public static int uploading_delete_color = 2131101236;
        public static int uploading_list_item_date = 2131101237;
        public static int uploading_list_item_delete = 2131101238;
        public static int uploading_list_item_reupload = 2131101239;
        public static int uploading_list_item_size = 2131101240;
        public static int uploading_list_top_close = 2131101241;
        public static int uploading_list_top_text = 2131101242;
        public static int uploading_list_top_text_background = 2131101243;
        public static int uploading_photo_fragment = 2131101244;
        public static int uploading_photo_fragment_detail = 2131101245;
        public static int uploading_photo_fragment_text = 2131101246;
        public static int uploading_photo_framgent_tip = 2131101247;
        public static int username0 = 2131101248;
        public static int username1 = 2131101249;
        public static int username10 = 2131101250;
        public static int username11 = 2131101251;
        public static int username2 = 2131101252;
        public static int username3 = 2131101253;
        public static int username4 = 2131101254;
        public static int username5 = 2131101255;
        public static int username6 = 2131101256;
        public static int username7 = 2131101257;
        public static int username8 = 2131101258;
        public static int username9 = 2131101259;

        public static int video_player_time_text = 2131101264;
        public static int viewfinder_laser = 2131101271;
        public static int viewfinder_mask = 2131101272;

        public static int wait_for_get_validation = 2131101273;
        public static int warmGrey = 2131101274;
        public static int white = 2131101278;
        public static int white30 = 2131101279;
        public static int whiteThree = 2131101280;
        public static int whiteTwo = 2131101281;
        public static int white_10 = 2131101282;

        public static int white_30 = 2131101283;
        public static int white_50 = 2131101284;
        public static int white_60 = 2131101285;
        public static int white_75 = 2131101286;
        public static int white_80 = 2131101287;
        public static int white_90 = 2131101288;
        public static int windowbackground = 2131101289;
        public static int words_date_time = 2131101290;
        public static int words_desgribe_bg = 2131101291;
        public static int words_experise_center = 2131101292;
        public static int words_hello = 2131101293;
        public static int words_scene_default_color = 2131101294;
        public static int words_scene_fail_color = 2131101295;

        public static int yellow_ff = 2131101326;
    
    }

    public static final class dimen {
        public static int thing_dp_15 = 0x7f07033f;
        public static int thing_dp_4 = 0x7f070470;
        public static int thing_dp_5 = 0x7f0704ea;
        public static int thing_dp_16 = 0x7f07034b;
        public static int thing_dp_8 = 0x7f07052d;
        public static int activity_horizontal_margin = 2131165268;
        public static int activity_vertical_margin = 2131165269;
        public static int bell_select_wh_13 = 2131165277;
        public static int bell_select_wh_41 = 2131165278;
        public static int big_setting_popup_window_width = 2131165279;
        public static int big_setting_popup_window_width_xlarge = 2131165280;
        public static int button_height = 2131165281;
        public static int button_radius = 2131165282;

        public static int cameraUI_mg__20 = 2131165283;
        public static int cameraUI_thing_mg_112 = 2131165284;
    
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

    
    }

    public static final class drawable {
        // the older message viewers
        public static int camera_media_pause = 0x7f080d60;
        public static int camera_media_play = 0x7f080d61;
        public static int camera_message_fullscreen = 0x7f080d62;
        public static int camera_message_exit_fullscreen = 0x7f080d63;
        public static int camera_message_mute = 0x7f080c00;
        public static int camera_message_unmute = 0x7f080c01;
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
    
    public static int camera_storage_switch_calender_arrow_right_white=0x7f08033b;

    public static int camera_storage_time_scale_bg=0x7f08033c;

    public static int camera_storage_tv_calender_selector=0x7f08033d;

    public static int camera_storage_tv_play_speed_background_selector=0x7f08033e;

    public static int camera_storage_tv_timer_scale_default_selector=0x7f08033f;

    public static int camera_storage_tv_timer_scale_selected_selector=0x7f080340;

    public static int camera_storage_tv_timer_scale_selector=0x7f080341;

    public static int camera_sty_progressbar=0x7f080342;

    public static int camera_success_tip=0x7f080343;

    public static int camera_switch_btn_bg_selector=0x7f080344;

    public static int camera_switch_track_off=0x7f080345;

    public static int camera_switch_track_on=0x7f080346;

    public static int camera_switch_track_selector=0x7f080347;

    public static int camera_switchbutton_bg=0x7f080348;

    public static int camera_tab_bg_white=0x7f080349;

    public static int camera_tab_item_bg=0x7f08034a;

    public static int camera_tab_item_select_bg=0x7f08034b;

    public static int camera_tab_setting=0x7f08034c;

    public static int camera_tab_speak_bg=0x7f08034d;

    public static int camera_talk=0x7f08034e;

    public static int camera_temperature=0x7f08034f;

    public static int camera_thing_list_selected=0x7f080350;

    public static int camera_timebar_bubble_bg=0x7f080351;

    public static int camera_timerange_load_more=0x7f080352;

    public static int camera_title_bar_bg=0x7f080353;

    public static int camera_toolbar_bg=0x7f080354;

    public static int camera_toolbar_left_arrow=0x7f080355;

    public static int camera_toolbar_right_arrow=0x7f080356;

    public static int camera_unlock=0x7f080357;

    public static int camera_unmute=0x7f080358;
    public static int camera_multi_guide_btn_close=0x7f083700;
    public static int camera_multi_guide_btn_next=0x7f083701;
    public static int camera_mute=0x7f083702;
    public static int camera_recording=0x7f083703;
    public static int camera_record_video=0x7f083704;
    public static int camera_speak=0x7f083705;

    public static int camera_unmute_dark=0x7f080359;

    public static int camera_video_pause=0x7f08035a;

    public static int camera_video_play=0x7f08035b;

    public static int camera_video_player_progress_thumb=0x7f08035c;

    public static int camera_video_player_progressbar=0x7f08035d;

    public static int camera_video_player_stop=0x7f08035e;

    public static int camera_video_trial_activate_btn_bg=0x7f08035f;

    public static int camera_video_trial_banner_bg=0x7f080360;

    public static int camera_voice_type_bg=0x7f080361;

    public static int camera_waiting=0x7f080362;

    public static int camera_waiting_1=0x7f080363;

    public static int camera_waiting_2=0x7f080364;

    public static int camera_waiting_3=0x7f080365;

    public static int camera_white_checkbox_text_color=0x7f080366;

    public static int camera_wifi_background_bg=0x7f080367;

    public static int camera_wifi_current=0x7f080368;

    public static int camera_wifi_signal_1=0x7f080369;

    public static int camera_wifi_signal_2=0x7f08036a;

    public static int camera_wifi_signal_3=0x7f08036b;

    public static int checkbox_default=0x7f080373;

    public static int checkbox_selected=0x7f080375;

    public static int close=0x7f08037e;

    public static int cloud_disk_btn_buy_bg=0x7f08037f;

    public static int cloud_disk_btn_unused=0x7f080380;

    public static int cloud_disk_btn_used=0x7f080381;

    public static int cloud_disk_expired=0x7f080382;

    public static int cloud_disk_service_close=0x7f080383;

    public static int default_voice_icon=0x7f080477;

    public static int gesture_done=0x7f080541;

    public static int gesture_fist=0x7f080542;

    public static int gesture_five=0x7f080543;

    public static int gesture_great=0x7f080544;

    public static int gesture_heart=0x7f080545;

    public static int gesture_ok=0x7f080546;

    public static int gesture_vic=0x7f080547;

    public static int girl_icon=0x7f080548;

    public static int group_adapter_empty_view_image=0x7f08054b;

    public static int guide_double_press=0x7f08054c;

    public static int guide_left_right=0x7f08054d;

    public static int guide_long_press=0x7f08054e;

    public static int home_black=0x7f080557;

    public static int ic_clarity_check=0x7f080577;

    public static int ic_lock_closed_gradient=0x7f0805a1;

    public static int ic_lock_opened=0x7f0805a2;

    public static int ic_lock_white=0x7f0805a3;

    public static int ic_multi_lock_arrow_left_bright=0x7f0805bb;

    public static int ic_multi_lock_arrow_left_dim=0x7f0805bc;

    public static int ic_multi_lock_arrow_right_bright=0x7f0805bd;

    public static int ic_multi_lock_arrow_right_dim=0x7f0805be;

    public static int ic_one_click_privacy_shielding_arrow_right=0x7f0805c1;

    public static int ic_one_click_privacy_shielding_close=0x7f0805c2;

    public static int ic_one_click_privacy_shielding_open=0x7f0805c3;

    public static int ic_ptz_zoom_in=0x7f0805d0;

    public static int ic_ptz_zoom_out=0x7f0805d1;

    public static int ic_quick_reply_close=0x7f0805d2;

    public static int ic_quick_reply_send=0x7f0805d3;

    public static int ic_quick_reply_send_new=0x7f0805d4;

    public static int ic_right_tools_collapse=0x7f0805d6;

    public static int ic_right_tools_more=0x7f0805d7;

    public static int icon_camera_cloud_entrance_dark=0x7f0805f7;

    public static int icon_camera_cloud_entrance_white=0x7f0805f8;

    public static int icon_camera_delete=0x7f0805f9;

    public static int icon_camera_download=0x7f0805fa;

    public static int icon_camera_share=0x7f0805fb;

    public static int icon_free=0x7f080607;

    public static int icon_hot=0x7f08060c;

    public static int icon_new=0x7f080617;

    public static int ipc_msg_ai_tag_all=0x7f08064a;

    public static int ipc_msg_ai_tag_more=0x7f08064b;

    public static int ipc_msg_bird_ai_icon=0x7f08064c;

    public static int ipc_msg_mjepg_delete=0x7f08064d;

    public static int ipc_msg_mjepg_download=0x7f08064e;

    public static int ipc_msg_mjepg_icon=0x7f08064f;

    public static int ipc_msg_mjepg_share=0x7f080650;

    public static int ipc_multi_preview_guide_order=0x7f080651;

    public static int ipc_new_call_blur_select=0x7f080652;

    public static int ipc_new_call_blur_select_unable=0x7f080653;

    public static int ipc_new_call_blur_unselect=0x7f080654;

    public static int ipc_new_call_blur_unselect_unable=0x7f080655;

    public static int ipc_new_call_optimization_close=0x7f080656;

    public static int ipc_new_call_optimization_open=0x7f080657;

    public static int ipc_new_call_pose=0x7f080658;

    public static int ipc_new_call_pose_close=0x7f080659;

    public static int ipc_new_call_quickly_replay=0x7f08065b;

    public static int ipc_new_call_singletalk=0x7f08065c;

    public static int ipc_ptz_guide_gesture_lr=0x7f08065d;

    public static int ipc_ptz_guide_gesture_ud=0x7f08065e;

    public static int ipc_recommend_goods=0x7f08065f;

    public static int ipc_smart_image_quality_disable=0x7f080660;

    public static int ipc_smart_image_quality_enable=0x7f080661;

    public static int ipc_smart_image_quality_try_c=0x7f080662;

    public static int ipc_smart_image_quality_try_en=0x7f080663;

    public static int iv_default_icon=0x7f08066a;

    public static int list_pressed_holo_light=0x7f08066c;

    public static int local_album_err_tip=0x7f080674;

    public static int local_album_video_type_icon=0x7f080679;

    public static int login_clear=0x7f08067f;

    public static int login_password_off=0x7f080683;

    public static int login_password_on=0x7f080684;

    public static int login_toggle_drawable_selector=0x7f080689;

    public static int man_icon=0x7f08068c;

    public static int message_preview_selected_border=0x7f08069e;

    public static int more_horiz_black=0x7f0806e0;

    public static int multi_icon_close=0x7f0806f3;

    public static int multi_icon_full_screen=0x7f0806f4;

    public static int multi_icon_tip=0x7f0806f5;

    public static int multi_list_circle_bg=0x7f0806f6;

    public static int multi_list_fun_bg=0x7f0806f7;

    public static int multi_list_routes_item_bg=0x7f0806f8;

    public static int multi_list_title_bg=0x7f0806f9;

    public static int multi_list_title_status_green=0x7f0806fa;

    public static int multi_list_title_status_red=0x7f0806fb;

    public static int multi_pic_no_devices=0x7f0806fc;

    public static int multi_room_item_icon_checked=0x7f0806fd;

    public static int multi_rooms_list_bg=0x7f0806fe;

    public static int multi_title_icon_down=0x7f0806ff;

    public static int new_center_video_player_progress_big_thumb=0x7f080731;

    public static int new_center_video_player_progress_thumb=0x7f080732;

    public static int new_center_video_player_progressbar=0x7f080733;

    public static int new_center_video_player_progressbar_dragging=0x7f080734;

    public static int new_message_ai_class_type=0x7f080736;

    public static int new_message_arrow_up=0x7f080737;

    public static int new_message_arrow_up_black=0x7f080738;

    public static int new_message_center_detail=0x7f080739;

    public static int new_message_center_detail_black=0x7f08073a;

    public static int new_message_center_edit_black=0x7f08073b;

    public static int new_message_center_paly_next=0x7f08073c;

    public static int new_message_center_playback_speed_bg=0x7f08073d;

    public static int new_message_center_prev=0x7f08073e;

    public static int new_message_center_select=0x7f08073f;

    public static int nmc_audio_bg=0x7f080740;

    public static int nmc_audio_player_bg=0x7f080741;

    public static int nmc_bird=0x7f080742;

    public static int nmc_circle_bg=0x7f080743;

    public static int nmc_date_next=0x7f080744;

    public static int nmc_date_next_black=0x7f080745;

    public static int nmc_date_prev=0x7f080746;

    public static int nmc_date_prev_black=0x7f080747;

    public static int nmc_delete_all_selected_bg=0x7f080748;

    public static int nmc_delete_all_selected_bg_white=0x7f080749;

    public static int nmc_details_button_bg_dark=0x7f08074a;

    public static int nmc_details_button_bg_light=0x7f08074b;

    public static int nmc_dialog_bottom_rounded_bg=0x7f08074c;

    public static int nmc_edit_icon=0x7f08074d;

    public static int nmc_edit_icon_bright=0x7f08074e;

    public static int nmc_fold_arrow_bg_black=0x7f08074f;

    public static int nmc_fold_arrow_bg_white=0x7f080750;

    public static int nmc_fullscreen=0x7f080751;

    public static int nmc_gradient=0x7f080752;

    public static int nmc_message_classify_select=0x7f080753;

    public static int nmc_message_empty=0x7f080754;

    public static int nmc_message_empty_white=0x7f080755;

    public static int nmc_message_select_black=0x7f080756;

    public static int nmc_message_select_dark=0x7f080757;

    public static int nmc_message_select_light=0x7f080758;

    public static int nmc_notification_card_bg=0x7f080759;

    public static int nmc_oval_shape_bg=0x7f08075a;

    public static int nmc_oval_shape_bg_black=0x7f08075b;

    public static int nmc_preview_gradient=0x7f08075c;

    public static int nmc_preview_image_selected_border=0x7f08075d;

    public static int nmc_rectangle_shape_bg=0x7f08075e;

    public static int nmc_rectangle_shape_bg_black=0x7f08075f;

    public static int nmc_recycler_item_card_bg=0x7f080760;

    public static int nmc_select_circle_dark=0x7f080761;

    public static int nmc_select_circle_light=0x7f080762;

    public static int nmc_similarity_green_border=0x7f080763;

    public static int nmc_time_hint_bg=0x7f080764;

    public static int playback_bottom_sheet_bg=0x7f080802;

    public static int playback_quick_view_landscape_bg=0x7f080803;

    public static int playback_quick_view_portait_bg=0x7f080804;

    public static int progress_lock_ring=0x7f08080f;

    public static int robot_icon=0x7f08083a;

    public static int scan_light=0x7f080849;

    public static int screen_cam_accept_loading=0x7f08089b;

    public static int screen_cam_control_blur_select=0x7f08089c;

    public static int screen_cam_control_icon_mic=0x7f08089d;

    public static int screen_cam_control_icon_mic_no=0x7f08089e;

    public static int screen_cam_control_icon_speaker=0x7f08089f;

    public static int screen_cam_control_icon_speaker_no=0x7f0808a0;

    public static int screen_cam_control_mic_selector=0x7f0808a1;

    public static int screen_cam_control_optimization_selector=0x7f0808a2;

    public static int screen_cam_control_speaker_selector=0x7f0808a3;

    public static int screen_cam_icon_ptz_new=0x7f0808a4;

    public static int screen_cam_ptz_base=0x7f0808a5;

    public static int screen_cam_ptz_base_white=0x7f0808a6;

    public static int screen_cam_ptz_down=0x7f0808a7;

    public static int screen_cam_ptz_left=0x7f0808a8;

    public static int screen_cam_ptz_right=0x7f0808a9;

    public static int screen_cam_ptz_up=0x7f0808aa;

    public static int screen_cam_quickly_answer=0x7f0808ab;

    public static int screen_cam_quickly_answer_selector=0x7f0808ac;

    public static int screen_camera_auto=0x7f0808ad;

    public static int screen_camera_auto_cn=0x7f0808ae;

    public static int screen_camera_ds=0x7f0808af;

    public static int screen_camera_ds_cn=0x7f0808b0;

    public static int screen_camera_ffhd=0x7f0808b1;

    public static int screen_camera_ffhd_cn=0x7f0808b2;

    public static int screen_camera_fhd=0x7f0808b3;

    public static int screen_camera_fhd_cn=0x7f0808b4;

    public static int screen_camera_hd=0x7f0808b5;

    public static int screen_camera_hd_cn=0x7f0808b6;

    public static int screen_camera_panel_bg=0x7f0808b7;

    public static int screen_camera_sd=0x7f0808b8;

    public static int screen_camera_sd_cn=0x7f0808b9;

    public static int screen_camera_track=0x7f0808ba;

    public static int screen_camera_track_off=0x7f0808bb;

    public static int setting_ap_device_bg=0x7f0808c3;

    public static int suv_unlock_bg=0x7f080907;

    public static int suv_unlock_thumb_bg=0x7f080908;

    public static int thing_camera_processbar=0x7f08093e;

    public static int thing_group_selected=0x7f080971;

    public static int thing_group_un_select=0x7f080972;

    public static int thing_hb_back_icon=0x7f080974;

    public static int thing_hb_error=0x7f080976;

    public static int thing_hb_loading=0x7f080977;

    public static int thing_hb_next_icon=0x7f080978;

    public static int thing_hb_next_icon_dis=0x7f080979;

    public static int thing_hb_refresh_icon=0x7f08097a;

    public static int thing_hb_stop_icon=0x7f08097b;

    public static int thing_scrollbar_thumb=0x7f080987;

    public static int thing_toast_bg=0x7f08098a;

    public static int thing_toast_right=0x7f08098b;

    public static int thingsmart_back=0x7f0809b0;

    public static int thingsmart_back_white=0x7f0809b1;

    public static int thingsmart_selected=0x7f0809b2;

    public static int toolbar_menu_refresh=0x7f0809b7;

    public static int uncle_icon=0x7f080a37;

    public static int voice_avatar_boy=0x7f080a56;

    public static int voice_avatar_girl=0x7f080a57;

    public static int voice_avatar_none=0x7f080a58;

    public static int voice_avatar_none_dialog=0x7f080a59;

    public static int voice_avatar_robot=0x7f080a5a;

    public static int voice_avatar_uncle=0x7f080a5b;

    public static int women_icon=0x7f080a74;
  
    }

    public static final class id {
        // views of the doorbell, gesture, optimization and message-video layouts that their bindings name
        public static int iv_single_talk_icon = 0x7f0a3d00;
        public static int ll_gesture_switch_card = 0x7f0a3d01;
        public static int ll_device_optimization_card = 0x7f0a3d02;
        public static int video_view = 0x7f0a3d03;
        // the older message viewers
        public static int camera_video_rl = 0x7f0a2c60;
        public static int cl_play_bar = 0x7f0a2c61;
        public static int cl_video_pull_error = 0x7f0a2c62;
        public static int iv_video_pull_error = 0x7f0a2c63;
        public static int iv_video_to_cloud = 0x7f0a2c64;
        public static int layout_bird_agent = 0x7f0a2c65;
        public static int ll_download_status = 0x7f0a2c66;
        public static int ll_video_msg_view_speed_container = 0x7f0a2c67;
        public static int layout_bird_agent_content = 0x7f0a2c68;
        public static int iv_pic = 0x7f0a2c69;
        public static int layout_video_panel = 0x7f0a2c6a;
        public static int cl_top_bar = 0x7f0a2c6b;
        public static int iv_media_full_screen = 0x7f0a2c6c;
        public static int iv_media_mute = 0x7f0a2c6d;
        public static int iv_media_play = 0x7f0a2c6e;
        public static int iv_media_speed_play = 0x7f0a2c6f;
        public static int camera_stop_img = 0x7f0a1c00;
        public static int center_control_container = 0x7f0a1c01;
        public static int edit_mode_bottom_bar = 0x7f0a1c02;
        public static int empty_tv = 0x7f0a1c03;
        public static int fragment_container = 0x7f0a0494;
        public static int image_iv_download = 0x7f0a1c05;
        public static int image_iv_fullscreen = 0x7f0a1c06;
        public static int image_iv_share = 0x7f0a1c07;
        public static int image_left_bottom_controls = 0x7f0a1c08;
        public static int image_player_container = 0x7f0a1c09;
        public static int image_right_bottom_controls = 0x7f0a1c0a;
        public static int iv_collapse_arrow = 0x7f0a1c0b;
        public static int iv_collection_edit = 0x7f0a1c0c;
        public static int iv_media_controller = 0x7f0a1c0d;
        public static int iv_media_controller_placeholder = 0x7f0a1c0e;
        public static int iv_msg_pic = 0x7f0a1c0f;
        public static int iv_next = 0x7f0a1c10;
        public static int iv_prev = 0x7f0a1c11;
        public static int iv_smart_image_quality = 0x7f0a1c12;
        public static int ll_speed_container = 0x7f0a1c13;
        public static int video_portrait_bottom_bar = 0x7f0a1c14;
        public static int video_trial_banner = 0x7f0a1c15;
        public static int video_tv_playback_speed = 0x7f0a1c16;
        public static int camera_network_tip = 0x7f0a2b00;
        public static int camera_network_tip_close = 0x7f0a2b01;
        public static int camera_video_view = 0x7f0a1900;
        public static int dialog_ptz_control = 0x7f0a1901;
        public static int fl_accept = 0x7f0a1902;
        public static int fl_hangup_wrap = 0x7f0a1903;
        public static int fl_lock_btn = 0x7f0a1904;
        public static int fl_lock_thumb = 0x7f0a1905;
        public static int fl_mic = 0x7f0a1906;
        public static int fl_quick_reply_panel = 0x7f0a1907;
        public static int fl_single_talk = 0x7f0a1908;
        public static int fl_slide_track = 0x7f0a1909;
        public static int fl_speaker = 0x7f0a190a;
        public static int ipc_new_call_blur = 0x7f0a190b;
        public static int iv_calling_mic = 0x7f0a190c;
        public static int iv_clarity_check = 0x7f0a190d;
        public static int iv_clarity_close = 0x7f0a190e;
        public static int iv_close = 0x7f0a05ec;
        public static int iv_device_icon = 0x7f0a190f;
        public static int iv_gesture_close = 0x7f0a1910;
        public static int iv_gesture_effect = 0x7f0a1911;
        public static int iv_hangup_device_icon = 0x7f0a1912;
        public static int iv_icon_bg = 0x7f0a1913;
        public static int iv_icon_src = 0x7f0a1914;
        public static int iv_lock_bg = 0x7f0a1915;
        public static int iv_lock_close = 0x7f0a1916;
        public static int iv_lock_icon = 0x7f0a1917;
        public static int iv_multi_lock_close = 0x7f0a1918;
        public static int iv_optimization_close = 0x7f0a1919;
        public static int iv_ptz_close = 0x7f0a191a;
        public static int iv_ptz_zoom_in = 0x7f0a191b;
        public static int iv_ptz_zoom_out = 0x7f0a191c;
        public static int iv_quick_reply_close = 0x7f0a191d;
        public static int iv_reply_send = 0x7f0a191e;
        public static int iv_right_tools_toggle = 0x7f0a191f;
        public static int iv_screen_cam_clarity_icon = 0x7f0a1920;
        public static int iv_screen_cam_track = 0x7f0a1921;
        public static int iv_screen_cam_voice_change = 0x7f0a1922;
        public static int iv_voice_avatar = 0x7f0a1923;
        public static int iv_voice_change_close = 0x7f0a1924;
        public static int ll_calling_tools = 0x7f0a1925;
        public static int ll_clarity_items = 0x7f0a1926;
        public static int ll_empty = 0x7f0a1927;
        public static int ll_mic_toggle = 0x7f0a1928;
        public static int ll_my_optimization_card = 0x7f0a1929;
        public static int ll_opera = 0x7f0a192a;
        public static int ll_ptz_zoom = 0x7f0a192b;
        public static int ll_quick_reply = 0x7f0a192c;
        public static int ll_quick_reply_empty = 0x7f0a192d;
        public static int ll_remote_unlock = 0x7f0a192e;
        public static int ll_right_tools = 0x7f0a192f;
        public static int ll_right_tools_toggle = 0x7f0a1930;
        public static int ll_sheet = 0x7f0a1931;
        public static int ll_single_talk_button = 0x7f0a1932;
        public static int ll_slide_left = 0x7f0a1933;
        public static int ll_slide_right = 0x7f0a1934;
        public static int ll_stream_state = 0x7f0a1935;
        public static int view_dim = 0x7f0a1936;
    public static int action_bar_layout=0x7f0a0044;

    public static int action_choice=0x7f0a004d;

    public static int action_dev_info=0x7f0a0056;

    public static int action_dev_network_check=0x7f0a0057;

    public static int action_dev_position=0x7f0a0058;

    public static int action_group_position=0x7f0a0067;

    public static int action_qrcode=0x7f0a007b;

    public static int action_save=0x7f0a0089;

    public static int action_set=0x7f0a008a;

    public static int action_setting=0x7f0a008b;

    public static int action_share=0x7f0a008c;

    public static int action_state=0x7f0a0093;

    public static int add=0x7f0a00ae;

    public static int add_device_Txt=0x7f0a00b0;

    public static int ai_all_tags_rv=0x7f0a00b8;

    public static int ai_select_cancel=0x7f0a00b9;

    public static int ai_select_confirm=0x7f0a00ba;

    public static int ai_tags_ll=0x7f0a00bb;

    public static int ai_tags_rv=0x7f0a00bc;

    public static int album_back=0x7f0a00c7;

    public static int album_delete=0x7f0a00ca;

    public static int album_download=0x7f0a00cb;

    public static int album_error_tip_ig=0x7f0a00cd;

    public static int album_list=0x7f0a00ce;

    public static int album_opera=0x7f0a00d1;

    public static int album_share=0x7f0a00d2;

    public static int album_subtitle=0x7f0a00d3;

    public static int album_title=0x7f0a00d4;

    public static int album_viewpager2=0x7f0a00d5;

    public static int area=0x7f0a00e9;

    public static int arrow_up_iv=0x7f0a00f1;

    public static int audio_bottom_bar=0x7f0a00f4;

    public static int audio_control_container=0x7f0a00f5;

    public static int audio_iv_media_controller=0x7f0a00f6;

    public static int audio_iv_media_controller_placeholder=0x7f0a00f7;

    public static int audio_iv_next=0x7f0a00f8;

    public static int audio_iv_prev=0x7f0a00f9;

    public static int audio_iv_share=0x7f0a00fa;

    public static int audio_player_container=0x7f0a00fb;

    public static int audio_player_controller=0x7f0a00fc;

    public static int audio_spectrum_view=0x7f0a00fd;

    public static int bevel=0x7f0a0116;

    public static int bind_door_lock=0x7f0a0119;

    public static int bird_recognition_fab=0x7f0a011a;

    public static int bottom=0x7f0a0121;

    public static int bottom_bar=0x7f0a0123;

    public static int bottom_container=0x7f0a0125;

    public static int bottom_rl=0x7f0a0129;

    public static int btn_add_ipc_gateway=0x7f0a0158;

    public static int btn_cancel=0x7f0a015c;

    public static int btn_cancel_low_power_tip=0x7f0a015d;

    public static int btn_cancel_pir=0x7f0a015e;

    public static int btn_confirm=0x7f0a0164;

    public static int btn_confirm_chime_runtime=0x7f0a0165;

    public static int btn_confirm_low_power_tip=0x7f0a0166;

    public static int btn_confirm_low_power_tip_ll=0x7f0a0167;

    public static int btn_do_match_ring=0x7f0a016d;

    public static int btn_left=0x7f0a0172;

    public static int btn_notification_accept=0x7f0a0179;

    public static int btn_notification_reject=0x7f0a017a;

    public static int btn_open_now=0x7f0a017b;

    public static int btn_purchase=0x7f0a017e;

    public static int btn_retry=0x7f0a0180;

    public static int btn_right=0x7f0a0181;

    public static int btn_video_trial_activate=0x7f0a018c;

    public static int btn_view_storage=0x7f0a018d;

    public static int butt=0x7f0a018e;

    public static int calendar_background_overlay=0x7f0a0194;

    public static int calendar_header=0x7f0a0195;

    public static int calendar_view=0x7f0a0196;

    public static int camera_ap_action=0x7f0a0197;

    public static int camera_ap_password_et=0x7f0a0198;

    public static int camera_bottom=0x7f0a0199;

    public static int camera_cloud_controller=0x7f0a019a;

    public static int camera_cloud_disk_capacity=0x7f0a019b;

    public static int camera_cloud_disk_opend=0x7f0a019c;

    public static int camera_cloud_disk_rv_devices=0x7f0a019d;

    public static int camera_cloud_disk_sb_device=0x7f0a019e;

    public static int camera_cloud_disk_storage_pv=0x7f0a019f;

    public static int camera_cloud_disk_tv_device_name=0x7f0a01a0;

    public static int camera_cloud_disk_txt_expired_data=0x7f0a01a1;

    public static int camera_cloud_disk_txt_expried_date=0x7f0a01a2;

    public static int camera_cloud_disk_txt_left_ch=0x7f0a01a3;

    public static int camera_cloud_disk_txt_order_check=0x7f0a01a4;

    public static int camera_cloud_disk_txt_renew=0x7f0a01a5;

    public static int camera_cloud_disk_txt_service_name=0x7f0a01a6;

    public static int camera_cloud_disk_txt_service_status=0x7f0a01a7;

    public static int camera_cloud_disk_unopend=0x7f0a01a8;

    public static int camera_cloud_entrance=0x7f0a01a9;

    public static int camera_cloud_more_motion=0x7f0a01aa;

    public static int camera_cloud_opera=0x7f0a01ab;

    public static int camera_cloud_over_warning=0x7f0a01ac;

    public static int camera_cloud_storage_content=0x7f0a01ad;

    public static int camera_cloud_storage_empty=0x7f0a01ae;

    public static int camera_cloud_storage_null=0x7f0a01af;

    public static int camera_decode_tv=0x7f0a01b0;

    public static int camera_divide=0x7f0a01b1;

    public static int camera_full_channel=0x7f0a01b2;

    public static int camera_full_clarity=0x7f0a01b3;

    public static int camera_full_mute=0x7f0a01b4;

    public static int camera_full_mute_rl=0x7f0a01b5;

    public static int camera_full_ptz=0x7f0a01b6;

    public static int camera_full_ptz_layout=0x7f0a01b7;

    public static int camera_full_record_btn=0x7f0a01b8;

    public static int camera_full_screen_ol=0x7f0a01b9;

    public static int camera_full_screen_too_bar=0x7f0a01ba;

    public static int camera_full_snapshot_btn=0x7f0a01bb;

    public static int camera_full_talk_btn=0x7f0a01bc;

    public static int camera_full_talk_rl=0x7f0a01bd;

    public static int camera_full_talking_btn=0x7f0a01be;

    public static int camera_image_rl=0x7f0a01bf;

    public static int camera_image_view=0x7f0a01c0;

    public static int camera_img_show_password=0x7f0a01c1;

    public static int camera_iv_fullscreen=0x7f0a01c2;

    public static int camera_iv_mute=0x7f0a01c3;

    public static int camera_iv_overlay=0x7f0a01c4;

    public static int camera_iv_photo=0x7f0a01c5;

    public static int camera_iv_record=0x7f0a01c6;

    public static int camera_iv_setting=0x7f0a01c7;

    public static int camera_iv_snapshot=0x7f0a01c8;

    public static int camera_iv_speaker=0x7f0a01c9;

    public static int camera_ll_speaking=0x7f0a01ca;

    public static int camera_loading_img=0x7f0a01cb;

    public static int camera_local_photo_status_tv=0x7f0a01cc;

    public static int camera_local_retry_tv=0x7f0a01cd;

    public static int camera_lock_item_ig=0x7f0a01ce;

    public static int camera_lock_item_tv=0x7f0a01cf;

    public static int camera_low_electric_layout=0x7f0a01d0;

    public static int camera_message_ai_tags=0x7f0a01d1;

    public static int camera_message_delete_confirm=0x7f0a01d2;

    public static int camera_message_video_bg=0x7f0a01d3;

    public static int camera_more_motion_rv=0x7f0a01d4;
  
    public static int ll_video_trial_banner_content=0x7f0a07ef;
    public static int ll_video_trial_status=0x7f0a07f0;
    public static int ll_voice_answer=0x7f0a07f1;
    public static int ll_voice_effect=0x7f0a07f2;
    public static int load_more=0x7f0a07f6;
    public static int load_more_container=0x7f0a07f7;
    public static int local_album_err_icon=0x7f0a0802;
    public static int local_album_item_bg=0x7f0a0803;
    public static int local_camera_control_layout=0x7f0a0804;
    public static int local_camera_current_time=0x7f0a0805;
    public static int local_camera_loading_img=0x7f0a0806;
    public static int local_camera_seek_bar=0x7f0a0807;
    public static int local_camera_total_time=0x7f0a0808;
    public static int local_camera_view=0x7f0a0809;
    public static int lock_ll=0x7f0a080d;
    public static int lv_choose_clock_day=0x7f0a081b;
    public static int lv_dialog_camera_ptz_title=0x7f0a081d;
    public static int lv_video_loading=0x7f0a081f;
    public static int main_content=0x7f0a082d;
    public static int media_controller_progress=0x7f0a0849;
    public static int drag_time_hint=0x7f0a1a00;
    public static int media_layout=0x7f0a084b;
    public static int menu_list_layout=0x7f0a0853;
    public static int menu_list_sub_title=0x7f0a0854;
    public static int menu_list_title=0x7f0a0856;
    public static int menu_list_title_alert=0x7f0a0857;
    public static int menu_message_tv=0x7f0a0859;
    public static int menu_photo_tv=0x7f0a085a;
    public static int menu_privacy_tv=0x7f0a085b;
    public static int menu_review_tv=0x7f0a085d;
    public static int menu_set_multi=0x7f0a085e;
    public static int menu_set_tv=0x7f0a085f;
    public static int menu_tv_status=0x7f0a0860;
    public static int message_ai_tag_iv=0x7f0a0864;
    public static int message_ai_tag_txt=0x7f0a0865;
    public static int message_audio_panel=0x7f0a0866;
    public static int message_call_item=0x7f0a0867;
    public static int message_center_calendar_layout=0x7f0a0868;
    public static int message_center_classify_layout=0x7f0a0869;
    public static int message_center_refresh_layout=0x7f0a086a;
    public static int message_center_type_rv=0x7f0a086b;
    public static int message_preview_container=0x7f0a086c;
    public static int message_video_panel=0x7f0a086d;
    public static int mg_controller=0x7f0a086f;
    public static int mg_current_time=0x7f0a0870;
    public static int mg_total_time=0x7f0a0871;
    public static int mg_video_cover=0x7f0a0872;
    public static int mg_video_seek_bar=0x7f0a0873;
    public static int mg_video_view=0x7f0a0874;
    public static int miter=0x7f0a08be;
    public static int mjpeg_image_view=0x7f0a08bf;
    public static int monidicator=0x7f0a08c0;
    public static int motion_timepicker=0x7f0a08cc;
    public static int moving_track_rl=0x7f0a08cd;
    public static int moving_track_switch=0x7f0a08ce;
    public static int multi_ll=0x7f0a08e6;
    public static int multi_select_16=0x7f0a08e7;
    public static int multi_select_4=0x7f0a08e8;
    public static int multi_select_9=0x7f0a08e9;
    public static int multi_tv=0x7f0a08ea;
    public static int multiply=0x7f0a08ec;
    public static int navigation_item_ll=0x7f0a08fd;
    public static int new_message_center_video_rl=0x7f0a0919;
    public static int newui_message_video=0x7f0a091a;
    public static int none=0x7f0a091f;
    public static int normal=0x7f0a0920;
    public static int np__numberpicker_input=0x7f0a0927;
    public static int np_chime_runtime=0x7f0a0928;
    public static int np_electric_low_power=0x7f0a092a;
    public static int np_pir=0x7f0a092f;
    public static int nvr_cl_layout=0x7f0a0933;
    public static int nvr_loading_layout=0x7f0a0934;
    public static int offline_tip=0x7f0a0937;
    public static int operate_btn=0x7f0a093c;
    public static int other_call_sub_title=0x7f0a095d;
    public static int other_call_title=0x7f0a095e;
    public static int pager=0x7f0a0966;
    public static int pager_sliding_tab=0x7f0a0968;
    public static int pathType=0x7f0a099d;
    public static int pb_accept_loading=0x7f0a09a0;
    public static int pb_linking=0x7f0a09a2;
    public static int pb_loading=0x7f0a09a3;
    public static int pb_lock_ring=0x7f0a09a4;
    public static int pb_nvr_progressbar=0x7f0a09a5;
    public static int pb_stream_state=0x7f0a09a8;
    public static int photo_thumbnail_item=0x7f0a09b8;
    public static int pl_item_progress=0x7f0a09c6;
    public static int platform_add=0x7f0a09c7;
    public static int platform_control=0x7f0a09c8;
    public static int playback_no_sdcard=0x7f0a09ca;
    public static int playback_no_sdcard_common=0x7f0a09cb;
    public static int popular=0x7f0a09d6;
    public static int preinstall_Rl=0x7f0a09db;
    public static int preinstall_bottom=0x7f0a09dc;
    public static int preinstall_cancel=0x7f0a09dd;
    public static int preinstall_delete=0x7f0a09de;
    public static int preinstall_edit=0x7f0a09df;
    public static int preinstall_empty=0x7f0a09e0;
    public static int preinstall_rv=0x7f0a09e1;
    public static int preinstall_title=0x7f0a09e2;
    public static int previewView=0x7f0a09e4;
    public static int privacy_shield_container=0x7f0a09eb;
    public static int privacy_shield_left=0x7f0a09ec;
    public static int privacy_shield_left_txt=0x7f0a09ed;
    public static int privacy_shield_right=0x7f0a09ee;
    public static int privacy_shield_title=0x7f0a09ef;
    public static int progressBar=0x7f0a09f1;
    public static int progressBar1=0x7f0a09f2;
    public static int ptz_control=0x7f0a09f9;
    public static int ptz_title_layout=0x7f0a09fa;
    public static int pullRefresh_progressbar=0x7f0a09fc;
    public static int pullRefresh_reality_content=0x7f0a09fd;
    public static int record_face_list=0x7f0a0a1f;
    public static int record_max_storage_days_Ll=0x7f0a0a20;
    public static int recycler_state=0x7f0a0a2b;
    public static int remote_lock_bind_ll=0x7f0a0a35;
    public static int remote_unlock_img=0x7f0a0a36;
    public static int remote_unlock_ll=0x7f0a0a37;
    public static int remote_unlock_title=0x7f0a0a38;
    public static int remote_unlock_tv=0x7f0a0a39;
    public static int restart_preview=0x7f0a0a3f;
    public static int return_scan_result=0x7f0a0a42;
    public static int right=0x7f0a0a46;
    public static int right_iv=0x7f0a0a57;
    public static int right_tv=0x7f0a0a5c;
    public static int rl=0x7f0a0a5e;
    public static int rl_add=0x7f0a0a6e;
    public static int rl_add_list_dialog=0x7f0a0a70;
    public static int rl_ap_panel=0x7f0a0a71;
    public static int rl_bottom_control=0x7f0a0a76;
    public static int rl_camera_controller_tool_bar=0x7f0a0a78;
    public static int rl_camera_full_operator=0x7f0a0a79;
    public static int rl_camera_full_top_bar=0x7f0a0a7a;
    public static int rl_camera_panel=0x7f0a0a7b;
    public static int rl_camera_view=0x7f0a0a7c;
    public static int rl_cloud_banner=0x7f0a0a7f;
    public static int rl_controller=0x7f0a0a86;
    public static int rl_current=0x7f0a0a87;
    public static int rl_device=0x7f0a0a89;
    public static int rl_edit=0x7f0a0a8a;
    public static int rl_error=0x7f0a0a8c;
    public static int rl_hangup_device=0x7f0a0a94;
    public static int rl_hangup_overlay=0x7f0a0a95;
    public static int rl_multi_setting_guide_item=0x7f0a0aa8;
    public static int rl_new_record=0x7f0a0aaa;
    public static int rl_np=0x7f0a0aac;
    public static int rl_password=0x7f0a0ab6;
    public static int rl_receiver_disturb_switch=0x7f0a0abf;
    public static int rl_root_layout=0x7f0a0ac4;
    public static int rl_siren_choose=0x7f0a0acc;
    public static int rl_speaker_content=0x7f0a0acf;
    public static int rl_start_record=0x7f0a0ad0;
    public static int rl_strength=0x7f0a0ad1;
    public static int rl_switch=0x7f0a0ad2;
    public static int rl_tips=0x7f0a0ad6;
    public static int rl_video_opera_btns=0x7f0a0adf;
    public static int rl_wifi_item=0x7f0a0ae0;
    public static int rl_wifi_link=0x7f0a0ae1;
    public static int rl_wifi_name=0x7f0a0ae2;
    public static int round=0x7f0a0afd;
    public static int rpv_record=0x7f0a0b03;
    public static int rv_cloud_ai_tag_list=0x7f0a0b1b;
    public static int rv_common_list=0x7f0a0b1d;
    public static int rv_controller=0x7f0a0b22;
    public static int rv_dev_list=0x7f0a0b23;
    public static int rv_disturb_list=0x7f0a0b24;
    public static int rv_face_detail_list=0x7f0a0b26;
    public static int rv_face_list=0x7f0a0b27;
    public static int rv_images=0x7f0a0b2b;
    public static int rv_iv_oval=0x7f0a0b2c;
    public static int rv_lock=0x7f0a0b2f;
    public static int rv_lv_oval=0x7f0a0b31;
    public static int rv_main=0x7f0a0b32;
    public static int rv_message_preview=0x7f0a0b34;
    public static int rv_micro_permission=0x7f0a0b35;
    public static int rv_motion_model_all=0x7f0a0b36;
    public static int rv_motion_model_opentime_select=0x7f0a0b37;
    public static int rv_multi_locks=0x7f0a0b39;
    public static int rv_pic=0x7f0a0b3c;
    public static int rv_preset_point_list=0x7f0a0b3d;
    public static int rv_quick_reply=0x7f0a0b3e;
    public static int rv_rec_timer=0x7f0a0b3f;
    public static int rv_reply_list=0x7f0a0b4a;
    public static int rv_ruler_screen=0x7f0a0b4c;
    public static int rv_storage_permission=0x7f0a0b52;
    public static int rv_swipe_gateway_devs=0x7f0a0b53;
    public static int rv_voice_items=0x7f0a0b55;
    public static int rv_wifi_list=0x7f0a0b56;
    public static int ryLocks=0x7f0a0b57;
    public static int sb_open_face_detect=0x7f0a0b60;
    public static int sb_switch=0x7f0a0b64;
    public static int scan_cancel=0x7f0a0b68;
    public static int scan_identification=0x7f0a0b69;
    public static int scan_img=0x7f0a0b6a;
    public static int scan_rl=0x7f0a0b6b;
    public static int scan_title=0x7f0a0b6c;
    public static int screen=0x7f0a0b70;
    public static int screen_ipc_call_tip=0x7f0a0b71;
    public static int screen_ipc_ptz=0x7f0a0b72;
    public static int scroll_icon=0x7f0a0b77;
    public static int se_time_picker=0x7f0a0b8a;
    public static int service_buy=0x7f0a0bb4;
    public static int service_name=0x7f0a0bb5;
    public static int service_name_rl=0x7f0a0bb6;
    public static int service_statue=0x7f0a0bb7;
    public static int service_statue_rl=0x7f0a0bb8;
    public static int service_valid=0x7f0a0bb9;
    public static int service_valid_rl=0x7f0a0bba;
    public static int setting_item_progress=0x7f0a0bc0;
    public static int setting_item_text=0x7f0a0bc1;
    public static int siv_gesture_close=0x7f0a0bd7;
    public static int smart_calendar=0x7f0a0be1;
    public static int snv_drag_view=0x7f0a0be7;
    public static int space_speaker_content=0x7f0a0bef;
    public static int speaker_accept=0x7f0a0bf1;
    public static int speaker_accept_ll=0x7f0a0bf2;
    public static int speaker_change=0x7f0a0bf3;
    public static int speaker_failed_txt=0x7f0a0bf4;
    public static int speaker_open_ll=0x7f0a0bf5;
    public static int speaker_opera_ll=0x7f0a0bf6;
    public static int speaker_reject=0x7f0a0bf7;
    public static int spline=0x7f0a0bfb;
    public static int spline2=0x7f0a0bfc;
    public static int square=0x7f0a0c00;
    public static int src_atop=0x7f0a0c01;
    public static int src_in=0x7f0a0c02;
    public static int src_over=0x7f0a0c03;
    public static int srl_devicelist=0x7f0a0c04;
    public static int start_hour=0x7f0a0c0e;
    public static int start_minute=0x7f0a0c10;
    public static int start_time=0x7f0a0c11;
    public static int start_time_mode=0x7f0a0c12;
    public static int station_dev_rl=0x7f0a0c15;
    public static int station_devices_title=0x7f0a0c16;
    public static int station_list=0x7f0a0c17;
    public static int station_name_rl=0x7f0a0c18;
    public static int station_refresh_layout=0x7f0a0c19;
    public static int storage_device_name=0x7f0a0c22;
    public static int storage_device_tv=0x7f0a0c23;
    public static int storage_format=0x7f0a0c24;
    public static int storage_no_data=0x7f0a0c25;
    public static int storage_remain=0x7f0a0c26;
    public static int storage_remain_value=0x7f0a0c27;
    public static int storage_total=0x7f0a0c28;
    public static int storage_total_value=0x7f0a0c29;
    public static int storage_umount=0x7f0a0c2a;
    public static int storage_used=0x7f0a0c2b;
    public static int storage_used_value=0x7f0a0c2c;
    public static int sv_right_tools=0x7f0a0c3a;
    public static int sv_timebar_container=0x7f0a0c3c;
    public static int switch_check=0x7f0a0c48;
    public static int switch_device_optimization=0x7f0a0c4a;
    public static int switch_gesture=0x7f0a0c4b;
    public static int switch_my_optimization=0x7f0a0c4c;
    public static int tb_title_view=0x7f0a0c67;
    public static int textView2=0x7f0a0c7a;
    public static int textView3=0x7f0a0c7b;
    public static int tgl_password_hide=0x7f0a0c8e;
    public static int thumbnail_container=0x7f0a0cb5;
    public static int time_ruler=0x7f0a0cb8;
    public static int time_title=0x7f0a0cb9;
    public static int timeline_tip=0x7f0a0cba;
    public static int timepicker=0x7f0a0cbb;
    public static int title=0x7f0a0cbe;
    public static int title_fl=0x7f0a0cc2;
    public static int title_item_ll=0x7f0a0cc4;
    public static int title_rl=0x7f0a0cc5;
    public static int tmv_video_view=0x7f0a0cc7;
    public static int toolbar_back_button=0x7f0a0ccd;
    public static int toolbar_layout=0x7f0a0cce;
    public static int toolbar_left_title=0x7f0a0ccf;
    public static int toolbar_pb=0x7f0a0cd0;
    public static int toolbar_title=0x7f0a0cd1;
    public static int toolbar_top_view=0x7f0a0cd2;
    public static int guide_ll=0x7f0a3700;
    public static int guide_ch_show=0x7f0a3701;
    public static int vp_guide_view_pager=0x7f0a3702;
    public static int ll_guide_indicator=0x7f0a3703;
    public static int guide_tv_activator_close=0x7f0a3704;
    public static int camera_tab_layout=0x7f0a3705;
    public static int iv_full_screen=0x7f0a3706;
    public static int iv_multi_tip=0x7f0a3707;
    public static int iv_multi_close=0x7f0a3708;
    public static int iv_guide_arrow=0x7f0a3709;
    public static int ll_guide_operation_content=0x7f0a370a;
    public static int iv_guide_order_image=0x7f0a370b;
    public static int top=0x7f0a0cd3;
    public static int top_bar=0x7f0a0cd6;
    public static int touch_interceptor_layout=0x7f0a0cdb;
    public static int touch_view=0x7f0a0cdd;
    public static int tv_add_face_list=0x7f0a0d59;
    public static int tv_add_list_title=0x7f0a0d5c;
    public static int tv_add_no_disturb=0x7f0a0d5e;
    public static int tv_add_period_repeat_setting=0x7f0a0d60;
    public static int tv_bird_ai_txt=0x7f0a0d76;
    public static int tv_call_timer=0x7f0a0d7b;
    public static int tv_calling_mic_label=0x7f0a0d7c;
    public static int tv_camera_affirm_delete=0x7f0a0d7d;
    public static int tv_camera_cloud_tip=0x7f0a0d7e;
    public static int tv_camera_conceal_delete_warning=0x7f0a0d7f;
    public static int tv_camera_speed=0x7f0a0d80;
    public static int tv_camera_speed_full_screen=0x7f0a0d81;
    public static int tv_camera_video_osd=0x7f0a0d82;
    public static int tv_cancel=0x7f0a0d83;
    public static int tv_change_pass=0x7f0a0d87;
    public static int tv_chime_runtime_title=0x7f0a0d8b;
    public static int tv_clarity_name=0x7f0a0d90;
    public static int tv_cloud_banner_detail=0x7f0a0d94;
    public static int tv_cloud_banner_title=0x7f0a0d95;
    public static int tv_cloud_time_start_time=0x7f0a0d96;
    public static int tv_cloud_time_start_time_stage=0x7f0a0d97;
    public static int tv_collection_name=0x7f0a0d98;
    public static int tv_content=0x7f0a0da6;
    public static int tv_current=0x7f0a0db4;
    public static int tv_current_title=0x7f0a0db8;
    public static int tv_date=0x7f0a0dbc;
    public static int tv_delete=0x7f0a0dbf;
    public static int tv_details_text=0x7f0a0dc3;
    public static int tv_dev_name=0x7f0a0dc5;
    public static int tv_dev_type=0x7f0a0dc7;
    public static int tv_device_name=0x7f0a0dcc;
    public static int tv_device_optimization_status=0x7f0a0dd1;
    public static int tv_device_optimization_title=0x7f0a0dd2;
    public static int tv_devlist_error=0x7f0a0dd8;
    public static int tv_doorbell_close=0x7f0a0ddf;
    public static int tv_doorbell_mic=0x7f0a0de0;
    public static int tv_doorbell_speaker=0x7f0a0de1;
    public static int tv_doorbell_title=0x7f0a0de2;
    public static int tv_download_cancel=0x7f0a0de3;
    public static int tv_download_progress=0x7f0a0de4;
    public static int tv_edit_face=0x7f0a0de7;
    public static int tv_electric=0x7f0a0de8;
    public static int tv_end_time=0x7f0a0df1;
    public static int tv_error=0x7f0a0df5;
    public static int tv_face_item=0x7f0a0dfc;
    public static int tv_face_item_vipager_location=0x7f0a0dfd;
    public static int tv_face_item_vipager_time=0x7f0a0dfe;
    public static int tv_face_name=0x7f0a0dff;
    public static int tv_go_setting=0x7f0a0e10;
    public static int tv_guide_order_description=0x7f0a0e13;
    public static int tv_guide_title=0x7f0a0e14;
    public static int tv_hangup_close=0x7f0a0e15;
    public static int tv_hangup_device_name=0x7f0a0e16;
    public static int tv_hangup_status=0x7f0a0e17;
    public static int tv_humidity=0x7f0a0e22;
    public static int tv_image_item_date=0x7f0a0e29;
    public static int tv_input_hint=0x7f0a0e2b;
    public static int tv_item_wifi_name=0x7f0a0e32;
    public static int tv_load_more=0x7f0a0e3f;
    public static int tv_loading=0x7f0a0e41;
    public static int tv_loading_err=0x7f0a0e42;
    public static int tv_lock_name=0x7f0a0e49;
    public static int tv_lock_status=0x7f0a0e4a;
    public static int tv_low_power_title=0x7f0a0e4d;
    public static int tv_max=0x7f0a0e50;
    public static int tv_min=0x7f0a0e62;
    public static int tv_msg_content=0x7f0a0e6a;
    public static int tv_msg_content_new=0x7f0a0e6b;
    public static int tv_msg_title=0x7f0a0e6c;
    public static int tv_msg_title_second=0x7f0a0e6d;
    public static int tv_my_optimization_status=0x7f0a0e72;
    public static int tv_my_optimization_title=0x7f0a0e73;
    public static int tv_name=0x7f0a0e74;
    public static int tv_nap_shot=0x7f0a0e75;
    public static int tv_new_voice=0x7f0a0e79;
    public static int tv_no_data=0x7f0a0e7b;
    public static int tv_no_device_tip=0x7f0a0e7d;
    public static int tv_no_record=0x7f0a0e7f;
    public static int tv_no_sdcard_banner_detail=0x7f0a0e81;
    public static int tv_no_sdcard_banner_title=0x7f0a0e82;
    public static int tv_notification_content=0x7f0a0e8c;
    public static int tv_notification_status=0x7f0a0e8d;
    public static int tv_notification_title=0x7f0a0e8e;
    public static int tv_panel_func=0x7f0a0ea4;
    public static int tv_permission_skip=0x7f0a0eae;
    public static int tv_permission_title=0x7f0a0eaf;
    public static int tv_pir_title=0x7f0a0eb6;
    public static int tv_preset_point_title=0x7f0a0eba;
    public static int tv_ptz_title=0x7f0a0ec3;
    public static int tv_quality=0x7f0a0ec7;
    public static int tv_receiver_content=0x7f0a0ecb;
    public static int tv_receiver_link=0x7f0a0ecc;
    public static int tv_receiver_tip=0x7f0a0ecd;
    public static int tv_receiver_title=0x7f0a0ece;
    public static int tv_record_cont=0x7f0a0ed1;
    public static int tv_record_event=0x7f0a0ed2;
    public static int tv_record_time=0x7f0a0ed3;
    public static int tv_reply_duration=0x7f0a0edd;
    public static int tv_reply_name=0x7f0a0ede;
    public static int tv_right_color=0x7f0a0ee3;
    public static int tv_right_tools_toggle=0x7f0a0ee5;
    public static int tv_room_name=0x7f0a0eef;
    public static int tv_save=0x7f0a0ef6;
    public static int tv_scheduler_loops=0x7f0a0eff;
    public static int tv_scheduler_time=0x7f0a0f00;
    public static int tv_screen_cam_gesture=0x7f0a0f01;
    public static int tv_screen_cam_opera_clarity=0x7f0a0f02;
    public static int tv_screen_cam_optimization=0x7f0a0f03;
    public static int tv_screen_cam_track=0x7f0a0f04;
    public static int tv_screen_cam_voice_change=0x7f0a0f05;
    public static int tv_select_all=0x7f0a0f0b;
    public static int tv_select_clear=0x7f0a0f0c;
    public static int tv_similarity_value=0x7f0a0f20;
    public static int tv_single_talk=0x7f0a0f21;
    public static int tv_siren=0x7f0a0f22;
    public static int tv_siren_sub_title=0x7f0a0f23;
    public static int tv_siren_title=0x7f0a0f24;
    public static int tv_start_time=0x7f0a0f30;
    public static int tv_stream_state=0x7f0a0f37;
    public static int tv_strength=0x7f0a0f38;
    public static int tv_sub_title=0x7f0a0f3b;
    public static int tv_temperature=0x7f0a0f48;
    public static int tv_time=0x7f0a0f4d;
    public static int tv_time_range_event_model=0x7f0a0f4e;
    public static int tv_time_range_osd=0x7f0a0f4f;
    public static int tv_time_range_start_time=0x7f0a0f50;
    public static int tv_time_start_time=0x7f0a0f51;
    public static int tv_timer=0x7f0a0f53;
    public static int tv_timer_type=0x7f0a0f55;
    public static int tv_tip=0x7f0a0f56;
    public static int tv_tip1_content=0x7f0a0f57;
    public static int tv_tip1_title=0x7f0a0f58;
    public static int tv_tip2_content=0x7f0a0f59;
    public static int tv_tip2_title=0x7f0a0f5a;
    public static int tv_tip3_content=0x7f0a0f5b;
    public static int tv_tip3_title=0x7f0a0f5c;
    public static int tv_tip_cur_location=0x7f0a0f5d;
    public static int tv_tips=0x7f0a0f62;
    public static int tv_title=0x7f0a0f63;
    public static int tv_title_cancel=0x7f0a0f64;
    public static int tv_title_edit=0x7f0a0f66;
    public static int tv_video_trial_minutes=0x7f0a0f7c;
    public static int tv_video_trial_status_prefix=0x7f0a0f7d;
    public static int tv_video_trial_suffix=0x7f0a0f7e;
    public static int tv_voice_label=0x7f0a0f80;
    public static int tv_voice_tip=0x7f0a0f81;
    public static int tv_wake_desc=0x7f0a0f83;
    public static int tv_wake_title=0x7f0a0f84;
    public static int tv_wake_up=0x7f0a0f85;
    public static int tv_wifi_name=0x7f0a0f8b;
    public static int tv_wifi_password=0x7f0a0f8c;
    public static int tv_wifi_signal=0x7f0a0f8d;
    public static int txt_ap_tips=0x7f0a0f95;
    public static int txt_ssid=0x7f0a0f96;
    public static int txt_title=0x7f0a0f97;
    public static int v_line=0x7f0a0fae;
    public static int v_line_down=0x7f0a0fb1;
    public static int v_line_up=0x7f0a0fb2;
    public static int v_quick_reply_dim=0x7f0a0fb4;
    public static int v_selected_border=0x7f0a0fb5;
    public static int v_status_bar=0x7f0a0fb6;
    public static int v_title_down_line=0x7f0a0fb7;
    public static int v_voice_selected_border=0x7f0a0fb8;
    public static int value_added_service=0x7f0a0fb9;
    public static int value_added_service_state=0x7f0a0fba;
    public static int video_bottom_gradient=0x7f0a0fbe;
    public static int video_fullscreen_bottom_controls=0x7f0a0fc1;
    public static int video_iv_download=0x7f0a0fc3;
    public static int video_iv_fullscreen=0x7f0a0fc4;
    public static int video_iv_mute=0x7f0a0fc5;
    public static int video_iv_screenshot=0x7f0a0fc6;
    public static int video_left_bottom_controls=0x7f0a0fc7;
    public static int video_opera_ll=0x7f0a0fc8;
    public static int video_panel=0x7f0a0fc9;
    public static int video_player_container=0x7f0a0fca;
    public static int video_player_controller=0x7f0a0fcb;
  
    }

    public static final class string {
        // the older message viewers
        public static int load_error = 0x7f132f60;
        public static int thing_smart_scene_device_null = 0x7f132f61;
        public static int cancel = 0x7f1303c7;
        public static int ipc_alarm_timer_settings_txt = 0x7f132d01;
        public static int ipc_alarm_type_motion_detected_txt = 0x7f132d02;
        public static int ipc_settings_collision_sensitivity = 0x7f132d03;
        public static int ipc_settings_collision_switch = 0x7f132d04;
        public static int ipc_settings_cry_switch = 0x7f132d05;
        public static int ipc_settings_cv_sensitivity = 0x7f132d06;
        public static int ipc_settings_face_detection = 0x7f132d07;
        public static int ipc_settings_human_filter = 0x7f132d08;
        public static int ipc_settings_local_open_time = 0x7f132d09;
        public static int ipc_settings_motion_area_switch = 0x7f132d0a;
        public static int ipc_settings_motion_bird_switch = 0x7f132d0b;
        public static int ipc_settings_motion_interval = 0x7f132d0c;
        public static int ipc_settings_motion_sensitivity = 0x7f132d0d;
        public static int ipc_settings_motion_switch = 0x7f132d0e;
        public static int ipc_settings_motion_timer = 0x7f132d0f;
        public static int ipc_settings_motion_timer_setting = 0x7f132d10;
        public static int ipc_settings_motion_tracking = 0x7f132d11;
        public static int ipc_settings_msg_notification = 0x7f132d12;
        public static int ipc_settings_msg_pir = 0x7f132d13;
        public static int ipc_settings_msg_push = 0x7f132d14;
        public static int ipc_settings_object_outline = 0x7f132d15;
        public static int ipc_settings_out_of_bounds = 0x7f132d16;
        public static int ipc_settings_package_detection = 0x7f132d17;
        public static int ipc_settings_parking_mode = 0x7f132d18;
        public static int ipc_settings_parking_sensitivity = 0x7f132d19;
        public static int ipc_settings_parking_video = 0x7f132d1a;
        public static int ipc_settings_pet_detection = 0x7f132d1b;
        public static int ipc_settings_pir_interval = 0x7f132d1c;
        public static int ipc_settings_privacy_zone_setting = 0x7f132d1d;
        public static int ipc_settings_privacy_zone_switch = 0x7f132d1e;
        public static int ipc_settings_recording_finish = 0x7f132d1f;
        public static int ipc_settings_recording_time = 0x7f132d20;
        public static int ipc_settings_siren_linkage = 0x7f132d21;
        public static int ipc_settings_sound_sensitivity = 0x7f132d22;
        public static int ipc_settings_sound_switch = 0x7f132d23;
        public static int ipc_settings_trigger_light = 0x7f132d24;
        public static int ipc_settings_trigger_siren = 0x7f132d25;
        public static int ipc_settings_vehicle_detection = 0x7f132d26;
        public static int ipc_sound_detected_switch_settings = 0x7f132d27;
        public static int thing_alert_confirm = 0x7f132d28;
        public static int action_cancel = 0x7f132e00;
        public static int ipc_panel_monitor_retry = 0x7f132e01;
        public static int ipc_save_photo_reminder = 0x7f132e02;
        public static int ipc_screenshot_saved_tips_android = 0x7f132e03;
        public static int ipc_status_stream = 0x7f132e04;
        public static int ipc_status_stream_failed = 0x7f132e05;
        public static int ipc_smartVideo_trial = 0x7f132b31;
        public static int ipc_smartVideo_Freepreview = 0x7f132b32;
        public static int ipc_smart_quality_low_phone_tip = 0x7f132b33;
        public static int ipc_smart_quality_speed_unsupported = 0x7f132b34;
        public static int privacy_shielding_command_sent = 0x7f132b35;
        public static int more_desc = 0x7f132a00;
        public static int ipc_multi_view_settings_wake_up = 0x7f132a01;
        public static int ipc_multi_view_settings_wake_up_hint = 0x7f132a02;
        public static int ipc_multi_preview_settings_guide = 0x7f132a03;
        public static int thing_activator_feedback_close = 0x7f133700;
        public static int thing_multi_preview_guide_next_step = 0x7f133701;
        public static int ipc_video_call_doorbell_ringing = 0x7f13292c;
        public static int call_timeout = 0x7f132900;
        public static int fail = 0x7f132901;
        public static int ipc_new_call_agree_permission = 0x7f132903;
        public static int ipc_new_call_boy = 0x7f132904;
        public static int ipc_new_call_calling = 0x7f132905;
        public static int ipc_new_call_clarity_auto = 0x7f132906;
        public static int ipc_new_call_clarity_ds = 0x7f132907;
        public static int ipc_new_call_clarity_hd = 0x7f132908;
        public static int ipc_new_call_clarity_sd = 0x7f132909;
        public static int ipc_new_call_clarity_ssuper = 0x7f13290a;
        public static int ipc_new_call_clarity_uhd = 0x7f13290b;
        public static int ipc_new_call_collapse = 0x7f13290c;
        public static int ipc_new_call_girl = 0x7f13290d;
        public static int ipc_new_call_hang_up = 0x7f13290e;
        public static int ipc_new_call_lcoked = 0x7f13290f;
        public static int ipc_new_call_loading = 0x7f132910;
        public static int ipc_new_call_mic_unpermission = 0x7f132911;
        public static int ipc_new_call_mic_unpermission_content = 0x7f132912;
        public static int ipc_new_call_more = 0x7f132913;
        public static int ipc_new_call_motion_close = 0x7f132914;
        public static int ipc_new_call_motion_open = 0x7f132915;
        public static int ipc_new_call_network_error = 0x7f132916;
        public static int ipc_new_call_none = 0x7f132917;
        public static int ipc_new_call_ptz = 0x7f132918;
        public static int ipc_new_call_style_mic_close = 0x7f132919;
        public static int ipc_new_call_style_mic_open = 0x7f13291a;
        public static int ipc_new_call_switch_off = 0x7f13291b;
        public static int ipc_new_call_switch_on = 0x7f13291c;
        public static int ipc_new_call_uncle = 0x7f13291d;
        public static int ipc_new_call_unlcoked = 0x7f13291e;
        public static int ipc_new_call_zoom = 0x7f13291f;
        public static int ipc_new_robot = 0x7f132920;
        public static int ipc_not_support_recog = 0x7f132921;
        public static int ipc_press_to_talk = 0x7f132922;
        public static int ipc_remote_unlock_failed = 0x7f132923;
        public static int ipc_remote_unlock_success = 0x7f132924;
        public static int ipc_remote_unlock_unsupport = 0x7f132925;
        public static int ipc_replay_success_tips = 0x7f132926;
        public static int ipc_toast_hungup = 0x7f132927;
        public static int ipc_unpress_to_send = 0x7f132928;
        public static int ipc_video_call_accepted_warning = 0x7f132929;
        public static int success = 0x7f131840;
        public static int ipc_check_connection_status = 2131955145;
        public static int ipc_check_connection_status_operate = 2131955146;
        public static int ipc_chime_run_time = 2131955147;
        public static int ipc_chime_setting_finish = 2131955148;
        public static int ipc_chime_type_digit = 2131955149;
        public static int ipc_chime_type_digital = 2131955150;
        public static int ipc_chime_type_mechanical = 2131955151;
        public static int ipc_chime_type_without = 2131955152;
        public static int ipc_cloud_delete = 2131955156;
        public static int ipc_cloud_delete_comfirm = 2131955157;
        public static int ipc_cloud_delete_comfirm_selected = 2131955158;
        public static int ipc_cloud_delete_comfirm_today = 2131955159;
        public static int ipc_cloud_delete_complete_message = 2131955160;
        public static int ipc_cloud_delete_failure = 2131955161;
        public static int ipc_cloud_delete_selected = 2131955162;
        public static int ipc_cloud_delete_success = 2131955163;
        public static int ipc_cloud_delete_today = 2131955164;
        public static int ipc_cloud_disk_active_ch = 2131955165;
        public static int ipc_cloud_disk_expired_data = 2131955166;
        public static int ipc_cloud_disk_left_ch = 2131955167;
        public static int ipc_cloud_disk_order_check = 2131955168;
        public static int ipc_cloud_disk_service_expired = 2131955169;
        public static int ipc_cloud_disk_service_expired_hint = 2131955170;
        public static int ipc_cloud_disk_service_manage = 2131955171;
        public static int ipc_cloud_disk_service_unactivated = 2131955172;
        public static int ipc_cloud_disk_service_unactivated_hint = 2131955173;
        public static int ipc_cloud_disk_storage = 2131955174;
        public static int ipc_cloud_disk_unused = 2131955175;
        public static int ipc_cloud_disk_usage_data = 2131955176;
        public static int ipc_cloud_disk_used = 2131955177;
        public static int ipc_cloud_download = 2131955178;
        public static int ipc_cloud_download_cancel = 2131955179;
        public static int ipc_cloud_download_check_now = 2131955180;
        public static int ipc_cloud_download_complete = 2131955181;
        public static int ipc_cloud_download_complete_body = 2131955182;
        public static int ipc_cloud_download_failed = 2131955184;
        public static int ipc_cloud_download_loading = 2131955185;
        public static int ipc_cloud_download_precent = 2131955186;
        public static int ipc_cloud_download_start = 2131955187;
        public static int ipc_cloud_download_start_body = 2131955188;
        public static int ipc_cloud_playback_service = 2131955194;
        public static int ipc_cloud_service = 2131955195;
        public static int ipc_cloud_storage_delete_all = 2131955196;
        public static int ipc_cloud_storage_delete_all_determine = 2131955197;
        public static int ipc_cloud_storage_delete_all_determine_tip = 2131955198;
        public static int ipc_cloud_storage_delete_choose = 2131955201;
        public static int ipc_cloud_storage_delete_select_next_day = 2131955202;
        public static int ipc_cloud_storage_delete_snippet = 2131955203;
        public static int ipc_cloud_storage_delete_snippet_determine = 2131955204;
        public static int ipc_cloud_storage_delete_snippet_determine_tip = 2131955206;
        public static int ipc_cloud_storage_purchase = 2131955209;
        public static int ipc_cloud_subscribe_now = 2131955210;
        public static int ipc_cloud_video_ai_text_search = 2131955211;
        public static int ipc_cloud_video_ai_text_search_detail_title = 2131955212;
        public static int ipc_cloud_video_ai_text_search_similarity_title_android = 2131955214;
        public static int ipc_cloudstorage_amount = 2131955215;
        public static int ipc_cloudstorage_annually = 2131955216;
        public static int ipc_cloudstorage_billed = 2131955217;
        public static int ipc_cloudstorage_buy_alipay = 2131955218;
        public static int ipc_cloudstorage_buy_button = 2131955219;
        public static int ipc_cloudstorage_buy_confirm = 2131955220;
        public static int ipc_cloudstorage_buy_method = 2131955221;
        public static int ipc_cloudstorage_buy_paypal = 2131955222;
        public static int ipc_cloudstorage_buy_wechat = 2131955223;
        public static int ipc_cloudstorage_entry = 2131955225;
        public static int ipc_cloudstorage_monthly = 2131955227;
        public static int ipc_cloudstorage_noDataTips = 2131955228;
        public static int ipc_cloudstorage_no_data = 2131955229;
        public static int ipc_cloudstorage_orderlist_amount = 2131955230;
        public static int ipc_cloudstorage_orderlist_billed = 2131955231;
        public static int ipc_cloudstorage_orderlist_billed_m = 2131955232;
        public static int ipc_cloudstorage_orderlist_billed_y = 2131955233;
        public static int ipc_cloudstorage_orderlist_cancel = 2131955234;
        public static int ipc_cloudstorage_orderlist_cost = 2131955235;
        public static int ipc_cloudstorage_orderlist_devname = 2131955236;
        public static int ipc_cloudstorage_orderlist_empty = 2131955237;
        public static int ipc_cloudstorage_orderlist_expire = 2131955238;
        public static int ipc_cloudstorage_orderlist_ordernumber = 2131955239;
        public static int ipc_cloudstorage_orderlist_payment = 2131955240;
        public static int ipc_cloudstorage_orderlist_start = 2131955241;
        public static int ipc_cloudstorage_orderlist_status = 2131955242;
        public static int ipc_cloudstorage_orderlist_status_1 = 2131955243;
        public static int ipc_cloudstorage_orderlist_status_2 = 2131955244;
        public static int ipc_cloudstorage_orderlist_status_3 = 2131955245;
        public static int ipc_cloudstorage_orderlist_tbd = 2131955246;
        public static int ipc_cloudstorage_orderlist_title = 2131955247;
        public static int ipc_cloudstorage_plan = 2131955248;
        public static int ipc_cloudstorage_plan_explain = 2131955249;
        public static int ipc_cloudstorage_playlist_empty = 2131955250;
        public static int ipc_cloudstorage_playlist_title = 2131955251;
        public static int ipc_cloudstorage_purchase = 2131955252;
        public static int ipc_cloudstorage_status_active = 2131955253;
        public static int ipc_cloudstorage_status_cam = 2131955254;
        public static int ipc_cloudstorage_status_expire = 2131955255;
        public static int ipc_cloudstorage_status_notactive = 2131955256;
        public static int ipc_cloudstorage_status_off = 2131955257;
        public static int ipc_cloudstorage_status_on = 2131955258;
        public static int ipc_cloudstorage_status_plan = 2131955259;
        public static int ipc_cloudstorage_subscriptions_history = 2131955260;
        public static int ipc_cloudstorage_title = 2131955261;
        public static int ipc_cloudstorage_totacost = 2131955262;
        public static int ipc_collision_alarm = 2131955263;
        public static int ipc_collision_motion_detection_video = 2131955264;
        public static int ipc_collision_video = 2131955265;
        public static int ipc_confirm_cancel = 2131955266;
        public static int ipc_confirm_deletion_sub_device = 2131955269;
        public static int ipc_confirm_save = 2131955270;
        public static int ipc_confirm_sure = 2131955272;
        public static int ipc_connect_ap = 2131955273;
        public static int ipc_connect_ap_txt = 2131955274;
        public static int ipc_connect_ez = 2131955275;
        public static int ipc_connect_ez_txt = 2131955276;
        public static int ipc_connect_methods_list = 2131955277;
        public static int ipc_connect_other_methods = 2131955278;
        public static int ipc_connect_qc = 2131955279;
        public static int ipc_connect_qc_txt = 2131955280;
        public static int ipc_cross_line_detection = 2131955284;
        public static int ipc_cross_line_detection_area = 2131955285;
        public static int ipc_cross_line_detection_area_hint = 2131955286;
        public static int ipc_cross_line_detection_switch = 2131955287;
        public static int ipc_cruise_mode_full = 2131955292;
        public static int ipc_cruise_mode_full_tips = 2131955293;
        public static int ipc_cruise_mode_memory_tips = 2131955294;
        public static int ipc_cruise_mode_select_txt = 2131955295;
        public static int ipc_cruise_mode_settings = 2131955296;
        public static int ipc_cruise_settings = 2131955297;
        public static int ipc_cruise_settings_title = 2131955298;
        public static int ipc_cruise_time_mode_allday = 2131955299;
        public static int ipc_cruise_time_mode_allday_tips = 2131955300;
        public static int ipc_cruise_time_mode_schedule = 2131955301;
        public static int ipc_cruise_time_mode_schedule_off = 2131955302;
        public static int ipc_cruise_time_mode_schedule_on = 2131955303;
        public static int ipc_cruise_time_mode_schedule_tips = 2131955304;
        public static int ipc_cruise_time_mode_select_txt = 2131955305;
        public static int ipc_cruise_time_mode_settings = 2131955306;
        public static int ipc_cruse_mode_memory = 2131955307;
        public static int ipc_cry_sound_detected_switch_settings = 2131955308;
        public static int ipc_cstorage_button_activated = 2131955309;
        public static int ipc_cstorage_button_open = 2131955310;
        public static int ipc_cstorage_button_renew = 2131955311;
        public static int ipc_date_of_album_today = 2131955312;
        public static int ipc_day_fri = 2131955313;
        public static int ipc_day_mon = 2131955314;
        public static int ipc_day_sat = 2131955315;
        public static int ipc_day_sun = 2131955316;
        public static int ipc_day_thu = 2131955317;
        public static int ipc_day_tue = 2131955318;
        public static int ipc_day_wed = 2131955319;
        public static int ipc_default_name = 2131955320;
        public static int ipc_default_null = 2131955321;
        public static int ipc_delate_privacy_zone_point = 2131955322;
        public static int ipc_delate_privacy_zone_point_confirm = 2131955323;
        public static int ipc_detection_alarm_audio = 2131955341;
        public static int ipc_detection_alarm_interval = 2131955342;
        public static int ipc_detection_alarm_switch = 2131955343;
        public static int ipc_detection_alarm_volume = 2131955344;
        public static int ipc_detection_area = 2131955345;
        public static int ipc_detection_pir = 2131955346;
        public static int ipc_device_talking = 2131955348;
        public static int ipc_digital_chime_time = 2131955350;
        public static int ipc_display_contrast = 2131955351;
        public static int ipc_doorbell_accept = 2131955352;
        public static int ipc_doorbell_active = 2131955353;
        public static int ipc_doorbell_active_pic = 2131955354;
        public static int ipc_doorbell_alarm_volume = 2131955355;
        public static int ipc_doorbell_bell_1 = 2131955356;
        public static int ipc_doorbell_bell_2 = 2131955357;
        public static int ipc_doorbell_bell_3 = 2131955358;
        public static int ipc_doorbell_bell_4 = 2131955359;
        public static int ipc_doorbell_bell_title = 2131955360;
        public static int ipc_doorbell_call_private = 2131955361;
        public static int ipc_doorbell_call_txt = 2131955362;
        public static int ipc_doorbell_decline = 2131955363;
        public static int ipc_doorbell_do_not_disturb = 2131955364;
        public static int ipc_doorbell_do_not_disturb_hint = 2131955365;
        public static int ipc_doorbell_do_not_disturb_title = 2131955366;
        public static int ipc_doorbell_duration = 2131955367;
        public static int ipc_doorbell_file_authority = 2131955368;
        public static int ipc_doorbell_long_press_tip = 2131955369;
        public static int ipc_doorbell_long_press_unlock = 2131955370;
        public static int ipc_doorbell_operate = 2131955371;
        public static int ipc_doorbell_operate_confirm = 2131955372;
        public static int ipc_doorbell_operate_hint = 2131955373;
        public static int ipc_doorbell_operate_pairing_code = 2131955374;
        public static int ipc_doorbell_pairing_failure = 2131955375;
        public static int ipc_doorbell_permission_content = 2131955376;
        public static int ipc_doorbell_permission_ignore = 2131955377;
        public static int ipc_doorbell_permission_set = 2131955378;
        public static int ipc_doorbell_permission_tip = 2131955379;
        public static int ipc_doorbell_pic_load_fail_txt = 2131955380;
        public static int ipc_doorbell_pic_load_txt = 2131955381;
        public static int ipc_doorbell_reply_failed = 2131955382;
        public static int ipc_doorbell_ringtone = 2131955383;
        public static int ipc_doorbell_ringtone_ringtones = 2131955384;
        public static int ipc_doorbell_set = 2131955385;
        public static int ipc_doorbell_switch = 2131955386;
        public static int ipc_doorbell_tap_answer = 2131955387;
        public static int ipc_doorbell_tip = 2131955388;
        public static int ipc_doorbell_unlocked = 2131955389;
        public static int ipc_doorbell_unlocking = 2131955390;
        public static int ipc_doorbell_voice_change = 2131955391;
        public static int ipc_doorbell_voice_change_toast = 2131955392;
        public static int ipc_doorbell_voice_record_tip = 2131955394;
        public static int ipc_electric_full_power_push = 2131955398;
        public static int ipc_electric_full_power_push_switch_tip = 2131955399;
        public static int ipc_electric_lowpower_level = 2131955400;
        public static int ipc_electric_lowpower_tip = 2131955401;
        public static int ipc_electric_percentage = 2131955402;
        public static int ipc_electric_power_charging = 2131955403;
        public static int ipc_electric_power_source = 2131955404;
        public static int ipc_electric_power_source_batt = 2131955405;
        public static int ipc_electric_power_source_wire = 2131955406;
        public static int ipc_electric_title = 2131955407;
        public static int ipc_errmasg_add_memory_point_cruise = 2131955410;
        public static int ipc_errmsg_add_memory_point_max = 2131955411;
        public static int ipc_errmsg_ap_pwd_illegal = 2131955412;
        public static int ipc_errmsg_ap_pwd_illegal_body = 2131955413;
        public static int ipc_errmsg_awaken_without_permission = 2131955415;
        public static int ipc_errmsg_cdf_cant_found_video = 2131955417;
        public static int ipc_errmsg_cdf_network = 2131955418;
        public static int ipc_errmsg_change_definition_failed = 2131955419;
        public static int ipc_errmsg_cloud_disk_limit_ch = 2131955420;
        public static int ipc_errmsg_cruise_memorypint_limit = 2131955421;
        public static int ipc_errmsg_del_memory_point_cruise = 2131955423;
        public static int ipc_errmsg_del_memory_point_num_limit = 2131955424;
        public static int ipc_errmsg_dev_busy = 2131955425;
        public static int ipc_errmsg_device_sleep_tip = 2131955427;
        public static int ipc_errmsg_device_timeout = 2131955428;
        public static int ipc_errmsg_device_unavailable = 2131955429;
        public static int ipc_errmsg_getmotiontimer_failed = 2131955430;
        public static int ipc_errmsg_mic_failed = 2131955432;
        public static int ipc_errmsg_mic_noauthority = 2131955433;
        public static int ipc_errmsg_onvif_illegal_pwd = 2131955434;
        public static int ipc_errmsg_onvif_wrong_pwd = 2131955435;
        public static int ipc_errmsg_op_failed = 2131955436;
        public static int ipc_errmsg_overdate = 2131955437;
        public static int ipc_errmsg_photos_noauthority = 2131955439;
        public static int ipc_errmsg_playback_list_failed = 2131955441;
        public static int ipc_errmsg_preview_failed = 2131955442;
        public static int ipc_errmsg_pwd_lower_limit = 2131955443;
        public static int ipc_errmsg_pwd_upper_limit = 2131955444;
        public static int ipc_errmsg_record_failed = 2131955445;
        public static int ipc_errmsg_record_pause_failed = 2131955447;
        public static int ipc_errmsg_record_play_failed = 2131955448;
        public static int ipc_errmsg_speaker_failed = 2131955449;
        public static int ipc_errmsg_stream_connect = 2131955450;
        public static int ipc_errmsg_stream_connectfail = 2131955451;
        public static int ipc_errmsg_wrong_password = 2131955452;
        public static int ipc_errormsg_data_load_failed = 2131955455;
        public static int ipc_face_detection = 2131955456;
        public static int ipc_face_recognition_menu_delete = 2131955457;
        public static int ipc_face_recognition_menu_edit = 2131955458;
        public static int ipc_face_recognition_menu_rename = 2131955459;
        public static int ipc_face_recognition_rename_hint = 2131955460;
        public static int ipc_face_recognition_rename_title = 2131955461;
        public static int ipc_firmware_check_update_txt = 2131955462;
        public static int ipc_firmware_current_version_txt = 2131955463;
        public static int ipc_firmware_has_upgrade_txt = 2131955464;
        public static int ipc_firmware_last_update_never = 2131955465;
        public static int ipc_firmware_last_update_time_txt = 2131955466;
        public static int ipc_firmware_new_version_txt = 2131955467;
        public static int ipc_firmware_update = 2131955468;
        public static int ipc_firmware_update_log = 2131955469;
        public static int ipc_firmware_update_time_txt = 2131955470;
        public static int ipc_firmware_upgrade_now = 2131955471;
        public static int ipc_firmware_upgrade_txt = 2131955472;
        public static int ipc_frame_color = 2131955476;
        public static int ipc_frame_fps = 2131955484;
        public static int ipc_frame_show = 2131955489;
        public static int ipc_frame_style = 2131955490;
        public static int ipc_frame_width = 2131955493;
        public static int ipc_full_screen_not_support = 2131955497;
        public static int ipc_gambal_toast_calibrating = 2131955498;
        public static int ipc_gambal_toast_limit = 2131955499;
        public static int ipc_humanoid_filter_settings = 2131955500;
        public static int ipc_inspection_msg_title = 2131955501;
        public static int ipc_live_pag_memory_point_no_data = 2131955507;
        public static int ipc_live_page_cstorage = 2131955508;
        public static int ipc_live_page_cstorage_data = 2131955509;
        public static int ipc_live_page_cstorage_expired = 2131955510;
        public static int ipc_live_page_cstorage_expired_txt = 2131955511;
        public static int ipc_live_page_cstorage_failed_btn = 2131955512;
        public static int ipc_live_page_cstorage_failed_tips = 2131955513;
        public static int ipc_live_page_cstorage_instructions = 2131955514;
        public static int ipc_live_page_cstorage_more = 2131955515;
        public static int ipc_live_page_cstorage_motion_detected = 2131955516;
        public static int ipc_live_page_cstorage_no_data = 2131955517;
        public static int ipc_live_page_memory_point = 2131955518;
        public static int ipc_live_page_talkback_tips = 2131955519;
        public static int ipc_memory_point_add_success = 2131955523;
        public static int ipc_memory_point_name_add = 2131955524;
        public static int ipc_memory_point_name_is_null = 2131955526;
        public static int ipc_memory_point_name_length_limit = 2131955527;
        public static int ipc_memory_point_name_update = 2131955528;
        public static int ipc_message_center_ai_tag_all = 2131955529;
        public static int ipc_message_center_ai_tag_select_limit = 2131955530;
        public static int ipc_message_center_bird_agent = 2131955531;
        public static int ipc_message_push_setting = 2131955532;
        public static int ipc_mic_per_tips = 2131955533;
        public static int ipc_modify = 2131955535;
        public static int ipc_monitor_designated_screen_settings = 2131955536;
        public static int ipc_monitor_designated_screen_switch = 2131955537;
        public static int ipc_monitor_designated_screen_tips = 2131955538;
        public static int ipc_monitor_designated_screen_update_txt = 2131955539;
        public static int ipc_monitor_privacy_zone = 2131955540;
        public static int ipc_motion_data_choose_action = 2131955541;
        public static int ipc_motion_data_delete_action = 2131955542;
        public static int ipc_motion_data_title = 2131955543;
        public static int ipc_motion_detected_isnull = 2131955544;
        public static int ipc_basic_night_vision_off = 2131955093;
        public static int ipc_basic_night_vision_on = 2131955094;
        public static int ipc_basic_osd_watermark = 2131955095;
        public static int ipc_basic_picture_flip = 2131955096;
        public static int ipc_basic_record = 2131955099;

        public static int ipc_basic_shimmer_settings = 2131955101;
        public static int ipc_basic_status_indicator = 2131955102;
        public static int ipc_basic_talkmode = 2131955103;
        public static int ipc_basic_talkmode_one = 2131955104;
        public static int ipc_basic_talkmode_one_tips = 2131955105;
        public static int ipc_basic_talkmode_two = 2131955106;
        public static int ipc_basic_talkmode_two_tips = 2131955107;
        public static int ipc_basic_talkmode_txt = 2131955108;
        public static int ipc_basic_wdr = 2131955110;
        public static int ipc_bell_push = 2131955111;
        public static int ipc_bird_identify_cancel = 2131955113;
        public static int ipc_bird_identify_scanning = 2131955115;
        public static int ipc_button_enter_album = 2131955121;


        public static int ipc_call_limit_pids = 2131955130;

        public static int ipc_call_prompt = 2131955134;
        public static int ipc_call_ptz_gudei_tips = 2131955135;
        public static int ipc_camera_cloud_platform_preinstall_cancel = 2131955138;
        public static int ipc_camera_cloud_platform_preinstall_delete = 2131955139;
        public static int ipc_camera_delete = 2131955140;
    
    }

    public static final class styleable {
		public static int[] AnimatedVectorDrawable;
		public static int AnimatedVectorDrawable_android_drawable;

		public static int[] AnimatedVectorDrawableTarget;
		public static int AnimatedVectorDrawableTarget_android_animation = 1;
		public static int AnimatedVectorDrawableTarget_android_name = 0;

		public static int[] Animator;
		public static int Animator_android_duration = 1;
		public static int Animator_android_interpolator = 0;
		public static int Animator_android_repeatCount = 3;
		public static int Animator_android_repeatMode = 4;
		public static int Animator_android_startOffset = 2;
		public static int Animator_android_valueFrom = 5;
		public static int Animator_android_valueTo = 6;
		public static int Animator_vc_valueType = 7;

		public static int[] Calendar;
		public static int Calendar_dayTextNormalColor = 0;
		public static int Calendar_dayTextNotSelectableColor = 1;
		public static int Calendar_weekTextColor = 2;

		public static int[] CameraPagerSlidingTabStrip;
		public static int CameraPagerSlidingTabStrip_pstsDividerColor = 0;
		public static int CameraPagerSlidingTabStrip_pstsDividerPadding = 1;
		public static int CameraPagerSlidingTabStrip_pstsIndicatorBottom = 2;
		public static int CameraPagerSlidingTabStrip_pstsIndicatorColor = 3;
		public static int CameraPagerSlidingTabStrip_pstsIndicatorHeight = 4;
		public static int CameraPagerSlidingTabStrip_pstsScrollOffset = 5;
		public static int CameraPagerSlidingTabStrip_pstsShouldExpand = 6;
		public static int CameraPagerSlidingTabStrip_pstsTabBackground = 7;
		public static int CameraPagerSlidingTabStrip_pstsTabPaddingLeftRight = 8;
		public static int CameraPagerSlidingTabStrip_pstsTextAllCaps = 9;
		public static int CameraPagerSlidingTabStrip_pstsUnderlineColor = 10;
		public static int CameraPagerSlidingTabStrip_pstsUnderlineHeight = 11;

		public static int[] CloudDiskProgressView;
		public static int CloudDiskProgressView_thingViewColor1 = 0;
		public static int CloudDiskProgressView_thingViewColor2 = 1;
		public static int CloudDiskProgressView_thingViewProgress = 2;

		public static int[] CloudTimebarView;
		public static int CloudTimebarView_bigTickHeight = 0;
		public static int CloudTimebarView_bottomTextMargin = 1;
		public static int CloudTimebarView_bubbleColor = 2;
		public static int CloudTimebarView_bubbleTextColor = 3;
		public static int CloudTimebarView_landscapeBgColor = 4;
		public static int CloudTimebarView_leftTextMargin = 5;
		public static int CloudTimebarView_linesColor = 6;
		public static int CloudTimebarView_portraitBgColor = 7;
		public static int CloudTimebarView_rightTextMargin = 8;
		public static int CloudTimebarView_smallRulerHeight = 9;
		public static int CloudTimebarView_smallTickHeight = 10;
		public static int CloudTimebarView_timeScaleColor = 11;
		public static int CloudTimebarView_topTextMargin = 12;

		public static int[] DrawableTextView;
		public static int DrawableTextView_bottomDrawable = 0;
		public static int DrawableTextView_bottomDrawableHeight = 1;
		public static int DrawableTextView_bottomDrawableWidth = 2;
		public static int DrawableTextView_leftDrawable = 3;
		public static int DrawableTextView_leftDrawableHeight = 4;
		public static int DrawableTextView_leftDrawableWidth = 5;
		public static int DrawableTextView_rightDrawable = 6;
		public static int DrawableTextView_rightDrawableHeight = 7;
		public static int DrawableTextView_rightDrawableWidth = 8;
		public static int DrawableTextView_topDrawable = 9;
		public static int DrawableTextView_topDrawableHeight = 10;
		public static int DrawableTextView_topDrawableWidth = 11;

		public static int[] HrLayout;
		public static int HrLayout_defaultHeight = 0;
		public static int HrLayout_realHeight = 1;

		public static int[] IPCRecordProgressView;
		public static int IPCRecordProgressView_progressColor = 0;
		public static int IPCRecordProgressView_ringColor = 1;
		public static int IPCRecordProgressView_statusColor = 2;

		public static int[] IdentificationScanView;
		public static int IdentificationScanView_scanFrameColor = 0;
		public static int IdentificationScanView_scanFrameCornerColor = 1;
		public static int IdentificationScanView_scanFrameCornerSize = 2;
		public static int IdentificationScanView_scanFrameCornerStrokeWidth = 3;
		public static int IdentificationScanView_scanFrameDrawable = 4;
		public static int IdentificationScanView_scanFrameGravity = 5;
		public static int IdentificationScanView_scanFrameHeight = 6;
		public static int IdentificationScanView_scanFrameLineStrokeWidth = 7;
		public static int IdentificationScanView_scanFramePaddingBottom = 8;
		public static int IdentificationScanView_scanFramePaddingLeft = 9;
		public static int IdentificationScanView_scanFramePaddingRight = 10;
		public static int IdentificationScanView_scanFramePaddingTop = 11;
		public static int IdentificationScanView_scanFrameRatio = 12;
		public static int IdentificationScanView_scanFrameWidth = 13;
		public static int IdentificationScanView_scanLabelText = 14;
		public static int IdentificationScanView_scanLabelTextColor = 15;
		public static int IdentificationScanView_scanLabelTextLocation = 16;
		public static int IdentificationScanView_scanLabelTextPadding = 17;
		public static int IdentificationScanView_scanLabelTextSize = 18;
		public static int IdentificationScanView_scanLabelTextWidth = 19;
		public static int IdentificationScanView_scanLaserAnimationInterval = 20;
		public static int IdentificationScanView_scanLaserColor = 21;
		public static int IdentificationScanView_scanLaserDrawable = 22;
		public static int IdentificationScanView_scanLaserDrawableRatio = 23;
		public static int IdentificationScanView_scanLaserGridColumn = 24;
		public static int IdentificationScanView_scanLaserGridHeight = 25;
		public static int IdentificationScanView_scanLaserLineGradientHeight = 26;
		public static int IdentificationScanView_scanLaserLineHeight = 27;
		public static int IdentificationScanView_scanLaserMovementSpeed = 28;
		public static int IdentificationScanView_scanLaserStyle = 29;
		public static int IdentificationScanView_scanMaskColor = 30;
		public static int IdentificationScanView_scanViewfinderStyle = 31;

		public static int[] LoadingItemView;
		public static int LoadingItemView_LVImage = 0;
		public static int LoadingItemView_LVloading = 1;
		public static int LoadingItemView_LVtext = 2;

		public static int[] MenuItem;
		public static int MenuItem_actionLayout = 13;
		public static int MenuItem_actionProviderClass = 14;
		public static int MenuItem_actionViewClass = 15;
		public static int MenuItem_alphabeticModifiers = 16;
		public static int MenuItem_android_alphabeticShortcut = 9;
		public static int MenuItem_android_checkable = 11;
		public static int MenuItem_android_checked = 3;
		public static int MenuItem_android_enabled = 1;
		public static int MenuItem_android_icon = 0;
		public static int MenuItem_android_id = 2;
		public static int MenuItem_android_menuCategory = 5;
		public static int MenuItem_android_numericShortcut = 10;
		public static int MenuItem_android_onClick = 12;
		public static int MenuItem_android_orderInCategory = 6;
		public static int MenuItem_android_title = 7;
		public static int MenuItem_android_titleCondensed = 8;
		public static int MenuItem_android_visible = 4;
		public static int MenuItem_contentDescription = 17;
		public static int MenuItem_iconTint = 18;
		public static int MenuItem_iconTintMode = 19;
		public static int MenuItem_menu_bg = 20;
		public static int MenuItem_menu_icon = 21;
		public static int MenuItem_numericModifiers = 22;
		public static int MenuItem_showAsAction = 23;
		public static int MenuItem_tooltipText = 24;

		public static int[] MorphButton;
		public static int MorphButton_android_scaleType = 0;
		public static int MorphButton_vc_autoStartAnimation = 1;
		public static int MorphButton_vc_backgroundTint = 2;
		public static int MorphButton_vc_backgroundTintMode = 3;
		public static int MorphButton_vc_endDrawable = 4;
		public static int MorphButton_vc_foregroundTint = 5;
		public static int MorphButton_vc_foregroundTintMode = 6;
		public static int MorphButton_vc_startDrawable = 7;

		public static int[] PTZControlView;
		public static int PTZControlView_bgDrawable = 0;
		public static int PTZControlView_bottomDrawable1 = 1;
		public static int PTZControlView_bottomDrawable2 = 2;
		public static int PTZControlView_bottomDrawable3 = 3;
		public static int PTZControlView_leftDrawable1 = 4;
		public static int PTZControlView_leftDrawable2 = 5;
		public static int PTZControlView_leftDrawable3 = 6;
		public static int PTZControlView_ptzTitle = 7;
		public static int PTZControlView_rightDrawable1 = 8;
		public static int PTZControlView_rightDrawable2 = 9;
		public static int PTZControlView_rightDrawable3 = 10;
		public static int PTZControlView_topDrawable1 = 11;
		public static int PTZControlView_topDrawable2 = 12;
		public static int PTZControlView_topDrawable3 = 13;

		public static int[] PageGridView;
		public static int PageGridView_PagingColums = 0;
		public static int PageGridView_PagingDiver = 1;
		public static int PageGridView_PagingRows = 2;

		public static int[] PropertyAnimator;
		public static int PropertyAnimator_android_propertyName = 0;
		public static int PropertyAnimator_vc_pathData = 1;

		public static int[] SlideUnlockView;
		public static int SlideUnlockView_suv_bg = 0;
		public static int SlideUnlockView_suv_shadowColor = 1;
		public static int SlideUnlockView_suv_thumbBg = 2;
		public static int SlideUnlockView_suv_thumbLock = 3;
		public static int SlideUnlockView_suv_thumbUnlock = 4;
		public static int SlideUnlockView_suv_tipText = 5;
		public static int SlideUnlockView_suv_tipTextColor = 6;

		public static int[] Theme;
		public static int Theme_discreteSeekBarStyle = 0;
		public static int Theme_morphButtonStyle = 1;

		public static int[] ThingSeekBar;
		public static int ThingSeekBar_bglineClor = 0;
		public static int ThingSeekBar_bglineHeight = 1;
		public static int ThingSeekBar_pointColor = 2;
		public static int ThingSeekBar_pointRadius = 3;
		public static int ThingSeekBar_pointStrokeColor = 4;
		public static int ThingSeekBar_progressLineColor = 5;
		public static int ThingSeekBar_progressLineHeight = 6;
		public static int ThingSeekBar_progressMax = 7;
		public static int ThingSeekBar_progressMin = 8;
		public static int ThingSeekBar_thingThumbIcon = 9;

		public static int[] ToolBarTitleView;
		public static int ToolBarTitleView_IvRightArrow = 0;
		public static int ToolBarTitleView_IvleftArrow = 1;
		public static int ToolBarTitleView_TvTitle = 2;

		public static int[] VectorDrawable;
		public static int VectorDrawable_android_alpha = 3;
		public static int VectorDrawable_android_height = 1;
		public static int VectorDrawable_android_name = 0;
		public static int VectorDrawable_android_width = 2;
		public static int VectorDrawable_vc_autoMirrored = 4;
		public static int VectorDrawable_vc_tint = 5;
		public static int VectorDrawable_vc_tintMode = 6;
		public static int VectorDrawable_vc_viewportHeight = 7;
		public static int VectorDrawable_vc_viewportWidth = 8;

		public static int[] VectorDrawableClipPath;
		public static int VectorDrawableClipPath_android_name = 0;
		public static int VectorDrawableClipPath_vc_pathData = 1;

		public static int[] VectorDrawableGroup;
		public static int VectorDrawableGroup_android_name = 0;
		public static int VectorDrawableGroup_android_pivotX = 1;
		public static int VectorDrawableGroup_android_pivotY = 2;
		public static int VectorDrawableGroup_android_rotation = 5;
		public static int VectorDrawableGroup_android_scaleX = 3;
		public static int VectorDrawableGroup_android_scaleY = 4;
		public static int VectorDrawableGroup_vc_translateX = 6;
		public static int VectorDrawableGroup_vc_translateY = 7;

		public static int[] VectorDrawablePath;
		public static int VectorDrawablePath_android_name = 0;
		public static int VectorDrawablePath_vc_fillAlpha = 1;
		public static int VectorDrawablePath_vc_fillColor = 2;
		public static int VectorDrawablePath_vc_pathData = 3;
		public static int VectorDrawablePath_vc_strokeAlpha = 4;
		public static int VectorDrawablePath_vc_strokeColor = 5;
		public static int VectorDrawablePath_vc_strokeLineCap = 6;
		public static int VectorDrawablePath_vc_strokeLineJoin = 7;
		public static int VectorDrawablePath_vc_strokeMiterLimit = 8;
		public static int VectorDrawablePath_vc_strokeWidth = 9;
		public static int VectorDrawablePath_vc_trimPathEnd = 10;
		public static int VectorDrawablePath_vc_trimPathOffset = 11;
		public static int VectorDrawablePath_vc_trimPathStart = 12;

		private styleable()
		{
			
		}
		static
		{
			AnimatedVectorDrawable = (new int[] { 16843161 });
			AnimatedVectorDrawableTarget = (new int[] { 16842755, 16843213 });
			Animator = (new int[] { 16843073, 16843160, 16843198, 16843199, 16843200, 16843486, 16843487, 2130970673 });
			Calendar = (new int[] { 2130969240, 2130969241, 2130970702 });
			CameraPagerSlidingTabStrip = (new int[] { 2130969970, 2130969971, 2130969972, 2130969973, 2130969974, 2130969975, 2130969976, 2130969977, 2130969979, 2130969980, 2130969981, 2130969982 });
			CloudDiskProgressView = (new int[] { 2130970415, 2130970416, 2130970417 });
			CloudTimebarView = (new int[] { 2130968751, 2130968772, 2130968785, 2130968786, 2130969595, 2130969686, 2130969694, 2130969949, 2130970091, 2130970250, 2130970251, 2130970574, 2130970608 });
			DrawableTextView = (new int[] { 2130968763, 2130968767, 2130968768, 2130969680, 2130969684, 2130969685, 2130970085, 2130970089, 2130970090, 2130970602, 2130970606, 2130970607 });
			HrLayout = (new int[] { 2130969244, 2130970061 });
			IPCRecordProgressView = (new int[] { 2130969965, 2130970092, 2130970292 });
			IdentificationScanView = (new int[] { 2130970134, 2130970135, 2130970136, 2130970137, 2130970138, 2130970139, 2130970140, 2130970141, 2130970142, 2130970143, 2130970144, 2130970145, 2130970146, 2130970147, 2130970148, 2130970149, 2130970150, 2130970151, 2130970152, 2130970153, 2130970154, 2130970155, 2130970156, 2130970157, 2130970158, 2130970159, 2130970160, 2130970161, 2130970162, 2130970163, 2130970164, 2130970165 });
			LoadingItemView = (new int[] { 2130968579, 2130968580, 2130968581 });
			MenuItem = (new int[] { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968607, 2130968627, 2130968633, 2130968660, 2130969136, 2130969459, 2130969460, 2130969793, 2130969794, 2130969874, 2130970211, 2130970601 });
			MorphButton = (new int[] { 16843037, 2130970650, 2130970651, 2130970652, 2130970653, 2130970656, 2130970657, 2130970659 });
			PTZControlView = (new int[] { 2130968746, 2130968764, 2130968765, 2130968766, 2130969681, 2130969682, 2130969683, 2130970012, 2130970086, 2130970087, 2130970088, 2130970603, 2130970604, 2130970605 });
			PageGridView = (new int[] { 2130968583, 2130968584, 2130968585 });
			PropertyAnimator = (new int[] { 16843489, 2130970658 });
			SlideUnlockView = (new int[] { 2130970318, 2130970319, 2130970320, 2130970321, 2130970322, 2130970323, 2130970324 });
			Theme = (new int[] { 2130969261, 2130969812 });
			ThingSeekBar = (new int[] { 2130968749, 2130968750, 2130969937, 2130969938, 2130969939, 2130969966, 2130969967, 2130969968, 2130969969, 2130970414 });
			ToolBarTitleView = (new int[] { 2130968577, 2130968578, 2130968590 });
			VectorDrawable = (new int[] { 16842755, 16843093, 16843097, 16843551, 2130970649, 2130970666, 2130970667, 2130970674, 2130970675 });
			VectorDrawableClipPath = (new int[] { 16842755, 2130970658 });
			VectorDrawableGroup = (new int[] { 16842755, 16843189, 16843190, 16843556, 16843557, 16843558, 2130970668, 2130970669 });
			VectorDrawablePath = (new int[] {
					16842755, 2130970654, 2130970655, 2130970658, 2130970660, 2130970661, 2130970662, 2130970663, 2130970664, 2130970665, 2130970670, 2130970671,
					2130970672
			});
		}
	
    }

    public static final class layout {
        // the older message viewers
        public static int camera_activity_message_media_new = 0x7f0d0d60;
        public static int camera_activity_pic_message_new = 0x7f0d0d61;
        public static int camera_message_layout_bird_agent = 0x7f0d0d62;
        public static int camera_include_video_panel_new = 0x7f0d0d63;
        public static int camera_enhanced_video_player_controller = 0x7f0d0d64;
        public static int activity_ai_denfen_message = 0x7f0d0c00;
        public static int new_message_center_audio_player = 0x7f0d0c01;
        public static int new_message_center_image_player = 0x7f0d0c02;
        public static int new_message_center_message_item = 0x7f0d0c03;
        public static int new_message_center_top_player = 0x7f0d0c04;
        public static int new_message_center_video_player = 0x7f0d0c05;
        public static int view_video_trial_banner = 0x7f0d0b31;
        public static int view_privacy_shielding_card = 0x7f0d0b32;
        public static int view_privacy_shielding_medium_card = 0x7f0d0b33;
        public static int camera_mobile_network_tip_layout = 0x7f0d0b00;
        public static int activity_doorbell_direct_camera_new = 0x7f0d0900;
        public static int camera_door_bell_menu_layout = 0x7f0d0901;
        public static int dialog_clarity_item = 0x7f0d0902;
        public static int dialog_clarity_panel = 0x7f0d0903;
        public static int dialog_doorbell_quick_reply = 0x7f0d0904;
        public static int dialog_gesture_panel = 0x7f0d0905;
        public static int dialog_multi_lock = 0x7f0d0906;
        public static int dialog_optimization_panel = 0x7f0d0907;
        public static int dialog_ptz_guide = 0x7f0d0908;
        public static int dialog_ptz_panel = 0x7f0d0909;
        public static int dialog_single_lock = 0x7f0d090a;
        public static int dialog_voice_change_panel = 0x7f0d090b;
        public static int item_doorbell_quick_reply = 0x7f0d090c;
        public static int item_voice_type = 0x7f0d090d;
        public static int recycle_item_multi_lock = 0x7f0d090e;
        public static int camera_activity_mutil_set = 0x7f0d0a00;
        public static int camera_activity_multi_setting_guide = 0x7f0d0a01;
        public static int new_video_player_controller = 0x7f0d0a02;
        public static int camera_multi_guide = 0x7f0d3700;
        public static int camera_multi_guide_page_operation = 0x7f0d3701;
        public static int camera_multi_guide_page_order = 0x7f0d3702;
        public static int camera_newui_panel_more_toolbar_top_view = 0x7f0d3703;
        public static int camera_activity_multi = 0x7f0d3704;
    }
    public static final class style {
        public static int oldCameraTheme = 0x7f140930;
        public static int BottomDialogSlideAnimation = 0x7f140900;
        public static int TransparentBottomDialog = 0x7f140901;
        public static int newCameraTheme = 0x7f140902;
    }
}
