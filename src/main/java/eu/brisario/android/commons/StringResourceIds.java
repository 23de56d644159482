/*
 * Holds a flat table of named int constants in one final class with no methods and no instance
 * state, so other code reads them directly as StringResourceIds.name. Most values are written
 * inline, which makes them compile-time constants that are copied into each class that uses them.
 * Ten are blank finals that get their values in the static block at the end, so they stay ordinary
 * static fields read at run time. Names are grouped loosely by prefix (dialog_, menu_, pref_,
 * title_, toast_, uc_, url_, w_ and others), but the numbers do not follow declaration order.
 */
package eu.brisario.android.commons;

/**
 * Final, so it cannot be subclassed. It declares no constructor, so Java supplies a public
 * no-argument one, but an instance carries nothing because every field is static.
 */
public final class StringResourceIds {

	/**
	 * An inline value like this is a constant expression. Code elsewhere that reads abbr_no_answer
	 * gets the literal 2131165228 built into its own class, so after a number here changes, every
	 * user must be recompiled or it keeps the old value. Reading such a field also does not
	 * trigger initialization of this class.
	 */
	public static  final int abbr_no_answer = 2131165228;
	public static  final int ad_eagleeye = 2131165229;
	public static  final int ad_free_trial_mapcam_if_photomap = 2131165230;
	public static  final int ad_mapcam = 2131165231;
	public static  final int ad_photomap = 2131165232;
	/**
	 * Its value, 2131165614, lies far from the other ad_ entries above (2131165229 to 2131165232),
	 * so a prefix does not mark a numeric range.
	 */
	public static final int ad_sunshine_compass = 2131165614;
	public static  final int button_add = 2131165233;
	public static  final int button_invite_friend = 2131165234;
	/**
	 * button_add_contact (2131165563) and button_tell_friends (2131165521) sit out of sequence
	 * with the button_ pair above (2131165233, 2131165234). Code must go by the name, not by
	 * arithmetic on nearby values.
	 */
	public static final int button_add_contact = 2131165563;
	public static final int button_tell_friends = 2131165521;
	/**
	 * Declaration order is not numeric order. c_last_7_days (2131165236) is declared below
	 * c_last_6_months (2131165240), and c_last_30_days (2131165237) sits above c_last_2_months
	 * (2131165238). Any ordering of these periods has to be written out by name.
	 */
	public static  final int c_last_24_hours = 2131165235;
	public static  final int c_last_2_months = 2131165238;
	public static  final int c_last_30_days = 2131165237;
	public static  final int c_last_3_months = 2131165239;
	public static  final int c_last_6_months = 2131165240;
	public static  final int c_last_7_days = 2131165236;
	public static  final int c_last_year = 2131165241;
	public static  final int caption = 2131165242;
	public static  final int dialog_button_copy_to_new_folder = 2131165243;
	public static  final int dialog_button_delete = 2131165244;
	public static  final int dialog_button_install = 2131165245;
	/**
	 * Blank final with no value here; it gets 2131165246 in the static block. Java requires
	 * exactly one assignment there, so deleting that line, or also adding an initializer here, is
	 * a compile error. Because it is not a constant expression, it cannot serve as a switch case
	 * label or an annotation value, unlike its inline neighbours.
	 */
	public static  final int dialog_button_later;
	/**
	 * Also a blank final. Its static-block value, 2131165505, is far above those of the
	 * dialog_button_ entries around it (2131165245 and 2131165247).
	 */
	public static  final int dialog_button_look_now;
	public static  final int dialog_button_move_to_new_folder = 2131165247;
	/**
	 * Blank final like dialog_button_later. Its value 2131165248 and dialog_button_now's
	 * 2131165249 fill the gap between dialog_button_move_to_new_folder (2131165247) and
	 * dialog_button_remove_ads (2131165250). A gap in the inline numbers therefore does not mean
	 * the number is free.
	 */
	public static  final int dialog_button_no_thanks;
	public static  final int dialog_button_now;
	public static  final int dialog_button_remove_ads = 2131165250;
	public static  final int dialog_button_save = 2131165251;
	public static  final int dialog_button_save_photos_here = 2131165252;
	public static  final int dialog_button_update = 2131165253;
	public static  final int dialog_message_buy_app = 2131165254;
	public static  final int dialog_message_camera_incompatible = 2131165255;
	public static  final int dialog_message_copy_contact_code = 2131165256;
	public static  final int dialog_message_deep_scan = 2131165257;
	public static  final int dialog_message_delete_empty_folder = 2131165258;
	public static  final int dialog_message_delete_file = 2131165259;
	public static  final int dialog_message_delete_objects = 2131165260;
	public static  final int dialog_message_edit_caption = 2131165261;
	/**
	 * Set to 2131165262 in the static block, between dialog_message_edit_caption (2131165261) and
	 * dialog_message_folder_name (2131165263). dialog_message_flirt_name, declared just below,
	 * carries 2131165606, another case where position says nothing about value.
	 */
	public static  final int dialog_message_feedback;
	public static  final int dialog_message_flirt_name = 2131165606;
	public static  final int dialog_message_folder_name = 2131165263;
	public static  final int dialog_message_free_trial_over = 2131165264;
	public static  final int dialog_message_free_trial_started = 2131165265;
	public static  final int dialog_message_geo_photo_collage = 2131165266;
	public static  final int dialog_message_mapcam_livelock = 2131165267;
	public static final int dialog_message_missing_camera = 2131165268;
	public static  final int dialog_message_play_services_install = 2131165269;
	public static  final int dialog_message_play_services_update = 2131165270;
	public static  final int dialog_message_please_type_your_email_address = 2131165271;
	public static  final int dialog_message_please_type_your_phone_number = 2131165272;
	public static  final int dialog_message_save_position = 2131165273;
	public static final int dialog_message_new_collage_function = 2131165274;
	/**
	 * 2131165275, one below this value, belongs to dialog_title_new_collage_function further down,
	 * and dialog_message_new_collage_function takes 2131165274. The pair's numbers adjoin even
	 * though the declarations do not.
	 */
	public static  final int dialog_message_user_name = 2131165276;
	public static  final int dialog_title_buy_app = 2131165277;
	public static  final int dialog_title_deep_scan = 2131165279;
	public static  final int dialog_title_delete_empty_folder = 2131165280;
	public static  final int dialog_title_delete_file = 2131165281;
	public static  final int dialog_title_delete_objects = 2131165282;
	public static  final int dialog_title_edit_caption = 2131165283;
	public static  final int dialog_title_free_trial = 2131165285;
	/**
	 * dialog_title_free_trial_over (2131165284) is declared after dialog_title_free_trial
	 * (2131165285) although its number is lower.
	 */
	public static  final int dialog_title_free_trial_over = 2131165284;
	public static  final int dialog_title_geo_photo_collage = 2131165278;
	public static  final int dialog_title_new_collage_function = 2131165275;
	public static  final int dialog_title_recommend_eagleeye = 2131165286;
	public static  final int dialog_title_recommend_photomap = 2131165287;
	public static  final int dialog_title_recommend_reacher = 2131165288;
	/**
	 * Gets 2131165289 in the static block, between dialog_title_recommend_reacher (2131165288) and
	 * dialog_title_share (2131165290). Code that branches on dialog titles must compare it with
	 * if/else rather than a case label.
	 */
	public static  final int dialog_title_recommendation;
	public static  final int dialog_title_share = 2131165290;
	public static  final int dialog_title_user_name = 2131165291;
	public static  final int dialog_title_warning = 2131165292;
	public static  final int hint_type_a_message = 2131165293;
	public static  final int menu_about_you = 2131165294;
	public static  final int menu_add_as_friend = 2131165295;
	/**
	 * menu_add_contact (2131165297) is declared before menu_add_position (2131165296), so the two
	 * are reversed relative to their numbers.
	 */
	public static final int menu_add_contact = 2131165297;
	public static  final int menu_add_position = 2131165296;
	public static  final int menu_audio = 2131165298;
	public static  final int menu_camera = 2131165299;
	public static  final int menu_caption = 2131165300;
	public static  final int menu_chat = 2131165301;
	public static  final int menu_continue = 2131165302;
	public static  final int menu_copy = 2131165303;
	/**
	 * menu_copy (2131165303) and menu_delete (2131165305) skip 2131165304. That number is
	 * menu_create_collage much further down, so a missing value in one run may belong to another.
	 */
	public static  final int menu_delete = 2131165305;
	public static  final int menu_details = 2131165306;
	public static  final int menu_edit_caption = 2131165307;
	public static  final int menu_exit_offline = 2131165308;
	public static  final int menu_file = 2131165309;
	public static  final int menu_finish = 2131165311;
	public static  final int menu_folder = 2131165312;
	public static  final int menu_geotagging_mode = 2131165313;
	public static  final int menu_info = 2131165314;
	public static  final int menu_install_photomap = 2131165522;
	public static  final int menu_list = 2131165315;
	public static  final int menu_location_details = 2131165316;
	public static  final int menu_map = 2131165317;
	public static  final int menu_map_hybrid = 2131165318;
	public static  final int menu_map_mode = 2131165319;
	public static  final int menu_map_none = 2131165320;
	public static  final int menu_map_normal = 2131165321;
	public static  final int menu_map_satellite = 2131165322;
	public static  final int menu_map_terrain = 2131165323;
	public static  final int menu_map_visible = 2131165324;
	public static  final int menu_microphone = 2131165325;
	public static  final int menu_move = 2131165326;
	public static  final int menu_new_folder = 2131165327;
	public static  final int menu_pause = 2131165328;
	public static  final int menu_photo = 2131165329;
	public static  final int menu_rate_app = 2131165518;
	public static  final int menu_reachability = 2131165330;
	public static  final int menu_recommend = 2131165331;
	public static  final int menu_refresh = 2131165332;
	public static  final int menu_remove_as_friend = 2131165333;
	public static  final int menu_remove_position = 2131165334;
	/**
	 * Blank final set to 2131165335 in the static block. For example, case
	 * StringResourceIds.menu_save compiles because menu_save is a constant, but case
	 * StringResourceIds.menu_rename is rejected because menu_rename has no constant initializer.
	 */
	public static  final int menu_rename;
	public static  final int menu_save = 2131165336;
	public static  final int menu_scan = 2131165337;
	public static  final int menu_select = 2131165338;
	public static  final int menu_settings = 2131165339;
	public static  final int menu_share = 2131165340;
	public static  final int menu_show_caption = 2131165341;
	public static  final int menu_show_path = 2131165342;
	public static  final int menu_show_position_via = 2131165343;
	public static  final int menu_slideshow = 2131165344;
	public static  final int menu_slideshow_stop = 2131165345;
	public static  final int menu_sort = 2131165346;
	public static  final int menu_sort_by_date_newest_first = 2131165347;
	public static  final int menu_sort_by_date_oldest_first = 2131165348;
	public static  final int menu_sort_by_distance_longest_first = 2131165349;
	public static  final int menu_sort_by_distance_shortest_first = 2131165350;
	public static  final int menu_sort_by_name_a_z = 2131165351;
	public static  final int menu_sort_by_name_z_a = 2131165352;
	public static  final int menu_stop = 2131165353;
	public static  final int menu_tiles = 2131165354;
	public static  final int menu_video = 2131165355;
	public static  final int menu_view_mode = 2131165356;
	public static  final int menu_visit_us_on_facebook = 2131165357;
	public static  final int message_invite_friend = 2131165511;
	public static  final int message_username_required = 2131165507;
	/**
	 * The title_ and message_ entries here pair up by subject, such as title_missing_username
	 * (2131165506) with message_username_required (2131165507). Each still has its own number, so
	 * a caller must pass both.
	 */
	public static  final int title_copy_files = 2131165536;
	public static  final int title_delete_files = 2131165539;
	public static  final int title_important_information = 2131165508;
	public static  final int title_missing_username = 2131165506;
	public static  final int message_no_direct_connection = 2131165566;
	public static  final int title_no_direct_connection = 2131165510;
	public static  final int message_reacher_button = 2131165509;
	/**
	 * Blank final set to 2131165479 in the static block. A read of it from another class first
	 * initializes this class if that has not happened yet, which runs the static block before the
	 * value is returned. The block only assigns literals and touches no other class, so its
	 * initialization cannot be re-entered midway, and readers see the assigned value rather than
	 * the default 0.
	 */
	public static final int w_accuracy;
	public static  final int w_away = 2131165480;
	/**
	 * Singular and plural forms are separate constants: w_file/w_files here, w_object/w_objects
	 * just below, and w_photo/w_photos near the end. Nothing in this class picks one by count.
	 */
	public static  final int w_file = 2131165481;
	public static  final int w_files = 2131165482;
	public static  final int w_meters = 2131165483;
	public static  final int w_object = 2131165484;
	public static  final int w_objects = 2131165485;
	/**
	 * Blank final set to 2131165488. w_signal_age below gets 2131165490, and the inline w_seconds
	 * holds 2131165489 between them.
	 */
	public static  final int w_provider;
	public static  final int w_seconds = 2131165489;
	public static final int w_signal_age;
	public static  final int wallet_buy_button_place_holder = 2131165227;
	public static  final int message_geo_logging_option = 2131165543;
	public static final int purchase_remove_ads = 2131165528;
	public static final int purchase_unlock_collage_templates = 2131165529;
	public static final int purchase_ultimate_deal = 2131165530;
	public static  final int purchase_ultimate_deal_mapcam = 2131165531;
	public static final int url_photoco = 2131165621;
	public static final int purchase_pro_settings = 2131165532;
	public static final int dialog_title_delete_files = 2131165533;
	public static final int dialog_message_delete_files = 2131165534;
	public static final int menu_show_geo_logging = 2131165542;
	public static final int menu_paste = 2131165535;
	public static final int title_select_files = 2131165538;
	public static final int uc_folder = 2131165541;
	public static final int title_geo_logging = 2131165540;
	public static final int toast_exporting = 2131165544;
	/**
	 * uc_active (2131165560) is declared before uc_permanent (2131165526) and uc_annual
	 * (2131165527), which share no numeric run with it.
	 */
	public static final int uc_active = 2131165560;
	public static final int uc_permanent = 2131165526;
	public static final int uc_annual = 2131165527;
	public static final int uc_import = 2131165562;
	public static final int uc_by_distance = 2131165491;
	public static final int uc_by_name = 2131165492;
	public static final int uc_best_available_position = 2131165493;
	public static final int uc_no_position = 2131165497;
	public static final int url_reacher= 2131165500;
	public static final int url_sunco= 2131165501;
	public static final int uc_camera = 2131165429;
	public static final int toast_sending_files = 2131165502;
	public static final int toast_sending_file = 2131165503;
	public static final int message_protocol_outdated = 2131165570;
	public static final int uc_accuracy = 2131165574;
	public static final int uc_altitude = 2131165575;
	public static final int uc_bearing = 2131165577;
	/**
	 * uc_latitude (2131165572) and uc_longitude (2131165573) hold the lowest numbers of the six
	 * position labels here, yet they are declared after uc_accuracy, uc_altitude and uc_bearing.
	 */
	public static final int uc_latitude = 2131165572;
	public static final int uc_longitude = 2131165573;
	public static final int uc_speed = 2131165576;
	public static final int title_edit_positions = 2131165578;
	public static final int menu_install_makemyday = 2131165586;
	public static final int uc_collages = 2131165517;
	public static final int summarize_your_day_in_a_beautiful_way = 2131165585;
	public static final int url_makemyday = 2131165583;
	public static final int title_notification_time = 2131165581;
	public static final int title_export_as_kml_file = 2131165594;
	public static final int title_export_as_gpx_file = 2131165595;
	public static final int menu_add_to_favorites = 2131165598;
	public static final int menu_remove_from_favorites = 2131165599;
	public static final int title_favorites = 2131165596;
	/**
	 * menu_filter (2131165310) fills the gap between menu_file (2131165309) and menu_finish
	 * (2131165311) in the earlier menu_ list, even though it is declared far below them.
	 */
	public static final int menu_filter = 2131165310;
	public static final int uc_all = 2131165427;
	public static final int uc_friends = 2131165440;
	public static final int uc_users = 2131165475;
	public static final int menu_start_navigation = 2131165591;
	/**
	 * cast_notification_connected_message (2131165195) is declared after
	 * cast_notification_disconnect (2131165196), so these three are not in numeric order either.
	 */
	public static final int cast_notification_connecting_message = 2131165194;
	public static final int cast_notification_disconnect = 2131165196;
	public static final int cast_notification_connected_message = 2131165195;

	/**
	 * The run of common_ entries from here covers every value from 2131165197 through 2131165226,
	 * thirty entries with none skipped. The one swap is common_google_play_services_update_text
	 * (2131165211), declared before common_android_wear_update_title (2131165210).
	 */
	public static final int common_google_play_services_notification_ticker = 2131165197;
	public static final int common_google_play_services_notification_needs_update_title = 2131165198;
	public static final int common_android_wear_notification_needs_update_text = 2131165199;
	public static final int common_google_play_services_needs_enabling_title = 2131165200;
	public static final int common_google_play_services_error_notification_requested_by_msg = 2131165201;
	public static final int common_google_play_services_install_title = 2131165202;
	public static final int common_google_play_services_install_text_phone = 2131165203;
	public static final int common_google_play_services_install_text_tablet = 2131165204;
	public static final int common_google_play_services_install_button = 2131165205;
	public static final int common_google_play_services_enable_title = 2131165206;
	public static final int common_google_play_services_enable_text = 2131165207;
	public static final int common_google_play_services_enable_button = 2131165208;
	public static final int common_google_play_services_update_title = 2131165209;
	public static final int common_google_play_services_update_text = 2131165211;
	public static final int common_android_wear_update_title = 2131165210;
	public static final int common_android_wear_update_text = 2131165212;
	public static final int common_google_play_services_updating_title = 2131165213;
	public static final int common_google_play_services_updating_text = 2131165214;
	public static final int common_google_play_services_network_error_title = 2131165215;
	public static final int common_google_play_services_network_error_text = 2131165216;
	public static final int common_google_play_services_invalid_account_title = 2131165217;
	public static final int common_google_play_services_invalid_account_text = 2131165218;
	public static final int common_google_play_services_unknown_issue = 2131165219;
	public static final int common_google_play_services_unsupported_title = 2131165220;
	public static final int common_google_play_services_unsupported_text = 2131165221;
	public static final int common_google_play_services_update_button = 2131165222;
	public static final int common_open_on_phone = 2131165223;
	public static final int common_google_play_services_api_unavailable_text = 2131165224;
	public static final int common_google_play_services_sign_in_failed_title = 2131165225;
	public static final int common_google_play_services_sign_in_failed_text = 2131165226;
	/**
	 * The plural lc_unread_messages (2131165564) comes first and takes the lower number. The
	 * singular lc_unread_message is 2131165565.
	 */
	public static final int lc_unread_messages = 2131165564;
	public static final int lc_unread_message = 2131165565;
	public static final int create_calendar_title = 2131165188;
	public static final int create_calendar_message = 2131165189;
	/**
	 * From here to the end of the field list, declarations run in alphabetical order of name, so a
	 * new field belongs at its sorted place. The numbers still follow no order;
	 * store_picture_message (2131165185), for instance, is declared just before
	 * store_picture_title (2131165184).
	 */
	public static final int accept = 2131165186;
	public static final int auth_google_play_services_client_facebook_display_name = 2131165191;
	public static final int auth_google_play_services_client_google_display_name = 2131165190;
	/**
	 * Sorted by name, the collage_templates_ values come out as 2131165589, 2131165587, 2131165588
	 * and 2131165590. Their position in the list cannot stand in for their numbers.
	 */
	public static final int collage_templates_date = 2131165589;
	public static final int collage_templates_date_and_map = 2131165587;
	public static final int collage_templates_map = 2131165588;
	public static final int collage_templates_standard = 2131165590;
	public static final int common_signin_button_text = 2131165192;
	public static final int common_signin_button_text_long = 2131165193;
	public static final int decline = 2131165187;
	public static final int dialog_title_recommend_mapcam_via = 2131165524;
	public static final int hint_flirt = 2131165597;
	public static final int menu_create_collage = 2131165304;
	public static final int menu_geo_photos_only = 2131165620;
	public static final int menu_install_eagleeye = 2131165519;
	public static final int menu_install_mapcam = 2131165520;
	public static final int menu_map_type = 2131165579;
	public static final int menu_track = 2131165582;
	public static final int menu_view_in_google_maps = 2131165592;
	public static final int menu_view_in_street_view = 2131165593;
	public static final int message_please_update_profile = 2131165608;
	/**
	 * Most pref_ values fall between 2131165368 and 2131165388, but pref_cat_location_updates
	 * (2131165567) and pref_remove_ads (2131165559) lie well outside that span. A range check on
	 * the prefix would miss them.
	 */
	public static final int pref_accuracy_at_least = 2131165368;
	public static final int pref_and_store_caption = 2131165369;
	public static final int pref_cat_appearance = 2131165358;
	public static final int pref_cat_automatic_starting = 2131165359;
	public static final int pref_cat_data_connection = 2131165360;
	public static final int pref_cat_location_updates = 2131165567;
	public static final int pref_cat_photo_metadata = 2131165361;
	public static final int pref_cat_position_signal = 2131165362;
	public static final int pref_cat_purchase = 2131165363;
	public static final int pref_cat_your_email_address = 2131165365;
	public static final int pref_cat_your_friend_list = 2131165367;
	public static final int pref_cat_your_geo_position = 2131165364;
	public static final int pref_cat_your_phone_number = 2131165366;
	public static final int pref_choose_camera = 2131165370;
	public static final int pref_color_scheme = 2131165371;
	public static final int pref_default_camera = 2131165372;
	public static final int pref_in_headline = 2131165373;
	public static final int pref_miles = 2131165374;
	public static final int pref_my_other_apps = 2131165375;
	public static final int pref_promotion_code = 2131165376;
	public static final int pref_rating = 2131165377;
	public static final int pref_remove_ads = 2131165559;
	public static final int pref_right_after_taking_it = 2131165378;
	public static final int pref_set_camera = 2131165379;
	public static final int pref_show_edit_photo = 2131165380;
	public static final int pref_show_map_at_least = 2131165381;
	public static final int pref_signal_details = 2131165382;
	public static final int pref_signal_not_older = 2131165383;
	public static final int pref_signals_accurate = 2131165384;
	public static final int pref_signals_outdated = 2131165385;
	public static final int pref_start_automatically = 2131165386;
	public static final int pref_store_folder_name_headline = 2131165387;
	public static final int pref_system_default_camera = 2131165388;
	/**
	 * The three subscription products take consecutive numbers, 2131165609 to 2131165611.
	 * Alphabetical order happens to match numeric order here, which is not true elsewhere in this
	 * list.
	 */
	public static final int product_remove_ads_subscription_half_yearly = 2131165609;
	public static final int product_remove_ads_subscription_monthly = 2131165610;
	public static final int product_remove_ads_subscription_yearly = 2131165611;
	public static final int store_picture_message = 2131165185;
	public static final int store_picture_title = 2131165184;
	public static final int summary_off_active_location_updates = 2131165549;
	public static final int summary_on_active_location_updates = 2131165550;
	public static final int summary_on_location_updates_gps = 2131165551;
	public static final int summary_on_location_updates_network = 2131165553;
	public static final int summary_planned_for_next_version = 2131165557;
	public static final int title_active_location_updates = 2131165548;
	public static final int title_active_logging = 2131165547;
	public static final int title_audio_recorder = 2131165389;
	public static final int title_choose_camera = 2131165390;
	public static final int title_choose_folder = 2131165391;
	public static final int title_create_backup = 2131165555;
	public static final int title_daily_reminder = 2131165580;
	public static final int title_directory_path = 2131165617;
	public static final int title_email_address = 2131165393;
	public static final int title_email_address_visible = 2131165394;
	public static final int title_flirters = 2131165602;
	public static final int title_flirtname = 2131165604;
	public static final int title_flirts_setup = 2131165600;
	public static final int title_friend_list_visibility = 2131165411;
	public static final int title_friends = 2131165396;
	public static final int title_geo_position = 2131165441;
	public static final int title_ignore = 2131165618;
	public static final int title_international_phone_number = 2131165395;
	public static final int title_invite_friend_via = 2131165397;
	public static final int title_location_updates_interval = 2131165558;
	public static final int title_log_geo_positions = 2131165546;
	public static final int title_logging_intervall = 2131165568;
	public static final int title_media_directories = 2131165615;
	public static final int title_move_files = 2131165537;
	public static final int title_new_folder = 2131165398;
	public static final int title_on_wifi_only = 2131165399;
	public static final int title_people_you_may_know = 2131165400;
	public static final int title_phone_number_visible = 2131165412;
	public static final int title_pick_audio = 2131165415;
	public static final int title_pick_photo = 2131165416;
	public static final int title_pick_video = 2131165417;
	public static final int title_positions_too_inaccurate_from = 2131165554;
	public static final int title_protocol_outdated = 2131165569;
	public static final int title_publish_geo_position = 2131165401;
	public static final int title_purchase_products = 2131165516;
	public static final int title_reacher_setup = 2131165402;
	public static final int title_recommend_flirts = 2131165612;
	public static final int title_recommend_makemyday = 2131165584;
	public static final int title_recover_backup = 2131165556;
	public static final int title_remove_photo = 2131165419;
	public static final int title_rename_folder = 2131165404;
	public static final int title_save_geo_position = 2131165525;
	public static final int title_select_all = 2131165619;
	public static final int title_select_destination_folder = 2131165405;
	public static final int title_select_photos = 2131165406;
	public static final int title_send_to = 2131165407;
	public static final int title_strangers_nearby = 2131165408;
	public static final int title_take_photo = 2131165418;
	public static final int title_transfer_files = 2131165409;
	public static final int title_your_flirt_photo = 2131165605;
	public static final int title_your_flirtname = 2131165603;
	public static final int title_your_profile = 2131165410;
	public static final int title_your_public_user_photo = 2131165413;
	public static final int title_your_public_username = 2131165414;
	public static final int title_your_reachability = 2131165403;
	public static final int toast_collage_saved = 2131165392;
	public static final int toast_color_theme_restart_required = 2131165422;
	public static final int toast_creating_backup = 2131165545;
	public static final int toast_flirts_stays_connected = 2131165601;
	public static final int toast_no_position = 2131165512;
	public static final int toast_photo_saved = 2131165420;
	public static final int toast_reacher_stays_connected = 2131165423;
	public static final int toast_sending_message = 2131165424;
	public static final int toast_starting_camera = 2131165421;
	/**
	 * Alphabetical sorting puts uc_10km_accuracy (2131165496) before uc_1km_accuracy (2131165494),
	 * and uc_200m_accuracy (2131165504) before uc_5km_accuracy (2131165495). The order by distance
	 * matches neither the declarations nor the numbers.
	 */
	public static final int uc_10km_accuracy = 2131165496;
	public static final int uc_1km_accuracy = 2131165494;
	public static final int uc_200m_accuracy = 2131165504;
	public static final int uc_5km_accuracy = 2131165495;
	public static final int uc_about = 2131165425;
	public static final int uc_about_me = 2131165426;
	public static final int uc_augmented_reality = 2131165613;
	public static final int uc_blue = 2131165428;
	public static final int uc_chats = 2131165430;
	public static final int uc_continue = 2131165431;
	public static final int uc_dark = 2131165432;
	public static final int uc_date_of_birth = 2131165433;
	public static final int uc_date_of_birth_age = 2131165434;
	public static final int uc_email_address_invalid = 2131165436;
	public static final int uc_email_address_not_visible = 2131165438;
	public static final int uc_email_address_required = 2131165435;
	public static final int uc_email_address_visible = 2131165437;
	public static final int uc_female = 2131165477;
	public static final int uc_find_me_on_reacher = 2131165444;
	public static final int uc_finish = 2131165439;
	public static final int uc_gender = 2131165445;
	public static final int uc_light = 2131165446;
	public static final int uc_location_name_not_yet_requested = 2131165447;
	public static final int uc_male = 2131165478;
	public static final int uc_map = 2131165448;
	public static final int uc_no_answer = 2131165515;
	public static final int uc_no_date = 2131165449;
	public static final int uc_no_valid_email_address = 2131165450;
	public static final int uc_no_valid_phone_number = 2131165451;
	public static final int uc_not_on_wifi_only = 2131165454;
	public static final int uc_not_used = 2131165552;
	public static final int uc_not_yet_requested = 2131165452;
	public static final int uc_on_wifi_only = 2131165453;
	public static final int uc_other = 2131165514;
	public static final int uc_others = 2131165513;
	public static final int uc_out_of_scope = 2131165455;
	public static final int uc_overview = 2131165456;
	public static final int uc_passive = 2131165561;
	public static final int uc_phone_number = 2131165457;
	public static final int uc_phone_number_invalid = 2131165458;
	public static final int uc_phone_number_not_visible = 2131165443;
	public static final int uc_phone_number_required = 2131165459;
	public static final int uc_phone_number_visible = 2131165442;
	public static final int uc_photo = 2131165460;
	public static final int uc_photos = 2131165461;
	public static final int uc_pink = 2131165462;
	public static final int uc_please_have_a_look = 2131165463;
	public static final int uc_please_select_an_item = 2131165464;
	public static final int uc_please_specify_geo_position = 2131165465;
	public static final int uc_purchase = 2131165466;
	public static final int uc_ready = 2131165467;
	public static final int uc_recording = 2131165468;
	public static final int uc_red = 2131165469;
	public static final int uc_reset = 2131165616;
	public static final int uc_send = 2131165470;
	public static final int uc_silver = 2131165471;
	public static final int uc_unknown = 2131165472;
	public static final int uc_username = 2131165473;
	public static final int uc_username_required = 2131165474;
	public static final int uc_you = 2131165476;
	public static final int url_eagleeye = 2131165498;
	public static final int url_flirts = 2131165607;
	public static final int url_mapcam = 2131165523;
	public static final int url_photomap = 2131165499;
	public static final int w_photo = 2131165486;
	public static final int w_photos = 2131165487;
	public static final int w_positions = 2131165571;

	// Assigned here rather than inline, so these are not compile-time constants.
	static {
		// Each assignment here is the single one allowed for a blank final declared above, and the
		// block runs once, when the class is first initialized. The ten values are written as
		// literals, so changing one needs only this file rebuilt, unlike the inline constants.
		dialog_button_later = 2131165246;
		dialog_button_look_now = 2131165505;
		dialog_button_no_thanks = 2131165248;
		dialog_button_now = 2131165249;
		dialog_message_feedback = 2131165262;
		dialog_title_recommendation = 2131165289;
		menu_rename = 2131165335;
		w_accuracy = 2131165479;
		w_provider = 2131165488;
		// w_signal_age gets 2131165490, one above the inline w_seconds (2131165489). Blank and
		// inline fields share a single numbering, so a new value must be checked against both
		// kinds.
		w_signal_age = 2131165490;
	}

}
