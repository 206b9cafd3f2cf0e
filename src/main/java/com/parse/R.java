package com.parse;

public final class R {
  private R() { }

  public static final class id {
    public static final int tag_transition_group = 2131231016;
    public static final int async = 2131230761;
    public static final int italic = 2131230867;
    public static final int action_image = 2131230740;
    public static final int blocking = 2131230776;
    public static final int action_divider = 2131230738;
    public static final int chronometer = 2131230791;
    public static final int info = 2131230865;
    public static final int title = 2131231035;
    public static final int text2 = 2131231028;
    public static final int icon_group = 2131230861;
    public static final int time = 2131231034;
    public static final int right_icon = 2131230950;
    public static final int text = 2131231027;
    public static final int line3 = 2131230878;
    public static final int line1 = 2131230877;
    public static final int action_text = 2131230746;
    public static final int actions = 2131230748;
    public static final int icon = 2131230860;
    public static final int normal = 2131230904;
    public static final int notification_main_column_container = 2131230907;
    public static final int right_side = 2131230951;
    public static final int forever = 2131230844;
    public static final int notification_background = 2131230905;
    public static final int notification_main_column = 2131230906;
    public static final int action_container = 2131230735;

    private id() { }
  }

  public static final class layout {
    public static final int notification_action = 2131361855;
    public static final int notification_template_part_time = 2131361869;
    public static final int notification_template_part_chronometer = 2131361868;
    public static final int notification_template_custom_big = 2131361863;
    public static final int notification_action_tombstone = 2131361856;
    public static final int notification_template_icon_group = 2131361864;

    private layout() { }
  }

  public static final class dimen {
    public static final int notification_main_column_padding_top = 2131100452;
    public static final int notification_right_side_padding_top = 2131100455;
    public static final int compat_button_inset_horizontal_material = 2131100387;
    public static final int notification_small_icon_size_as_large = 2131100457;
    public static final int notification_big_circle_margin = 2131100448;
    public static final int notification_action_text_size = 2131100447;
    public static final int notification_large_icon_height = 2131100450;
    public static final int compat_control_corner_material = 2131100391;
    public static final int notification_small_icon_background_padding = 2131100456;
    public static final int notification_right_icon_size = 2131100454;
    public static final int compat_button_padding_vertical_material = 2131100390;
    public static final int notification_content_margin_start = 2131100449;
    public static final int notification_action_icon_size = 2131100446;
    public static final int notification_top_pad = 2131100459;
    public static final int compat_button_padding_horizontal_material = 2131100389;
    public static final int notification_media_narrow_margin = 2131100453;
    public static final int notification_subtext_size = 2131100458;
    public static final int notification_large_icon_width = 2131100451;
    public static final int compat_button_inset_vertical_material = 2131100388;
    public static final int notification_top_pad_large_text = 2131100460;

    private dimen() { }
  }

  public static final class bool {
    public static final int abc_action_bar_embed_tabs = 2130968576;

    private bool() { }
  }

  public static final class attr {
    public static final int fontProviderPackage = 2130903212;
    public static final int fontProviderAuthority = 2130903208;
    public static final int fontWeight = 2130903215;
    public static final int fontProviderCerts = 2130903209;
    public static final int fontProviderFetchTimeout = 2130903211;
    public static final int fontProviderFetchStrategy = 2130903210;
    public static final int font = 2130903205;
    public static final int fontProviderQuery = 2130903213;
    public static final int fontStyle = 2130903214;

    private attr() { }
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification_Line2 = 2131558655;
    public static final int Widget_Compat_NotificationActionContainer = 2131558778;
    public static final int TextAppearance_Compat_Notification_Title = 2131558660;
    public static final int TextAppearance_Compat_Notification = 2131558652;
    public static final int TextAppearance_Compat_Notification_Info = 2131558653;
    public static final int TextAppearance_Compat_Notification_Time = 2131558658;
    public static final int Widget_Compat_NotificationActionText = 2131558779;

    private style() { }
  }

  public static final class drawable {
    public static final int notification_bg_normal = 2131165321;
    public static final int notification_bg_low_pressed = 2131165320;
    public static final int notification_bg_low = 2131165318;
    public static final int notification_bg_normal_pressed = 2131165322;
    public static final int notification_action_background = 2131165316;
    public static final int notification_bg_low_normal = 2131165319;
    public static final int notification_template_icon_bg = 2131165324;
    public static final int notify_panel_notification_icon_bg = 2131165328;
    public static final int notification_bg = 2131165317;
    public static final int notification_icon_background = 2131165323;
    public static final int notification_tile_bg = 2131165326;
    public static final int notification_template_icon_low_bg = 2131165325;

    private drawable() { }
  }

  public static final class integer {
    public static final int status_bar_notification_info_maxnum = 2131296265;

    private integer() { }
  }

  public static final class string {
    public static final int status_bar_notification_info_overflow = 2131492973;

    private string() { }
  }

  public static final class color {
    public static final int notification_action_color_filter = 2131034197;
    public static final int secondary_text_default_material_light = 2131034212;
    public static final int ripple_material_light = 2131034210;
    public static final int notification_icon_bg_color = 2131034198;

    private color() { }
  }

  public static final class styleable {
    public static final int FontFamily_fontProviderQuery = 5;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int[] FontFamily =
        {2130903208, 2130903209, 2130903210, 2130903211, 2130903212, 2130903213};

    public static final int[] FontFamilyFont =
        {16844082, 16844083, 16844095, 2130903205, 2130903214, 2130903215};
    public static final int FontFamilyFont_font = 3;
    public static final int FontFamilyFont_fontWeight = 5;
    public static final int FontFamilyFont_fontStyle = 4;
    public static final int FontFamilyFont_android_fontWeight = 1;
    public static final int FontFamilyFont_android_font = 0;
    public static final int FontFamilyFont_android_fontStyle = 2;

    private styleable() { }
  }
}
