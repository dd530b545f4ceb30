package com.calverex.smart.album;

public final class R {
    private R() {}

    public static final class attr {
        public static int album_catalog_color = 2130968645;

        public static int album_fragment_view_bg = 2130968646;

        public static int album_local_photo_bottom_menu_bg = 2130968647;

        public static int album_motion_empty_text_color = 2130968648;

        public static int album_tool_layout_bg = 2130968649;

        public static int album_tool_title_color = 2130968650;

        public static int album_toolbar_back_icon = 2130968651;

        private attr() {}
    }

    public static final class color {
        public static int ipc_orange_58 = 2131100238;

        private color() {}
    }

    public static final class drawable {
        public static int bird_recognition_ing_bg = 2131230945;

        public static int bird_recognition_loading = 2131230946;

        public static int icon_album_bird = 2131232235;

        public static int icon_album_close = 2131232236;

        public static int icon_album_delete = 2131232237;

        public static int icon_album_download = 2131232238;

        public static int icon_album_share = 2131232239;

        public static int loacl_rtsp_detail_ear_bg = 2131232366;

        public static int local_album_choose_full = 2131232367;

        public static int local_album_choose_none_line = 2131232368;

        public static int local_album_circle_mask = 2131232369;

        public static int local_album_delete_orange = 2131232370;

        public static int local_album_delete_write = 2131232371;

        public static int local_album_panorama = 2131232373;

        public static int local_album_share = 2131232374;

        public static int local_album_start = 2131232375;

        public static int local_album_stop = 2131232376;

        public static int local_rtsp_left_detail = 2131232378;

        public static int local_rtsp_left_icon = 2131232379;

        public static int local_rtsp_right_detail = 2131232380;

        public static int local_rtsp_right_icon = 2131232381;

        private drawable() {}
    }

    public static final class id {
        public static int action_choice = 2131361869;

        public static int album_bird_identity = 2131361992;

        public static int album_delete = 2131361994;

        public static int album_download = 2131361995;

        public static int album_empty = 2131361996;

        public static int album_list = 2131361998;

        public static int album_opera = 2131362001;

        public static int album_share = 2131362002;

        public static int album_subtitle = 2131362003;

        public static int album_title = 2131362004;

        public static int album_viewpager2 = 2131362005;

        public static int anim_bird_recognition = 2131362017;

        public static int bird_recognition_layout = 2131362075;

        public static int bird_recognition_loading_layout = 2131362076;

        public static int cl_tool_bar = 2131362410;

        public static int delete_files = 2131362586;

        public static int fl_video_view = 2131362935;

        public static int item_choose = 2131363212;

        public static int iv_bird_recognition_close = 2131363277;

        public static int mg_controller = 2131363951;

        public static int mg_current_time = 2131363952;

        public static int mg_total_time = 2131363953;

        public static int mg_video_cover = 2131363954;

        public static int mg_video_seek_bar = 2131363955;

        public static int mg_video_view = 2131363956;

        public static int photo_thumbnail_bg = 2131364279;

        public static int photo_thumbnail_item = 2131364280;

        public static int rtsp_ear_bg = 2131364613;

        public static int rtsp_ear_icon = 2131364614;

        public static int rtsp_ear_text = 2131364615;

        public static int time_title = 2131365049;

        public static int toolbar_title = 2131365073;

        public static int toolbar_top_view = 2131365074;

        public static int total_time = 2131365081;

        public static int tv_cancel = 2131365251;

        public static int tv_select = 2131365642;

        public static int video_circle_bg = 2131365823;

        public static int view_album_round_video = 2131365849;

        public static int view_album_video = 2131365850;

        public static int view_zoomable_image = 2131365891;

        private id() {}
    }

    public static final class layout {
        public static int activity_album_content = 2131558522;

        public static int activity_local_album = 2131558552;

        public static int camera_album_recycle_item_photo = 2131558672;

        public static int camera_album_recycle_item_round_photo = 2131558673;

        public static int camera_album_recycle_item_round_video = 2131558674;

        public static int camera_album_recycle_item_video = 2131558675;

        public static int camera_album_recycle_item_video_v2 = 2131558676;

        public static int photo_thumbnail_item = 2131559437;

        public static int photo_thumbnail_section = 2131559438;

        public static int view_camera_album_round_video = 2131559725;

        public static int view_camera_album_video = 2131559726;

        public static int view_camera_album_video_v2 = 2131559727;

        private layout() {}
    }

    public static final class menu {
        public static int camera_localvideo_menu_toolbar = 2131623938;

        private menu() {}
    }

    public static final class string {
        public static int action_more = 2131951828;

        public static int animal_identify_loading_tips = 2131952250;

        public static int bird_id_no_tips = 2131952673;

        public static int data_updating = 2131953181;

        public static int ipc_album_delete_hint = 2131955023;

        public static int ipc_album_empty = 2131955024;

        public static int ipc_bird_identify_error = 2131955114;

        public static int ipc_confirm_select = 2131955271;

        public static int ipc_errmsg_play_error = 2131955440;

        public static int ipc_motion_data_choose_action = 2131955541;

        public static int ipc_photo_album_title = 2131955712;

        public static int ipc_photo_left_ear = 2131955713;

        public static int ipc_photo_right_ear = 2131955714;

        public static int pps_open_storage = 2131957165;

        public static int scene_buy = 2131957406;

        public static int select_more = 2131957656;

        public static int success = 2131957824;

        public static int thing_camera_time_format = 2131958562;

        public static int thing_cancel = 2131958564;

        public static int thing_delete = 2131958689;

        public static int thing_ez_deselect = 2131958923;

        public static int thing_ez_select_all = 2131958932;

        public static int thing_warm_tips = 2131960406;

        private string() {}
    }

    public static final class style {
        public static int Album_ActionBar = 2132017159;

        public static int Album_ActionTitleTextAppearance = 2132017160;

        public static int Album_BlackTheme = 2132017161;

        public static int Album_WhiteTheme = 2132017162;

        private style() {}
    }
}
