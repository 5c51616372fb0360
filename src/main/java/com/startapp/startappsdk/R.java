package com.startapp.startappsdk;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static int io_start_info = 2131231348;
    }

    public static final class id {
        private id() {
        }

        public static int io_start_banner_description = 2131427825;
        public static int io_start_banner_download = 2131427826;
        public static int io_start_banner_photo = 2131427827;
        public static int io_start_banner_rating = 2131427828;
        public static int io_start_banner_title = 2131427829;
        public static int io_start_fullscreen_info = 2131427830;
        public static int io_start_fullscreen_main = 2131427831;
        public static int io_start_list3d_close = 2131427832;
        public static int io_start_list3d_description = 2131427833;
        public static int io_start_list3d_download = 2131427834;
        public static int io_start_list3d_photo = 2131427835;
        public static int io_start_list3d_rating = 2131427836;
        public static int io_start_list3d_title = 2131427837;
        public static int io_start_navigation_bar = 2131427838;
        public static int io_start_navigation_bar_back = 2131427839;
        public static int io_start_navigation_bar_close = 2131427840;
        public static int io_start_navigation_bar_external = 2131427841;
        public static int io_start_navigation_bar_forward = 2131427842;
        public static int io_start_navigation_bar_progress = 2131427843;
        public static int io_start_navigation_bar_title = 2131427844;
        public static int io_start_navigation_bar_title_url = 2131427845;
        public static int io_start_video_main = 2131427846;
        public static int io_start_video_view = 2131427847;
    }
}
