package com.calverex.smart.plugin.tunihomedatamanager;

public final class R {
  private R() {}

  public static final class string {
    public static int action_ok = 0x7f13009e;

    public static int app_name = 0x7f1301c0;

    public static int cancel = 0x7f1303c7;

    public static int home_diy_home_mode_restart_app = 0x7f130a05;

    private string() {}
  }
}
