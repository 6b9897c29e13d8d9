/*
 * Holds a flat table of 497 named int identifiers, each a public static final field with a literal
 * initializer, and no methods or mutable state. Callers read the fields directly. Because every
 * field is a compile-time constant, javac copies its value into each class that reads it, so
 * changing a value here only takes effect in those classes once they are recompiled. Names are
 * listed in ASCII order and the values rise strictly with that order, so no two fields share a
 * value.
 */
package app.ui.ids;

public final class IdResources 
{    
	/**
	 * BOTTOM_END holds the lowest value in the table, 2131296257, and zero_corner_chip at the end
	 * holds the highest, 2131297011. Every value is positive and stays well below
	 * Integer.MAX_VALUE (2147483647), so zero or any negative int never matches a field here. All
	 * values are distinct constants, so any mix of these fields can appear together as case labels
	 * in one switch without a duplicate-label compile error.
	 */
	public static final int BOTTOM_END = 2131296257;
	public static final int BOTTOM_START = 2131296258;
	/**
	 * The values skip from 2131296258 to 2131296262, so 2131296259 through 2131296261 belong to no
	 * field. Code that loops from the lowest to the highest value and expects every step to hit a
	 * named field will land on unnamed values here and at many later gaps.
	 */
	public static final int NO_DEBUG = 2131296262;
	/**
	 * Upper-case letters sort before lower-case ones in ASCII, which is why RelativeLayout1 and
	 * the all-caps names come before accelerate. Java names are case-sensitive, so BOTTOM_END
	 * (2131296257) and bottom (2131296357) are separate fields with different values.
	 */
	public static final int RelativeLayout1 = 2131296263;
	public static final int SHOW_ALL = 2131296265;
	public static final int SHOW_PATH = 2131296266;
	public static final int SHOW_PROGRESS = 2131296267;
	public static final int TOP_END = 2131296269;
	public static final int TOP_START = 2131296270;
	public static final int accelerate = 2131296271;
	public static final int accessibility_action_clickable_span = 2131296272;
	/**
	 * The custom-action names sort as strings, not as numbers, so _10 (2131296275) comes right
	 * after _1 (2131296274), and _2 only appears at 2131296285. Adding an index to
	 * accessibility_custom_action_0 therefore does not give the matching field. For index 2 the
	 * sum is 2131296273 + 2 = 2131296275, which is accessibility_custom_action_10. Mapping an
	 * index to one of these fields needs an explicit table.
	 */
	public static final int accessibility_custom_action_0 = 2131296273;
	public static final int accessibility_custom_action_1 = 2131296274;
	public static final int accessibility_custom_action_10 = 2131296275;
	public static final int accessibility_custom_action_11 = 2131296276;
	public static final int accessibility_custom_action_12 = 2131296277;
	public static final int accessibility_custom_action_13 = 2131296278;
	public static final int accessibility_custom_action_14 = 2131296279;
	public static final int accessibility_custom_action_15 = 2131296280;
	public static final int accessibility_custom_action_16 = 2131296281;
	public static final int accessibility_custom_action_17 = 2131296282;
	public static final int accessibility_custom_action_18 = 2131296283;
	public static final int accessibility_custom_action_19 = 2131296284;
	public static final int accessibility_custom_action_2 = 2131296285;
	public static final int accessibility_custom_action_20 = 2131296286;
	public static final int accessibility_custom_action_21 = 2131296287;
	public static final int accessibility_custom_action_22 = 2131296288;
	public static final int accessibility_custom_action_23 = 2131296289;
	public static final int accessibility_custom_action_24 = 2131296290;
	public static final int accessibility_custom_action_25 = 2131296291;
	public static final int accessibility_custom_action_26 = 2131296292;
	public static final int accessibility_custom_action_27 = 2131296293;
	public static final int accessibility_custom_action_28 = 2131296294;
	public static final int accessibility_custom_action_29 = 2131296295;
	public static final int accessibility_custom_action_3 = 2131296296;
	public static final int accessibility_custom_action_30 = 2131296297;
	public static final int accessibility_custom_action_31 = 2131296298;
	public static final int accessibility_custom_action_4 = 2131296299;
	public static final int accessibility_custom_action_5 = 2131296300;
	public static final int accessibility_custom_action_6 = 2131296301;
	public static final int accessibility_custom_action_7 = 2131296302;
	public static final int accessibility_custom_action_8 = 2131296303;
	public static final int accessibility_custom_action_9 = 2131296304;
	/**
	 * action0 sorts before action_bar because the digit '0' (0x30) comes before '_' (0x5F) in
	 * ASCII. The same rule places chip1 before chip_group and line1 before linear.
	 */
	public static final int action0 = 2131296305;
	public static final int action_bar = 2131296307;
	public static final int action_bar_activity_content = 2131296308;
	public static final int action_bar_container = 2131296309;
	public static final int action_bar_root = 2131296310;
	public static final int action_bar_spinner = 2131296311;
	public static final int action_bar_subtitle = 2131296312;
	public static final int action_bar_title = 2131296313;
	public static final int action_container = 2131296314;
	public static final int action_context_bar = 2131296315;
	public static final int action_divider = 2131296316;
	public static final int action_image = 2131296318;
	public static final int action_menu_divider = 2131296319;
	public static final int action_menu_presenter = 2131296320;
	public static final int action_mode_bar = 2131296321;
	public static final int action_mode_bar_stub = 2131296322;
	public static final int action_mode_close_button = 2131296323;
	public static final int action_text = 2131296325;
	public static final int actions = 2131296327;
	public static final int activity_chooser_view_content = 2131296328;
	public static final int add = 2131296331;
	public static final int alertTitle = 2131296334;
	public static final int aligned = 2131296335;
	public static final int animateToEnd = 2131296338;
	public static final int animateToStart = 2131296339;
	public static final int arc = 2131296342;
	public static final int arrow_icon = 2131296343;
	public static final int asConfigured = 2131296344;
	public static final int async = 2131296345;
	public static final int auto = 2131296346;
	public static final int autoComplete = 2131296347;
	public static final int autoCompleteToEnd = 2131296348;
	public static final int autoCompleteToStart = 2131296349;
	public static final int backup = 2131296350;
	public static final int barrier = 2131296352;
	public static final int baseline = 2131296353;
	public static final int blocking = 2131296356;
	public static final int bottom = 2131296357;
	public static final int bounce = 2131296358;
	public static final int buttonBackspace = 2131296364;
	public static final int buttonCancel = 2131296365;
	public static final int buttonPanel = 2131296366;
	/**
	 * button_00 through button_09 take ten consecutive values, 2131296367 to 2131296376, in the
	 * same order as their digits. So button_00 + d gives the field for digit d in 0..9. For
	 * example, d = 7 gives 2131296374, which is button_07. Subtracting button_00 from one of these
	 * values gives its digit back.
	 */
	public static final int button_00 = 2131296367;
	public static final int button_01 = 2131296368;
	public static final int button_02 = 2131296369;
	public static final int button_03 = 2131296370;
	public static final int button_04 = 2131296371;
	public static final int button_05 = 2131296372;
	public static final int button_06 = 2131296373;
	public static final int button_07 = 2131296374;
	public static final int button_08 = 2131296375;
	public static final int button_09 = 2131296376;
	public static final int cancel_action = 2131296381;
	public static final int cancel_button = 2131296382;
	public static final int cancel_layout = 2131296383;
	public static final int center = 2131296384;
	public static final int chain = 2131296387;
	public static final int checkbox = 2131296389;
	public static final int checked = 2131296390;
	public static final int chip = 2131296391;
	/**
	 * chip, chip1, chip2, chip3 and chip_group are consecutive (2131296391 to 2131296395). So
	 * chip1 + k for k in 0..2 reaches chip1, chip2 and chip3, while k = 3 already gives
	 * chip_group.
	 */
	public static final int chip1 = 2131296392;
	public static final int chip2 = 2131296393;
	public static final int chip3 = 2131296394;
	public static final int chip_group = 2131296395;
	public static final int chronometer = 2131296396;
	public static final int circle = 2131296397;
	public static final int circle_center = 2131296398;
	public static final int clear_text = 2131296402;
	public static final int clickRemove = 2131296403;
	public static final int clockwise = 2131296406;
	public static final int color_view = 2131296409;
	public static final int confirm_button = 2131296410;
	public static final int container = 2131296411;
	public static final int content = 2131296412;
	public static final int contentPanel = 2131296413;
	public static final int contiguous = 2131296415;
	public static final int coordinator = 2131296420;
	public static final int cos = 2131296423;
	public static final int counterclockwise = 2131296424;
	/**
	 * The eight cpv_ fields form one unbroken run from 2131296425 to 2131296432. A check of
	 * cpv_arrow_right <= id && id <= cpv_preference_preview_color_panel matches exactly these
	 * eight and no other field.
	 */
	public static final int cpv_arrow_right = 2131296425;
	public static final int cpv_color_image_view = 2131296426;
	public static final int cpv_color_panel_new = 2131296427;
	public static final int cpv_color_panel_old = 2131296428;
	public static final int cpv_color_panel_view = 2131296429;
	public static final int cpv_color_picker_view = 2131296430;
	public static final int cpv_hex = 2131296431;
	public static final int cpv_preference_preview_color_panel = 2131296432;
	public static final int custom = 2131296434;
	public static final int customPanel = 2131296435;
	public static final int cut = 2131296436;
	public static final int date_picker_actions = 2131296438;
	public static final int decelerate = 2131296439;
	public static final int decelerateAndComplete = 2131296440;
	public static final int decor_content_parent = 2131296441;
	public static final int default_activity_button = 2131296442;
	public static final int deltaRelative = 2131296444;
	public static final int description = 2131296446;
	public static final int design_bottom_sheet = 2131296447;
	public static final int design_menu_item_action_area = 2131296448;
	public static final int design_menu_item_action_area_stub = 2131296449;
	public static final int design_menu_item_text = 2131296450;
	public static final int design_navigation_view = 2131296451;
	public static final int dialog_button = 2131296452;
	public static final int directory_browser = 2131296457;
	public static final int directory_icon = 2131296458;
	public static final int directory_name = 2131296459;
	public static final int directory_path = 2131296460;
	public static final int disjoint = 2131296464;
	public static final int dragDown = 2131296471;
	public static final int dragEnd = 2131296472;
	public static final int dragLeft = 2131296473;
	public static final int dragRight = 2131296474;
	public static final int dragStart = 2131296475;
	public static final int dragUp = 2131296476;
	public static final int drag_handle = 2131296477;
	public static final int dropdown_menu = 2131296480;
	public static final int easeIn = 2131296481;
	public static final int easeInOut = 2131296482;
	public static final int easeOut = 2131296483;
	public static final int editText = 2131296484;
	public static final int edit_query = 2131296485;
	public static final int elastic = 2131296486;
	public static final int empty_layout = 2131296487;
	public static final int empty_text = 2131296488;
	public static final int end = 2131296489;
	public static final int endToStart = 2131296490;
	public static final int end_padder = 2131296491;
	public static final int error_layout = 2131296495;
	public static final int error_text = 2131296496;
	public static final int expand_activities_button = 2131296498;
	public static final int expanded_menu = 2131296499;
	public static final int fade = 2131296503;
	public static final int fill = 2131296506;
	public static final int filled = 2131296509;
	public static final int fixed = 2131296511;
	public static final int flingRemove = 2131296512;
	public static final int flip = 2131296513;
	public static final int floating = 2131296514;
	public static final int forever = 2131296515;
	public static final int fragment_container_view_tag = 2131296516;
	public static final int ghost_view = 2131296517;
	public static final int ghost_view_holder = 2131296518;
	public static final int gone = 2131296519;
	public static final int goto_parent = 2131296520;
	public static final int gridView = 2131296523;
	public static final int group_divider = 2131296524;
	public static final int guideline = 2131296526;
	public static final int header_title = 2131296527;
	public static final int home = 2131296532;
	public static final int honorRequest = 2131296534;
	public static final int icon = 2131296535;
	public static final int icon_frame = 2131296536;
	public static final int icon_group = 2131296537;
	public static final int ignore = 2131296542;
	public static final int ignoreRequest = 2131296543;
	public static final int image = 2131296544;
	/**
	 * imageView01 to imageView04 are consecutive (2131296546 to 2131296549). The field for suffix
	 * n is imageView01 + (n - 1). For example, n = 3 gives 2131296548, which is imageView03.
	 */
	public static final int imageView01 = 2131296546;
	public static final int imageView02 = 2131296547;
	public static final int imageView03 = 2131296548;
	public static final int imageView04 = 2131296549;
	public static final int info = 2131296550;
	public static final int invisible = 2131296553;
	public static final int inward = 2131296554;
	public static final int italic = 2131296555;
	/**
	 * item1 to item4 run from 2131296556 to 2131296559, so item1 + (n - 1) gives itemN for n in
	 * 1..4. Using n = 5 gives 2131296560, which is item_touch_helper_previous_elevation, not
	 * another item.
	 */
	public static final int item1 = 2131296556;
	public static final int item2 = 2131296557;
	public static final int item3 = 2131296558;
	public static final int item4 = 2131296559;
	public static final int item_touch_helper_previous_elevation = 2131296560;
	public static final int jumpToEnd = 2131296561;
	public static final int jumpToStart = 2131296562;
	public static final int labeled = 2131296565;
	public static final int large = 2131296566;
	public static final int layout = 2131296567;
	public static final int left = 2131296568;
	public static final int leftToRight = 2131296569;
	/**
	 * line1 (2131296571) and line3 (2131296572) are adjacent values, so the numeric suffix is not
	 * an offset. line1 + 2 is 2131296573, which is the value of linear.
	 */
	public static final int line1 = 2131296571;
	public static final int line3 = 2131296572;
	public static final int linear = 2131296573;
	public static final int linearLayout1 = 2131296574;
	public static final int listMode = 2131296575;
	public static final int listView = 2131296576;
	/**
	 * listView (2131296576), list_item (2131296577) and list_view (2131296578) are distinct values
	 * despite their similar names. Every field is a plain int, so passing the wrong one of these
	 * where another is expected still compiles and fails only at run time.
	 */
	public static final int list_item = 2131296577;
	public static final int list_view = 2131296578;
	public static final int loading_layout = 2131296579;
	public static final int loading_text = 2131296580;
	public static final int loading_text2 = 2131296581;
	public static final int masked = 2131296584;
	/**
	 * The material_ fields occupy one unbroken run, 2131296585 to 2131296603, in name order. So a
	 * range check from material_clock_display to material_value_index matches all nineteen of them
	 * and nothing else.
	 */
	public static final int material_clock_display = 2131296585;
	public static final int material_clock_face = 2131296586;
	public static final int material_clock_hand = 2131296587;
	public static final int material_clock_period_am_button = 2131296588;
	public static final int material_clock_period_pm_button = 2131296589;
	public static final int material_clock_period_toggle = 2131296590;
	public static final int material_hour_text_input = 2131296591;
	public static final int material_hour_tv = 2131296592;
	public static final int material_label = 2131296593;
	public static final int material_minute_text_input = 2131296594;
	public static final int material_minute_tv = 2131296595;
	public static final int material_textinput_timepicker = 2131296596;
	public static final int material_timepicker_cancel_button = 2131296597;
	public static final int material_timepicker_container = 2131296598;
	public static final int material_timepicker_edit_text = 2131296599;
	public static final int material_timepicker_mode_button = 2131296600;
	public static final int material_timepicker_ok_button = 2131296601;
	public static final int material_timepicker_view = 2131296602;
	public static final int material_value_index = 2131296603;
	public static final int media_actions = 2131296604;
	/**
	 * The values jump from 2131296604 (media_actions) to 2131296616 here, leaving eleven unnamed
	 * values between them. The four menu_ fields that follow are consecutive, 2131296616 to
	 * 2131296619.
	 */
	public static final int menu_create_directory = 2131296616;
	public static final int menu_refresh_directory = 2131296617;
	public static final int menu_select_directory = 2131296618;
	public static final int menu_select_sdcard = 2131296619;
	public static final int message = 2131296620;
	public static final int middle = 2131296621;
	public static final int mini = 2131296622;
	public static final int month_grid = 2131296626;
	public static final int month_navigation_bar = 2131296627;
	public static final int month_navigation_fragment_toggle = 2131296628;
	public static final int month_navigation_next = 2131296629;
	public static final int month_navigation_previous = 2131296630;
	public static final int month_title = 2131296631;
	public static final int motion_base = 2131296632;
	/**
	 * The mtrl_ fields run without a break from 2131296633 to 2131296655. multiply, at 2131296656,
	 * directly follows the last of them, so a range check on this block must stop at
	 * mtrl_view_tag_bottom_padding.
	 */
	public static final int mtrl_anchor_parent = 2131296633;
	public static final int mtrl_calendar_day_selector_frame = 2131296634;
	public static final int mtrl_calendar_days_of_week = 2131296635;
	public static final int mtrl_calendar_frame = 2131296636;
	public static final int mtrl_calendar_main_pane = 2131296637;
	public static final int mtrl_calendar_months = 2131296638;
	public static final int mtrl_calendar_selection_frame = 2131296639;
	public static final int mtrl_calendar_text_input_frame = 2131296640;
	public static final int mtrl_calendar_year_selector_frame = 2131296641;
	public static final int mtrl_card_checked_layer_id = 2131296642;
	public static final int mtrl_child_content_container = 2131296643;
	public static final int mtrl_internal_children_alpha_tag = 2131296644;
	public static final int mtrl_motion_snapshot_view = 2131296645;
	public static final int mtrl_picker_fullscreen = 2131296646;
	public static final int mtrl_picker_header = 2131296647;
	public static final int mtrl_picker_header_selection_text = 2131296648;
	public static final int mtrl_picker_header_title_and_selection = 2131296649;
	public static final int mtrl_picker_header_toggle = 2131296650;
	public static final int mtrl_picker_text_input_date = 2131296651;
	public static final int mtrl_picker_text_input_range_end = 2131296652;
	public static final int mtrl_picker_text_input_range_start = 2131296653;
	public static final int mtrl_picker_title_text = 2131296654;
	public static final int mtrl_view_tag_bottom_padding = 2131296655;
	public static final int multiply = 2131296656;
	public static final int navigation_bar_item_icon_view = 2131296669;
	public static final int navigation_bar_item_labels_group = 2131296670;
	public static final int navigation_bar_item_large_label_view = 2131296671;
	public static final int navigation_bar_item_small_label_view = 2131296672;
	public static final int navigation_header_container = 2131296673;
	public static final int none = 2131296676;
	public static final int normal = 2131296677;
	public static final int notification_background = 2131296678;
	public static final int notification_main_column = 2131296679;
	public static final int notification_main_column_container = 2131296680;
	/**
	 * numbers_layout (2131296714) follows notification_main_column_container (2131296680) with 33
	 * unnamed values between them. Any arithmetic that steps across this boundary by a fixed
	 * offset will not land on a neighbouring field.
	 */
	public static final int numbers_layout = 2131296714;
	public static final int off = 2131296716;
	public static final int on = 2131296717;
	public static final int onDown = 2131296718;
	public static final int onLongPress = 2131296719;
	public static final int onMove = 2131296720;
	public static final int outline = 2131296723;
	public static final int outward = 2131296724;
	public static final int packed = 2131296725;
	public static final int parallax = 2131296726;
	public static final int parent = 2131296727;
	public static final int parentPanel = 2131296728;
	public static final int parentRelative = 2131296729;
	public static final int parent_matrix = 2131296730;
	public static final int passcode_fingerprint_image = 2131296731;
	public static final int passcode_fingerprint_layout = 2131296732;
	public static final int passcode_fingerprint_status = 2131296733;
	public static final int password_toggle = 2131296734;
	public static final int path = 2131296735;
	public static final int pathRelative = 2131296736;
	public static final int path_title = 2131296737;
	public static final int percent = 2131296739;
	public static final int photo_view = 2131296742;
	public static final int pin = 2131296743;
	public static final int position = 2131296750;
	public static final int postLayout = 2131296751;
	public static final int preset = 2131296752;
	/**
	 * progress_bar and progress_bar2 hold adjacent values, 2131296753 and 2131296754. The other
	 * progress_ fields continue straight after them up to progress_layout at 2131296757.
	 */
	public static final int progress_bar = 2131296753;
	public static final int progress_bar2 = 2131296754;
	public static final int progress_circular = 2131296755;
	public static final int progress_horizontal = 2131296756;
	public static final int progress_layout = 2131296757;
	public static final int radio = 2131296758;
	public static final int rectangles = 2131296760;
	public static final int recycler_view = 2131296761;
	public static final int regular = 2131296762;
	public static final int restore = 2131296765;
	public static final int retry = 2131296768;
	public static final int retry_button = 2131296769;
	public static final int retry_layout = 2131296770;
	public static final int reverseSawtooth = 2131296771;
	public static final int right = 2131296772;
	public static final int rightToLeft = 2131296773;
	public static final int right_icon = 2131296774;
	public static final int right_side = 2131296775;
	public static final int root_view = 2131296776;
	public static final int rounded = 2131296785;
	public static final int row_index_key = 2131296786;
	public static final int save_non_transition_alpha = 2131296787;
	public static final int save_overlay_view = 2131296788;
	public static final int sawtooth = 2131296789;
	public static final int scale = 2131296790;
	/**
	 * screen (2131296832) follows scale (2131296790), leaving 41 unnamed values between them. A
	 * check that only tests whether a value lies between BOTTOM_END and zero_corner_chip does not
	 * prove the value names a field.
	 */
	public static final int screen = 2131296832;
	public static final int scrollIndicatorDown = 2131296834;
	public static final int scrollIndicatorUp = 2131296835;
	public static final int scrollView = 2131296836;
	public static final int scrollable = 2131296837;
	public static final int search_badge = 2131296838;
	public static final int search_bar = 2131296839;
	public static final int search_button = 2131296840;
	public static final int search_close_btn = 2131296841;
	public static final int search_edit_frame = 2131296842;
	public static final int search_go_btn = 2131296843;
	public static final int search_mag_icon = 2131296844;
	public static final int search_plate = 2131296845;
	public static final int search_src_text = 2131296846;
	public static final int search_voice_btn = 2131296847;
	public static final int seekbar = 2131296848;
	public static final int seekbar_value = 2131296849;
	public static final int select_dialog_listview = 2131296850;
	public static final int selected = 2131296851;
	public static final int selection_type = 2131296852;
	public static final int set_default = 2131296853;
	public static final int shades_divider = 2131296854;
	public static final int shades_layout = 2131296855;
	public static final int shortcut = 2131296856;
	public static final int sin = 2131296868;
	public static final int slide = 2131296870;
	public static final int snackbar_action = 2131296872;
	public static final int snackbar_text = 2131296873;
	public static final int spacer = 2131296876;
	public static final int special_effects_controller_view_tag = 2131296877;
	public static final int spinner = 2131296878;
	public static final int spline = 2131296879;
	public static final int split_action_bar = 2131296880;
	public static final int spread = 2131296881;
	public static final int spread_inside = 2131296882;
	public static final int square = 2131296883;
	public static final int src_atop = 2131296884;
	public static final int src_in = 2131296885;
	public static final int src_over = 2131296886;
	public static final int standard = 2131296887;
	public static final int start = 2131296888;
	public static final int startHorizontal = 2131296889;
	public static final int startToEnd = 2131296890;
	public static final int startVertical = 2131296891;
	public static final int staticLayout = 2131296892;
	public static final int staticPostLayout = 2131296893;
	public static final int status = 2131296894;
	public static final int status_bar_latest_event_content = 2131296895;
	public static final int status_title = 2131296896;
	public static final int stop = 2131296897;
	public static final int stretch = 2131296898;
	public static final int subTitle = 2131296899;
	public static final int subject_layout = 2131296900;
	public static final int subject_text = 2131296901;
	public static final int submenuarrow = 2131296902;
	public static final int submit_area = 2131296903;
	public static final int switchWidget = 2131296904;
	public static final int tabMode = 2131296905;
	/**
	 * The thirteen tag_ fields are consecutive, 2131296907 to 2131296919. So
	 * tag_accessibility_actions + k for k in 0..12 walks through them in name order.
	 */
	public static final int tag_accessibility_actions = 2131296907;
	public static final int tag_accessibility_clickable_spans = 2131296908;
	public static final int tag_accessibility_heading = 2131296909;
	public static final int tag_accessibility_pane_title = 2131296910;
	public static final int tag_on_apply_window_listener = 2131296911;
	public static final int tag_on_receive_content_listener = 2131296912;
	public static final int tag_on_receive_content_mime_types = 2131296913;
	public static final int tag_screen_reader_focusable = 2131296914;
	public static final int tag_state_description = 2131296915;
	public static final int tag_transition_group = 2131296916;
	public static final int tag_unhandled_key_event_manager = 2131296917;
	public static final int tag_unhandled_key_listeners = 2131296918;
	public static final int tag_window_insets_animation_callback = 2131296919;
	public static final int test_checkbox_android_button_tint = 2131296920;
	public static final int test_checkbox_app_button_tint = 2131296921;
	public static final int test_radiobutton_android_button_tint = 2131296922;
	public static final int test_radiobutton_app_button_tint = 2131296923;
	public static final int text = 2131296924;
	public static final int text2 = 2131296925;
	public static final int textSpacerNoButtons = 2131296927;
	public static final int textSpacerNoTitle = 2131296928;
	public static final int textView = 2131296931;
	public static final int text_input_end_icon = 2131296932;
	public static final int text_input_error_icon = 2131296933;
	public static final int text_input_start_icon = 2131296934;
	public static final int text_layout = 2131296935;
	public static final int textinput_counter = 2131296936;
	public static final int textinput_error = 2131296937;
	public static final int textinput_helper_text = 2131296938;
	public static final int textinput_placeholder = 2131296939;
	public static final int textinput_prefix_text = 2131296940;
	public static final int textinput_suffix_text = 2131296941;
	/**
	 * The theme_ fields run from 2131296942 to 2131296948, and thk_background_color begins
	 * immediately at 2131296949. Because the two blocks touch, a range check on either one must
	 * use its own first and last field as bounds.
	 */
	public static final int theme_action_bar = 2131296942;
	public static final int theme_default_bg = 2131296943;
	public static final int theme_status_bar = 2131296944;
	public static final int theme_tab_bar = 2131296945;
	public static final int theme_text_dark = 2131296946;
	public static final int theme_text_default = 2131296947;
	public static final int theme_text_light = 2131296948;
	/**
	 * The fifteen thk_ fields are consecutive, 2131296949 to 2131296963. So id -
	 * thk_background_color gives a position from 0 to 14 in name order. For example, thk_data
	 * gives 2131296954 - 2131296949 = 5.
	 */
	public static final int thk_background_color = 2131296949;
	public static final int thk_background_drawable = 2131296950;
	public static final int thk_background_tint_color = 2131296951;
	public static final int thk_background_tint_color_list = 2131296952;
	public static final int thk_color = 2131296953;
	public static final int thk_data = 2131296954;
	public static final int thk_foreground_drawable = 2131296955;
	public static final int thk_image_drawable = 2131296956;
	public static final int thk_image_tint_color = 2131296957;
	public static final int thk_image_tint_color_list = 2131296958;
	public static final int thk_text_color = 2131296959;
	public static final int thk_text_color_list = 2131296960;
	public static final int thk_text_drawable = 2131296961;
	public static final int thk_text_hint_color = 2131296962;
	public static final int thk_text_shadow_color = 2131296963;
	public static final int time = 2131296964;
	public static final int title = 2131296965;
	public static final int titleDividerNoCustom = 2131296966;
	public static final int title_layout = 2131296967;
	public static final int title_template = 2131296968;
	public static final int top = 2131296971;
	public static final int topPanel = 2131296972;
	public static final int touch_outside = 2131296973;
	public static final int transition_current_scene = 2131296976;
	public static final int transition_layout_save = 2131296977;
	public static final int transition_position = 2131296978;
	public static final int transition_scene_layoutid_cache = 2131296979;
	public static final int transition_transform = 2131296980;
	public static final int transparency_layout = 2131296981;
	/**
	 * The four transparency_ fields are consecutive, 2131296981 to 2131296984. They sit right
	 * after transparency_layout's neighbour transition_transform at 2131296980.
	 */
	public static final int transparency_seekbar = 2131296982;
	public static final int transparency_text = 2131296983;
	public static final int transparency_title = 2131296984;
	public static final int triangle = 2131296985;
	public static final int unchecked = 2131296986;
	public static final int uniform = 2131296990;
	public static final int unlabeled = 2131296992;
	public static final int up = 2131296993;
	public static final int value_text = 2131296996;
	public static final int view_offset_helper = 2131296998;
	/**
	 * The three view_tree_ fields hold 2131296999, 2131297000 and 2131297001. visible then skips
	 * to 2131297003.
	 */
	public static final int view_tree_lifecycle_owner = 2131296999;
	public static final int view_tree_saved_state_registry_owner = 2131297000;
	public static final int view_tree_view_model_store_owner = 2131297001;
	public static final int visible = 2131297003;
	public static final int visible_removing_fragment_view_tag = 2131297004;
	public static final int webview = 2131297005;
	public static final int withinBounds = 2131297008;
	public static final int wrap = 2131297009;
	public static final int wrap_content = 2131297010;
	/**
	 * zero_corner_chip is the last name in ASCII order and holds the highest value, 2131297011. A
	 * new field placed in sorted position would need a value between its neighbours to keep values
	 * rising with name order, and some neighbours have no room. For example, wrap (2131297009) and
	 * wrap_content (2131297010) leave no gap.
	 */
	public static final int zero_corner_chip = 2131297011;
}
