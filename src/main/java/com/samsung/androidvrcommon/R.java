package com.samsung.androidvrcommon;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name=0x7f0a0005;

        private string() {
        }
    }

    public static final class id {

        public static final int all = 0x7f050002;
        public static final int fill = 0x7f05001a;
        public static final int none = 0x7f050021;

        private id() {
        }
    }
}
