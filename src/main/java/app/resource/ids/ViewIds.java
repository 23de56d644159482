/*
 * Compile-time int constants that name view-level resources by number, all of the form 0x7f08xxxx.
 * Each is static final with a literal, so Java inlines the number into every reader. Readers can
 * therefore use these constants as switch case labels, and they must be recompiled when a value
 * changes. An Android lookup such as findViewById finds only a view whose id equals the given
 * number. Within a blank-line group, declaration order does not always follow numeric order.
 */
package app.resource.ids;

/**
 * View id resource ids.
 */
public final class ViewIds
{
	/**
	 * Four consecutive values, 0x7f08000a to 0x7f08000d, one per name in declaration order.
	 */
	public static final int normal                         = 0x7f08000a;
	public static final int satellite                      = 0x7f08000b;
	public static final int terrain                        = 0x7f08000c;
	public static final int hybrid                         = 0x7f08000d;

	/**
	 * These run from 0x7f080010 to 0x7f080013 in order. The two numbers between this group and the
	 * one above, 0x7f08000e and 0x7f08000f, belong to holo_dark and holo_light further down.
	 */
	public static final int production                     = 0x7f080010;
	public static final int test                           = 0x7f080011;
	public static final int sandbox                        = 0x7f080012;
	public static final int strict_sandbox                 = 0x7f080013;

	/**
	 * A switch over these constants compiles only while every case value is distinct. For example,
	 * case ViewIds.match_parent is 0x7f080016 and case ViewIds.wrap_content is 0x7f080017, so
	 * giving two fields the same number breaks any switch that lists both.
	 */
	public static final int match_parent                   = 0x7f080016;
	public static final int wrap_content                   = 0x7f080017;
	/**
	 * Declaration order differs from value order here. Sorted by number, the seven run buy_with
	 * 0x18, logo_only 0x19, donate_with 0x1a, buy_with_google 0x1b, buy_now 0x1c, book_now 0x1d
	 * and donate_with_google 0x1e, each after the 0x7f08 prefix.
	 */
	public static final int buy_with                       = 0x7f080018;
	public static final int buy_with_google                = 0x7f08001b;
	public static final int buy_now                        = 0x7f08001c;
	public static final int logo_only                      = 0x7f080019;
	public static final int donate_with                    = 0x7f08001a;
	public static final int donate_with_google             = 0x7f08001e;
	public static final int book_now                       = 0x7f08001d;
	/**
	 * These eleven fields, through slide, continue without a gap from 0x7f08001f to 0x7f080029.
	 */
	public static final int google_wallet_classic          = 0x7f08001f;
	public static final int google_wallet_grayscale        = 0x7f080020;
	public static final int google_wallet_monochrome       = 0x7f080021;
	public static final int android_pay_dark               = 0x7f080022;
	public static final int android_pay_light              = 0x7f080023;
	public static final int android_pay_light_with_border  = 0x7f080024;
	public static final int classic                        = 0x7f080025;
	public static final int grayscale                      = 0x7f080026;
	public static final int monochrome                     = 0x7f080027;
	public static final int android_pay                    = 0x7f080028;
	public static final int slide                          = 0x7f080029;
	/**
	 * These hold the lowest values of the class: standard is 0x7f080000, wide 0x7f080001,
	 * icon_only 0x7f080002 and auto 0x7f080005.
	 */
	public static final int auto                           = 0x7f080005;
	public static final int icon_only                      = 0x7f080002;
	public static final int standard                       = 0x7f080000;
	public static final int wide                           = 0x7f080001;

	/**
	 * holo_light is listed before holo_dark yet holds the higher number, 0x7f08000f against
	 * 0x7f08000e. Likewise, selectionDetails (0x7f080015) sits above buyButton (0x7f080014).
	 */
	public static final int holo_light                     = 0x7f08000f;
	public static final int holo_dark                      = 0x7f08000e;
	public static final int selectionDetails               = 0x7f080015;
	public static final int buyButton                      = 0x7f080014;
	/**
	 * Together with auto above, these six cover 0x7f080003 to 0x7f080009.
	 */
	public static final int adjust_width                   = 0x7f080008;
	public static final int adjust_height                  = 0x7f080009;
	public static final int cast_notification_id           = 0x7f080006;
	public static final int dark                           = 0x7f080003;
	public static final int light                          = 0x7f080004;
	public static final int none                           = 0x7f080007;

	/**
	 * These fifteen fields use every value from 0x7f080033 to 0x7f080041 once, though not in
	 * declaration order. container, at 0x7f080041, is the highest of them.
	 */
	public static final int banner                         = 0x7f080035;
	public static final int metadata_view                  = 0x7f080034;
	public static final int button                         = 0x7f080033;
	public static final int map                            = 0x7f080036;
	public static final int gallery                        = 0x7f080039;
	public static final int location_provider_view         = 0x7f080037;
	public static final int release_button                 = 0x7f080038;
	public static final int gallery_map                    = 0x7f08003a;
	public static final int gallery_map_fragment           = 0x7f08003b;
	public static final int gallery_photo                  = 0x7f08003c;
	public static final int gallery_view                   = 0x7f08003d;
	public static final int video                          = 0x7f08003e;
	public static final int container                      = 0x7f080041;
	public static final int abstractCaption                = 0x7f08003f;
	public static final int editCaption                    = 0x7f080040;

	/**
	 * collage through gridview take 0x7f08002d to 0x7f080032 in order. These come directly after
	 * the three ab_basemaps values, 0x7f08002a to 0x7f08002c, which are declared below.
	 */
	public static final int collage                        = 0x7f08002d;
	public static final int collagePopup                   = 0x7f08002e;
	public static final int scrollView                     = 0x7f08002f;
	public static final int shuffle                        = 0x7f080030;
	public static final int collageTemplateView            = 0x7f080031;
	public static final int gridview                       = 0x7f080032;

	public static final int ab_basemaps_title              = 0x7f08002a;
	public static final int ab_basemaps_subtitle           = 0x7f08002b;
	public static final int ab_basemaps_dropdown_title     = 0x7f08002c;

	/**
	 * The scan and ignore sets mirror each other field for field: each ignore value is its scan
	 * counterpart plus 5. For example, titleScanDirs is 0x7f08005c and titleIgnoreDirs is
	 * 0x7f080061.
	 */
	public static final int titleScanDirs                  = 0x7f08005c;
	public static final int scanDirButtons                 = 0x7f08005d;
	public static final int scanDirs                       = 0x7f08005e;
	public static final int addScanDir                     = 0x7f08005f;
	public static final int scanDirsDefault                = 0x7f080060;
	public static final int titleIgnoreDirs                = 0x7f080061;
	public static final int ignoreDirButtons               = 0x7f080062;
	public static final int ignoreDirs                     = 0x7f080063;
	public static final int addIgnoreDir                   = 0x7f080064;
	public static final int ignoreDirsDefault              = 0x7f080065;

	/**
	 * ViewIds.directory and ViewIds.file hold 0x7f080050 and 0x7f080054, not the values of the
	 * LayoutIds fields with the same names. The other seven fields here fill 0x7f080051 to
	 * 0x7f080058 around them.
	 */
	public static final int directory                      = 0x7f080050;
	public static final int dir_picture                    = 0x7f080051;
	public static final int dir_size                       = 0x7f080052;
	public static final int dir_name                       = 0x7f080053;
	public static final int file                           = 0x7f080054;
	public static final int file_picture                   = 0x7f080055;
	public static final int location                       = 0x7f080056;
	public static final int file_size                      = 0x7f080057;
	public static final int file_name                      = 0x7f080058;

	public static final int tagName                        = 0x7f080066;
	public static final int tagValue                       = 0x7f080067;
	public static final int metadata_directory             = 0x7f080068;

	/**
	 * object_picture_layout is declared first but holds 0x7f08006c, between photo_location
	 * (0x7f08006b) and media_ago (0x7f08006d). The sixteen fields of this group use 0x7f080069 to
	 * 0x7f080078 once each.
	 */
	public static final int object_picture_layout          = 0x7f08006c;
	public static final int object_picture                 = 0x7f080069;
	public static final int media_date                     = 0x7f08006a;
	public static final int photo_location                 = 0x7f08006b;
	public static final int media_ago                      = 0x7f08006d;
	public static final int photo_distance                 = 0x7f08006e;
	public static final int object_name                    = 0x7f08006f;
	public static final int object_distance                = 0x7f080070;
	public static final int object_age                     = 0x7f080071;
	public static final int folder_picture                 = 0x7f080072;
	public static final int folder_size                    = 0x7f080073;
	public static final int folder_name                    = 0x7f080074;
	public static final int object_text                    = 0x7f080075;
	public static final int path                           = 0x7f080076;
	public static final int edit                           = 0x7f080077;
	public static final int delete                         = 0x7f080078;

	/**
	 * menu_save is listed second but takes the group's highest value, 0x7f08007e. The other five
	 * run from 0x7f080079 to 0x7f08007d in declaration order.
	 */
	public static final int menu_collage                   = 0x7f080079;
	public static final int menu_save                      = 0x7f08007e;
	public static final int menu_share                     = 0x7f08007a;
	public static final int menu_copy                      = 0x7f08007b;
	public static final int menu_move                      = 0x7f08007c;
	public static final int menu_delete                    = 0x7f08007d;

	/**
	 * audio_recorder here is 0x7f080046, distinct from LayoutIds.audio_recorder (0x7f030010). The
	 * eight audio fields run from 0x7f080046 to 0x7f08004d.
	 */
	public static final int audio_recorder                 = 0x7f080046;
	public static final int audio_text                     = 0x7f080047;
	public static final int audio_controls                 = 0x7f080048;
	public static final int buttonCancel                   = 0x7f080049;
	public static final int buttonRecord                   = 0x7f08004a;
	public static final int buttonStop                     = 0x7f08004b;
	public static final int buttonPlay                     = 0x7f08004c;
	public static final int buttonAccept                   = 0x7f08004d;
	/**
	 * scrollView1 (0x7f080043) and scrollView (0x7f08002f) are separate ids, so using one in place
	 * of the other addresses a different view.
	 */
	public static final int scrollView1                    = 0x7f080043;
}
