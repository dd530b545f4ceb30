package com.calverex.smart.plugin.tunidlwebviewmanager;

public final class R {
  private R() {}

  public static final class drawable {
    public static int mini_progressbar_bg = 2131232437;

    private drawable() {}
  }

  public static final class id {
    public static int mini_df_progress_bar = 2131363963;

    public static int mini_df_webview_layout_main = 2131363964;

    private id() {}
  }

  public static final class integer {
    public static int appId = 2131427332;

    private integer() {}
  }

  public static final class layout {
    public static int mini_df_webview_main_layout = 2131559246;

    private layout() {}
  }

  public static final class string {
    public static int app_name = 2131952279;

    public static int app_scheme = 2131952292;

    private string() {}
  }
}
