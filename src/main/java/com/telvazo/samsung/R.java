package com.telvazo.samsung;

public final class R {
    private R() {}
    public static final class drawable {
        public static final int ic_launcher = 0x7f0600c9;
        public static final int ic_launcher_foreground = 0x7f0600ca;
        public static final int ic_notification = 0x7f0600cb;
        public static final int qk_game_load01 = 0x7f0601aa;
        public static final int qk_game_load02 = 0x7f0601ab;
        public static final int qk_game_load03 = 0x7f0601ac;
        public static final int qk_game_load04 = 0x7f0601ad;
        public static final int qk_game_load05 = 0x7f0601ae;
        public static final int qk_game_load06 = 0x7f0601af;
        public static final int qk_game_load07 = 0x7f0601b0;
        public static final int qk_game_load08 = 0x7f0601b1;
        public static final int qk_game_loadbg = 0x7f0601b2;
        public static final int qk_game_loading = 0x7f0601b3;
        private drawable() {}
    }
    public static final class id {
        public static final int qk_img_loading = 0x7f0702f7;
        private id() {}
    }
    public static final class layout {
        public static final int qk_game_view_loading = 0x7f0900e2;
        private layout() {}
    }
    public static final class style {
        public static final int qk_game_style_loading = 0x7f0d0186;
        private style() {}
    }
    public static final class xml {
        public static final int bd_file_paths = 0x7f0f0000;
        public static final int file_paths = 0x7f0f0001;
        public static final int filepaths = 0x7f0f0002;
        public static final int gdt_file_path = 0x7f0f0003;
        public static final int mb_provider_paths = 0x7f0f0005;
        public static final int network_config = 0x7f0f0006;
        public static final int sigmob_provider_paths = 0x7f0f0008;
        private xml() {}
    }
}
