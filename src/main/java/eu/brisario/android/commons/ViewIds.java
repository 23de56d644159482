/*
 * Mirrors R.id values as public int constants under the same names, so other code can reach these
 * view and attribute-value ids through one class. Each field only copies its R.id entry, so
 * renaming or removing a resource id in R makes this class fail to compile. Comments and blank
 * lines group the names but carry no meaning for the code.
 */
package eu.brisario.android.commons;

public final class ViewIds {

	// @formatter:off
	public static final int standard = R.id.standard;
	public static final int wide = R.id.wide;
	public static final int icon_only = R.id.icon_only;
	public static final int dark = R.id.dark;
	public static final int light = R.id.light;
	public static final int auto = R.id.auto;
	public static final int none = R.id.none;
	public static final int cast_notification_id = R.id.cast_notification_id;
	public static final int adjust_width = R.id.adjust_width;
	public static final int adjust_height = R.id.adjust_height;
	public static final int normal = R.id.normal;
	public static final int satellite = R.id.satellite;
	public static final int terrain = R.id.terrain;
	public static final int hybrid = R.id.hybrid;
	public static final int holo_dark = R.id.holo_dark;
	public static final int holo_light = R.id.holo_light;

	// payment
	public static final int production = R.id.production;
	public static final int test = R.id.test;
	public static final int sandbox = R.id.sandbox;
	public static final int strict_sandbox = R.id.strict_sandbox;

	public static final int buyButton = R.id.buyButton;
	public static final int selectionDetails = R.id.selectionDetails;

	/**
	 * These are resource ids named like the layout size keywords, not the negative
	 * ViewGroup.LayoutParams size constants, so they cannot stand in for a width or height.
	 */
	public static final int wrap_content = R.id.wrap_content;
	public static final int match_parent = R.id.match_parent;
	public static final int buy_with = R.id.buy_with;
	public static final int logo_only = R.id.logo_only;
	public static final int buy_with_google = R.id.buy_with_google;
	public static final int buy_now = R.id.buy_now;
	public static final int book_now = R.id.book_now;
	public static final int donate_with = R.id.donate_with;
	public static final int donate_with_google = R.id.donate_with_google;
	public static final int google_wallet_classic = R.id.google_wallet_classic;
	public static final int google_wallet_grayscale = R.id.google_wallet_grayscale;
	public static final int google_wallet_monochrome = R.id.google_wallet_monochrome;
	public static final int android_pay_dark = R.id.android_pay_dark;
	public static final int android_pay_light = R.id.android_pay_light;
	public static final int android_pay_light_with_border = R.id.android_pay_light_with_border;
	public static final int android_pay = R.id.android_pay;

	public static final int classic = R.id.classic;
	public static final int grayscale = R.id.grayscale;
	public static final int monochrome = R.id.monochrome;
	public static final int slide = R.id.slide;
	public static final int collage = R.id.collage;
	public static final int collagePopup = R.id.collagePopup;
	public static final int banner = R.id.banner;
	public static final int scrollView = R.id.scrollView;
	public static final int shuffle = R.id.shuffle;
	public static final int collageTemplateView = R.id.collageTemplateView;
	public static final int map = R.id.map;
	public static final int location_provider_view = R.id.location_provider_view;
	public static final int release_button = R.id.release_button;
	public static final int metadata_view = R.id.metadata_view;
	// @formatter:on
	public static final int metadata_directory = R.id.metadata_directory;
	public static final int tagName = R.id.tagName;
	public static final int tagValue = R.id.tagValue;
	public static final int buttonCancel = R.id.buttonCancel;
	public static final int buttonRecord = R.id.buttonRecord;
	public static final int buttonStop = R.id.buttonStop;
	public static final int buttonPlay = R.id.buttonPlay;
	public static final int buttonAccept = R.id.buttonAccept;
	public static final int audio_text = R.id.audio_text;
	public static final int audio_controls = R.id.audio_controls;
	/**
	 * Holds R.id.audio_recorder, a separate value from LayoutIds.audio_recorder even though the
	 * names match.
	 */
	public static final int audio_recorder = R.id.audio_recorder;
	/**
	 * Likewise, directory and file here are view ids, while the LayoutIds fields with those names
	 * hold layout ids.
	 */
	public static final int directory = R.id.directory;
	public static final int dir_picture = R.id.dir_picture;
	public static final int dir_size = R.id.dir_size;
	public static final int dir_name = R.id.dir_name;
	public static final int file = R.id.file;
	public static final int file_picture = R.id.file_picture;
	public static final int file_size = R.id.file_size;
	public static final int file_name = R.id.file_name;
	public static final int location = R.id.location;
	/**
	 * menu_save and menu_share end the class; as static finals, none of these fields can be
	 * reassigned at run time.
	 */
	public static final int menu_save = R.id.menu_save;
	public static final int menu_share = R.id.menu_share;

}
