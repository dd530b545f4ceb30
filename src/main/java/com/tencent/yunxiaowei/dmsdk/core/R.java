package com.tencent.yunxiaowei.dmsdk.core;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int colorAccent = 2131099845;
        public static int colorBlack = 2131099846;
        public static int colorBlack_fifty = 2131099847;
        public static int colorBlack_seventy = 2131099848;
        public static int colorBlack_sixty = 2131099849;
        public static int colorPrimary = 2131099863;
        public static int colorPrimaryDark = 2131099864;
        public static int colorTransparent = 2131099866;
        public static int colorWhite = 2131099867;
        public static int colorWhite_seventy = 2131099868;
        public static int corner_color = 2131099946;
        public static int laser_color = 2131100258;
        public static int qrcode_hint_divider = 2131100482;
        public static int qrcodebtn_normal = 2131100483;
        public static int qrcodebtn_selected = 2131100484;
        public static int qrcodelayoutbg = 2131100485;
        public static int qrresult_cancel_btn_normal_color = 2131100486;
        public static int qrresult_cancel_btn_pressed_color = 2131100487;
        public static int qrresult_ok_btn_normal_color = 2131100488;
        public static int qrresult_ok_btn_pressed_color = 2131100489;
        public static int result_point_color = 2131100506;
        public static int result_view = 2131100509;
        public static int screen_binding_op_bind_bg_color = 2131100520;
        public static int screen_binding_op_cancel_bg_color = 2131100521;
        public static int screen_bindingop_bind_normal = 2131100522;
        public static int screen_bindingop_bind_pressed = 2131100523;
        public static int screen_bindingop_cancel_normal = 2131100524;
        public static int screen_bindingop_cancel_pressed = 2131100525;
        public static int tvsassist_backbtn_pressed_color = 2131101200;
        public static int viewfinder_frame = 2131101270;
        public static int viewfinder_mask = 2131101272;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int qrcodebtn_textsize = 2131165850;
        public static int qrresult_loading_dialog_height = 2131165851;
        public static int qrresult_loading_dialog_width = 2131165852;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int btn_back = 2131230966;
        public static int ddqr_failed = 2131231858;
        public static int ddqr_refresh = 2131231859;
        public static int ddqr_scaned = 2131231860;
        public static int ddqr_scaned_headimg = 2131231861;
        public static int dingdang_btn_back_holo = 2131231885;
        public static int dingdang_btn_back_holo_light = 2131231886;
        public static int dingdang_btn_close_holo_light = 2131231887;
        public static int drqr_scaned_headimg = 2131231899;
        public static int login_success = 2131232392;
        public static int qr_loading = 2131232804;
        public static int qrload_fail = 2131232807;
        public static int qrload_ing = 2131232808;
        public static int qrloading_anim = 2131232809;
        public static int qrresult_btn_bg = 2131232810;
        public static int qrresult_btn_cancel = 2131232811;
        public static int qrresult_btn_ok = 2131232812;
        public static int qrresult_cancel_btn = 2131232813;
        public static int qrresult_cancel_btn_pressed = 2131232814;
        public static int qrresult_image_hint = 2131232815;
        public static int qrresult_image_hint_bg = 2131232816;
        public static int qrresult_ok_btn = 2131232817;
        public static int qrresult_ok_btn_pressed = 2131232818;
        public static int scan_grid_line = 2131232840;
        public static int scan_line = 2131232842;
        public static int screen_binding_op_bind_bg = 2131232921;
        public static int screen_binding_op_cancel_bg = 2131232922;
        public static int tvs_toast_bg = 2131233212;
    }

    public static final class id {
        private id() {
        }

        public static int auto_focus = 2131362053;
        public static int decode = 2131362572;
        public static int decode_failed = 2131362573;
        public static int decode_succeeded = 2131362576;
        public static int encode_failed = 2131362743;
        public static int encode_succeeded = 2131362744;
        public static int launch_product_query = 2131363578;
        public static int quit = 2131364359;
        public static int restart_preview = 2131364415;
        public static int return_scan_result = 2131364418;
        public static int search_book_contents_failed = 2131364752;
        public static int search_book_contents_succeeded = 2131364753;
    }

    public static final class string {
        private string() {
        }

        public static int no_record_permission_btn = 2131956855;
        public static int no_record_permission_text = 2131956856;
        public static int no_record_permission_title = 2131956857;
        public static int tvs_alertdialog_btn_keep = 2131960527;
        public static int tvs_alertdialog_btn_replace = 2131960528;
        public static int tvs_alertdialog_msg = 2131960529;
        public static int tvs_alertdialog_title = 2131960530;
        public static int tvs_customdialog_btn = 2131960531;
        public static int tvs_customdialog_title = 2131960532;
        public static int tvs_login_error = 2131960533;
        public static int tvs_login_success = 2131960534;
        public static int tvs_usercenter_defaulttitle = 2131960535;
        public static int tvs_wx_error0 = 2131960536;
        public static int tvs_wx_error1 = 2131960537;
    }
}
