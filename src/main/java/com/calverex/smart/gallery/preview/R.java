package com.calverex.smart.gallery.preview;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int fillColor = 2130969369;
        public static int is_echo_support = 2130969509;
        public static int is_google_home_support = 2130969513;
        public static int pageColor = 2130969907;
        public static int radius = 2130970019;
        public static int snap = 2130970255;
        public static int strokeColor = 2130970301;
        public static int strokeWidth = 2130970302;
        public static int vpiCirclePageIndicatorStyle = 2130970683;
        public static int vpiIconPageIndicatorStyle = 2130970684;
        public static int vpiLinePageIndicatorStyle = 2130970685;
        public static int vpiTabPageIndicatorStyle = 2130970686;
        public static int vpiTitlePageIndicatorStyle = 2130970687;
        public static int vpiUnderlinePageIndicatorStyle = 2130970688;

        private attr() {
        }
    }

    public static final class bool {
        public static int default_gallery_circle_indicator_centered = 2131034122;
        public static int default_gallery_circle_indicator_snap = 2131034123;

        private bool() {
        }
    }

    public static final class color {
        public static int default_gallery_circle_indicator_fill_color = 2131099974;
        public static int default_gallery_circle_indicator_page_color = 2131099975;
        public static int default_gallery_circle_indicator_stroke_color = 2131099976;

        private color() {
        }
    }

    public static final class dimen {
        public static int default_gallery_circle_indicator_radius = 2131165370;
        public static int default_gallery_circle_indicator_stroke_width = 2131165371;
        public static int default_gallery_circle_space = 2131165372;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int bg_func_item = 2131230898;
        public static int icon_picture_close = 2131232282;
        public static int icon_picture_delete = 2131232283;
        public static int icon_picture_download = 2131232284;
        public static int icon_preview_back = 2131232285;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_bar_layout = 2131361860;
        public static int fl_action_icon = 2131362896;
        public static int fv_content_1 = 2131362996;
        public static int fv_content_2 = 2131362997;
        public static int fv_content_3 = 2131362998;
        public static int icon = 2131363099;
        public static int indicator = 2131363181;
        public static int ll_func_container = 2131363709;
        public static int pb_loading = 2131364259;
        public static int rl_photo_container = 2131364539;
        public static int title = 2131365054;
        public static int tv_page_indicator = 2131365535;
        public static int vp_container = 2131365908;
        public static int vp_preview = 2131365912;
        public static int zd_photo_view = 2131365954;

        private id() {
        }
    }

    public static final class integer {
        public static int default_gallery_circle_indicator_orientation = 2131427343;

        private integer() {
        }
    }

    public static final class layout {
        public static int layout_normal_view = 2131559200;
        public static int layout_phote_preview = 2131559202;
        public static int thing_func_item = 2131559585;

        private layout() {
        }
    }

    public static final class styleable {
        public static int[] ThingCirclePageIndicator = {16842948, 16842964, 2130969369, 2130969907, 2130970019, 2130970255, 2130970301, 2130970302, 2130970530, 2130970531, 2130970532, 2130970533, 2130970534, 2130970535};
        public static int ThingCirclePageIndicator_android_background = 1;
        public static int ThingCirclePageIndicator_android_orientation = 0;
        public static int ThingCirclePageIndicator_fillColor = 2;
        public static int ThingCirclePageIndicator_pageColor = 3;
        public static int ThingCirclePageIndicator_radius = 4;
        public static int ThingCirclePageIndicator_snap = 5;
        public static int ThingCirclePageIndicator_strokeColor = 6;
        public static int ThingCirclePageIndicator_strokeWidth = 7;
        public static int ThingCirclePageIndicator_thing_cpi_fillColor = 8;
        public static int ThingCirclePageIndicator_thing_cpi_pageColor = 9;
        public static int ThingCirclePageIndicator_thing_cpi_radius = 10;
        public static int ThingCirclePageIndicator_thing_cpi_snap = 11;
        public static int ThingCirclePageIndicator_thing_cpi_strokeColor = 12;
        public static int ThingCirclePageIndicator_thing_cpi_strokeWidth = 13;
        public static int[] ViewPagerIndicator = {2130970683, 2130970684, 2130970685, 2130970686, 2130970687, 2130970688};
        public static int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
        public static int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
        public static int ViewPagerIndicator_vpiTabPageIndicatorStyle = 3;
        public static int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 4;
        public static int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;

        private styleable() {
        }
    }
}
