package androidx.lifecycle.extensions;

public final class R {
  private R() {
  }

  public static final class anim {
    public static int fragment_fast_out_extra_slow_in = 2130772000;

    private anim() {
    }
  }

  public static final class attr {
    public static int alpha = 2130968622;

    public static int font = 2130969105;

    public static int fontProviderAuthority = 2130969107;

    public static int fontProviderCerts = 2130969108;

    public static int fontProviderFetchStrategy = 2130969109;

    public static int fontProviderFetchTimeout = 2130969110;

    public static int fontProviderPackage = 2130969111;

    public static int fontProviderQuery = 2130969112;

    public static int fontStyle = 2130969114;

    public static int fontVariationSettings = 2130969116;

    public static int fontWeight = 2130969117;

    public static int ttcIndex = 2130969874;

    private attr() {
    }
  }

  public static final class color {
    public static int notification_action_color_filter = 2131100381;

    public static int notification_icon_bg_color = 2131100382;

    public static int ripple_material_light = 2131100565;

    public static int secondary_text_default_material_light = 2131100587;

    private color() {
    }
  }

  public static final class dimen {
    public static int compat_button_inset_horizontal_material = 2131165968;

    public static int compat_button_inset_vertical_material = 2131165969;

    public static int compat_button_padding_horizontal_material = 2131165970;

    public static int compat_button_padding_vertical_material = 2131165971;

    public static int compat_control_corner_material = 2131165972;

    public static int compat_notification_large_icon_max_height = 2131165973;

    public static int compat_notification_large_icon_max_width = 2131165974;

    public static int notification_action_icon_size = 2131166545;

    public static int notification_action_text_size = 2131166546;

    public static int notification_big_circle_margin = 2131166547;

    public static int notification_content_margin_start = 2131166548;

    public static int notification_large_icon_height = 2131166549;

    public static int notification_large_icon_width = 2131166550;

    public static int notification_main_column_padding_top = 2131166551;

    public static int notification_media_narrow_margin = 2131166552;

    public static int notification_right_icon_size = 2131166553;

    public static int notification_right_side_padding_top = 2131166554;

    public static int notification_small_icon_background_padding = 2131166555;

    public static int notification_small_icon_size_as_large = 2131166556;

    public static int notification_subtext_size = 2131166557;

    public static int notification_top_pad = 2131166558;

    public static int notification_top_pad_large_text = 2131166559;

    private dimen() {
    }
  }

  public static final class drawable {
    public static int notification_action_background = 2131231630;

    public static int notification_bg = 2131231632;

    public static int notification_bg_low = 2131231633;

    public static int notification_bg_low_normal = 2131231634;

    public static int notification_bg_low_pressed = 2131231635;

    public static int notification_bg_normal = 2131231636;

    public static int notification_bg_normal_pressed = 2131231637;

    public static int notification_icon_background = 2131231638;

    public static int notification_template_icon_bg = 2131231639;

    public static int notification_template_icon_low_bg = 2131231640;

    public static int notification_tile_bg = 2131231642;

    public static int notify_panel_notification_icon_bg = 2131231643;

    private drawable() {
    }
  }

  public static final class id {
    public static int accessibility_action_clickable_span = 2131361811;

    public static int accessibility_custom_action_0 = 2131361812;

    public static int accessibility_custom_action_1 = 2131361813;

    public static int accessibility_custom_action_10 = 2131361814;

    public static int accessibility_custom_action_11 = 2131361815;

    public static int accessibility_custom_action_12 = 2131361816;

    public static int accessibility_custom_action_13 = 2131361817;

    public static int accessibility_custom_action_14 = 2131361818;

    public static int accessibility_custom_action_15 = 2131361819;

    public static int accessibility_custom_action_16 = 2131361820;

    public static int accessibility_custom_action_17 = 2131361821;

    public static int accessibility_custom_action_18 = 2131361822;

    public static int accessibility_custom_action_19 = 2131361823;

    public static int accessibility_custom_action_2 = 2131361824;

    public static int accessibility_custom_action_20 = 2131361825;

    public static int accessibility_custom_action_21 = 2131361826;

    public static int accessibility_custom_action_22 = 2131361827;

    public static int accessibility_custom_action_23 = 2131361828;

    public static int accessibility_custom_action_24 = 2131361829;

    public static int accessibility_custom_action_25 = 2131361830;

    public static int accessibility_custom_action_26 = 2131361831;

    public static int accessibility_custom_action_27 = 2131361832;

    public static int accessibility_custom_action_28 = 2131361833;

    public static int accessibility_custom_action_29 = 2131361834;

    public static int accessibility_custom_action_3 = 2131361835;

    public static int accessibility_custom_action_30 = 2131361836;

    public static int accessibility_custom_action_31 = 2131361837;

    public static int accessibility_custom_action_4 = 2131361838;

    public static int accessibility_custom_action_5 = 2131361839;

    public static int accessibility_custom_action_6 = 2131361840;

    public static int accessibility_custom_action_7 = 2131361841;

    public static int accessibility_custom_action_8 = 2131361842;

    public static int accessibility_custom_action_9 = 2131361843;

    public static int action_container = 2131361857;

    public static int action_divider = 2131361859;

    public static int action_image = 2131361860;

    public static int action_text = 2131361867;

    public static int actions = 2131361868;

    public static int async = 2131361909;

    public static int blocking = 2131361937;

    public static int chronometer = 2131362231;

    public static int dialog_button = 2131362451;

    public static int forever = 2131362701;

    public static int fragment_container_view_tag = 2131362705;

    public static int icon = 2131362803;

    public static int icon_group = 2131362804;

    public static int info = 2131362855;

    public static int italic = 2131362862;

    public static int line1 = 2131363102;

    public static int line3 = 2131363103;

    public static int normal = 2131363573;

    public static int notification_background = 2131363575;

    public static int notification_main_column = 2131363577;

    public static int notification_main_column_container = 2131363578;

    public static int right_icon = 2131363836;

    public static int right_side = 2131363837;

    public static int tag_accessibility_actions = 2131364111;

    public static int tag_accessibility_clickable_spans = 2131364112;

    public static int tag_accessibility_heading = 2131364113;

    public static int tag_accessibility_pane_title = 2131364114;

    public static int tag_screen_reader_focusable = 2131364118;

    public static int tag_transition_group = 2131364120;

    public static int tag_unhandled_key_event_manager = 2131364121;

    public static int tag_unhandled_key_listeners = 2131364122;

    public static int text = 2131364126;

    public static int text2 = 2131364128;

    public static int time = 2131364375;

    public static int title = 2131364379;

    public static int visible_removing_fragment_view_tag = 2131365500;

    private id() {
    }
  }

  public static final class integer {
    public static int status_bar_notification_info_maxnum = 2131427419;

    private integer() {
    }
  }

  public static final class layout {
    public static int custom_dialog = 2131558540;

    public static int notification_action = 2131558929;

    public static int notification_action_tombstone = 2131558930;

    public static int notification_template_custom_big = 2131558937;

    public static int notification_template_icon_group = 2131558938;

    public static int notification_template_part_chronometer = 2131558942;

    public static int notification_template_part_time = 2131558943;

    private layout() {
    }
  }

  public static final class string {
    public static int status_bar_notification_info_overflow = 2131953160;

    private string() {
    }
  }

  public static final class style {
    public static int TextAppearance_Compat_Notification = 2132017708;

    public static int TextAppearance_Compat_Notification_Info = 2132017709;

    public static int TextAppearance_Compat_Notification_Line2 = 2132017711;

    public static int TextAppearance_Compat_Notification_Time = 2132017714;

    public static int TextAppearance_Compat_Notification_Title = 2132017716;

    public static int Widget_Compat_NotificationActionContainer = 2132018076;

    public static int Widget_Compat_NotificationActionText = 2132018077;

    private style() {
    }
  }

  public static final class styleable {
    public static int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968622, 2130969219};

    public static int ColorStateListItem_alpha = 3;

    public static int ColorStateListItem_android_alpha = 1;

    public static int ColorStateListItem_android_color = 0;

    public static int ColorStateListItem_android_lStar = 2;

    public static int ColorStateListItem_lStar = 4;

    public static int[] FontFamily = {2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112,
        2130969113};

    public static int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969105, 2130969114,
        2130969116, 2130969117, 2130969874};

    public static int FontFamilyFont_android_font = 0;

    public static int FontFamilyFont_android_fontStyle = 2;

    public static int FontFamilyFont_android_fontVariationSettings = 4;

    public static int FontFamilyFont_android_fontWeight = 1;

    public static int FontFamilyFont_android_ttcIndex = 3;

    public static int FontFamilyFont_font = 5;

    public static int FontFamilyFont_fontStyle = 6;

    public static int FontFamilyFont_fontVariationSettings = 7;

    public static int FontFamilyFont_fontWeight = 8;

    public static int FontFamilyFont_ttcIndex = 9;

    public static int FontFamily_fontProviderAuthority = 0;

    public static int FontFamily_fontProviderCerts = 1;

    public static int FontFamily_fontProviderFetchStrategy = 2;

    public static int FontFamily_fontProviderFetchTimeout = 3;

    public static int FontFamily_fontProviderPackage = 4;

    public static int FontFamily_fontProviderQuery = 5;

    public static int FontFamily_fontProviderSystemFontFamily = 6;

    public static int[] Fragment = {16842755, 16842960, 16842961};

    public static int[] FragmentContainerView = {16842755, 16842961};

    public static int FragmentContainerView_android_name = 0;

    public static int FragmentContainerView_android_tag = 1;

    public static int Fragment_android_id = 1;

    public static int Fragment_android_name = 0;

    public static int Fragment_android_tag = 2;

    public static int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
        16843275, 16844048, 16844049, 16844050, 16844051};

    public static int GradientColorItem_android_color = 0;

    public static int GradientColorItem_android_offset = 1;

    public static int[] GradientColorItem = {16843173, 16844052};

    public static int GradientColor_android_centerColor = 7;

    public static int GradientColor_android_centerX = 3;

    public static int GradientColor_android_centerY = 4;

    public static int GradientColor_android_endColor = 1;

    public static int GradientColor_android_endX = 10;

    public static int GradientColor_android_endY = 11;

    public static int GradientColor_android_gradientRadius = 5;

    public static int GradientColor_android_startColor = 0;

    public static int GradientColor_android_startX = 8;

    public static int GradientColor_android_startY = 9;

    public static int GradientColor_android_tileMode = 6;

    public static int GradientColor_android_type = 2;

    private styleable() {
    }
  }
}
