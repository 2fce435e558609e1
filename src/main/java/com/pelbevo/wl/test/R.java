package com.pelbevo.wl.test;

public final class R {
    public static final class array {
        public static final int wifi_names=0x7f040000;
    }
    public static final class attr {
        public static final int border_color=0x7f010001;
        public static final int border_width=0x7f010000;
    }
    public static final class color {
        public static final int actionbar_bg=0x7f050000;
        public static final int statusbar_bg=0x7f050001;
    }
    public static final class drawable {
        public static final int enfes=0x7f020000;
        public static final int kendim=0x7f020008;
        public static final int prirovio=0x7f02000a;
        public static final int prirovio_yatay=0x7f02000b;
    }
    public static final class integer {
        public static final int ga_dispatchPeriod=0x7f060000;
        public static final int ga_sessionTimeout=0x7f060001;
    }
    public static final class string {
        public static final int alert_negative=0x7f070000;
        public static final int alert_positive=0x7f070001;
        public static final int alert_title=0x7f070002;
        public static final int lines_of_message_count=0x7f070009;
        public static final int loading_title=0x7f07000a;
        public static final int noConnection=0x7f07000b;
        public static final int notification_number=0x7f07000c;
        public static final int num_of_missed_messages=0x7f07000d;
        public static final int preferences=0x7f07000f;
        public static final int project_number=0x7f070010;
        public static final int reConnection=0x7f070012;
        public static final int waiting_title=0x7f07001a;
    }
    public static final class styleable {
        public static final int[] CircleImageView={0x7f010000, 0x7f010001};
        public static final int CircleImageView_border_color=1;
        public static final int CircleImageView_border_width=0;
    }
}
