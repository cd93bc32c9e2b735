package androidx.core;

public final class R {
  private R() {}

  public static final class attr {
    public static final int alpha = 2130903089;

    public static final int font = 2130903179;

    public static final int fontProviderAuthority = 2130903181;

    public static final int fontProviderCerts = 2130903182;

    public static final int fontProviderFetchStrategy = 2130903183;

    public static final int fontProviderFetchTimeout = 2130903184;

    public static final int fontProviderPackage = 2130903185;

    public static final int fontProviderQuery = 2130903186;

    public static final int fontStyle = 2130903187;

    public static final int fontVariationSettings = 2130903188;

    public static final int fontWeight = 2130903189;

    public static final int ttcIndex = 2130903434;

    private attr() {}
  }

  public static final class color {
    public static final int notification_action_color_filter = 2131034289;

    public static final int notification_icon_bg_color = 2131034290;

    public static final int ripple_material_light = 2131034393;

    public static final int secondary_text_default_material_light = 2131034396;

    private color() {}
  }

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 2131099733;

    public static final int compat_button_inset_vertical_material = 2131099734;

    public static final int compat_button_padding_horizontal_material = 2131099735;

    public static final int compat_button_padding_vertical_material = 2131099736;

    public static final int compat_control_corner_material = 2131099737;

    public static final int compat_notification_large_icon_max_height = 2131099738;

    public static final int compat_notification_large_icon_max_width = 2131099739;

    public static final int notification_action_icon_size = 2131099834;

    public static final int notification_action_text_size = 2131099835;

    public static final int notification_big_circle_margin = 2131099836;

    public static final int notification_content_margin_start = 2131099837;

    public static final int notification_large_icon_height = 2131099838;

    public static final int notification_large_icon_width = 2131099839;

    public static final int notification_main_column_padding_top = 2131099840;

    public static final int notification_media_narrow_margin = 2131099841;

    public static final int notification_right_icon_size = 2131099842;

    public static final int notification_right_side_padding_top = 2131099843;

    public static final int notification_small_icon_background_padding = 2131099844;

    public static final int notification_small_icon_size_as_large = 2131099845;

    public static final int notification_subtext_size = 2131099846;

    public static final int notification_top_pad = 2131099847;

    public static final int notification_top_pad_large_text = 2131099848;

    private dimen() {}
  }

  public static final class drawable {
    public static final int notification_action_background = 2131165440;

    public static final int notification_bg = 2131165441;

    public static final int notification_bg_low = 2131165442;

    public static final int notification_bg_low_normal = 2131165443;

    public static final int notification_bg_low_pressed = 2131165444;

    public static final int notification_bg_normal = 2131165445;

    public static final int notification_bg_normal_pressed = 2131165446;

    public static final int notification_icon_background = 2131165447;

    public static final int notification_template_icon_bg = 2131165448;

    public static final int notification_template_icon_low_bg = 2131165449;

    public static final int notification_tile_bg = 2131165450;

    public static final int notify_panel_notification_icon_bg = 2131165451;

    private drawable() {}
  }

  public static final class id {
    public static final int action_container = 2131230746;

    public static final int action_divider = 2131230748;

    public static final int action_image = 2131230749;

    public static final int action_text = 2131230755;

    public static final int actions = 2131230756;

    public static final int async = 2131230765;

    public static final int blocking = 2131230774;

    public static final int chronometer = 2131230810;

    public static final int forever = 2131230871;

    public static final int icon = 2131230891;

    public static final int icon_group = 2131230892;

    public static final int info = 2131230909;

    public static final int italic = 2131230913;

    public static final int line1 = 2131230938;

    public static final int line3 = 2131230940;

    public static final int normal = 2131230983;

    public static final int notification_background = 2131230984;

    public static final int notification_main_column = 2131230985;

    public static final int notification_main_column_container = 2131230986;

    public static final int right_icon = 2131231334;

    public static final int right_side = 2131231335;

    public static final int tag_transition_group = 2131231403;

    public static final int tag_unhandled_key_event_manager = 2131231404;

    public static final int tag_unhandled_key_listeners = 2131231405;

    public static final int text = 2131231406;

    public static final int text2 = 2131231407;

    public static final int time = 2131231421;

    public static final int title = 2131231422;

    private id() {}
  }

  public static final class integer {
    public static final int status_bar_notification_info_maxnum = 2131296280;

    private integer() {}
  }

  public static final class layout {
    public static final int notification_action = 2131361854;

    public static final int notification_action_tombstone = 2131361855;

    public static final int notification_template_custom_big = 2131361862;

    public static final int notification_template_icon_group = 2131361863;

    public static final int notification_template_part_chronometer = 2131361867;

    public static final int notification_template_part_time = 2131361868;

    private layout() {}
  }

  public static final class string {
    public static final int status_bar_notification_info_overflow = 2131624826;

    private string() {}
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification = 2131689731;

    public static final int TextAppearance_Compat_Notification_Info = 2131689732;

    public static final int TextAppearance_Compat_Notification_Line2 = 2131689734;

    public static final int TextAppearance_Compat_Notification_Time = 2131689737;

    public static final int TextAppearance_Compat_Notification_Title = 2131689739;

    public static final int Widget_Compat_NotificationActionContainer = 2131689848;

    public static final int Widget_Compat_NotificationActionText = 2131689849;

    private style() {}
  }

  public static final class styleable {
    public static final int[] ColorStateListItem = { 16843173, 16843551, 2130903089 };

    /**
      <p>This symbol is the offset where the {@link android.R.attr#color}
      attribute's value can be found in the {@link #ColorStateListItem} array.

      @attr name android:color
    */
    public static final int ColorStateListItem_android_color = 0;

    /**
      <p>This symbol is the offset where the {@link android.R.attr#alpha}
      attribute's value can be found in the {@link #ColorStateListItem} array.

      @attr name android:alpha
    */
    public static final int ColorStateListItem_android_alpha = 1;

    /**
      <p>This symbol is the offset where the {@link androidx.core.R.attr#alpha}
      attribute's value can be found in the {@link #ColorStateListItem} array.

      @attr name androidx.core:alpha
    */
    public static final int ColorStateListItem_alpha = 2;

    public static final int[] FontFamily = { 2130903181, 2130903182, 2130903183, 2130903184, 2130903185, 2130903186 };

    /**
      <p>This symbol is the offset where the {@link androidx.core.R.attr#fontProviderAuthority}
      attribute's value can be found in the {@link #FontFamily} array.

      @attr name androidx.core:fontProviderAuthority
    */
    public static final int FontFamily_fontProviderAuthority = 0;

    /**
      <p>This symbol is the offset where the {@link androidx.core.R.attr#fontProviderCerts}
      attribute's value can be found in the {@link #FontFamily} array.

      @attr name androidx.core:fontProviderCerts
    */
    public static final int FontFamily_fontProviderCerts = 1;

    /**
      <p>This symbol is the offset where the {@link androidx.core.R.attr#fontProviderFetchStrategy}
      attribute's value can be found in the {@link #FontFamily} array.

      @attr name androidx.core:fontProviderFetchStrategy
    */
    public static final int FontFamily_fontProviderFetchStrategy = 2;

    /**
      <p>This symbol is the offset where the {@link androidx.core.R.attr#fontProviderFetchTimeout}
      attribute's value can be found in the {@link #FontFamily} array.

      @attr name androidx.core:fontProviderFetchTimeout
    */
    public static final int FontFamily_fontProviderFetchTimeout = 3;

    /**
      <p>This symbol is the offset where the {@link androidx.core.R.attr#fontProviderPackage}
      attribute's value can be found in the {@link #FontFamily} array.

      @attr name androidx.core:fontProviderPackage
    */
    public static final int FontFamily_fontProviderPackage = 4;

    /**
      <p>This symbol is the offset where the {@link androidx.core.R.attr#fontProviderQuery}
      attribute's value can be found in the {@link #FontFamily} array.

      @attr name androidx.core:fontProviderQuery
    */
    public static final int FontFamily_fontProviderQuery = 5;

    public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130903179, 2130903187, 2130903188, 2130903189, 2130903434 };

    /**
      <p>This symbol is the offset where the {@link android.R.attr#font}
      attribute's value can be found in the {@link #FontFamilyFont} array.

      @attr name android:font
    */
    public static final int FontFamilyFont_android_font = 0;

    /**
      <p>This symbol is the offset where the {@link android.R.attr#fontVariationSettings}
      attribute's value can be found in the {@link #FontFamilyFont} array.

      @attr name android:fontVariationSettings
    */
    public static final int FontFamilyFont_android_fontVariationSettings = 4;

    /**
      <p>This symbol is the offset where the {@link android.R.attr#fontWeight}
      attribute's value can be found in the {@link #FontFamilyFont} array.

      @attr name android:fontWeight
    */
    public static final int FontFamilyFont_android_fontWeight = 1;

    /**
      <p>This symbol is the offset where the {@link android.R.attr#ttcIndex}
      attribute's value can be found in the {@link #FontFamilyFont} array.

      @attr name android:ttcIndex
    */
    public static final int FontFamilyFont_android_ttcIndex = 3;

    /**
      <p>This symbol is the offset where the {@link androidx.core.R.attr#font}
      attribute's value can be found in the {@link #FontFamilyFont} array.

      @attr name androidx.core:font
    */
    public static final int FontFamilyFont_font = 5;

    /**
      <p>This symbol is the offset where the {@link androidx.core.R.attr#fontVariationSettings}
      attribute's value can be found in the {@link #FontFamilyFont} array.

      @attr name androidx.core:fontVariationSettings
    */
    public static final int FontFamilyFont_fontVariationSettings = 7;

    /**
      <p>This symbol is the offset where the {@link androidx.core.R.attr#fontWeight}
      attribute's value can be found in the {@link #FontFamilyFont} array.

      @attr name androidx.core:fontWeight
    */
    public static final int FontFamilyFont_fontWeight = 8;

    /**
      <p>This symbol is the offset where the {@link androidx.core.R.attr#ttcIndex}
      attribute's value can be found in the {@link #FontFamilyFont} array.

      @attr name androidx.core:ttcIndex
    */
    public static final int FontFamilyFont_ttcIndex = 9;

    /**
      <p>This symbol is the offset where the {@link android.R.attr#fontStyle}
      attribute's value can be found in the {@link #FontFamilyFont} array.

      @attr name android:fontStyle
    */
    public static final int FontFamilyFont_android_fontStyle = 2;

    /**
      <p>This symbol is the offset where the {@link androidx.core.R.attr#fontStyle}
      attribute's value can be found in the {@link #FontFamilyFont} array.

      @attr name androidx.core:fontStyle
    */
    public static final int FontFamilyFont_fontStyle = 6;

    public static final int[] GradientColor = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };

    /**
      <p>This symbol is the offset where the {@link android.R.attr#centerColor}
      attribute's value can be found in the {@link #GradientColor} array.

      @attr name android:centerColor
    */
    public static final int GradientColor_android_centerColor = 7;

    /**
      <p>This symbol is the offset where the {@link android.R.attr#centerX}
      attribute's value can be found in the {@link #GradientColor} array.

      @attr name android:centerX
    */
    public static final int GradientColor_android_centerX = 3;

    /**
      <p>This symbol is the offset where the {@link android.R.attr#centerY}
      attribute's value can be found in the {@link #GradientColor} array.

      @attr name android:centerY
    */
    public static final int GradientColor_android_centerY = 4;

    /**
      <p>This symbol is the offset where the {@link android.R.attr#endColor}
      attribute's value can be found in the {@link #GradientColor} array.

      @attr name android:endColor
    */
    public static final int GradientColor_android_endColor = 1;

    /**
      <p>This symbol is the offset where the {@link android.R.attr#endX}
      attribute's value can be found in the {@link #GradientColor} array.

      @attr name android:endX
    */
    public static final int GradientColor_android_endX = 10;

    /**
      <p>This symbol is the offset where the {@link android.R.attr#endY}
      attribute's value can be found in the {@link #GradientColor} array.

      @attr name android:endY
    */
    public static final int GradientColor_android_endY = 11;

    /**
      <p>This symbol is the offset where the {@link android.R.attr#gradientRadius}
      attribute's value can be found in the {@link #GradientColor} array.

      @attr name android:gradientRadius
    */
    public static final int GradientColor_android_gradientRadius = 5;

    /**
      <p>This symbol is the offset where the {@link android.R.attr#startColor}
      attribute's value can be found in the {@link #GradientColor} array.

      @attr name android:startColor
    */
    public static final int GradientColor_android_startColor = 0;

    /**
      <p>This symbol is the offset where the {@link android.R.attr#startX}
      attribute's value can be found in the {@link #GradientColor} array.

      @attr name android:startX
    */
    public static final int GradientColor_android_startX = 8;

    /**
      <p>This symbol is the offset where the {@link android.R.attr#startY}
      attribute's value can be found in the {@link #GradientColor} array.

      @attr name android:startY
    */
    public static final int GradientColor_android_startY = 9;

    /**
      <p>This symbol is the offset where the {@link android.R.attr#tileMode}
      attribute's value can be found in the {@link #GradientColor} array.

      @attr name android:tileMode
    */
    public static final int GradientColor_android_tileMode = 6;

    /**
      <p>This symbol is the offset where the {@link android.R.attr#type}
      attribute's value can be found in the {@link #GradientColor} array.

      @attr name android:type
    */
    public static final int GradientColor_android_type = 2;

    public static final int[] GradientColorItem = { 16843173, 16844052 };

    /**
      <p>This symbol is the offset where the {@link android.R.attr#color}
      attribute's value can be found in the {@link #GradientColorItem} array.

      @attr name android:color
    */
    public static final int GradientColorItem_android_color = 0;

    /**
      <p>This symbol is the offset where the {@link android.R.attr#offset}
      attribute's value can be found in the {@link #GradientColorItem} array.

      @attr name android:offset
    */
    public static final int GradientColorItem_android_offset = 1;

    private styleable() {}
  }
}
