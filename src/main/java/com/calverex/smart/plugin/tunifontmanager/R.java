package com.calverex.smart.plugin.tunifontmanager;

public final class R {
  private R() {}

  public static final class string {
    public static int app_name = 2131952279;

    private string() {}
  }
}
