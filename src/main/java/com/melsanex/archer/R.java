package com.melsanex.archer;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int anim_fade_in = 2130771980;
        public static int anim_fade_out = 2130771981;

        private anim() {
        }
    }

    public static final class id {
        public static int imageView = 2131165295;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_splash = 2131361821;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131427328;
        public static int sp_login_advice = 2131427331;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131558427;
        public static int channel_id = 2131558428;

        private string() {
        }
    }

    public static final class xml {
        public static int network_security_config = 2131755010;

        private xml() {
        }
    }
}
