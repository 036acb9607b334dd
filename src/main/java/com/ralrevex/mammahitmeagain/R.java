package com.ralrevex.mammahitmeagain;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
    }
    public static final class string {
        public static final int Cancel=0x7f030004;
        public static final int Download=0x7f03000a;
        public static final int Enter_Text=0x7f030002;
        public static final int NoImagesMessage=0x7f030006;
        public static final int NoImagesTitle=0x7f030005;
        public static final int OK=0x7f030003;
        public static final int ScoreText=0x7f030009;
        public static final int Share_Message=0x7f030001;
        public static final int ToastFail=0x7f030008;
        public static final int ToastSuccessfully=0x7f030007;
        public static final int app_name=0x7f030000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f040000;
        public static final int AppTheme=0x7f040001;
    }
}
