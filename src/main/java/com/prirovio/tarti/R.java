package com.prirovio.tarti;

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
        public static final int ic_action_arrow_left=0x7f020001;
        public static final int ic_action_arrow_right=0x7f020002;
        public static final int ic_action_exit=0x7f020003;
        public static final int ic_action_reload=0x7f020004;
        public static final int ic_action_share=0x7f020005;
        public static final int ic_launcher=0x7f020006;
        public static final int icon=0x7f020007;
        public static final int kendim=0x7f020008;
        public static final int splash=0x7f020009;
        public static final int prirovio=0x7f02000a;
        public static final int prirovio_yatay=0x7f02000b;
    }
    public static final class id {
        public static final int back=0x7f080006;
        public static final int open=0x7f080004;
        public static final int progress=0x7f080002;
        public static final int refresh=0x7f080005;
        public static final int splash=0x7f080001;
        public static final int test=0x7f080003;
        public static final int web=0x7f080000;
    }
    public static final class integer {
        public static final int ga_dispatchPeriod=0x7f060000;
        public static final int ga_sessionTimeout=0x7f060001;
        public static final int google_play_services_version=0x7f060002;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int activity_web=0x7f030001;
    }
    public static final class string {
        public static final int alert_negative=0x7f070000;
        public static final int alert_positive=0x7f070001;
        public static final int alert_title=0x7f070002;
        public static final int app_bar_color=0x7f070003;
        public static final int bildirim=0x7f070004;
        public static final int bs_trackingId=0x7f070005;
        public static final int debug_mode=0x7f070006;
        public static final int ga_trackingId=0x7f070007;
        public static final int limited_mode=0x7f070008;
        public static final int lines_of_message_count=0x7f070009;
        public static final int loading_title=0x7f07000a;
        public static final int noConnection=0x7f07000b;
        public static final int notification_number=0x7f07000c;
        public static final int num_of_missed_messages=0x7f07000d;
        public static final int ozel_splash=0x7f07000e;
        public static final int preferences=0x7f07000f;
        public static final int project_number=0x7f070010;
        public static final int raporlama=0x7f070011;
        public static final int reConnection=0x7f070012;
        public static final int splash_bar_color=0x7f070013;
        public static final int step_counter=0x7f070014;
        public static final int uygulama_adi=0x7f070015;
        public static final int uygulama_dondur=0x7f070016;
        public static final int uygulama_kodu=0x7f070017;
        public static final int uygulama_turu=0x7f070018;
        public static final int uygulama_url=0x7f070019;
        public static final int waiting_title=0x7f07001a;
    }
    public static final class styleable {
        public static final int[] CircleImageView={ 0x7f010000, 0x7f010001 };
        public static final int CircleImageView_border_color=1;
        public static final int CircleImageView_border_width=0;
    }
}
