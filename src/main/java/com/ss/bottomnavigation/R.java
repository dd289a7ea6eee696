package com.ss.bottomnavigation;

public final class R {

    public static final class attr {
        public static final int mode = 2130968967;
        public static final int tab_icon = 2130969074;
        public static final int tab_text = 2130969075;
        public static final int tab_text_color = 2130969076;
        public static final int unselected_tab_icon = 2130969129;
        public static final int unselected_tab_text_color = 2130969130;
    }

    public static final class color {
        public static final int default_text_color = 2131099739;
    }

    public static final class dimen {
        public static final int bottom_navigation_min_width = 2131165919;
        public static final int tab_item_icon_size = 2131166061;
        public static final int tab_item_text_size = 2131166062;
    }

    public static final class drawable {
        public static final int tab_forground = 2131231267;
    }

    public static final class id {
        public static final int phone = 2131296587;
        public static final int tablet = 2131296691;
    }

    public static final class string {
        public static final int app_name = 2131755037;
    }

    public static final class styleable {
        public static final int[] BottomNavigation = new int[]{R.attr.mode};
        public static final int BottomNavigation_mode = 0;
        public static final int[] TabItem = new int[]{16842754, 16842994, 16843087, R.attr.tab_icon,
                R.attr.tab_text, R.attr.tab_text_color, R.attr.unselected_tab_icon,
                R.attr.unselected_tab_text_color};
        public static final int TabItem_android_icon = 0;
        public static final int TabItem_android_layout = 1;
        public static final int TabItem_android_text = 2;
        public static final int TabItem_tab_icon = 3;
        public static final int TabItem_tab_text = 4;
        public static final int TabItem_tab_text_color = 5;
        public static final int TabItem_unselected_tab_icon = 6;
        public static final int TabItem_unselected_tab_text_color = 7;
    }
}
