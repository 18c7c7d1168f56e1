/*
 * Holds only constants: six nested classes of static final ints, 787 fields in all, and no
 * methods, so there is no control flow or shared state to follow. Each nested class owns one band
 * of numbers, and inside a band the values rise as the names rise in ASCII order. The comments
 * below trace the counts, the unused numbers and the worked orderings. Code that reads a constant
 * should name it by nested class and field. Code that walks a band number by number must expect
 * the gaps listed here and test each number against the fields.
 */
package unnamed;

/**
 * Holder for int constants grouped by kind in the nested classes below. Every field is a static
 * final int set from a literal, so Java treats it as a compile-time constant. Code that reads one
 * gets the number copied in when that code is compiled. After a value here changes, every class
 * that reads it must be recompiled, or it keeps the old number. Reading such a field never loads
 * or initializes its nested class, and the fields can serve as switch case labels. The nested
 * classes use disjoint ranges that rise in declaration order: Bools, Drawables, Ids, Layouts,
 * LegalDocuments, then Strings. Because of that, no number appears twice in the file, and any
 * value names its class by its range alone. All values are positive and well below
 * Integer.MAX_VALUE, which is 2147483647; the largest is 2131755343. So 0 or -1 can never equal a
 * constant here.
 */
public final class FrwResources {
    /**
     * Five values from 2131034112 to 2131034116 with no gaps. This is the only nested class here
     * whose values run contiguously.
     */
    public static final class Bools {
        /**
         * Bools and LegalDocuments are the smallest classes, with five fields each. Because Bools
         * has no gap, abc_action_bar_embed_tabs plus any offset from 0 to 4 lands on a Bools
         * field: plus 4 gives is_tablet, 2131034116. An array indexed by value minus 2131034112
         * needs exactly five slots here.
         */
        public static final int abc_action_bar_embed_tabs = 2131034112;
        public static final int abc_allow_stacked_button_bar = 2131034113;
        public static final int abc_config_actionMenuItemAllCaps = 2131034114;
        public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131034115;
        /**
         * is_tablet is the one Bools name without the abc_ prefix, and it comes last because 'i'
         * sorts after 'a'. Its value, 2131034116, is the highest in Bools, and the lowest
         * Drawables value, 2131230726, is 196610 above it.
         */
        public static final int is_tablet = 2131034116;
    }

    /**
     * Values fall between 2131230726 and 2131230939. Names are in ASCII order and values rise
     * along that order, but with gaps. Never compute one constant from a neighbour by adding an
     * offset.
     */
    public static final class Drawables {
        /**
         * The abc_ drawables run without a gap from here, 2131230726, to abc_vector_test,
         * 2131230808: 83 fields over 83 numbers. Inside that run, counting fields from this line
         * gives the offset, so the 20th field, abc_ic_ab_back_material, is 2131230726 + 19 =
         * 2131230745.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
        public static final int abc_action_bar_item_background_material = 2131230727;
        public static final int abc_btn_borderless_material = 2131230728;
        public static final int abc_btn_check_material = 2131230729;
        /**
         * abc_btn_check_to_on_mtrl_000 and abc_btn_check_to_on_mtrl_015 are 2131230730 and
         * 2131230731, one apart; the 000 and 015 suffixes measure no distance. The same holds for
         * the radio pair at 2131230735 and 2131230736, the switch pair at 2131230737 and
         * 2131230738, and the scrubber pair at 2131230783 and 2131230784.
         */
        public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
        public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
        public static final int abc_btn_colored_material = 2131230732;
        public static final int abc_btn_default_mtrl_shape = 2131230733;
        public static final int abc_btn_radio_material = 2131230734;
        public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
        public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;
        public static final int abc_cab_background_internal_bg = 2131230739;
        public static final int abc_cab_background_top_material = 2131230740;
        public static final int abc_cab_background_top_mtrl_alpha = 2131230741;
        public static final int abc_control_background_material = 2131230742;
        public static final int abc_dialog_material_background = 2131230743;
        public static final int abc_edit_text_material = 2131230744;
        public static final int abc_ic_ab_back_material = 2131230745;
        public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;
        public static final int abc_ic_clear_material = 2131230747;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;
        public static final int abc_ic_go_search_api_material = 2131230749;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;
        public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;
        public static final int abc_ic_menu_overflow_material = 2131230752;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;
        public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;
        public static final int abc_ic_search_api_material = 2131230756;
        /**
         * The 16dp, 36dp and 48dp stars are 2131230757, 2131230758 and 2131230759, which are
         * consecutive, so the sizes in the names have no bearing on the spacing. The half-star
         * trio repeats the pattern at 2131230760 to 2131230762.
         */
        public static final int abc_ic_star_black_16dp = 2131230757;
        public static final int abc_ic_star_black_36dp = 2131230758;
        public static final int abc_ic_star_black_48dp = 2131230759;
        public static final int abc_ic_star_half_black_16dp = 2131230760;
        public static final int abc_ic_star_half_black_36dp = 2131230761;
        public static final int abc_ic_star_half_black_48dp = 2131230762;
        public static final int abc_ic_voice_search_api_material = 2131230763;
        public static final int abc_item_background_holo_dark = 2131230764;
        public static final int abc_item_background_holo_light = 2131230765;
        public static final int abc_list_divider_mtrl_alpha = 2131230766;
        public static final int abc_list_focused_holo = 2131230767;
        public static final int abc_list_longpressed_holo = 2131230768;
        public static final int abc_list_pressed_holo_dark = 2131230769;
        public static final int abc_list_pressed_holo_light = 2131230770;
        public static final int abc_list_selector_background_transition_holo_dark = 2131230771;
        public static final int abc_list_selector_background_transition_holo_light = 2131230772;
        public static final int abc_list_selector_disabled_holo_dark = 2131230773;
        public static final int abc_list_selector_disabled_holo_light = 2131230774;
        public static final int abc_list_selector_holo_dark = 2131230775;
        public static final int abc_list_selector_holo_light = 2131230776;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230777;
        public static final int abc_popup_background_mtrl_mult = 2131230778;
        public static final int abc_ratingbar_indicator_material = 2131230779;
        public static final int abc_ratingbar_material = 2131230780;
        public static final int abc_ratingbar_small_material = 2131230781;
        public static final int abc_scrubber_control_off_mtrl_alpha = 2131230782;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230783;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230784;
        public static final int abc_scrubber_primary_mtrl_alpha = 2131230785;
        public static final int abc_scrubber_track_mtrl_alpha = 2131230786;
        public static final int abc_seekbar_thumb_material = 2131230787;
        public static final int abc_seekbar_tick_mark_material = 2131230788;
        public static final int abc_seekbar_track_material = 2131230789;
        public static final int abc_spinner_mtrl_am_alpha = 2131230790;
        public static final int abc_spinner_textfield_background_material = 2131230791;
        public static final int abc_switch_thumb_material = 2131230792;
        public static final int abc_switch_track_mtrl_alpha = 2131230793;
        public static final int abc_tab_indicator_material = 2131230794;
        public static final int abc_tab_indicator_mtrl_alpha = 2131230795;
        public static final int abc_text_cursor_material = 2131230796;
        public static final int abc_text_select_handle_left_mtrl_dark = 2131230797;
        public static final int abc_text_select_handle_left_mtrl_light = 2131230798;
        public static final int abc_text_select_handle_middle_mtrl_dark = 2131230799;
        public static final int abc_text_select_handle_middle_mtrl_light = 2131230800;
        public static final int abc_text_select_handle_right_mtrl_dark = 2131230801;
        public static final int abc_text_select_handle_right_mtrl_light = 2131230802;
        /**
         * abc_textfield_activated_mtrl_alpha, 2131230803, comes after every abc_text_ name
         * because, after abc_text, '_' is 95 in ASCII and 'f' is 102. abc_text_cursor_material
         * precedes abc_text_select_handle_ for the same reason, with 'c' before 's'.
         */
        public static final int abc_textfield_activated_mtrl_alpha = 2131230803;
        public static final int abc_textfield_default_mtrl_alpha = 2131230804;
        public static final int abc_textfield_search_activated_mtrl_alpha = 2131230805;
        public static final int abc_textfield_search_default_mtrl_alpha = 2131230806;
        public static final int abc_textfield_search_material = 2131230807;
        /**
         * This is 2131230808. Adding 1 gives 2131230809, which is no constant in this file; the
         * next declared value, agreements, is 2131230810.
         */
        public static final int abc_vector_test = 2131230808;
        public static final int agreements = 2131230810;
        /**
         * avd_hide_password is 2131230812 and avd_show_password is 2131230813. The number
         * 2131230811, between agreements and this field, matches no constant, and neither does
         * 2131230814 before background_grey_web. A lookup keyed by value must report no match for
         * such numbers rather than return the nearest field.
         */
        public static final int avd_hide_password = 2131230812;
        public static final int avd_show_password = 2131230813;
        public static final int background_grey_web = 2131230815;
        public static final int background_white_web = 2131230816;
        /**
         * bg_shadow_rounded, 2131230828, follows background_white_web, 2131230816, after eleven
         * unused numbers, 2131230817 to 2131230827. So subtracting two neighbouring values says
         * nothing about how many fields lie between them.
         */
        public static final int bg_shadow_rounded = 2131230828;
        public static final int bg_web_white_phone = 2131230829;
        /**
         * The widest gap in Drawables lies just above: 24 numbers, 2131230830 to 2131230853, sit
         * between bg_web_white_phone and this field. The six design_ entries that start here then
         * run without a gap to 2131230859.
         */
        public static final int design_bottom_navigation_item_background = 2131230854;
        public static final int design_fab_background = 2131230855;
        public static final int design_ic_visibility = 2131230856;
        public static final int design_ic_visibility_off = 2131230857;
        public static final int design_password_eye = 2131230858;
        public static final int design_snackbar_background = 2131230859;
        /**
         * After ten unused numbers, 2131230860 to 2131230869, a gap-free run of 25 fields starts
         * here and ends at image_web_white, 2131230894. ic_youtube, the 22nd field of that run, is
         * therefore 2131230870 + 21 = 2131230891.
         */
        public static final int ic_account_40dp = 2131230870;
        public static final int ic_account_48dp = 2131230871;
        public static final int ic_bullet_16dp = 2131230872;
        public static final int ic_clear = 2131230873;
        public static final int ic_done_16dp = 2131230874;
        public static final int ic_error_16dp = 2131230875;
        /**
         * ic_eye, 2131230876, is a prefix of ic_eye_crossed and ic_eye_toggle_selector, so it
         * sorts first. The two longer names follow at 2131230877 and 2131230878, 'c' before 't'.
         */
        public static final int ic_eye = 2131230876;
        public static final int ic_eye_crossed = 2131230877;
        public static final int ic_eye_toggle_selector = 2131230878;
        public static final int ic_facebook = 2131230879;
        public static final int ic_gear_48dp = 2131230880;
        public static final int ic_gplus = 2131230881;
        public static final int ic_instagram = 2131230882;
        public static final int ic_progress_green_16dp = 2131230883;
        public static final int ic_progress_yellow_48dp = 2131230884;
        public static final int ic_red_cross = 2131230885;
        public static final int ic_refresh = 2131230886;
        public static final int ic_refresh_pressed = 2131230887;
        public static final int ic_tick_48dp = 2131230888;
        public static final int ic_twitter = 2131230889;
        public static final int ic_vk = 2131230890;
        public static final int ic_youtube = 2131230891;
        public static final int illustration_android = 2131230892;
        /**
         * illustration_android precedes the image_ names because 'l' sorts before 'm'.
         * image_web_gray, 2131230893, comes before image_web_white, 2131230894, because 'g' sorts
         * before 'w'.
         */
        public static final int image_web_gray = 2131230893;
        public static final int image_web_white = 2131230894;
        /**
         * logo is 2131230899; the four numbers 2131230895 to 2131230898 after image_web_white are
         * unused. navigation_empty_icon at 2131230901 and notification_action_background at
         * 2131230903 each skip one more number.
         */
        public static final int logo = 2131230899;
        public static final int navigation_empty_icon = 2131230901;
        /**
         * From here to refresh_selector, 15 fields fill 2131230903 to 2131230917 without a gap;
         * shadow_view_down then jumps to 2131230921 over three unused numbers.
         */
        public static final int notification_action_background = 2131230903;
        /**
         * The notification_bg names show prefix order: notification_bg at 2131230904, then bg_low,
         * bg_low_normal and bg_low_pressed, and only after them bg_normal at 2131230908 and
         * bg_normal_pressed at 2131230909.
         */
        public static final int notification_bg = 2131230904;
        public static final int notification_bg_low = 2131230905;
        public static final int notification_bg_low_normal = 2131230906;
        public static final int notification_bg_low_pressed = 2131230907;
        public static final int notification_bg_normal = 2131230908;
        public static final int notification_bg_normal_pressed = 2131230909;
        public static final int notification_icon_background = 2131230910;
        public static final int notification_template_icon_bg = 2131230911;
        public static final int notification_template_icon_low_bg = 2131230912;
        public static final int notification_tile_bg = 2131230913;
        public static final int notify_panel_notification_icon_bg = 2131230914;
        public static final int phone_web_tablet_white = 2131230915;
        public static final int progress_for_button = 2131230916;
        public static final int refresh_selector = 2131230917;
        public static final int shadow_view_down = 2131230921;
        public static final int shadow_view_up = 2131230922;
        /**
         * Four unused numbers, 2131230923 to 2131230926, separate shadow_view_up, 2131230922, from
         * tab_indicator_default, 2131230927. The three tab_indicator_ fields that follow are
         * consecutive.
         */
        public static final int tab_indicator_default = 2131230927;
        public static final int tab_indicator_selected = 2131230928;
        public static final int tab_indicator_selector = 2131230929;
        public static final int tooltip_frame_dark = 2131230930;
        public static final int tooltip_frame_light = 2131230931;
        /**
         * uikit_btn_default_mtrl_shape sorts before ukit_btn_borderless_material because 'i' comes
         * before 'k'. The values, 2131230934, 2131230935 for uikit_btn_raised_outline_material,
         * and 2131230936, follow that order. 2131230932 and 2131230933 are unused.
         */
        public static final int uikit_btn_default_mtrl_shape = 2131230934;
        public static final int uikit_btn_raised_outline_material = 2131230935;
        public static final int ukit_btn_borderless_material = 2131230936;
        public static final int welcome = 2131230937;
        public static final int whats_new_close = 2131230938;
        /**
         * whats_new_pattern closes Drawables at 2131230939. The class has 151 fields spread over
         * 214 numbers, so 63 numbers inside its range match nothing. An array indexed by value
         * minus 2131230726 therefore needs 214 slots, not 151.
         */
        public static final int whats_new_pattern = 2131230939;
    }

    /**
     * Values fall between 2131296263 and 2131296657, rising with ASCII name order and leaving
     * gaps. For example, action_context_bar is 2131296275 and action_divider is 2131296278. Some
     * names here also appear in another nested class with a different value, so always qualify
     * them with the nested class name.
     */
    public static final class Ids {
        /**
         * The first 13 Ids, from here to action_context_bar, fill 2131296263 to 2131296275 without
         * a gap. Within that span a field's value is 2131296263 plus its position counted from
         * zero; action_bar, at position 4, is 2131296267.
         */
        public static final int account_email = 2131296263;
        public static final int account_error = 2131296264;
        public static final int account_icon = 2131296265;
        /**
         * action0 precedes action_bar because in ASCII '0' is 48 and '_' is 95. Their values,
         * 2131296266 and 2131296267, follow that order.
         */
        public static final int action0 = 2131296266;
        public static final int action_bar = 2131296267;
        public static final int action_bar_activity_content = 2131296268;
        public static final int action_bar_container = 2131296269;
        public static final int action_bar_root = 2131296270;
        public static final int action_bar_spinner = 2131296271;
        public static final int action_bar_subtitle = 2131296272;
        public static final int action_bar_title = 2131296273;
        public static final int action_container = 2131296274;
        public static final int action_context_bar = 2131296275;
        public static final int action_divider = 2131296278;
        /**
         * Three numbers, 2131296279 to 2131296281, are unused between action_divider and
         * action_image. Three more, 2131296288 to 2131296290, are unused between
         * action_mode_close_button and action_text.
         */
        public static final int action_image = 2131296282;
        public static final int action_menu_divider = 2131296283;
        public static final int action_menu_presenter = 2131296284;
        public static final int action_mode_bar = 2131296285;
        public static final int action_mode_bar_stub = 2131296286;
        public static final int action_mode_close_button = 2131296287;
        public static final int action_text = 2131296291;
        public static final int actions = 2131296292;
        public static final int activity_chooser_view_content = 2131296293;
        public static final int add = 2131296294;
        /**
         * alertTitle sits between add and all: 'd' sorts before 'l', and then 'e' sorts before
         * 'l'. Its value, 2131296297, leaves 2131296295 and 2131296296 unused after add.
         */
        public static final int alertTitle = 2131296297;
        public static final int all = 2131296298;
        public static final int always = 2131296299;
        public static final int app_bar = 2131296300;
        public static final int async = 2131296301;
        public static final int auto = 2131296302;
        /**
         * barrier, at 2131296308, follows auto after five unused numbers, 2131296303 to
         * 2131296307. Four more, 2131296313 to 2131296316, lie after bottom_line and before
         * btn_whats_new.
         */
        public static final int barrier = 2131296308;
        public static final int beginning = 2131296309;
        public static final int blocking = 2131296310;
        public static final int bottom = 2131296311;
        public static final int bottom_line = 2131296312;
        public static final int btn_whats_new = 2131296317;
        public static final int btn_whats_new_secondary = 2131296318;
        /**
         * In ASCII an uppercase letter sorts before '_'. So buttonPanel, at 2131296319, comes just
         * before button_about_terms_and_conditions_off, at 2131296320. The same holds for content,
         * contentPanel and content_container.
         */
        public static final int buttonPanel = 2131296319;
        public static final int button_about_terms_and_conditions_off = 2131296320;
        /**
         * The _off name sorts before the _on name because 'f', 102, comes before 'n', 110, so the
         * pair is 2131296320 then 2131296321.
         */
        public static final int button_about_terms_and_conditions_on = 2131296321;
        public static final int button_gdpr_terms_and_conditions_confirm = 2131296322;
        public static final int button_gdpr_welcome_screen_next = 2131296323;
        public static final int button_skip = 2131296324;
        public static final int button_with_progress = 2131296325;
        public static final int button_wizard_choose_account_use_another = 2131296326;
        public static final int button_wizard_code_continue = 2131296327;
        public static final int button_wizard_code_no_sms = 2131296328;
        public static final int button_wizard_code_renew_button = 2131296329;
        public static final int button_wizard_create_account = 2131296330;
        public static final int button_wizard_register_account_goto_signup = 2131296331;
        public static final int button_wizard_register_account_restore_password = 2131296332;
        public static final int button_wizard_register_account_sigin = 2131296333;
        /**
         * cancel_action, 2131296338, comes five numbers after
         * button_wizard_register_account_sigin, 2131296333, so the four numbers between them are
         * unused. From here a gap-free run of eleven fields reaches clip_vertical at 2131296348.
         */
        public static final int cancel_action = 2131296338;
        /**
         * center is a prefix of center_horizontal and center_vertical and comes first at
         * 2131296339; the other two follow at 2131296340 and 2131296341, 'h' before 'v'.
         */
        public static final int center = 2131296339;
        public static final int center_horizontal = 2131296340;
        public static final int center_vertical = 2131296341;
        public static final int chains = 2131296342;
        public static final int checkbox = 2131296343;
        public static final int checkbox_gdpr_check_value = 2131296344;
        public static final int checkbox_wizard_create_account_news = 2131296345;
        public static final int chronometer = 2131296346;
        public static final int clip_horizontal = 2131296347;
        public static final int clip_vertical = 2131296348;
        /**
         * collapseActionView, 2131296350, sorts before container because 'l' comes before 'n'. The
         * number just below it, 2131296349, matches no field. A run of ten consecutive values
         * starts here and ends at customPanel, 2131296359.
         */
        public static final int collapseActionView = 2131296350;
        public static final int container = 2131296351;
        public static final int content = 2131296352;
        public static final int contentPanel = 2131296353;
        public static final int content_container = 2131296354;
        public static final int content_inner = 2131296355;
        public static final int coordinator = 2131296356;
        public static final int coordinator_layout_root = 2131296357;
        public static final int custom = 2131296358;
        /**
         * custom is a prefix of customPanel, and a prefix always sorts first, so custom is
         * 2131296358 and customPanel is 2131296359.
         */
        public static final int customPanel = 2131296359;
        public static final int decor_content_parent = 2131296362;
        public static final int default_activity_button = 2131296363;
        public static final int design_bottom_sheet = 2131296364;
        /**
         * Layouts.design_menu_item_action_area has the same name with a different value,
         * 2131427366 against 2131296365. The simple name alone does not say which one is meant.
         */
        public static final int design_menu_item_action_area = 2131296365;
        public static final int design_menu_item_action_area_stub = 2131296366;
        public static final int design_menu_item_text = 2131296367;
        public static final int design_navigation_view = 2131296368;
        public static final int dimensions = 2131296370;
        public static final int direct = 2131296371;
        /**
         * disableHome follows direct because the first differing characters are 'r' and 's'. Their
         * values, 2131296371 and 2131296372, keep that order.
         */
        public static final int disableHome = 2131296372;
        public static final int down = 2131296373;
        public static final int edit_query = 2131296374;
        public static final int edit_wizard_code_input = 2131296375;
        public static final int end = 2131296376;
        public static final int end_padder = 2131296377;
        /**
         * enterAlways, 2131296378, is a prefix of enterAlwaysCollapsed, 2131296379, and so comes
         * first. exitUntilCollapsed follows at 2131296380 because 'n' sorts before 'x'.
         */
        public static final int enterAlways = 2131296378;
        public static final int enterAlwaysCollapsed = 2131296379;
        public static final int exitUntilCollapsed = 2131296380;
        public static final int expand_activities_button = 2131296381;
        public static final int expanded_menu = 2131296382;
        public static final int fill = 2131296383;
        public static final int fill_horizontal = 2131296384;
        public static final int fill_vertical = 2131296385;
        public static final int fixed = 2131296387;
        public static final int forever = 2131296388;
        public static final int gdpr_check_view_eula = 2131296389;
        public static final int gdpr_check_view_functional = 2131296390;
        public static final int gdpr_check_view_marketing = 2131296391;
        public static final int gdpr_check_view_privacy_policy = 2131296392;
        public static final int gdpr_view_spacer = 2131296393;
        public static final int gdpr_view_welcome_screen = 2131296394;
        public static final int ghost_view = 2131296395;
        public static final int gone = 2131296396;
        public static final int guideline = 2131296398;
        /**
         * home is 2131296403. The four numbers 2131296399 to 2131296402, between guideline and
         * home, match no field, and homeAsUp follows at 2131296404 because home is its prefix.
         */
        public static final int home = 2131296403;
        public static final int homeAsUp = 2131296404;
        public static final int icon = 2131296405;
        public static final int icon_group = 2131296406;
        /**
         * ifRoom, 2131296408, comes after icon_group because 'c' sorts before 'f'. The single
         * number between them, 2131296407, is unused.
         */
        public static final int ifRoom = 2131296408;
        public static final int image = 2131296409;
        public static final int image_button_with_progress_spinner = 2131296410;
        public static final int image_gdpr_terms_and_conditions = 2131296411;
        public static final int image_gdpr_welcome_screen = 2131296412;
        /**
         * From here to license_agreement, 48 fields fill 2131296414 to 2131296461 without a gap,
         * the longest unbroken run in Ids. image_whats_new_item comes right after an unused
         * number, 2131296413.
         */
        public static final int image_whats_new_item = 2131296414;
        public static final int image_wizard_account = 2131296415;
        public static final int image_wizard_captcha = 2131296416;
        public static final int image_wizard_captcha_empty_captcha = 2131296417;
        public static final int image_wizard_captcha_progress_bar = 2131296418;
        public static final int image_wizard_choose_account_gear = 2131296419;
        public static final int info = 2131296420;
        /**
         * All seven input_layout_wizard_ fields, 2131296421 to 2131296427, come before the
         * input_wizard_ fields that start at 2131296428, because after input_ the letter 'l' sorts
         * before 'w'.
         */
        public static final int input_layout_wizard_captcha = 2131296421;
        public static final int input_layout_wizard_code_input = 2131296422;
        public static final int input_layout_wizard_create_account = 2131296423;
        public static final int input_layout_wizard_create_account_password = 2131296424;
        public static final int input_layout_wizard_create_account_password_repeat = 2131296425;
        public static final int input_layout_wizard_register_account_email = 2131296426;
        public static final int input_layout_wizard_register_account_password = 2131296427;
        public static final int input_wizard_captcha = 2131296428;
        public static final int input_wizard_create_account_email = 2131296429;
        public static final int input_wizard_create_account_password = 2131296430;
        public static final int input_wizard_create_account_password_repeat = 2131296431;
        public static final int input_wizard_register_account_email = 2131296432;
        public static final int input_wizard_register_account_password = 2131296433;
        public static final int invisible = 2131296434;
        public static final int italic = 2131296435;
        public static final int item_touch_helper_previous_elevation = 2131296436;
        public static final int iv_content = 2131296437;
        public static final int iv_logo = 2131296438;
        public static final int iv_whats_new_close_button = 2131296439;
        public static final int ksn_functional = 2131296440;
        public static final int ksn_marketing = 2131296441;
        public static final int largeLabel = 2131296442;
        public static final int layout_bottom_sheet = 2131296443;
        public static final int layout_login_input_container = 2131296444;
        public static final int layout_select_region_container = 2131296445;
        public static final int layout_select_region_progress = 2131296446;
        public static final int layout_selected_region = 2131296447;
        public static final int layout_terms_and_conditions = 2131296448;
        public static final int layout_top_container = 2131296449;
        public static final int layout_wizard_bottom_margin = 2131296450;
        public static final int layout_wizard_buttons_margin_1 = 2131296451;
        public static final int layout_wizard_buttons_margin_2 = 2131296452;
        public static final int layout_wizard_captcha = 2131296453;
        public static final int layout_wizard_captcha_tablet_title = 2131296454;
        public static final int layout_wizard_code_tablet_title = 2131296455;
        public static final int layout_wizard_create_account_news_checkbox = 2131296456;
        public static final int layout_wizard_create_account_tablet_title = 2131296457;
        public static final int layout_wizard_register_account_buttons_container = 2131296458;
        public static final int left = 2131296459;
        public static final int left_line = 2131296460;
        public static final int license_agreement = 2131296461;
        /**
         * line1 is 2131296463 and line3 is 2131296464, which are consecutive. A digit inside a
         * name says nothing about the value's offset. The same goes for text and text2, which are
         * 2131296562 and 2131296563.
         */
        public static final int line1 = 2131296463;
        public static final int line3 = 2131296464;
        /**
         * listMode, 2131296465, precedes list_item, 2131296466, because 'M' is 77 and '_' is 95 in
         * ASCII.
         */
        public static final int listMode = 2131296465;
        public static final int list_item = 2131296466;
        /**
         * masked is 2131296469, so 2131296467 and 2131296468, after list_item, are unused.
         */
        public static final int masked = 2131296469;
        public static final int media_actions = 2131296470;
        public static final int message = 2131296471;
        public static final int middle = 2131296472;
        public static final int mini = 2131296473;
        public static final int multiply = 2131296474;
        public static final int navigation_header_container = 2131296475;
        public static final int never = 2131296476;
        /**
         * none is 2131296478, two above never at 2131296476; the single number between them
         * matches no field.
         */
        public static final int none = 2131296478;
        public static final int normal = 2131296479;
        public static final int notification_background = 2131296480;
        public static final int notification_main_column = 2131296481;
        public static final int notification_main_column_container = 2131296482;
        public static final int packed = 2131296483;
        public static final int parallax = 2131296484;
        public static final int parent = 2131296485;
        /**
         * parentPanel, 2131296486, precedes parent_matrix, 2131296487, because 'P' is 80 and '_'
         * is 95. parent itself, a prefix of both, comes first at 2131296485.
         */
        public static final int parentPanel = 2131296486;
        public static final int parent_matrix = 2131296487;
        public static final int percent = 2131296488;
        public static final int persistent_footer_buttons = 2131296489;
        public static final int persistent_footer_buttons_gdpr = 2131296490;
        public static final int persistent_footer_include = 2131296491;
        public static final int pin = 2131296492;
        /**
         * LegalDocuments.privacy_policy is a different constant, 2131689479 against 2131296493
         * here. If both nested classes are statically imported, using the bare name privacy_policy
         * is a compile error. Importing both single fields is also a conflict.
         */
        public static final int privacy_policy = 2131296493;
        /**
         * progress_bar and progress_circular are 2131296494 and 2131296495. The five
         * progress_dialog_ fields follow at 2131296496 to 2131296500 in letter order of their last
         * word, and progress_horizontal closes the group at 2131296501.
         */
        public static final int progress_bar = 2131296494;
        public static final int progress_circular = 2131296495;
        public static final int progress_dialog_complete_icon = 2131296496;
        public static final int progress_dialog_image_layout = 2131296497;
        public static final int progress_dialog_message = 2131296498;
        public static final int progress_dialog_spinner = 2131296499;
        public static final int progress_dialog_title = 2131296500;
        public static final int progress_horizontal = 2131296501;
        public static final int radio = 2131296502;
        /**
         * recycler_wizard_choose_account_list is 2131296507; the four numbers 2131296503 to
         * 2131296506 after radio are unused.
         */
        public static final int recycler_wizard_choose_account_list = 2131296507;
        public static final int right = 2131296508;
        public static final int right_icon = 2131296509;
        public static final int right_line = 2131296510;
        public static final int right_side = 2131296511;
        public static final int rv_about_terms_and_conditions = 2131296512;
        public static final int rv_menu = 2131296513;
        public static final int save_image_matrix = 2131296514;
        public static final int save_non_transition_alpha = 2131296515;
        public static final int save_scale_type = 2131296516;
        public static final int screen = 2131296517;
        /**
         * The scroll names show every ordering rule at once. scroll is 2131296518, followed by
         * scrollIndicatorDown and scrollIndicatorUp ('I' is 73), then scrollView ('V' is 86),
         * scroll_view_terms_and_conditions ('_' is 95) and scrollable ('a' is 97). Each value is
         * one above the last, ending at 2131296523.
         */
        public static final int scroll = 2131296518;
        public static final int scrollIndicatorDown = 2131296519;
        public static final int scrollIndicatorUp = 2131296520;
        public static final int scrollView = 2131296521;
        public static final int scroll_view_terms_and_conditions = 2131296522;
        public static final int scrollable = 2131296523;
        /**
         * The ten search_ fields fill 2131296524 to 2131296533 without a gap. search_badge comes
         * before search_bar because 'd' sorts before 'r', and search_bar comes before
         * search_button because 'a' sorts before 'u'.
         */
        public static final int search_badge = 2131296524;
        public static final int search_bar = 2131296525;
        public static final int search_button = 2131296526;
        public static final int search_close_btn = 2131296527;
        public static final int search_edit_frame = 2131296528;
        public static final int search_go_btn = 2131296529;
        public static final int search_mag_icon = 2131296530;
        public static final int search_plate = 2131296531;
        public static final int search_src_text = 2131296532;
        public static final int search_voice_btn = 2131296533;
        public static final int select_dialog_listview = 2131296535;
        public static final int select_region_description_view = 2131296536;
        public static final int select_region_name_view = 2131296537;
        /**
         * shadowView, 2131296538, comes before shadow_compat, 2131296539, because uppercase 'V'
         * sorts before '_'.
         */
        public static final int shadowView = 2131296538;
        public static final int shadow_compat = 2131296539;
        public static final int shortcut = 2131296540;
        public static final int showCustom = 2131296541;
        public static final int showHome = 2131296542;
        public static final int showTitle = 2131296543;
        public static final int smallLabel = 2131296544;
        public static final int snackbar_action = 2131296545;
        public static final int snackbar_text = 2131296546;
        public static final int snap = 2131296547;
        public static final int spacer = 2131296548;
        public static final int split_action_bar = 2131296549;
        public static final int spread = 2131296550;
        public static final int spread_inside = 2131296551;
        /**
         * src_atop, src_in and src_over are 2131296552, 2131296553 and 2131296554, ordered by
         * their second word: 'a', 'i', 'o'.
         */
        public static final int src_atop = 2131296552;
        public static final int src_in = 2131296553;
        public static final int src_over = 2131296554;
        public static final int standard = 2131296555;
        public static final int start = 2131296556;
        public static final int status_bar_latest_event_content = 2131296557;
        public static final int submenuarrow = 2131296558;
        public static final int submit_area = 2131296559;
        public static final int tabMode = 2131296560;
        public static final int tag_transition_group = 2131296561;
        public static final int text = 2131296562;
        public static final int text2 = 2131296563;
        /**
         * textSpacerNoButtons, 2131296564, follows text2 because '2' is 50 and 'S' is 83.
         * text_description comes next at 2131296566, after textSpacerNoTitle, because '_' is above
         * every uppercase letter.
         */
        public static final int textSpacerNoButtons = 2131296564;
        public static final int textSpacerNoTitle = 2131296565;
        public static final int text_description = 2131296566;
        public static final int text_input_password_toggle = 2131296567;
        public static final int text_title = 2131296568;
        public static final int text_view_about_terms_and_conditions_data_transfer_label = 2131296569;
        public static final int text_view_gdpr_accept_eula_sub_title = 2131296570;
        public static final int text_view_gdpr_check_action = 2131296571;
        public static final int text_view_gdpr_check_title = 2131296572;
        public static final int text_view_gdpr_terms_and_conditions_additional = 2131296573;
        public static final int text_view_gdpr_terms_and_conditions_main = 2131296574;
        public static final int text_view_gdpr_terms_and_conditions_non_gdpr_content = 2131296575;
        public static final int text_view_gdpr_terms_and_conditions_non_gdpr_next = 2131296576;
        public static final int text_view_gdpr_terms_and_conditions_non_gdpr_title = 2131296577;
        public static final int text_view_gdpr_welcome_screen_bottom_text = 2131296578;
        public static final int text_view_gdpr_welcome_screen_non_gdpr_text = 2131296579;
        public static final int text_view_gdpr_welcome_screen_title = 2131296580;
        public static final int text_wizard_captcha = 2131296584;
        public static final int text_wizard_captcha_download_error = 2131296585;
        public static final int text_wizard_choose_account_title = 2131296586;
        public static final int text_wizard_code_renew_timer_text = 2131296587;
        public static final int text_wizard_code_text = 2131296588;
        public static final int text_wizard_create_account_news = 2131296589;
        public static final int text_wizard_register_account_subtitle = 2131296590;
        public static final int text_wizard_register_account_title = 2131296591;
        public static final int text_wizard_register_account_title_error = 2131296592;
        /**
         * textinput_counter, 2131296593, comes after all the text_ entries because 'i' is 105 and
         * '_' is 95. textinput_error, at 2131296594, ends that run before a gap.
         */
        public static final int textinput_counter = 2131296593;
        public static final int textinput_error = 2131296594;
        /**
         * time is 2131296600; the five numbers 2131296595 to 2131296599, after textinput_error,
         * match no field.
         */
        public static final int time = 2131296600;
        /**
         * title, titleDividerNoCustom and title_template are 2131296601, 2131296602 and
         * 2131296603: the bare prefix first, then the uppercase continuation, then the underscore
         * one.
         */
        public static final int title = 2131296601;
        public static final int titleDividerNoCustom = 2131296602;
        public static final int title_template = 2131296603;
        public static final int tl_whats_new_indicator = 2131296604;
        public static final int toolbar = 2131296605;
        public static final int toolbar_container = 2131296606;
        public static final int toolbar_right_button = 2131296607;
        /**
         * top, topPanel and top_line follow the same pattern as the title group, at 2131296608,
         * 2131296609 and 2131296610.
         */
        public static final int top = 2131296608;
        public static final int topPanel = 2131296609;
        public static final int top_line = 2131296610;
        public static final int touch_outside = 2131296611;
        public static final int transition_current_scene = 2131296612;
        public static final int transition_layout_save = 2131296613;
        public static final int transition_position = 2131296614;
        public static final int transition_scene_layoutid_cache = 2131296615;
        public static final int transition_transform = 2131296616;
        /**
         * Six unused numbers, 2131296617 to 2131296622, separate transition_transform from
         * tv_about_app at 2131296623.
         */
        public static final int tv_about_app = 2131296623;
        public static final int tv_agreement = 2131296624;
        public static final int tv_app_name = 2131296625;
        public static final int tv_app_version = 2131296626;
        public static final int tv_content = 2131296627;
        public static final int tv_whats_new_content = 2131296628;
        public static final int tv_whats_new_item_title = 2131296629;
        public static final int uniform = 2131296630;
        public static final int up = 2131296631;
        /**
         * useLogo sorts after up because 'p' comes before 's'. Two unused numbers, 2131296633 and
         * 2131296634, then come before view_abl_divider.
         */
        public static final int useLogo = 2131296632;
        public static final int view_abl_divider = 2131296635;
        public static final int view_offset_helper = 2131296636;
        public static final int view_pager_whats_new_content = 2131296637;
        public static final int view_social_networks = 2131296638;
        public static final int view_whats_new_image_background = 2131296639;
        public static final int view_wizard_choose_account_divider = 2131296640;
        public static final int visible = 2131296641;
        /**
         * withText, 2131296649, follows visible after seven unused numbers, 2131296642 to
         * 2131296648, the widest gap in Ids.
         */
        public static final int withText = 2131296649;
        /**
         * The six wizard_default_ fields fill 2131296650 to 2131296655. secondary_button comes
         * before subtitle because 'e' sorts before 'u'.
         */
        public static final int wizard_default_button = 2131296650;
        public static final int wizard_default_image_view = 2131296651;
        public static final int wizard_default_inner_constraint_layout = 2131296652;
        public static final int wizard_default_secondary_button = 2131296653;
        public static final int wizard_default_subtitle = 2131296654;
        public static final int wizard_default_title = 2131296655;
        public static final int wrap = 2131296656;
        /**
         * wrap_content closes Ids at 2131296657, one above its prefix wrap. The class has 328
         * fields over 395 numbers, so 67 numbers in its range match nothing. A scan upward from
         * 2131296263 must test each number against the fields rather than assume one exists.
         */
        public static final int wrap_content = 2131296657;
    }

    /**
     * Values fall between 2131427328 and 2131427437, rising with ASCII name order and leaving
     * gaps. For example, abc_tooltip is 2131427354 and activity_agreements is 2131427356.
     */
    public static final class Layouts {
        /**
         * The 27 abc_ layouts fill 2131427328 to 2131427354 without a gap, so abc_tooltip, the
         * 27th, is 2131427328 + 26.
         */
        public static final int abc_action_bar_title_item = 2131427328;
        public static final int abc_action_bar_up_container = 2131427329;
        public static final int abc_action_menu_item_layout = 2131427330;
        public static final int abc_action_menu_layout = 2131427331;
        public static final int abc_action_mode_bar = 2131427332;
        public static final int abc_action_mode_close_item_material = 2131427333;
        public static final int abc_activity_chooser_view = 2131427334;
        public static final int abc_activity_chooser_view_list_item = 2131427335;
        public static final int abc_alert_dialog_button_bar_material = 2131427336;
        public static final int abc_alert_dialog_material = 2131427337;
        public static final int abc_alert_dialog_title_material = 2131427338;
        public static final int abc_dialog_title_material = 2131427339;
        public static final int abc_expanded_menu_layout = 2131427340;
        public static final int abc_list_menu_item_checkbox = 2131427341;
        public static final int abc_list_menu_item_icon = 2131427342;
        public static final int abc_list_menu_item_layout = 2131427343;
        public static final int abc_list_menu_item_radio = 2131427344;
        public static final int abc_popup_menu_header_item_layout = 2131427345;
        public static final int abc_popup_menu_item_layout = 2131427346;
        public static final int abc_screen_content_include = 2131427347;
        public static final int abc_screen_simple = 2131427348;
        public static final int abc_screen_simple_overlay_action_mode = 2131427349;
        public static final int abc_screen_toolbar = 2131427350;
        public static final int abc_search_dropdown_item_icons_2line = 2131427351;
        public static final int abc_search_view = 2131427352;
        public static final int abc_select_dialog_material = 2131427353;
        public static final int abc_tooltip = 2131427354;
        public static final int activity_agreements = 2131427356;
        public static final int activity_frw = 2131427357;
        /**
         * design_bottom_navigation_item is 2131427360; 2131427358 and 2131427359, after
         * activity_frw, are unused.
         */
        public static final int design_bottom_navigation_item = 2131427360;
        public static final int design_bottom_sheet_dialog = 2131427361;
        public static final int design_layout_snackbar = 2131427362;
        public static final int design_layout_snackbar_include = 2131427363;
        public static final int design_layout_tab_icon = 2131427364;
        public static final int design_layout_tab_text = 2131427365;
        /**
         * Same name as Ids.design_menu_item_action_area, which is 2131296365. This one is
         * 2131427366, so qualify the name to pick the right one.
         */
        public static final int design_menu_item_action_area = 2131427366;
        public static final int design_navigation_item = 2131427367;
        public static final int design_navigation_item_header = 2131427368;
        public static final int design_navigation_item_separator = 2131427369;
        public static final int design_navigation_item_subheader = 2131427370;
        public static final int design_navigation_menu = 2131427371;
        public static final int design_navigation_menu_item = 2131427372;
        public static final int design_text_input_password_icon = 2131427373;
        /**
         * fragment_agreements_list is 2131427375; 2131427374, after
         * design_text_input_password_icon, matches no field.
         */
        public static final int fragment_agreements_list = 2131427375;
        public static final int fragment_agreements_text = 2131427376;
        public static final int fragment_frw_agreements_gdpr = 2131427377;
        public static final int fragment_frw_agreements_non_gdpr = 2131427378;
        public static final int fragment_frw_welcome_gdpr = 2131427379;
        public static final int fragment_frw_welcome_non_gdpr = 2131427380;
        /**
         * After three unused numbers, 2131427381 to 2131427383, a gap-free run of 40 fields starts
         * here. It ends at notification_template_part_time, 2131427423, and is the longest run in
         * Layouts.
         */
        public static final int inner_default_scrollable_bottom_horizontal = 2131427384;
        public static final int inner_default_scrollable_bottom_vertical = 2131427385;
        public static final int item_about_copyright = 2131427386;
        public static final int item_about_description = 2131427387;
        public static final int item_about_social_icon = 2131427388;
        public static final int item_whats_new = 2131427389;
        public static final int layout_about_main = 2131427390;
        public static final int layout_about_terms_and_conditions_item = 2131427391;
        public static final int layout_about_terms_and_conditions_list = 2131427392;
        public static final int layout_agreement_text = 2131427393;
        public static final int layout_button_with_progress = 2131427394;
        public static final int layout_dialog_with_progress = 2131427395;
        public static final int layout_gdpr_terms_and_conditions = 2131427396;
        public static final int layout_gdpr_terms_and_conditions_non_gdpr = 2131427397;
        public static final int layout_sign_up_region = 2131427398;
        /**
         * layout_signin_by_referal_link follows layout_sign_up_region because, after layout_sign,
         * '_' is 95 and 'i' is 105. Their values are 2131427398 and 2131427399.
         */
        public static final int layout_signin_by_referal_link = 2131427399;
        public static final int layout_whats_new = 2131427400;
        public static final int layout_wizard_capcha_view = 2131427401;
        public static final int layout_wizard_choose_account = 2131427402;
        public static final int layout_wizard_choose_account_item = 2131427403;
        public static final int layout_wizard_create_account = 2131427404;
        public static final int layout_wizard_default_inner = 2131427405;
        public static final int layout_wizard_default_scrollable = 2131427406;
        public static final int layout_wizard_register_account = 2131427407;
        public static final int layout_wizard_secret_code_view = 2131427408;
        public static final int notification_action = 2131427409;
        public static final int notification_action_tombstone = 2131427410;
        public static final int notification_media_action = 2131427411;
        public static final int notification_media_cancel_action = 2131427412;
        /**
         * The fifteen notification_ layouts fill 2131427409 to 2131427423. notification_action
         * comes before notification_action_tombstone as its prefix, and the media_ names come
         * before template_ because 'm' sorts before 't'.
         */
        public static final int notification_template_big_media = 2131427413;
        public static final int notification_template_big_media_custom = 2131427414;
        public static final int notification_template_big_media_narrow = 2131427415;
        public static final int notification_template_big_media_narrow_custom = 2131427416;
        public static final int notification_template_custom_big = 2131427417;
        public static final int notification_template_icon_group = 2131427418;
        public static final int notification_template_lines_media = 2131427419;
        public static final int notification_template_media = 2131427420;
        public static final int notification_template_media_custom = 2131427421;
        public static final int notification_template_part_chronometer = 2131427422;
        public static final int notification_template_part_time = 2131427423;
        /**
         * select_dialog_item_material is 2131427425; 2131427424, just below it, is unused.
         */
        public static final int select_dialog_item_material = 2131427425;
        public static final int select_dialog_multichoice_material = 2131427426;
        public static final int select_dialog_singlechoice_material = 2131427427;
        public static final int support_simple_spinner_dropdown_item = 2131427428;
        /**
         * uikit2_layout_content_container, 2131427433, comes after four unused numbers, 2131427429
         * to 2131427432. view_gdpr_accept_check follows after one more unused number, 2131427434.
         */
        public static final int uikit2_layout_content_container = 2131427433;
        public static final int view_gdpr_accept_check = 2131427435;
        public static final int view_gdpr_terms_and_conditions_list_item = 2131427436;
        /**
         * view_gdpr_welcome_screen closes Layouts at 2131427437. Layouts has 97 fields over 110
         * numbers, which leaves 13 numbers in its range that match nothing.
         */
        public static final int view_gdpr_welcome_screen = 2131427437;
    }

    /**
     * Five values in 2131689474 to 2131689479. The numbers 2131689475 belongs to none of them,
     * between gdpr_license and legal_3pc. A loop over this range must skip values that match no
     * field.
     */
    public static final class LegalDocuments {
        /**
         * gdpr_license, 2131689474, is the lowest value here. The names run gdpr_license,
         * legal_3pc, license, marketing, privacy_policy in ASCII order, with legal_3pc before
         * license because 'e' sorts before 'i'.
         */
        public static final int gdpr_license = 2131689474;
        public static final int legal_3pc = 2131689476;
        public static final int license = 2131689477;
        /**
         * marketing and privacy_policy are 2131689478 and 2131689479. From legal_3pc on, the four
         * values are consecutive.
         */
        public static final int marketing = 2131689478;
        /**
         * Shares its name with Ids.privacy_policy, which is 2131296493. The two numbers differ and
         * are not interchangeable.
         */
        public static final int privacy_policy = 2131689479;
    }

    /**
     * Values fall between 2131755008 and 2131755343, rising with ASCII name order. The abc_
     * entries at the start are contiguous, from 2131755008 to 2131755036. After them gaps appear,
     * for example about_additional at 2131755037 and about_agreements at 2131755043.
     */
    public static final class Strings {
        public static final int abc_action_bar_home_description = 2131755008;
        public static final int abc_action_bar_up_description = 2131755009;
        public static final int abc_action_menu_overflow_description = 2131755010;
        public static final int abc_action_mode_done = 2131755011;
        public static final int abc_activity_chooser_view_see_all = 2131755012;
        public static final int abc_activitychooserview_choose_application = 2131755013;
        public static final int abc_capital_off = 2131755014;
        public static final int abc_capital_on = 2131755015;
        public static final int abc_font_family_body_1_material = 2131755016;
        public static final int abc_font_family_body_2_material = 2131755017;
        public static final int abc_font_family_button_material = 2131755018;
        public static final int abc_font_family_caption_material = 2131755019;
        public static final int abc_font_family_display_1_material = 2131755020;
        public static final int abc_font_family_display_2_material = 2131755021;
        public static final int abc_font_family_display_3_material = 2131755022;
        public static final int abc_font_family_display_4_material = 2131755023;
        public static final int abc_font_family_headline_material = 2131755024;
        public static final int abc_font_family_menu_material = 2131755025;
        public static final int abc_font_family_subhead_material = 2131755026;
        public static final int abc_font_family_title_material = 2131755027;
        public static final int abc_search_hint = 2131755028;
        public static final int abc_searchview_description_clear = 2131755029;
        public static final int abc_searchview_description_query = 2131755030;
        public static final int abc_searchview_description_search = 2131755031;
        public static final int abc_searchview_description_submit = 2131755032;
        public static final int abc_searchview_description_voice = 2131755033;
        public static final int abc_shareactionprovider_share_with = 2131755034;
        public static final int abc_shareactionprovider_share_with_application = 2131755035;
        public static final int abc_toolbar_collapse_description = 2131755036;
        public static final int about_additional = 2131755037;
        public static final int about_agreements = 2131755043;
        public static final int about_contact_technical_support = 2131755044;
        /**
         * about_main_copyright is 2131755046, and 2131755045, after
         * about_contact_technical_support, is unused. It precedes about_main_copyright_non_eur,
         * 2131755047, as its prefix, and 2131755048 after that is unused too.
         */
        public static final int about_main_copyright = 2131755046;
        public static final int about_main_copyright_non_eur = 2131755047;
        public static final int about_other_apps_from_kaspersky_lab = 2131755049;
        /**
         * additional_info_button_copy is 2131755052, after the unused 2131755050 and 2131755051.
         * From here eleven fields fill 2131755052 to 2131755062 without a gap.
         */
        public static final int additional_info_button_copy = 2131755052;
        public static final int additional_info_dialog_message_body = 2131755053;
        public static final int all_confirm = 2131755054;
        public static final int all_next = 2131755055;
        public static final int all_settings = 2131755056;
        public static final int all_show_condition = 2131755057;
        public static final int all_skip = 2131755058;
        /**
         * all_turn_off, 2131755059, comes before all_turn_on, 2131755060, because 'f' sorts before
         * 'n'.
         */
        public static final int all_turn_off = 2131755059;
        public static final int all_turn_on = 2131755060;
        /**
         * app_name, 2131755061, precedes appbar_scrolling_view_behavior, 2131755062, because after
         * app the '_' (95) sorts before 'b' (98).
         */
        public static final int app_name = 2131755061;
        public static final int appbar_scrolling_view_behavior = 2131755062;
        /**
         * bottom_sheet_behavior is 2131755075. Twelve unused numbers, 2131755063 to 2131755074,
         * come before it, and nine more, 2131755076 to 2131755084, come before
         * character_counter_pattern.
         */
        public static final int bottom_sheet_behavior = 2131755075;
        public static final int character_counter_pattern = 2131755085;
        /**
         * The constant on this line is 2131755106. It comes after 20 unused numbers, 2131755086 to
         * 2131755105, the widest gap in Strings.
         */
        public static final int create_my_kaspersky_agree_privacy_policy_checkbox = 2131755106;
        public static final int current_language_do_not_translate = 2131755107;
        /**
         * eula_toolbar_text is 2131755119; eleven numbers, 2131755108 to 2131755118, after
         * current_language_do_not_translate are unused.
         */
        public static final int eula_toolbar_text = 2131755119;
        /**
         * Two unused numbers come before this field at 2131755122. From here the gdpr_ names fill
         * 22 numbers without a gap, up to gdpr_welcome_screen_title at 2131755143.
         */
        public static final int gdpr_accept_eula_privacy_policy_describing = 2131755122;
        public static final int gdpr_accept_eula_term_and_condition = 2131755123;
        public static final int gdpr_accept_eula_title = 2131755124;
        public static final int gdpr_terms_and_conditions_additional_free_app_text = 2131755125;
        public static final int gdpr_terms_and_conditions_data_provision_base = 2131755126;
        public static final int gdpr_terms_and_conditions_data_provision_marketing = 2131755127;
        public static final int gdpr_terms_and_conditions_data_provision_protection = 2131755128;
        /**
         * The turned_off entry, 2131755129, comes before turned_on, 2131755130, because 'f' sorts
         * before 'n'.
         */
        public static final int gdpr_terms_and_conditions_data_provision_turned_off = 2131755129;
        public static final int gdpr_terms_and_conditions_data_provision_turned_on = 2131755130;
        public static final int gdpr_terms_and_conditions_marketing_title = 2131755131;
        public static final int gdpr_terms_and_conditions_optional_text = 2131755132;
        public static final int gdpr_terms_and_conditions_protection_title = 2131755133;
        public static final int gdpr_terms_and_conditions_title = 2131755134;
        public static final int gdpr_terms_and_conditions_updated_title = 2131755135;
        public static final int gdpr_upgrade_welcome_screen_title = 2131755136;
        public static final int gdpr_welcome_screen_bottom_text = 2131755137;
        /**
         * The _2 and _3 suffixes do not match value offsets. The two values are 2131755138 and
         * 2131755139, and there is no _1 entry in this class.
         */
        public static final int gdpr_welcome_screen_non_gdpr_text_2 = 2131755138;
        public static final int gdpr_welcome_screen_non_gdpr_text_3 = 2131755139;
        public static final int gdpr_welcome_screen_non_gdpr_text_license_agreement = 2131755140;
        public static final int gdpr_welcome_screen_non_gdpr_text_license_data_provision = 2131755141;
        public static final int gdpr_welcome_screen_non_gdpr_text_license_privacy_policy = 2131755142;
        public static final int gdpr_welcome_screen_title = 2131755143;
        /**
         * hint_device_name is 2131755148, after four unused numbers, 2131755144 to 2131755147.
         * hold_app_bar_behavior then jumps to 2131755166 over seventeen more.
         */
        public static final int hint_device_name = 2131755148;
        public static final int hold_app_bar_behavior = 2131755166;
        public static final int internet_required = 2131755167;
        public static final int internet_required_action = 2131755168;
        /**
         * kl_done_text is 2131755175; the six numbers 2131755169 to 2131755174, after
         * internet_required_action, are unused. The five kl_ fields then run to 2131755179 without
         * a gap.
         */
        public static final int kl_done_text = 2131755175;
        /**
         * kl_rate_us_rate_confirm, 2131755176, precedes kl_rate_us_rate_later, 2131755177, because
         * 'c' sorts before 'l'.
         */
        public static final int kl_rate_us_rate_confirm = 2131755176;
        public static final int kl_rate_us_rate_later = 2131755177;
        public static final int kl_skip_text = 2131755178;
        public static final int kl_wizard_settings = 2131755179;
        /**
         * license_expiration_summary is 2131755183, after three unused numbers.
         * non_gdpr_welcome_screen_bottom_text follows at 2131755186, after two more.
         */
        public static final int license_expiration_summary = 2131755183;
        public static final int non_gdpr_welcome_screen_bottom_text = 2131755186;
        /**
         * password_toggle_content_description, 2131755193, comes after six unused numbers,
         * 2131755187 to 2131755192. It starts a run of six consecutive values that ends at
         * policy_toolbar_text, 2131755198.
         */
        public static final int password_toggle_content_description = 2131755193;
        /**
         * path_password_eye, 2131755194, comes first as the prefix of the two _mask_ names at
         * 2131755195 and 2131755196. path_password_strike_through comes last at 2131755197 because
         * 'e' sorts before 's'.
         */
        public static final int path_password_eye = 2131755194;
        public static final int path_password_eye_mask_strike_through = 2131755195;
        public static final int path_password_eye_mask_visible = 2131755196;
        public static final int path_password_strike_through = 2131755197;
        public static final int policy_toolbar_text = 2131755198;
        /**
         * search_menu_title is 2131755204. Five unused numbers come before it and twelve,
         * 2131755205 to 2131755216, come after it.
         */
        public static final int search_menu_title = 2131755204;
        /**
         * From statement_marketing_toolbar_text here to
         * str_ksn_agreements_changed_notification_message, 19 fields fill 2131755217 to 2131755235
         * without a gap.
         */
        public static final int statement_marketing_toolbar_text = 2131755217;
        public static final int statement_protection_toolbar_text = 2131755218;
        public static final int status_bar_notification_info_overflow = 2131755219;
        public static final int str_all_agreements_changed_notification_message = 2131755220;
        /**
         * The seven str_array_about_agreements_list_ fields are consecutive, 2131755221 to
         * 2131755227, ordered by their tails: eula_base, eula_gdpr, ksn_base, ksn_gdpr,
         * ksn_marketing, pp, third_party_code.
         */
        public static final int str_array_about_agreements_list_eula_base = 2131755221;
        public static final int str_array_about_agreements_list_eula_gdpr = 2131755222;
        public static final int str_array_about_agreements_list_ksn_base = 2131755223;
        public static final int str_array_about_agreements_list_ksn_gdpr = 2131755224;
        public static final int str_array_about_agreements_list_ksn_marketing = 2131755225;
        public static final int str_array_about_agreements_list_pp = 2131755226;
        public static final int str_array_about_agreements_list_third_party_code = 2131755227;
        public static final int str_dialog_about_agreement_enable_cancel = 2131755228;
        public static final int str_dialog_about_agreement_enable_data_provision_base = 2131755229;
        public static final int str_dialog_about_agreement_enable_data_provision_marketing = 2131755230;
        public static final int str_dialog_about_agreement_enable_data_provision_protection = 2131755231;
        public static final int str_dialog_about_agreement_enable_ok = 2131755232;
        public static final int str_dialog_about_agreement_enable_title = 2131755233;
        public static final int str_eula_agreements_changed_notification_message = 2131755234;
        public static final int str_ksn_agreements_changed_notification_message = 2131755235;
        /**
         * third_party_toolbar_text is 2131755244, after eight unused numbers.
         * ucp_shared_progress_text is 2131755254, after nine more, 2131755245 to 2131755253.
         */
        public static final int third_party_toolbar_text = 2131755244;
        public static final int ucp_shared_progress_text = 2131755254;
        /**
         * From here to the end of Strings, 89 uikit2_ fields fill 2131755255 to 2131755343 without
         * a gap. Within this run a field's value is 2131755255 plus its position counted from
         * zero, so uikit2_button_login, the 17th, is 2131755271.
         */
        public static final int uikit2_auth_dialog_negative_button = 2131755255;
        public static final int uikit2_auth_generic_dialog_message = 2131755256;
        public static final int uikit2_auth_generic_dialog_title = 2131755257;
        /**
         * Each uikit2_auth_personal_dialog_ pair puts its _message field one below its _title
         * field, because 'm' sorts before 't'. For example, the bad_request pair is 2131755258 and
         * 2131755259.
         */
        public static final int uikit2_auth_personal_dialog_bad_request_message = 2131755258;
        public static final int uikit2_auth_personal_dialog_bad_request_title = 2131755259;
        public static final int uikit2_auth_personal_dialog_connection_error_message = 2131755260;
        public static final int uikit2_auth_personal_dialog_connection_error_title = 2131755261;
        public static final int uikit2_auth_personal_dialog_email_already_used_message = 2131755262;
        public static final int uikit2_auth_personal_dialog_email_already_used_title = 2131755263;
        public static final int uikit2_auth_personal_dialog_lisense_limit_error_message = 2131755264;
        public static final int uikit2_auth_personal_dialog_lisense_limit_error_title = 2131755265;
        public static final int uikit2_auth_personal_dialog_password_blacklisted_error_message = 2131755266;
        public static final int uikit2_auth_personal_dialog_password_blacklisted_error_title = 2131755267;
        public static final int uikit2_auth_personal_dialog_positive_button = 2131755268;
        public static final int uikit2_button_create_account = 2131755269;
        public static final int uikit2_button_forget_password = 2131755270;
        public static final int uikit2_button_login = 2131755271;
        public static final int uikit2_button_no_account_yet = 2131755272;
        public static final int uikit2_button_wizard_skip = 2131755273;
        public static final int uikit2_create_my_kaspersky = 2131755274;
        public static final int uikit2_create_my_kaspersky_news_checkbox = 2131755275;
        public static final int uikit2_hint_email = 2131755276;
        public static final int uikit2_hint_password = 2131755277;
        public static final int uikit2_hint_repeat_password = 2131755278;
        public static final int uikit2_password_condition_allowable_symbols = 2131755279;
        public static final int uikit2_password_condition_at_least_one_numeric = 2131755280;
        public static final int uikit2_password_condition_uppercase_lowercase = 2131755281;
        public static final int uikit2_permission_explanation_title = 2131755282;
        public static final int uikit2_permission_explanation_todo_list = 2131755283;
        public static final int uikit2_permission_explanation_todo_title = 2131755284;
        /**
         * uikit2_sign_up_region_hint, 2131755285, sorts before the uikit2_signin_ names because,
         * after uikit2_sign, '_' is 95 and 'i' is 105. The first uikit2_signin_ value is
         * 2131755288.
         */
        public static final int uikit2_sign_up_region_hint = 2131755285;
        public static final int uikit2_sign_up_region_progress = 2131755286;
        public static final int uikit2_sign_up_select_region_title = 2131755287;
        public static final int uikit2_signin_2fa_captcha_wrong_code = 2131755288;
        public static final int uikit2_signin_2fa_code_continue_button_text = 2131755289;
        public static final int uikit2_signin_2fa_code_enter_hint = 2131755290;
        public static final int uikit2_signin_2fa_code_error_attempts_exceeded = 2131755291;
        public static final int uikit2_signin_2fa_code_error_cannot_verify = 2131755292;
        public static final int uikit2_signin_2fa_code_error_code_expired = 2131755293;
        public static final int uikit2_signin_2fa_code_error_code_too_many_sms = 2131755294;
        public static final int uikit2_signin_2fa_code_error_wrong_code = 2131755295;
        public static final int uikit2_signin_2fa_code_no_sms_button_text = 2131755296;
        public static final int uikit2_signin_2fa_code_resend_button_text = 2131755297;
        public static final int uikit2_signin_2fa_code_resend_text = 2131755298;
        public static final int uikit2_signin_2fa_code_text = 2131755299;
        public static final int uikit2_signin_2fa_code_text_title = 2131755300;
        public static final int uikit2_signin_2fa_code_text_with_phone = 2131755301;
        public static final int uikit2_signin_2fa_code_title = 2131755302;
        /**
         * This name sorts before uikit2_signin_2fa_progress_dialog_default_message because 'a'
         * comes before 's' in ASCII. That is why these four entries, 2131755303 to 2131755306,
         * precede it at 2131755307.
         */
        public static final int uikit2_signin_2fa_progreas_dialog_checking_license_title = 2131755303;
        public static final int uikit2_signin_2fa_progreas_dialog_connect_to_my_kaspersky_title = 2131755304;
        public static final int uikit2_signin_2fa_progreas_dialog_connection_successful_title = 2131755305;
        public static final int uikit2_signin_2fa_progreas_dialog_requesting_license_title = 2131755306;
        public static final int uikit2_signin_2fa_progress_dialog_default_message = 2131755307;
        public static final int uikit2_signin_captcha_continue_button_text = 2131755308;
        public static final int uikit2_signin_captcha_enter_hint = 2131755309;
        public static final int uikit2_signin_captcha_error_cannot_verify = 2131755310;
        public static final int uikit2_signin_captcha_loading_error = 2131755311;
        public static final int uikit2_signin_captcha_text = 2131755312;
        public static final int uikit2_signin_captcha_text_title = 2131755313;
        public static final int uikit2_signin_captcha_title = 2131755314;
        public static final int uikit2_signin_choose_account_button_select_another = 2131755315;
        public static final int uikit2_signin_choose_account_error = 2131755316;
        public static final int uikit2_signin_choose_account_text = 2131755317;
        public static final int uikit2_signin_create_account_text = 2131755318;
        public static final int uikit2_signin_dialog_error_account_exists_option_signin = 2131755319;
        public static final int uikit2_signin_dialog_error_account_exists_option_use_another = 2131755320;
        public static final int uikit2_signin_dialog_error_account_exists_text = 2131755321;
        public static final int uikit2_signin_dialog_error_account_exists_title = 2131755322;
        public static final int uikit2_signin_dialog_error_cannot_connect_option_close = 2131755323;
        public static final int uikit2_signin_dialog_error_cannot_connect_option_try_again = 2131755324;
        public static final int uikit2_signin_dialog_error_cannot_connect_text = 2131755325;
        public static final int uikit2_signin_dialog_error_cannot_connect_title = 2131755326;
        public static final int uikit2_signin_dialog_fatal_error_default_text = 2131755327;
        public static final int uikit2_signin_error_account_exists = 2131755328;
        public static final int uikit2_signin_error_email_is_empty = 2131755329;
        public static final int uikit2_signin_error_invalid_email_format = 2131755330;
        public static final int uikit2_signin_error_password_is_blacklisted = 2131755331;
        public static final int uikit2_signin_error_password_is_too_weak = 2131755332;
        public static final int uikit2_signin_error_session_expired = 2131755333;
        public static final int uikit2_signin_my_kaspersky = 2131755334;
        public static final int uikit2_signin_progress_account_created_title = 2131755335;
        public static final int uikit2_signin_progress_account_registered_title = 2131755336;
        public static final int uikit2_signin_progress_create_account_text = 2131755337;
        public static final int uikit2_signin_progress_create_account_title = 2131755338;
        public static final int uikit2_signin_progress_register_account_text = 2131755339;
        public static final int uikit2_signin_progress_register_account_title = 2131755340;
        public static final int uikit2_signin_register_account_text = 2131755341;
        /**
         * uikit2_str_enter_code_repeat_code_incorrect, 2131755342, follows the uikit2_signin_
         * block because 'i' sorts before 't'. uikit2_ucp_error_bad_credentials comes after it
         * because 's' sorts before 'u'.
         */
        public static final int uikit2_str_enter_code_repeat_code_incorrect = 2131755342;
        /**
         * Strings has 201 fields over 336 numbers, 2131755008 to 2131755343, so 135 numbers in its
         * range match no field. Gap-free runs, such as the 89 uikit2_ fields, are the only places
         * where counting fields gives the offset.
         */
        public static final int uikit2_ucp_error_bad_credentials = 2131755343;
    }
}
