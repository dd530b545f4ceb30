package com.calverex.smart.plugin.tunidlvideomanager;

public final class R {
  private R() {}

  public static final class drawable {
    public static int bg_radius_four = 2131230929;

    public static int bg_retry = 2131230931;

    public static int ic_palyer_brightness = 2131232196;

    public static int ic_palyer_volume = 2131232197;

    public static int ic_player_back = 2131232198;

    public static int ic_player_center_start = 2131232199;

    public static int ic_player_enlarge = 2131232200;

    public static int ic_player_mute_off = 2131232201;

    public static int ic_player_mute_on = 2131232202;

    public static int ic_player_muted = 2131232203;

    public static int ic_player_pause = 2131232204;

    public static int ic_player_replay = 2131232205;

    public static int ic_player_shrink = 2131232206;

    public static int ic_player_start = 2131232207;

    public static int pb_change = 2131232751;

    public static int player_mask_bottom = 2131232773;

    public static int player_mask_top = 2131232774;

    public static int seek_progress = 2131232957;

    public static int seek_thumb = 2131232958;

    public static int seek_thumb_normal = 2131232959;

    public static int seek_thumb_pressed = 2131232960;

    private drawable() {}
  }

  public static final class id {
    public static int back = 2131362055;

    public static int bottom = 2131362081;

    public static int center_start = 2131362349;

    public static int change_brightness = 2131362354;

    public static int change_brightness_progress = 2131362355;

    public static int change_position = 2131362356;

    public static int change_position_current = 2131362357;

    public static int change_position_progress = 2131362358;

    public static int change_volume = 2131362359;

    public static int change_volume_progress = 2131362360;

    public static int completed = 2131362461;

    public static int container = 2131362473;

    public static int duration = 2131362722;

    public static int error = 2131362756;

    public static int full_screen = 2131362992;

    public static int image = 2131363127;

    public static int loading = 2131363835;

    public static int loading_progress = 2131363840;

    public static int mute = 2131364077;

    public static int position = 2131364311;

    public static int replay = 2131364410;

    public static int restart_or_pause = 2131364414;

    public static int retry = 2131364416;

    public static int seek = 2131364772;

    public static int title = 2131365054;

    public static int top = 2131365075;

    private id() {}
  }

  public static final class layout {
    public static int gzl_activity_full_screen_difflayer_video = 2131559089;

    public static int gzl_difflayer_video_palyer_controller = 2131559092;

    private layout() {}
  }

  public static final class string {
    public static int app_name = 2131952279;

    private string() {}
  }
}
