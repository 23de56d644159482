/*
 * Compile-time int constants that name layout resources by number. The 21 fields ascend in
 * declaration order from 0x7f030000 to 0x7f03001d, and no value is repeated.
 */
package app.resource.ids;

/**
 * Layout resource ids.
 */
public final class LayoutIds
{
	public static final int actionbar_dropdown_main_view     = 0x7f030000;
	public static final int actionbar_dropdown_view          = 0x7f030001;
	/**
	 * Shares its name with ActionModeIds.activity_collage (0x7f0d0001) but holds 0x7f030003, so
	 * the class qualifier decides which number a use gets.
	 */
	public static final int activity_collage                 = 0x7f030003;
	public static final int activity_folder_picker           = 0x7f030004;
	public static final int activity_image_metadata          = 0x7f030005;
	public static final int activity_mapcam                  = 0x7f030006;
	public static final int activity_media_gallery           = 0x7f030007;
	public static final int activity_object_grid             = 0x7f030008;
	public static final int activity_scan_dir_manager        = 0x7f03000c;
	public static final int audio_recorder                   = 0x7f030010;
	/**
	 * ViewIds also declares directory and file, as 0x7f080050 and 0x7f080054. With on-demand
	 * static imports of both classes, the bare names become ambiguous and fail to compile.
	 */
	public static final int directory                        = 0x7f030012;
	public static final int file                             = 0x7f030013;
	public static final int fragment_scan_dir_manager        = 0x7f030015;
	public static final int image_metadata                   = 0x7f030016;
	public static final int image_metadata_directory         = 0x7f030017;
	public static final int large_photo_view                 = 0x7f030018;
	public static final int medium_media_view                = 0x7f030019;
	public static final int medium_object_view               = 0x7f03001a;
	public static final int small_folder_view                = 0x7f03001b;
	public static final int small_media_view                 = 0x7f03001c;
	public static final int view_scan_dir                    = 0x7f03001d;
}
