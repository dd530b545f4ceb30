package com.calverex.smart.plugin.tunidevicecontrolmanager;

public final class R {
    private R() {}

	public static final class string {
		private string() {}
		public static int app_name = 0x7f130297;
		public static int device_has_unbinded = 0x7f1307e6;
	}
}
