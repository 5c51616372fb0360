package com.calrevel.app;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int black = 2131099711;
        public static int bottom_nav_color = 2131099712;
        public static int ic_launcher_background = 2131099798;
        public static int white = 2131100548;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int baseline_arrow_back_24 = 2131230984;
        public static int baseline_arrow_forward_24 = 2131230985;
        public static int bg_btn_play = 2131230986;
        public static int bg_circle_play = 2131230987;
        public static int bg_file_icon = 2131230988;
        public static int bg_focus_btn = 2131230989;
        public static int bg_format_tag = 2131230990;
        public static int bg_gradient_top = 2131230991;
        public static int bg_input = 2131230992;
        public static int bg_item_focus = 2131230993;
        public static int bg_pill_fill = 2131230994;
        public static int bg_pill_track = 2131230995;
        public static int bg_play_icon = 2131230996;
        public static int bg_quality_btn = 2131230997;
        public static int bg_quality_btn_selected = 2131230998;
        public static int bg_reward_btn = 2131230999;
        public static int bg_speed_btn = 2131231000;
        public static int gradient_controls = 2131231114;
        public static int gradient_top = 2131231115;
        public static int ic_arrow_back_white = 2131231117;
        public static int ic_brightness = 2131231120;
        public static int ic_cast = 2131231127;
        public static int ic_close = 2131231131;
        public static int ic_effects = 2131231134;
        public static int ic_fit_screen = 2131231135;
        public static int ic_forward_10 = 2131231136;
        public static int ic_fullscreen = 2131231137;
        public static int ic_launcher_background = 2131231171;
        public static int ic_launcher_foreground = 2131231172;
        public static int ic_lock = 2131231173;
        public static int ic_lock_open = 2131231174;
        public static int ic_more_channels = 2131231184;
        public static int ic_more_vert = 2131231185;
        public static int ic_nav_audio = 2131231321;
        public static int ic_nav_browse = 2131231322;
        public static int ic_nav_more = 2131231323;
        public static int ic_nav_video = 2131231324;
        public static int ic_nightlight = 2131231325;
        public static int ic_pause = 2131231326;
        public static int ic_pip = 2131231327;
        public static int ic_play = 2131231328;
        public static int ic_replay_10 = 2131231329;
        public static int ic_search = 2131231330;
        public static int ic_send_stream = 2131231332;
        public static int ic_settings = 2131231333;
        public static int ic_subtitles = 2131231334;
        public static int ic_volume_off = 2131231344;
        public static int ic_volume_on = 2131231345;
        public static int ic_volume_up = 2131231346;
        public static int logo = 2131231399;
    }

    public static final class id {
        private id() {
        }

        public static int adBannerContainer = 2131427410;
        public static int bottomBar = 2131427515;
        public static int bottomNav = 2131427516;
        public static int brightnessFill = 2131427522;
        public static int brightnessIndicator = 2131427523;
        public static int btnAbout = 2131427538;
        public static int btnBack = 2131427539;
        public static int btnBrightness = 2131427540;
        public static int btnCast = 2131427541;
        public static int btnClearRecent = 2131427542;
        public static int btnCloseChannels = 2131427543;
        public static int btnDisclaimer = 2131427544;
        public static int btnForward = 2131427545;
        public static int btnItemMore = 2131427546;
        public static int btnMenu = 2131427547;
        public static int btnMoreChannels = 2131427548;
        public static int btnNightMode = 2131427549;
        public static int btnPip = 2131427550;
        public static int btnPlayPause = 2131427551;
        public static int btnPrivacy = 2131427552;
        public static int btnResize = 2131427553;
        public static int btnResourceExpand = 2131427554;
        public static int btnReward = 2131427555;
        public static int btnRewind = 2131427556;
        public static int btnSearch = 2131427557;
        public static int btnSettings = 2131427558;
        public static int btnVolume = 2131427559;
        public static int cardNewResource = 2131427567;
        public static int centerControls = 2131427570;
        public static int channelsOverlay = 2131427578;
        public static int controlsContainer = 2131427604;
        public static int emptyAudioState = 2131427673;
        public static int emptyBrowseState = 2131427674;
        public static int emptyVideoState = 2131427675;
        public static int fragmentContainer = 2131427756;
        public static int ivBrightnessIcon = 2131427851;
        public static int ivLogo = 2131427852;
        public static int ivMoreChannels = 2131427853;
        public static int ivThumbnail = 2131427854;
        public static int ivVolumeIcon = 2131427855;
        public static int nav_audio = 2131428052;
        public static int nav_browse = 2131428053;
        public static int nav_more = 2131428056;
        public static int nav_video = 2131428057;
        public static int nightModeOverlay = 2131428069;
        public static int pathBar = 2131428113;
        public static int playerRoot = 2131428124;
        public static int playerView = 2131428125;
        public static int progressAudio = 2131428132;
        public static int progressBar = 2131428133;
        public static int progressVideo = 2131428134;
        public static int recentDivider = 2131428139;
        public static int recentSection = 2131428140;
        public static int rvAudioFiles = 2131428159;
        public static int rvBrowseFiles = 2131428160;
        public static int rvCategories = 2131428161;
        public static int rvChannels = 2131428162;
        public static int rvFavorites = 2131428163;
        public static int rvRecentFiles = 2131428164;
        public static int rvStorages = 2131428165;
        public static int rvVideoFiles = 2131428166;
        public static int seekBar = 2131428190;
        public static int tabLayoutAudio = 2131428242;
        public static int tabLayoutVideo = 2131428243;
        public static int topBar = 2131428286;
        public static int tvBrightnessValue = 2131428303;
        public static int tvBrowseIcon = 2131428304;
        public static int tvBrowseInfo = 2131428305;
        public static int tvBrowseName = 2131428306;
        public static int tvCurrentPath = 2131428307;
        public static int tvCurrentTime = 2131428308;
        public static int tvDuration = 2131428309;
        public static int tvFavoritesTitle = 2131428310;
        public static int tvFileDate = 2131428311;
        public static int tvFileIcon = 2131428312;
        public static int tvFileName = 2131428313;
        public static int tvFolderIcon = 2131428314;
        public static int tvFolderInfo = 2131428315;
        public static int tvFolderName = 2131428316;
        public static int tvGroupTitle = 2131428317;
        public static int tvMediaDuration = 2131428318;
        public static int tvMediaIcon = 2131428319;
        public static int tvMediaName = 2131428320;
        public static int tvMediaSize = 2131428321;
        public static int tvMediaTitle = 2131428322;
        public static int tvResolutionInfo = 2131428323;
        public static int tvStoragesTitle = 2131428324;
        public static int tvVideoCount = 2131428325;
        public static int tvVideoTitle = 2131428326;
        public static int tvVolumeValue = 2131428327;
        public static int volumeFill = 2131428345;
        public static int volumeIndicator = 2131428346;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_main = 2131623964;
        public static int activity_player = 2131623965;
        public static int fragment_audio = 2131624009;
        public static int fragment_browse = 2131624010;
        public static int fragment_more = 2131624011;
        public static int fragment_video = 2131624012;
        public static int item_browse_file = 2131624015;
        public static int item_folder_card = 2131624016;
        public static int item_media_file = 2131624017;
        public static int item_recent_file = 2131624018;
    }

    public static final class menu {
        private menu() {
        }

        public static int bottom_nav_menu = 2131755008;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131820544;
        public static int ic_launcher_foreground = 2131820545;
        public static int ic_launcher_round = 2131820546;
        public static int tv_banner = 2131820547;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2132017235;
        public static int gcm_defaultSenderId = 2132017349;
        public static int google_api_key = 2132017350;
        public static int google_app_id = 2132017351;
        public static int google_crash_reporting_api_key = 2132017352;
        public static int google_storage_bucket = 2132017353;
        public static int project_id = 2132017558;
    }

    public static final class style {
        private style() {
        }

        public static int Base_Theme_CalreVel = 2132082841;
        public static int DarkDialogTheme = 2132083012;
        public static int Theme_CalreVel = 2132083439;
        public static int Theme_CalreVel_Fullscreen = 2132083440;
    }

    public static final class xml {
        private xml() {
        }

        public static int backup_rules = 2132279296;
        public static int data_extraction_rules = 2132279297;
        public static int gma_ad_services_config = 2132279299;
        public static int gma_queries = 2132279300;
        public static int network_security_config = 2132279302;
    }
}
