package com.calverex.smart.migration;

public final class R {
    private R() {}

    public static final class color {
        public static int color_12000000 = 2131099876;

        public static int color_19000000 = 2131099877;

        public static int color_1989FA = 2131099878;

        public static int color_1AFFFFFF = 2131099881;

        public static int color_22242C = 2131099882;

        public static int color_25000000 = 2131099884;

        public static int color_81828B = 2131099898;

        public static int color_A2A3AA = 2131099903;

        private color() {}
    }

    public static final class drawable {
        public static int migration_device_checked = 2131232421;

        public static int migration_device_checked_background = 2131232422;

        public static int migration_device_checked_highlight = 2131232423;

        public static int migration_device_code_confirm_selector = 2131232424;

        public static int migration_device_no_checked = 2131232425;

        public static int migration_failed_icon = 2131232426;

        public static int migration_file_icon = 2131232427;

        public static int migration_gateway_device = 2131232428;

        public static int migration_gateway_selected = 2131232429;

        public static int migration_gateway_un_select = 2131232430;

        public static int migration_input_code_bg = 2131232431;

        public static int migration_invite_code_confirm_d = 2131232432;

        public static int migration_invite_code_confirm_highlight = 2131232433;

        public static int migration_retry_button_bg = 2131232434;

        public static int migration_shape_primary_color_circle = 2131232435;

        public static int migration_success_icon = 2131232436;

        public static int thing_list_empty = 2131233150;

        private drawable() {}
    }

    public static final class id {
        public static int action_bar_layout = 2131361860;

        public static int et_input_code = 2131362785;

        public static int fragment_container = 2131362964;

        public static int iv_device_code_confirm = 2131363332;

        public static int iv_menu_first = 2131363411;

        public static int iv_menu_ipc = 2131363412;

        public static int iv_menu_left_1 = 2131363414;

        public static int iv_menu_left_2 = 2131363415;

        public static int iv_menu_placeholder = 2131363417;

        public static int iv_menu_second = 2131363418;

        public static int iv_menu_security = 2131363419;

        public static int iv_migration_result_icon = 2131363420;

        public static int iv_select = 2131363517;

        public static int ll_content = 2131363688;

        public static int ll_loading_wrapper = 2131363726;

        public static int main_content = 2131363885;

        public static int recycler_gateway = 2131364390;

        public static int rl_input = 2131364504;

        public static int sd_source = 2131364736;

        public static int sd_target = 2131364737;

        public static int sdv_gateway_icon = 2131364741;

        public static int toolbar_left_title = 2131365071;

        public static int toolbar_title = 2131365073;

        public static int toolbar_top_view = 2131365074;

        public static int tv_cancel = 2131365251;

        public static int tv_gateway_family = 2131365387;

        public static int tv_gateway_name = 2131365388;

        public static int tv_get_code_from_device = 2131365390;

        public static int tv_get_help = 2131365391;

        public static int tv_migration_dev_to_dev = 2131365470;

        public static int tv_migration_result = 2131365471;

        public static int tv_migration_result_tip = 2131365472;

        public static int tv_migration_state = 2131365473;

        public static int tv_retry_button = 2131365602;

        public static int tv_right_color = 2131365603;

        public static int v_title_down_line = 2131365815;

        private id() {}
    }

    public static final class layout {
        public static int migration_activity_choose_gateway = 2131559239;

        public static int migration_activity_loading = 2131559240;

        public static int migration_activity_result = 2131559241;

        public static int migration_activity_state = 2131559242;

        public static int migration_activity_sub_device = 2131559243;

        public static int migration_activity_toolbar = 2131559244;

        public static int migration_recycler_item_gateway = 2131559245;

        private layout() {}
    }

    public static final class string {
        public static int app_name = 2131952279;

        public static int thing_migration_choose_gateway = 2131959480;

        public static int thing_migration_choose_gateway_save = 2131959481;

        public static int thing_migration_choose_gateway_title = 2131959482;

        public static int thing_migration_content_text = 2131959483;

        public static int thing_migration_device_helper = 2131959486;

        public static int thing_migration_device_tip = 2131959487;

        public static int thing_migration_fail_desc = 2131959489;

        public static int thing_migration_get_code_from_device_list = 2131959490;

        public static int thing_migration_initialization_tip = 2131959491;

        public static int thing_migration_input_code_hint = 2131959492;

        public static int thing_migration_retry = 2131959494;

        public static int thing_migration_state_device_init = 2131959495;

        public static int thing_migration_state_failed = 2131959496;

        public static int thing_migration_state_gateway_init = 2131959497;

        public static int thing_migration_state_os_init = 2131959499;

        public static int thing_migration_state_success = 2131959500;

        public static int thing_migration_success_desc = 2131959501;

        public static int thing_migration_toolbar_title = 2131959503;

        private string() {}
    }
}
