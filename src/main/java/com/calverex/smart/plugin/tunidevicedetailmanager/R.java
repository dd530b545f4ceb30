package com.calverex.smart.plugin.tunidevicedetailmanager;

public final class R {
    private R() {}

	public static final class string {
		private string() {}
		public static int app_name = 0x7f130297;
		public static int family_permission_action_illegal_desc = 0x7f13098e;
		public static int family_permission_action_illegal_tip = 0x7f13098f;
		public static int family_permission_iknow = 0x7f130990;
		public static int thing_device_detail_close_sub_device_tip = 0x7f131bcf;
		public static int thing_device_detail_open_sub_device_tip = 0x7f131bed;
		public static int thing_iot_card_iccid_not_found = 0x7f131d58;
	}
}
