package com.calverex.smart.bluemesh;

public final class R {

    private R() {
    }

    public static final class bool {
        private bool() {
        }

        public static int is_need_blemesh_support = 2131034169;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int bluemesh_group_tip_icon = 2131230954;
        public static int bluemesh_icon_device = 2131230956;
        public static int bluemesh_icon_device_default = 2131230957;
        public static int bluemesh_icon_mesh_warn = 2131230959;
        public static int bluemesh_round_shape = 2131230961;
    }

    public static final class string {
        private string() {
        }

        public static int bluemesh_device_add_group_full = 2131952702;
        public static int bluemesh_stop_config = 2131952706;
        public static int group_has_unbinded = 2131954244;
        public static int mesh_group_full_tip = 2131956540;
        public static int thing_mesh_ble_add_device = 2131959406;
        public static int thing_mesh_ble_add_group_tip = 2131959408;
        public static int thing_mesh_ble_can_add = 2131959410;
        public static int thing_mesh_ble_discard = 2131959412;
        public static int thing_mesh_ble_group_list_failure = 2131959417;
        public static int thing_mesh_ble_group_list_save = 2131959418;
        public static int thing_mesh_ble_group_nodevice = 2131959419;
        public static int thing_mesh_ble_group_unadmin = 2131959421;
        public static int thing_mesh_ble_have_add = 2131959422;
        public static int thing_mesh_ble_open_help = 2131959427;
        public static int thing_mesh_ble_please_ble_connect = 2131959432;
        public static int thing_mesh_ble_scan = 2131959434;
        public static int thing_mesh_ble_scan_device = 2131959435;
        public static int thing_mesh_ble_status_unadmin = 2131959441;
        public static int thing_mesh_ble_unable_alarm = 2131959442;
        public static int thing_mesh_ble_user_help_title = 2131959443;
        public static int thing_migration_toolbar_title = 2131959503;
        public static int thing_panel_confirm_unbind_device = 2131959732;
    }
}
