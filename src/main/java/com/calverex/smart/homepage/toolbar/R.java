package com.calverex.smart.homepage.toolbar;

public final class R {

    private R() {
    }

    public static final class bool {

        private bool() {
        }

        public static int is_aiAssistant_show_in_deeppull = 2131034145;

        public static int is_aiAssistant_show_in_nav = 2131034146;

        public static int is_energy_support = 2131034160;

        public static int is_health_support = 2131034164;

        public static int is_scan_support = 2131034180;

        public static int is_scene_support = 2131034181;

        public static int is_security_support = 2131034182;
    }

    public static final class drawable {

        private drawable() {
        }

        public static int ai_assistant_icon_default = 2131230870;

        public static int home_assistant_guide_bg = 2131232086;

        public static int home_guide_ai_assistant_bg = 2131232088;

        public static int home_guide_bg = 2131232089;

        public static int home_guide_button_bg = 2131232090;

        public static int home_guide_pop_triangle = 2131232091;

        public static int home_guide_star_icon = 2131232092;

        public static int home_guide_tip_line = 2131232093;

        public static int home_toolbar_ic_ai_chat = 2131232094;

        public static int homepage_device_add_ic = 2131232102;

        public static int homepage_view_classic_btn_circle_primary = 2131232107;

        public static int ic_home_add_device = 2131232151;

        public static int ic_home_add_diyhome_card = 2131232152;

        public static int ic_home_add_scene = 2131232153;

        public static int ic_menu_ai_chat = 2131232164;

        public static int ic_new_ai_menu = 2131232191;

        public static int ics_home_scan = 2131232316;

        public static int personal_user_icon_default = 2131232769;
    }

    public static final class id {

        private id() {
        }

        public static int badge = 2131362057;

        public static int cl_guide_text4 = 2131362398;

        public static int cl_status_light_view = 2131362406;

        public static int guide_action = 2131363022;

        public static int guide_arrow = 2131363023;

        public static int guide_content = 2131363026;

        public static int guide_text_star4 = 2131363030;

        public static int guide_title = 2131363031;

        public static int home_menu_container = 2131363083;

        public static int home_menu_view_index = 2131363084;

        public static int iv_icon = 2131363366;

        public static int iv_pop_view_triangle4 = 2131363464;

        public static int textView2 = 2131364986;

        public static int tvTitle = 2131365188;

        public static int tv_content = 2131365286;

        public static int tv_ipc_preview = 2131365422;

        public static int tv_ipc_preview_tip = 2131365423;

        public static int tv_security_preview_content = 2131365639;

        public static int tv_security_preview_title = 2131365640;

        public static int tv_text4 = 2131365705;
    }

    public static final class layout {

        private layout() {
        }

        public static int home_guide_add_device = 2131559102;

        public static int home_guide_ai_assistant = 2131559103;

        public static int home_guide_energy = 2131559104;

        public static int home_guide_ipc = 2131559105;

        public static int home_guide_security = 2131559106;

        public static int home_menu_aihelp_item = 2131559107;

        public static int home_menu_container_item = 2131559108;

        public static int home_menu_image_item = 2131559109;
    }

    public static final class string {

        private string() {
        }

        public static int aiAssistant_router = 2131951933;

        public static int ai_assistant_nav_guide_msg = 2131952032;

        public static int ai_assistant_nav_guide_title = 2131952033;

        public static int auto_test_homepage_speech = 2131952477;

        public static int auto_test_smart_add = 2131952625;

        public static int got_it = 2131954214;

        public static int homepage_security_preview_content = 2131954543;

        public static int homepage_security_preview_got_it = 2131954544;

        public static int homepage_security_preview_title = 2131954545;

        public static int ipc_setting_multi_view = 2131955910;

        public static int sl_homepage_ipc_preview = 2131957749;

        public static int sl_homepage_ipc_preview_tip = 2131957750;

        public static int thing_add_diyhome_card = 2131958337;

        public static int thing_add_scancode = 2131958347;

        public static int thing_energy_guide_tip = 2131958903;

        public static int thing_energy_manager = 2131958904;

        public static int thing_home_addhub_device = 2131959028;

        public static int thing_home_addhub_scene = 2131959029;

        public static int thing_network_request_fail_dialog_tip = 2131959608;

        public static int thing_new_config_guide_add_device = 2131959611;

        public static int thing_shortcut_voice = 2131960192;

        public static int vo_ai_assistant = 2131960781;

        public static int vo_menu_more = 2131960819;
    }
}
