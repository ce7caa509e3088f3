package com.google.firebase.firebase_common;

public final class R {

   private R() {
   }

   public static final class attr {

      public static final int font = 2130968781;
      public static final int fontProviderAuthority = 2130968783;
      public static final int fontProviderCerts = 2130968784;
      public static final int fontProviderFetchStrategy = 2130968785;
      public static final int fontProviderFetchTimeout = 2130968786;
      public static final int fontProviderPackage = 2130968787;
      public static final int fontProviderQuery = 2130968788;
      public static final int fontStyle = 2130968789;
      public static final int fontWeight = 2130968790;

      private attr() {
      }
   }

   public static final class bool {

      public static final int abc_action_bar_embed_tabs = 2131034112;

      private bool() {
      }
   }

   public static final class color {

      public static final int notification_action_color_filter = 2131099746;
      public static final int notification_icon_bg_color = 2131099747;
      public static final int notification_material_background_media_default_color = 2131099748;
      public static final int primary_text_default_material_dark = 2131099756;
      public static final int ripple_material_light = 2131099761;
      public static final int secondary_text_default_material_dark = 2131099762;
      public static final int secondary_text_default_material_light = 2131099763;

      private color() {
      }
   }

   public static final class dimen {

      public static final int compat_button_inset_horizontal_material = 2131165262;
      public static final int compat_button_inset_vertical_material = 2131165263;
      public static final int compat_button_padding_horizontal_material = 2131165264;
      public static final int compat_button_padding_vertical_material = 2131165265;
      public static final int compat_control_corner_material = 2131165266;
      public static final int notification_action_icon_size = 2131165331;
      public static final int notification_action_text_size = 2131165332;
      public static final int notification_big_circle_margin = 2131165333;
      public static final int notification_content_margin_start = 2131165334;
      public static final int notification_large_icon_height = 2131165335;
      public static final int notification_large_icon_width = 2131165336;
      public static final int notification_main_column_padding_top = 2131165337;
      public static final int notification_media_narrow_margin = 2131165338;
      public static final int notification_right_icon_size = 2131165339;
      public static final int notification_right_side_padding_top = 2131165340;
      public static final int notification_small_icon_background_padding = 2131165341;
      public static final int notification_small_icon_size_as_large = 2131165342;
      public static final int notification_subtext_size = 2131165343;
      public static final int notification_top_pad = 2131165344;
      public static final int notification_top_pad_large_text = 2131165345;

      private dimen() {
      }
   }

   public static final class drawable {

      public static final int notification_action_background = 2131230936;
      public static final int notification_bg = 2131230937;
      public static final int notification_bg_low = 2131230938;
      public static final int notification_bg_low_normal = 2131230939;
      public static final int notification_bg_low_pressed = 2131230940;
      public static final int notification_bg_normal = 2131230941;
      public static final int notification_bg_normal_pressed = 2131230942;
      public static final int notification_icon_background = 2131230943;
      public static final int notification_template_icon_bg = 2131230944;
      public static final int notification_template_icon_low_bg = 2131230945;
      public static final int notification_tile_bg = 2131230946;
      public static final int notify_panel_notification_icon_bg = 2131230947;

      private drawable() {
      }
   }

   public static final class id {

      public static final int action0 = 2131296269;
      public static final int action_container = 2131296277;
      public static final int action_divider = 2131296279;
      public static final int action_image = 2131296280;
      public static final int action_text = 2131296286;
      public static final int actions = 2131296287;
      public static final int async = 2131296309;
      public static final int blocking = 2131296319;
      public static final int cancel_action = 2131296347;
      public static final int chronometer = 2131296360;
      public static final int end_padder = 2131296432;
      public static final int forever = 2131296472;
      public static final int icon = 2131296490;
      public static final int icon_group = 2131296492;
      public static final int info = 2131296513;
      public static final int italic = 2131296527;
      public static final int line1 = 2131296537;
      public static final int line3 = 2131296538;
      public static final int media_actions = 2131296556;
      public static final int normal = 2131296609;
      public static final int notification_background = 2131296611;
      public static final int notification_main_column = 2131296612;
      public static final int notification_main_column_container = 2131296613;
      public static final int right_icon = 2131296650;
      public static final int right_side = 2131296651;
      public static final int status_bar_latest_event_content = 2131296720;
      public static final int text = 2131296734;
      public static final int text2 = 2131296735;
      public static final int time = 2131296742;
      public static final int title = 2131296743;

      private id() {
      }
   }

   public static final class integer {

      public static final int cancel_button_image_alpha = 2131361796;
      public static final int google_play_services_version = 2131361799;
      public static final int status_bar_notification_info_maxnum = 2131361802;

      private integer() {
      }
   }

   public static final class layout {

      public static final int notification_action = 2131427463;
      public static final int notification_action_tombstone = 2131427464;
      public static final int notification_media_action = 2131427465;
      public static final int notification_media_cancel_action = 2131427466;
      public static final int notification_template_big_media = 2131427467;
      public static final int notification_template_big_media_custom = 2131427468;
      public static final int notification_template_big_media_narrow = 2131427469;
      public static final int notification_template_big_media_narrow_custom = 2131427470;
      public static final int notification_template_custom_big = 2131427471;
      public static final int notification_template_icon_group = 2131427472;
      public static final int notification_template_lines_media = 2131427473;
      public static final int notification_template_media = 2131427474;
      public static final int notification_template_media_custom = 2131427475;
      public static final int notification_template_part_chronometer = 2131427476;
      public static final int notification_template_part_time = 2131427477;

      private layout() {
      }
   }

   public static final class string {

      public static final int common_google_play_services_unknown_issue = 2131558445;
      public static final int status_bar_notification_info_overflow = 2131558511;

      private string() {
      }
   }

   public static final class style {

      public static final int TextAppearance_Compat_Notification = 2131624225;
      public static final int TextAppearance_Compat_Notification_Info = 2131624226;
      public static final int TextAppearance_Compat_Notification_Info_Media = 2131624227;
      public static final int TextAppearance_Compat_Notification_Line2 = 2131624228;
      public static final int TextAppearance_Compat_Notification_Line2_Media = 2131624229;
      public static final int TextAppearance_Compat_Notification_Media = 2131624230;
      public static final int TextAppearance_Compat_Notification_Time = 2131624231;
      public static final int TextAppearance_Compat_Notification_Time_Media = 2131624232;
      public static final int TextAppearance_Compat_Notification_Title = 2131624233;
      public static final int TextAppearance_Compat_Notification_Title_Media = 2131624234;
      public static final int Widget_Compat_NotificationActionContainer = 2131624352;
      public static final int Widget_Compat_NotificationActionText = 2131624353;

      private style() {
      }
   }

   public static final class styleable {

      public static final int[] FontFamily = new int[]{2130968783, 2130968784, 2130968785, 2130968786, 2130968787, 2130968788};
      public static final int FontFamilyFont_android_font = 0;
      public static final int FontFamilyFont_android_fontStyle = 2;
      public static final int FontFamilyFont_android_fontWeight = 1;
      public static final int FontFamilyFont_font = 3;
      public static final int FontFamilyFont_fontStyle = 4;
      public static final int FontFamilyFont_fontWeight = 5;
      public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 2130968781, 2130968789, 2130968790};
      public static final int FontFamily_fontProviderAuthority = 0;
      public static final int FontFamily_fontProviderCerts = 1;
      public static final int FontFamily_fontProviderFetchStrategy = 2;
      public static final int FontFamily_fontProviderFetchTimeout = 3;
      public static final int FontFamily_fontProviderPackage = 4;
      public static final int FontFamily_fontProviderQuery = 5;

      private styleable() {
      }
   }
}
