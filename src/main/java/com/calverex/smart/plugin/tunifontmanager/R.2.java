/*
 * Gives this package the app_name string resource identifier.
 */
package com.calverex.smart.plugin.tunifontmanager;

public final class R {
  private R() {}

  public static final class string {
    public static int app_name = 0x7f1301c0;

    private string() {}
  }
}
