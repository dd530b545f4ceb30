package com.calverex.smart.plugin.tunidlipcmanager;

public final class R {
  private R() {}

  public static final class string {
    public static int app_name = 2131952279;

    public static int ipc_errmsg_mic_failed = 2131955432;

    private string() {}
  }
}
