package com.calverex.smart.country.select;

public final class R {
  private R() {}

  public static final class color {
    public static int color_22242C = 0x7f0600ea;

    public static int country_item_bg_pressed = 0x7f06012c;

    public static int country_item_bg_normal = 0x7f06012b;

    public static int country_item_text_normal = 0x7f06012d;

    private color() {}
  }

  public static final class dimen {
    public static int country_item_min_height = 0x7f0700ac;

    public static int country_item_padding_horizontal = 0x7f0700ad;

    public static int country_item_padding_vertical = 0x7f0700ae;

    public static int country_item_text_size = 0x7f0700af;

    private dimen() {}
  }

  public static final class drawable {
    public static int country_list_bg = 0x7f0803f8;

    public static int login_bg_toggle_agree_privacy = 0x7f08067e;

    public static int login_privacy_check_style1 = 0x7f080685;

    public static int login_privacy_uncheck_style1 = 0x7f080686;

    public static int selector_country_item = 0x7f0808c2;

    private drawable() {}
  }

  public static final class id {
    public static int action_bar_layout = 0x7f0a0044;

    public static int ll_item_container = 0x7f0a0789;

    public static int ll_root = 0x7f0a07c3;

    public static int lv_country_list = 0x7f0a081c;

    public static int nameView = 0x7f0a08ef;

    public static int sectionTextView = 0x7f0a0ba3;

    public static int tv_country_code = 0x7f0a0db0;

    public static int tv_country_name = 0x7f0a0db1;

    private id() {}
  }

  public static final class layout {
    public static int activity_simple_country_select = 0x7f0d00b4;

    public static int item_simple_country = 0x7f0d02f6;

    public static int login_country_list_item = 0x7f0d032f;

    private layout() {}
  }

  public static final class string {
    public static int app_name = 0x7f130297;

    public static int auto_test_area_list = 0x7f1302f7;

    public static int auto_test_register_agree = 0x7f1303a5;

    public static int country_item_content_desc = 0x7f130608;

    public static int is_mobile_register_support = 0x7f1311e8;

    public static int login_and = 0x7f1312bf;

    public static int login_dialog_changeregion_content = 0x7f1312d0;

    public static int login_dialog_notmatch_content = 0x7f1312d2;

    public static int login_dialog_notmatch_sure = 0x7f1312d3;

    public static int login_dialog_notmatch_title = 0x7f1312d4;

    public static int login_dialog_region_needagree_content = 0x7f1312d5;

    public static int login_dialog_region_needagree_title = 0x7f1312d6;

    public static int login_region_recommend = 0x7f1312f9;

    public static int login_title_region_select = 0x7f131304;

    public static int service_agreement = 0x7f1317bd;

    public static int thing_ch_zh = 0x7f131b25;

    public static int thing_usa_zh = 0x7f13224d;

    private string() {}
  }
}
