package cn.eltetia.wxpay;

public final class R {
    public static final class id {
        public static final int progressBar = 0x7f0900cb;
    }

    public static final class layout {
        public static final int activity_wxpay = 0x7f03001d;
    }

    public static final class string {
        public static final int err_pay = 0x7f0b0044;
        public static final int err_send = 0x7f0b0045;
    }

    public static final class style {
        public static final int Theme_Wxpay = 0x7f0c000e;
    }
}
