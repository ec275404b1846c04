package com.norviro.aiexperts;

public final class R {
   private R() {}

   public static final class anim {
      public static final int expandable_hide = 2130772023;
      public static final int expandable_show = 2130772024;
      public static final int item_animation_fall_down = 2130772028;
      public static final int layout_animation = 2130772029;

      private anim() {}
   }

   public static final class attr {
      public static final int el_contentLayout = 2130969064;
      public static final int el_duration = 2130969065;
      public static final int el_headerLayout = 2130969066;
      public static final int marker_color = 2130969438;
      public static final int marker_text_color = 2130969439;
      public static final int marker_text_padding = 2130969440;
      public static final int marker_text_size = 2130969441;
      public static final int marker_width = 2130969442;
      public static final int wave_background_color = 2130970084;
      public static final int wave_corner_radius = 2130970085;
      public static final int wave_gap = 2130970086;
      public static final int wave_gravity = 2130970087;
      public static final int wave_max_progress = 2130970088;
      public static final int wave_min_height = 2130970089;
      public static final int wave_padding_Bottom = 2130970090;
      public static final int wave_padding_left = 2130970091;
      public static final int wave_padding_right = 2130970092;
      public static final int wave_padding_top = 2130970093;
      public static final int wave_progress = 2130970094;
      public static final int wave_progress_color = 2130970095;
      public static final int wave_visible_progress = 2130970096;
      public static final int wave_width = 2130970097;

      private attr() {}
   }

   public static final class color {
      public static final int absoluteBlack = 2131099673;
      public static final int absoluteGray = 2131099674;
      public static final int absoluteWhite = 2131099675;
      public static final int app_icon_background = 2131099684;
      public static final int arrowColor = 2131099706;
      public static final int backCard = 2131099707;
      public static final int backSettings = 2131099708;
      public static final int black = 2131099713;
      public static final int btnBack = 2131099724;
      public static final int buttonCreateColor = 2131099725;
      public static final int chatLeftBackground = 2131099734;
      public static final int chatLeftText = 2131099735;
      public static final int colorG = 2131099737;
      public static final int colorVoiceRec = 2131099740;
      public static final int gray = 2131099822;
      public static final int green = 2131099823;
      public static final int itemColors = 2131099826;
      public static final int labelBackground = 2131099827;
      public static final int latest_icon_background = 2131099828;
      public static final int lessGrey = 2131099829;
      public static final int lineColor = 2131099830;
      public static final int lottieInChat = 2131099831;
      public static final int mainBlue = 2131100267;
      public static final int new_app_icon_background = 2131100547;
      public static final int premiumItemColor = 2131100552;
      public static final int progressUnselected = 2131100561;
      public static final int purple = 2131100562;
      public static final int purple_200 = 2131100563;
      public static final int purple_500 = 2131100564;
      public static final int purple_700 = 2131100565;
      public static final int receiverCol = 2131100566;
      public static final int receiverCol2 = 2131100567;
      public static final int red = 2131100568;
      public static final int selectedTabBarColor = 2131100575;
      public static final int senderColor = 2131100576;
      public static final int settingBoxBack = 2131100577;
      public static final int sheetBack = 2131100578;
      public static final int sheetInside = 2131100579;
      public static final int splash = 2131100581;
      public static final int subsText = 2131100582;
      public static final int tabbarBackground = 2131100589;
      public static final int tabbarColor = 2131100590;
      public static final int teal_200 = 2131100591;
      public static final int teal_700 = 2131100592;
      public static final int titleColor = 2131100593;
      public static final int transparent = 2131100596;
      public static final int waveColor = 2131100599;
      public static final int white = 2131100600;
      public static final int yellow = 2131100601;

      private color() {}
   }

   public static final class dimen {
      public static final int columnSize = 2131166055;
      public static final int imagePickerColumnSize = 2131166176;
      public static final int imagePickerPeekHeight = 2131166177;
      public static final int imagePickerTileSpacing = 2131166178;
      public static final int peekHeight = 2131166831;

      private dimen() {}
   }

   public static final class drawable {
      public static final int add_personss = 2131230869;
      public static final int ai_icon = 2131230873;
      public static final int aiexplore = 2131230874;
      public static final int arrow = 2131230928;
      public static final int arrow_down = 2131230929;
      public static final int arrow_forward = 2131230930;
      public static final int back_credit = 2131230933;
      public static final int back_credit_char = 2131230934;
      public static final int back_discount = 2131230935;
      public static final int backgallery = 2131230936;
      public static final int background_fragment = 2131230937;
      public static final int banner_special = 2131230939;
      public static final int bannerdaily = 2131230940;
      public static final int bannerimage = 2131230941;
      public static final int baseline_content_copy_24 = 2131230942;
      public static final int blue_item_back = 2131230944;
      public static final int call_icon = 2131230953;
      public static final int callbannerimage = 2131230954;
      public static final int chat_icon = 2131230955;
      public static final int chat_icon2 = 2131230956;
      public static final int circle_gradient = 2131230957;
      public static final int clip_icon = 2131230958;
      public static final int copymessage = 2131231003;
      public static final int corner_main_left = 2131231004;
      public static final int corner_main_right = 2131231005;
      public static final int credit_icon = 2131231006;
      public static final int delete_icon = 2131231007;
      public static final int diamond_3 = 2131231013;
      public static final int diamondgrad = 2131231014;
      public static final int discount_back = 2131231015;
      public static final int discount_back_unselected = 2131231016;
      public static final int example_ai = 2131231017;
      public static final int facebook_logo = 2131231099;
      public static final int galleryicon = 2131231100;
      public static final int google_icon = 2131231101;
      public static final int gradient_background = 2131231104;
      public static final int gradient_background_message = 2131231105;
      public static final int gradient_btn = 2131231106;
      public static final int gradient_btn2 = 2131231107;
      public static final int gradient_btn_disabled = 2131231108;
      public static final int heart_red = 2131231110;
      public static final int ic_broken_image = 2131231113;
      public static final int ic_camera_tile = 2131231120;
      public static final int ic_clear = 2131231121;
      public static final int ic_done_btn = 2131231124;
      public static final int ic_gallery_tile = 2131231125;
      public static final int ic_launcher_background = 2131231127;
      public static final int ic_launcher_foreground = 2131231128;
      public static final int ic_selection = 2131231137;
      public static final int icon_headphone = 2131231139;
      public static final int image_icn = 2131231151;
      public static final int image_transparent_back = 2131231152;
      public static final int infinite = 2131231154;
      public static final int info_daily = 2131231155;
      public static final int info_icon = 2131231156;
      public static final int item_selector = 2131231157;
      public static final int leftsvg = 2131231158;
      public static final int localai = 2131231159;
      public static final int locked_voice = 2131231160;
      public static final int logout_icon = 2131231161;
      public static final int missedcall = 2131231346;
      public static final int mute = 2131231384;
      public static final int my_messages_back = 2131231385;
      public static final int new_app_icon_foreground = 2131231387;
      public static final int noads1 = 2131231388;
      public static final int pause = 2131231404;
      public static final int pause_voice = 2131231405;
      public static final int person_placeholder = 2131231406;
      public static final int personal_ai = 2131231407;
      public static final int play = 2131231408;
      public static final int play_voice = 2131231409;
      public static final int playnow = 2131231410;
      public static final int plus_sign = 2131231411;
      public static final int plusiconn = 2131231412;
      public static final int policy_note = 2131231413;
      public static final int previmage = 2131231415;
      public static final int progressbar_gradient = 2131231416;
      public static final int progressbar_gradient_daily = 2131231417;
      public static final int promo_back = 2131231418;
      public static final int purchase_item = 2131231419;
      public static final int purchase_item_selected = 2131231420;
      public static final int question_mark = 2131231421;
      public static final int questionfield = 2131231422;
      public static final int radius_back_set = 2131231423;
      public static final int radius_background = 2131231424;
      public static final int rate_icon = 2131231425;
      public static final int rcycler_item_back = 2131231426;
      public static final int record_audio = 2131231427;
      public static final int recycler_item_createback = 2131231437;
      public static final int remaining_round_back = 2131231438;
      public static final int replay = 2131231439;
      public static final int report = 2131231440;
      public static final int round_chat_bubble_24 = 2131231441;
      public static final int round_info_24 = 2131231442;
      public static final int round_phone_24 = 2131231443;
      public static final int round_report_24 = 2131231444;
      public static final int round_search_24 = 2131231445;
      public static final int rounded_background_selected = 2131231446;
      public static final int rounded_background_unselect = 2131231447;
      public static final int secured = 2131231448;
      public static final int seekbar_progress = 2131231449;
      public static final int seekbar_progress1 = 2131231450;
      public static final int send_message_icon = 2131231451;
      public static final int send_message_icon_daily = 2131231452;
      public static final int setting_back = 2131231453;
      public static final int settings_icon = 2131231454;
      public static final int share_icon = 2131231455;
      public static final int sheet_back = 2131231456;
      public static final int sheetbackground = 2131231457;
      public static final int speaker_bluetooth = 2131231458;
      public static final int speaker_off = 2131231459;
      public static final int speaker_on = 2131231460;
      public static final int splash = 2131231461;
      public static final int splash_icon = 2131231462;
      public static final int start_character = 2131231463;
      public static final int subs_item_back_selected = 2131231464;
      public static final int subs_item_back_unselected = 2131231465;
      public static final int switch_thum_icon = 2131231466;
      public static final int switch_track_icon = 2131231467;
      public static final int tab_indicator = 2131231468;
      public static final int tabbar_back = 2131231469;
      public static final int terms_icon = 2131231470;
      public static final int threedot = 2131231472;
      public static final int thumb2 = 2131231473;
      public static final int thumbsheet = 2131231474;
      public static final int transparent_back_half = 2131231477;
      public static final int trash = 2131231478;
      public static final int unmute = 2131231479;
      public static final int watch_icn = 2131231480;
      public static final int watchads = 2131231481;
      public static final int white_background = 2131231482;
      public static final int xmarked = 2131231483;

      private drawable() {}
   }

   public static final class font {
      public static final int sfpro_bold = 2131296257;
      public static final int sfpro_medium = 2131296258;
      public static final int sfpro_regular = 2131296259;

      private font() {}
   }

   public static final class id {
      public static final int action_examInformationFragment_to_examScoreFragment = 2131361855;
      public static final int addBtn = 2131361872;
      public static final int addDetailFragment = 2131361873;
      public static final int addInterestsFragment = 2131361874;
      public static final int addPersonalitiesFragment = 2131361875;
      public static final int addSharedModelFragment = 2131361876;
      public static final int adminUserId = 2131361879;
      public static final int aiCategory = 2131361880;
      public static final int aiDescription = 2131361881;
      public static final int aiExpertFragment = 2131361882;
      public static final int aiJob = 2131361883;
      public static final int aiName = 2131361884;
      public static final int aiText = 2131361885;
      public static final int allProgress = 2131361889;
      public static final int arrow = 2131361917;
      public static final int avatarContainer = 2131361925;
      public static final int back = 2131361927;
      public static final int backArrow = 2131361928;
      public static final int background = 2131361929;
      public static final int backgroundContent = 2131361930;
      public static final int badge = 2131361932;
      public static final int ballon_text = 2131361933;
      public static final int bottom = 2131361953;
      public static final int bottomNavigation = 2131361954;
      public static final int btnCamera = 2131361965;
      public static final int btnClearSelection = 2131361966;
      public static final int btnDone = 2131361967;
      public static final int btnGallery = 2131361968;
      public static final int btnPurchase = 2131361969;
      public static final int callBtn = 2131361977;
      public static final int callLottie = 2131361978;
      public static final int cancel = 2131361980;
      public static final int cardView = 2131361983;
      public static final int center = 2131361985;
      public static final int changeLocal = 2131361993;
      public static final int characterSubs = 2131361994;
      public static final int chatBtn = 2131361995;
      public static final int chatCount = 2131361996;
      public static final int checkPro = 2131361997;
      public static final int choosePhotoFragment = 2131362000;
      public static final int close = 2131362008;
      public static final int closePage = 2131362009;
      public static final int composeBorder = 2131362023;
      public static final int composeView = 2131362024;
      public static final int contactLyt = 2131362032;
      public static final int content = 2131362034;
      public static final int controller = 2131362038;
      public static final int copy = 2131362040;
      public static final int copyText = 2131362041;
      public static final int createAiFragment = 2131362046;
      public static final int creditText = 2131362047;
      public static final int credits = 2131362048;
      public static final int creditsLyt = 2131362049;
      public static final int debugger = 2131362056;
      public static final int delete = 2131362061;
      public static final int descriptionText = 2131362064;
      public static final int diamond = 2131362072;
      public static final int discount1 = 2131362080;
      public static final int discount1Lyt = 2131362081;
      public static final int discount2 = 2131362082;
      public static final int discount3 = 2131362083;
      public static final int dismiss = 2131362085;
      public static final int duration = 2131362097;
      public static final int edittext = 2131362105;
      public static final int expandableLayout = 2131362168;
      public static final int expandableLayoutRelation = 2131362169;
      public static final int explore = 2131362171;
      public static final int extractArea = 2131362172;
      public static final int features = 2131362174;
      public static final int featuresText = 2131362175;
      public static final int finishButton = 2131362180;
      public static final int gender = 2131362199;
      public static final int headerContainer = 2131362215;
      public static final int header_text = 2131362216;
      public static final int homeBtn = 2131362224;
      public static final int image = 2131362235;
      public static final int imageBack = 2131362236;
      public static final int imageID = 2131362237;
      public static final int inChatFragment = 2131362242;
      public static final int infoImage = 2131362246;
      public static final int infoLyt = 2131362247;
      public static final int isMy = 2131362254;
      public static final int item = 2131362257;
      public static final int item1 = 2131362258;
      public static final int item2 = 2131362259;
      public static final int item3 = 2131362260;
      public static final int itemBackground = 2131362261;
      public static final int itemImage = 2131362262;
      public static final int itemProfile = 2131362263;
      public static final int ivIcon = 2131362265;
      public static final int ivImage = 2131362266;
      public static final int ivSelect = 2131362268;
      public static final int lastMessage = 2131362280;
      public static final int launchScreen = 2131362281;
      public static final int line = 2131362287;
      public static final int listView = 2131362292;
      public static final int listviewItem = 2131362294;
      public static final int lockLayout = 2131362298;
      public static final int loginFragment = 2131362299;
      public static final int loginFragment2 = 2131362300;
      public static final int message = 2131362517;
      public static final int message1 = 2131362518;
      public static final int message2 = 2131362519;
      public static final int message3 = 2131362520;
      public static final int message4 = 2131362521;
      public static final int messageBar = 2131362522;
      public static final int myCallLottie = 2131362561;
      public static final int myContent = 2131362562;
      public static final int myLayout = 2131362563;
      public static final int mySeassonFragment = 2131362564;
      public static final int name = 2131362565;
      public static final int nav_controller = 2131362571;
      public static final int nav_home = 2131362573;
      public static final int nav_launch = 2131362575;
      public static final int nav_subs = 2131362576;
      public static final int navigatePack = 2131362577;
      public static final int navigateSubs = 2131362578;
      public static final int nextBtn = 2131362590;
      public static final int noCreditBtn = 2131362591;
      public static final int noItemText = 2131362592;
      public static final int noMessage = 2131362593;
      public static final int numberRound = 2131362602;
      public static final int personalAiFragment = 2131362642;
      public static final int personalai = 2131362643;
      public static final int personality = 2131362644;
      public static final int photosRecycler = 2131362645;
      public static final int placeHolderImage = 2131362647;
      public static final int playAudioBtn = 2131362648;
      public static final int policyLyt = 2131362649;
      public static final int price1 = 2131362654;
      public static final int price2 = 2131362655;
      public static final int price3 = 2131362656;
      public static final int priceDiscount = 2131362657;
      public static final int privacy = 2131362658;
      public static final int proLyt = 2131362659;
      public static final int progres1 = 2131362660;
      public static final int progres2 = 2131362661;
      public static final int progres3 = 2131362662;
      public static final int progres4 = 2131362663;
      public static final int progress = 2131362664;
      public static final int progressBar = 2131362665;
      public static final int progressshape = 2131362669;
      public static final int promotext = 2131362670;
      public static final int purchaseFragment = 2131362671;
      public static final int purchaseFragment2 = 2131362672;
      public static final int rateLyt = 2131362674;
      public static final int rcyclerView = 2131362676;
      public static final int readyLyt = 2131362677;
      public static final int recognitionText = 2131362678;
      public static final int recycler = 2131362681;
      public static final int recyclerView = 2131362682;
      public static final int report = 2131362685;
      public static final int reportCard = 2131362686;
      public static final int reportIcon = 2131362687;
      public static final int requestImage = 2131362690;
      public static final int restore = 2131362692;
      public static final int roundLyt = 2131362702;
      public static final int scrollView = 2131362714;
      public static final int seekbar = 2131362726;
      public static final int sendMessage = 2131362731;
      public static final int sendMessageLayout = 2131362732;
      public static final int sendMessageLayoutwithButton = 2131362733;
      public static final int settingBtn = 2131362734;
      public static final int settingsFragment = 2131362735;
      public static final int share = 2131362736;
      public static final int shareCard = 2131362737;
      public static final int shareLyt = 2131362738;
      public static final int sheetBackground = 2131362741;
      public static final int showInfo = 2131362746;
      public static final int slashID = 2131362753;
      public static final int spinner = 2131362768;
      public static final int subsBtnText = 2131362792;
      public static final int subsInfoText = 2131362793;
      public static final int subs_controller = 2131362794;
      public static final int switchLocal = 2131362797;
      public static final int tabLayout = 2131362799;
      public static final int tagView = 2131362801;
      public static final int tagView1 = 2131362802;
      public static final int tagView2 = 2131362803;
      public static final int termWebView = 2131362819;
      public static final int terms = 2131362820;
      public static final int termsFragment = 2131362821;
      public static final int termsFragment2 = 2131362822;
      public static final int termsFragment3 = 2131362823;
      public static final int termsLyt = 2131362824;
      public static final int text1 = 2131362826;
      public static final int text2 = 2131362827;
      public static final int text3 = 2131362828;
      public static final int text4 = 2131362829;
      public static final int textAsk = 2131362830;
      public static final int textField = 2131362832;
      public static final int textFreeTrial = 2131362833;
      public static final int textview = 2131362849;
      public static final int time = 2131362850;
      public static final int timer = 2131362851;
      public static final int timerLayout = 2131362852;
      public static final int timerText = 2131362853;
      public static final int tit = 2131362854;
      public static final int title = 2131362855;
      public static final int top = 2131362859;
      public static final int transparentLyt = 2131362874;
      public static final int tvEmpty = 2131362876;
      public static final int tvHeader = 2131362877;
      public static final int txt = 2131362880;
      public static final int type = 2131362881;
      public static final int unReadLyt = 2131362882;
      public static final int unReadText = 2131362883;
      public static final int userID = 2131362890;
      public static final int videoComposeView = 2131362894;
      public static final int videoView = 2131362895;
      public static final int viewPager = 2131362897;
      public static final int view_expandable_contentLayout = 2131362898;
      public static final int view_expandable_headerlayout = 2131362899;
      public static final int watchAds = 2131362909;
      public static final int waveformSeekBar = 2131362910;

      private id() {}
   }

   public static final class layout {
      public static final int activity_demo = 2131558428;
      public static final int activity_home = 2131558429;
      public static final int activity_in_chat = 2131558430;
      public static final int activity_in_daily_chat = 2131558431;
      public static final int activity_initial = 2131558432;
      public static final int activity_subscription = 2131558434;
      public static final int ai_rcycler_items = 2131558436;
      public static final int ballon_dialog = 2131558441;
      public static final int chat_list_item = 2131558446;
      public static final int chat_messages_item_daily_system = 2131558447;
      public static final int chat_messages_item_image_left = 2131558448;
      public static final int chat_messages_item_left = 2131558449;
      public static final int chat_messages_item_missedcall = 2131558450;
      public static final int chat_messages_item_nocredit = 2131558451;
      public static final int chat_messages_item_promo = 2131558452;
      public static final int chat_messages_item_right = 2131558453;
      public static final int chat_messages_item_system = 2131558454;
      public static final int chat_messages_item_video_left = 2131558455;
      public static final int chat_messages_item_voice_left = 2131558456;
      public static final int chat_messages_typing = 2131558457;
      public static final int choose_photo_recycler_item = 2131558458;
      public static final int delete_layout = 2131558466;
      public static final int delete_sheet = 2131558467;
      public static final int expand_layout_items = 2131558495;
      public static final int fragment_add_detail = 2131558496;
      public static final int fragment_add_interests = 2131558497;
      public static final int fragment_add_personalities = 2131558498;
      public static final int fragment_add_shared_model = 2131558499;
      public static final int fragment_ai_created = 2131558500;
      public static final int fragment_ai_expert = 2131558501;
      public static final int fragment_character_subs = 2131558502;
      public static final int fragment_choose_photo = 2131558503;
      public static final int fragment_create_ai = 2131558504;
      public static final int fragment_in_chat = 2131558505;
      public static final int fragment_launch_screen = 2131558506;
      public static final int fragment_login = 2131558507;
      public static final int fragment_my_session = 2131558508;
      public static final int fragment_personal_ai = 2131558509;
      public static final int fragment_purchase = 2131558510;
      public static final int fragment_settings = 2131558511;
      public static final int fragment_terms = 2131558512;
      public static final int fragment_view_pager = 2131558513;
      public static final int imagepicker = 2131558515;
      public static final int info_daily_dialog = 2131558518;
      public static final int info_universal_dialog = 2131558519;
      public static final int item_assistant_audio_layout = 2131558520;
      public static final int item_sender_audio_layout = 2131558521;
      public static final int listview_item = 2131558522;
      public static final int loading_chat = 2131558524;
      public static final int logout_sheet = 2131558525;
      public static final int nothing_view = 2131558648;
      public static final int personal_ai_create_item = 2131558665;
      public static final int personal_ai_recycler_item = 2131558666;
      public static final int report_dialog = 2131558684;
      public static final int report_sheet = 2131558685;
      public static final int rewarded_dialog = 2131558686;
      public static final int row_tag = 2131558687;
      public static final int share_detail_sheet = 2131558692;
      public static final int spinner_dialog = 2131558694;
      public static final int subscription_dialog = 2131558697;
      public static final int textfield_dialog = 2131558700;
      public static final int tile_image = 2131558701;
      public static final int tile_special = 2131558702;
      public static final int view_content = 2131558703;
      public static final int view_expandable = 2131558704;
      public static final int view_header = 2131558705;
      public static final int voice_call_sheet = 2131558707;

      private layout() {}
   }

   public static final class mipmap {
      public static final int app_icon = 2131755008;
      public static final int app_icon_foreground = 2131755009;
      public static final int app_icon_round = 2131755010;
      public static final int ic_launcher = 2131755011;
      public static final int ic_launcher_round = 2131755012;
      public static final int latest_icon = 2131755013;
      public static final int latest_icon_foreground = 2131755014;
      public static final int latest_icon_round = 2131755015;
      public static final int new_app_icon = 2131755016;
      public static final int new_app_icon_round = 2131755017;

      private mipmap() {}
   }

   public static final class navigation {
      public static final int nav_home = 2131820544;
      public static final int nav_launch = 2131820545;
      public static final int nav_subs = 2131820546;

      private navigation() {}
   }

   public static final class plurals {
      public static final int imagePickerMulti = 2131886082;
      public static final int imagePickerMultiMore = 2131886083;

      private plurals() {}
   }

   public static final class raw {
      public static final int comming = 2131951619;
      public static final int dialtone = 2131951620;
      public static final int hangup_voice = 2131951623;
      public static final int listening = 2131951625;
      public static final int ripple = 2131951631;
      public static final int sent = 2131951632;

      private raw() {}
   }

   public static final class string {
      public static final int IamYour = 2132017153;
      public static final int Save = 2132017154;
      public static final int Sexy = 2132017155;
      public static final int accomplishText = 2132017183;
      public static final int addBtn = 2132017184;
      public static final int addedAI = 2132017185;
      public static final int addedAccount = 2132017186;
      public static final int aicreate = 2132017187;
      public static final int aicreateDesc = 2132017188;
      public static final int all = 2132017189;
      public static final int alreadyOwn = 2132017190;
      public static final int alreadyPro = 2132017191;
      public static final int app_name = 2132017193;
      public static final int applovin_key = 2132017200;
      public static final int ask = 2132017207;
      public static final int bestOffer = 2132017209;
      public static final int callNow = 2132017216;
      public static final int cancel = 2132017227;
      public static final int carosualContentText1 = 2132017228;
      public static final int carosualContentText2 = 2132017229;
      public static final int carosualContentText5 = 2132017230;
      public static final int carosualDescrpCall = 2132017231;
      public static final int carosualTitle1 = 2132017232;
      public static final int carosualTitle2 = 2132017233;
      public static final int carosualTitle5 = 2132017234;
      public static final int carosualTitleCall = 2132017235;
      public static final int challengeAccomplished = 2132017236;
      public static final int challengeDialogText = 2132017237;
      public static final int charLimitDesc = 2132017238;
      public static final int charLimitExceed = 2132017239;
      public static final int chat = 2132017243;
      public static final int chatNow = 2132017244;
      public static final int chatclick = 2132017245;
      public static final int checkPro = 2132017246;
      public static final int checkProText = 2132017247;
      public static final int checkPros = 2132017248;
      public static final int close = 2132017250;
      public static final int com_google_firebase_crashlytics_mapping_file_id = 2132017253;
      public static final int confirmDelete = 2132017295;
      public static final int continues = 2132017296;
      public static final int copied = 2132017297;
      public static final int copiedUserID = 2132017298;
      public static final int create = 2132017301;
      public static final int createNow = 2132017302;
      public static final int createOwnAI = 2132017303;
      public static final int creating = 2132017304;
      public static final int creatingg = 2132017305;
      public static final int credit1 = 2132017306;
      public static final int credit2 = 2132017307;
      public static final int credit3 = 2132017308;
      public static final int dailyChallenge = 2132017309;
      public static final int default_web_client_id = 2132017312;
      public static final int delete = 2132017315;
      public static final int deleteSession = 2132017316;
      public static final int delete_text = 2132017317;
      public static final int deleted = 2132017318;
      public static final int deletes = 2132017319;
      public static final int desc = 2132017320;
      public static final int disabledPermission = 2132017321;
      public static final int disappear = 2132017322;
      public static final int disappearVideo = 2132017323;
      public static final int discountAmount = 2132017324;
      public static final int discountP = 2132017325;
      public static final int downloadAI = 2132017326;
      public static final int exceededChar = 2132017347;
      public static final int exclusive = 2132017348;
      public static final int exitDialog = 2132017349;
      public static final int expertDesc = 2132017403;
      public static final int explore = 2132017404;
      public static final int facebook_app_id = 2132017408;
      public static final int facebook_client_token = 2132017409;
      public static final int file_provider = 2132017414;
      public static final int firebase_database_url = 2132017415;
      public static final int flirty = 2132017416;
      public static final int freeCredit = 2132017417;
      public static final int freeTrialText = 2132017418;
      public static final int friendly = 2132017419;
      public static final int gallery = 2132017420;
      public static final int gcm_defaultSenderId = 2132017421;
      public static final int genderInput = 2132017422;
      public static final int google_api_key = 2132017423;
      public static final int google_app_id = 2132017424;
      public static final int google_crash_reporting_api_key = 2132017425;
      public static final int google_storage_bucket = 2132017426;
      public static final int hello_blank_fragment = 2132017427;
      public static final int highDesc = 2132017429;
      public static final int imagePickerEmpty = 2132017431;
      public static final int imagePickerLoading = 2132017432;
      public static final int imagePickerMultiLimit = 2132017433;
      public static final int imagePickerSingle = 2132017434;
      public static final int isMy = 2132017437;
      public static final int limitText = 2132017450;
      public static final int limitTitle = 2132017451;
      public static final int localAI = 2132017452;
      public static final int loginTitle = 2132017453;
      public static final int logout = 2132017454;
      public static final int logout_text = 2132017455;
      public static final int messageReported = 2132017601;
      public static final int monthly = 2132017603;
      public static final int monthlyPrice = 2132017604;
      public static final int monthlyPriceSub = 2132017605;
      public static final int myAis = 2132017670;
      public static final int name = 2132017671;
      public static final int newAI = 2132017678;
      public static final int next = 2132017679;
      public static final int noConnection = 2132017680;
      public static final int noCredit = 2132017681;
      public static final int noCreditFound = 2132017682;
      public static final int noCredits = 2132017683;
      public static final int noItemAI = 2132017684;
      public static final int noMessage = 2132017685;
      public static final int noMoreVoiceCall = 2132017686;
      public static final int noMoreVoiceCallDesc = 2132017687;
      public static final int noads = 2132017688;
      public static final int noadsdesc = 2132017689;
      public static final int noreward = 2132017690;
      public static final int norewardTitle = 2132017691;
      public static final int notallowedPermission = 2132017694;
      public static final int notallowedPermissionRecordAudio = 2132017695;
      public static final int okay = 2132017707;
      public static final int ownAI = 2132017708;
      public static final int personal = 2132017714;
      public static final int personalInput = 2132017715;
      public static final int personality = 2132017716;
      public static final int personality2 = 2132017717;
      public static final int photo = 2132017718;
      public static final int photodesc = 2132017719;
      public static final int pick_single = 2132017720;
      public static final int playNow = 2132017721;
      public static final int popular = 2132017722;
      public static final int pravicityTexts = 2132017723;
      public static final int priceTrial = 2132017725;
      public static final int privacyURL = 2132017726;
      public static final int pro = 2132017727;
      public static final int project_id = 2132017728;
      public static final int promotext = 2132017729;
      public static final int purchase = 2132017730;
      public static final int purchaseRes = 2132017731;
      public static final int relationship = 2132017734;
      public static final int report = 2132017735;
      public static final int reportContent = 2132017736;
      public static final int reportContentText = 2132017737;
      public static final int reportDialogInfo = 2132017738;
      public static final int reported = 2132017739;
      public static final int restore = 2132017740;
      public static final int roundAmount = 2132017741;
      public static final int roundLimitText = 2132017742;
      public static final int roundLimitTitle = 2132017743;
      public static final int saveDiscount = 2132017751;
      public static final int securedText = 2132017756;
      public static final int select = 2132017757;
      public static final int session = 2132017759;
      public static final int setting1 = 2132017760;
      public static final int setting2 = 2132017761;
      public static final int setting3 = 2132017762;
      public static final int setting4 = 2132017763;
      public static final int setting5 = 2132017764;
      public static final int setting6 = 2132017765;
      public static final int setting7 = 2132017766;
      public static final int setting8 = 2132017767;
      public static final int setting9 = 2132017768;
      public static final int settings = 2132017769;
      public static final int sex = 2132017770;
      public static final int share = 2132017771;
      public static final int sharedAis = 2132017772;
      public static final int showInfo = 2132017773;
      public static final int subText = 2132017781;
      public static final int subText2 = 2132017782;
      public static final int subText3 = 2132017783;
      public static final int subTextNoVoiceCall = 2132017784;
      public static final int subsInfoText = 2132017785;
      public static final int subsTitle = 2132017786;
      public static final int termsURL = 2132017791;
      public static final int textLogin = 2132017792;
      public static final int titleHigh = 2132017793;
      public static final int titlePhoto = 2132017794;
      public static final int title_name = 2132017795;
      public static final int toastImagePickerNoWritePermission = 2132017796;
      public static final int tryagain = 2132017799;
      public static final int typeMes = 2132017800;
      public static final int unlimitted = 2132017801;
      public static final int unlmitedText = 2132017802;
      public static final int unlmted = 2132017803;
      public static final int unlock = 2132017804;
      public static final int unlock2 = 2132017805;
      public static final int unlockPhoto = 2132017806;
      public static final int unlockPhotoDesc = 2132017807;
      public static final int upgradeUnlock = 2132017808;
      public static final int upgradeUnlock2 = 2132017809;
      public static final int userID = 2132017810;
      public static final int videos = 2132017813;
      public static final int vipExpert = 2132017814;
      public static final int voiceGot = 2132017815;
      public static final int watchAdCredit = 2132017816;
      public static final int weekly = 2132017818;
      public static final int weeklyPrice = 2132017819;
      public static final int weeklyPriceSub = 2132017820;
      public static final int yearly = 2132017821;
      public static final int yearlyPrice = 2132017822;
      public static final int yearlyPriceSub = 2132017823;
      public static final int yourCredit = 2132017824;

      private string() {}
   }

   public static final class style {
      public static final int BottomSheetDialog = 2132082995;
      public static final int CustomBottomSheetDialogTheme = 2132082999;
      public static final int CustomBottomSheetStyle = 2132083000;
      public static final int SfMedium = 2132083139;
      public static final int SfMediumTab = 2132083140;
      public static final int SfRegular = 2132083141;
      public static final int SplashTheme = 2132083205;
      public static final int Theme_AIExperts = 2132083331;
      public static final int Theme_App_Starting = 2132083332;
      public static final int bottomSheetStyleWrapper = 2132083940;
      public static final int myDescr = 2132083980;
      public static final int myTitle = 2132083982;

      private style() {}
   }

   public static final class styleable {
      public static final int ExpandableLayout_el_contentLayout = 0;
      public static final int ExpandableLayout_el_duration = 1;
      public static final int ExpandableLayout_el_headerLayout = 2;
      public static final int WaveformSeekBar_marker_color = 0;
      public static final int WaveformSeekBar_marker_text_color = 1;
      public static final int WaveformSeekBar_marker_text_padding = 2;
      public static final int WaveformSeekBar_marker_text_size = 3;
      public static final int WaveformSeekBar_marker_width = 4;
      public static final int WaveformSeekBar_wave_background_color = 5;
      public static final int WaveformSeekBar_wave_corner_radius = 6;
      public static final int WaveformSeekBar_wave_gap = 7;
      public static final int WaveformSeekBar_wave_gravity = 8;
      public static final int WaveformSeekBar_wave_max_progress = 9;
      public static final int WaveformSeekBar_wave_min_height = 10;
      public static final int WaveformSeekBar_wave_padding_Bottom = 11;
      public static final int WaveformSeekBar_wave_padding_left = 12;
      public static final int WaveformSeekBar_wave_padding_right = 13;
      public static final int WaveformSeekBar_wave_padding_top = 14;
      public static final int WaveformSeekBar_wave_progress = 15;
      public static final int WaveformSeekBar_wave_progress_color = 16;
      public static final int WaveformSeekBar_wave_visible_progress = 17;
      public static final int WaveformSeekBar_wave_width = 18;
      public static final int[] ExpandableLayout = new int[]{2130969064, 2130969065, 2130969066};
      public static final int[] WaveformSeekBar = new int[]{2130969438, 2130969439, 2130969440, 2130969441, 2130969442, 2130970084, 2130970085, 2130970086, 2130970087, 2130970088, 2130970089, 2130970090, 2130970091, 2130970092, 2130970093, 2130970094, 2130970095, 2130970096, 2130970097};

      private styleable() {}
   }

   public static final class xml {
      public static final int backup_rules = 2132213760;
      public static final int data_extraction_rules = 2132213762;
      public static final int network_security_config = 2132213764;

      private xml() {}
   }
}
