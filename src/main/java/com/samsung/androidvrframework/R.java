package com.samsung.androidvrframework;

public final class R {

    private R() {
    }

    public static final class id {
        public static final int all = 2131034114;
        public static final int fill = 2131034138;
        public static final int none = 2131034145;

        private id() {
        }
    }

    public static final class plurals {
        public static final int label_items = 2131230721;

        private plurals() {
        }
    }

    public static final class string {
        public static final int album_no_title = 2131361794;
        public static final int app_name = 2131361797;
        public static final int bluewash = 2131361805;
        public static final int cartoon_effect = 2131361815;
        public static final int cartoonize = 2131361816;
        public static final int dawn_cast = 2131361849;
        public static final int downlight = 2131361857;
        public static final int effect = 2131361858;
        public static final int effect_black_and_white = 2131361859;
        public static final int effect_breezy = 2131361860;
        public static final int effect_embossed = 2131361861;
        public static final int effect_mosaic = 2131361862;
        public static final int effect_negative = 2131361863;
        public static final int effect_nostalgic = 2131361864;
        public static final int effect_posterize = 2131361865;
        public static final int effect_ripple = 2131361866;
        public static final int effect_serene = 2131361867;
        public static final int effect_soft = 2131361868;
        public static final int effect_thermal = 2131361869;
        public static final int effect_vivid = 2131361870;
        public static final int fade = 2131361921;
        public static final int gothic_noir = 2131361929;
        public static final int greyscale = 2131361930;
        public static final int impressionist = 2131361953;
        public static final int light_streak = 2131361956;
        public static final int lightflare = 2131361957;
        public static final int lomo = 2131361959;
        public static final int magicpen = 2131361960;
        public static final int no_effect = 2131361987;
        public static final int nostalgia = 2131361991;
        public static final int oldphoto = 2131361994;
        public static final int popart = 2131362031;
        public static final int redeye = 2131362044;
        public static final int sepia = 2131362060;
        public static final int sharpen = 2131362062;
        public static final int sketch_art = 2131362066;
        public static final int softglow = 2131362069;
        public static final int stardust = 2131362073;
        public static final int tilt = 2131362081;
        public static final int tint = 2131362087;
        public static final int turquoise = 2131362092;
        public static final int vignette = 2131362119;
        public static final int yellowglow = 2131362128;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_MonoBackground = 2131427337;

        private style() {
        }
    }
}
