package com.android.databinding.library;

public final class R {
    private R() {}

    public static final class style {
        private style() {}

        public static final int TextAppearance_Compat_Notification = 0x7f100117;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f100118;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f100119;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f10011a;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f10011b;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f1001c1;
        public static final int Widget_Compat_NotificationActionText = 0x7f1001c2;
    }

    public static final class string {
        private string() {}

        public static final int status_bar_notification_info_overflow = 0x7f0f006b;
    }

    public static final class layout {
        private layout() {}

        public static final int notification_action = 0x7f0c0041;
        public static final int notification_action_tombstone = 0x7f0c0042;
        public static final int notification_template_custom_big = 0x7f0c0043;
        public static final int notification_template_icon_group = 0x7f0c0044;
        public static final int notification_template_part_chronometer = 0x7f0c0045;
        public static final int notification_template_part_time = 0x7f0c0046;
    }

    public static final class integer {
        private integer() {}

        public static final int status_bar_notification_info_maxnum = 0x7f0a000e;
    }

    public static final class id {
        private id() {}

        public static final int action_container = 0x7f090013;
        public static final int action_divider = 0x7f090015;
        public static final int action_image = 0x7f090016;
        public static final int action_text = 0x7f09001c;
        public static final int actions = 0x7f09001d;
        public static final int async = 0x7f090024;
        public static final int blocking = 0x7f090029;
        public static final int chronometer = 0x7f090038;
        public static final int dataBinding = 0x7f090044;
        public static final int forever = 0x7f090064;
        public static final int icon = 0x7f090072;
        public static final int icon_group = 0x7f090073;
        public static final int info = 0x7f090086;
        public static final int italic = 0x7f090088;
        public static final int line1 = 0x7f090091;
        public static final int line3 = 0x7f090092;
        public static final int normal = 0x7f0900a5;
        public static final int notification_background = 0x7f0900a6;
        public static final int notification_main_column = 0x7f0900a7;
        public static final int notification_main_column_container = 0x7f0900a8;
        public static final int right_icon = 0x7f0900c0;
        public static final int right_side = 0x7f0900c1;
        public static final int text = 0x7f0900f6;
        public static final int text2 = 0x7f0900f7;
        public static final int time = 0x7f090103;
        public static final int title = 0x7f090104;
    }

    public static final class drawable {
        private drawable() {}

        public static final int notification_action_background = 0x7f07007c;
        public static final int notification_bg = 0x7f07007d;
        public static final int notification_bg_low = 0x7f07007e;
        public static final int notification_bg_low_normal = 0x7f07007f;
        public static final int notification_bg_low_pressed = 0x7f070080;
        public static final int notification_bg_normal = 0x7f070081;
        public static final int notification_bg_normal_pressed = 0x7f070082;
        public static final int notification_icon_background = 0x7f070083;
        public static final int notification_template_icon_bg = 0x7f070084;
        public static final int notification_template_icon_low_bg = 0x7f070085;
        public static final int notification_tile_bg = 0x7f070086;
        public static final int notify_panel_notification_icon_bg = 0x7f070087;
    }

    public static final class dimen {
        private dimen() {}

        public static final int compat_button_inset_horizontal_material = 0x7f0602e2;
        public static final int compat_button_inset_vertical_material = 0x7f0602e3;
        public static final int compat_button_padding_horizontal_material = 0x7f0602e4;
        public static final int compat_button_padding_vertical_material = 0x7f0602e5;
        public static final int compat_control_corner_material = 0x7f0602e6;
        public static final int notification_action_icon_size = 0x7f06035c;
        public static final int notification_action_text_size = 0x7f06035d;
        public static final int notification_big_circle_margin = 0x7f06035e;
        public static final int notification_content_margin_start = 0x7f06035f;
        public static final int notification_large_icon_height = 0x7f060360;
        public static final int notification_large_icon_width = 0x7f060361;
        public static final int notification_main_column_padding_top = 0x7f060362;
        public static final int notification_media_narrow_margin = 0x7f060363;
        public static final int notification_right_icon_size = 0x7f060364;
        public static final int notification_right_side_padding_top = 0x7f060365;
        public static final int notification_small_icon_background_padding = 0x7f060366;
        public static final int notification_small_icon_size_as_large = 0x7f060367;
        public static final int notification_subtext_size = 0x7f060368;
        public static final int notification_top_pad = 0x7f060369;
        public static final int notification_top_pad_large_text = 0x7f06036a;
    }

    public static final class color {
        private color() {}

        public static final int notification_action_color_filter = 0x7f05006d;
        public static final int notification_icon_bg_color = 0x7f05006e;
        public static final int ripple_material_light = 0x7f050078;
        public static final int secondary_text_default_material_light = 0x7f05007a;
    }

    public static final class bool {
        private bool() {}

        public static final int abc_action_bar_embed_tabs = 0x7f040000;
    }

    public static final class attr {
        private attr() {}

        public static final int font = 0x7f0300db;
        public static final int fontProviderAuthority = 0x7f0300dd;
        public static final int fontProviderCerts = 0x7f0300de;
        public static final int fontProviderFetchStrategy = 0x7f0300df;
        public static final int fontProviderFetchTimeout = 0x7f0300e0;
        public static final int fontProviderPackage = 0x7f0300e1;
        public static final int fontProviderQuery = 0x7f0300e2;
        public static final int fontStyle = 0x7f0300e3;
        public static final int fontWeight = 0x7f0300e5;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] FontFamily = {
            0x7f0300dd, 0x7f0300de, 0x7f0300df, 0x7f0300e0,
            0x7f0300e1, 0x7f0300e2
        };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {
            0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
            0x01010570, 0x7f0300db, 0x7f0300e3, 0x7f0300e4,
            0x7f0300e5, 0x7f03023c
        };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
    }
}
