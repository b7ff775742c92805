package q.rorbin.verticaltablayout;

public final class R {
    public static final class string {
        public static final int app_name = 0x7f0f0077;
    }

    public static final class styleable {
        public static final int[] VerticalTabLayout = {R.attr.indicator_color, R.attr.indicator_corners, R.attr.indicator_gravity, R.attr.indicator_width, R.attr.tab_height, R.attr.tab_margin, R.attr.tab_mode};
        public static final int VerticalTabLayout_indicator_color = 0;
        public static final int VerticalTabLayout_indicator_corners = 1;
        public static final int VerticalTabLayout_indicator_gravity = 2;
        public static final int VerticalTabLayout_indicator_width = 3;
        public static final int VerticalTabLayout_tab_height = 4;
        public static final int VerticalTabLayout_tab_margin = 5;
        public static final int VerticalTabLayout_tab_mode = 6;
    }

    public static final class layout {
        public static final int item_qtabview = 0x7f0b00bb;
    }

    public static final class id {
        public static final int fill = 0x7f08011c;
        public static final int fixed = 0x7f08012a;
        public static final int left = 0x7f0801bf;
        public static final int right = 0x7f0802cb;
        public static final int scrollable = 0x7f0802ee;
    }

    public static final class drawable {
        public static final int man_01_none = 0x7f070223;
        public static final int man_01_pressed = 0x7f070224;
        public static final int man_02_none = 0x7f070225;
        public static final int man_02_pressed = 0x7f070226;
        public static final int man_03_none = 0x7f070227;
        public static final int man_03_pressed = 0x7f070228;
        public static final int man_04_none = 0x7f070229;
        public static final int man_04_pressed = 0x7f07022a;
    }

    public static final class color {
        public static final int colorAccent = 0x7f050053;
        public static final int colorPrimary = 0x7f050060;
        public static final int colorPrimaryDark = 0x7f050061;
    }

    public static final class attr {
        public static final int indicator_color = 0x7f030151;
        public static final int indicator_corners = 0x7f030152;
        public static final int indicator_gravity = 0x7f030155;
        public static final int indicator_width = 0x7f030158;
        public static final int tab_height = 0x7f03031c;
        public static final int tab_margin = 0x7f03031d;
        public static final int tab_mode = 0x7f03031e;
    }
}
