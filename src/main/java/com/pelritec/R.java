package com.pelritec;

public final class R {
    private R() {}


    public static final class layout {
        private layout() {}

        public static final int cx_zcnotification_layout = 0x7f0c0058;
    }


    public static final class id {
        private id() {}

        public static final int cx_zccontent_tv = 0x7f09036c;
    }


    public static final class drawable {
        private drawable() {}

        public static final int cx_pusttoast_style = 0x7f080152;
    }


    public static final class dimen {
        private dimen() {}

        public static final int dp_10 = 0x7f070096;
        public static final int dp_2 = 0x7f070108;
        public static final int dp_20 = 0x7f070109;
        public static final int dp_5 = 0x7f0701d4;
        public static final int dp_60 = 0x7f0701e1;
        public static final int sp_12 = 0x7f0704fa;
        public static final int sp_14 = 0x7f0704fc;
    }
}
