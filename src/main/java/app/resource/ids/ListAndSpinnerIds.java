/*
 * Nine compile-time int constants used as resource numbers. They run from 0x7f0b0000 to 0x7f0b0008
 * in declaration order, with no value repeated.
 */
package app.resource.ids;

/**
 * Array resource ids.
 */
public final class ListAndSpinnerIds
{
	public static final int photo_folder_choice_activity_navigation_list = 0x7f0b0000;
	public static final int sort_options_user_objects                    = 0x7f0b0001;
	public static final int sort_options_photo_objects                   = 0x7f0b0002;
	public static final int color_schemes                                = 0x7f0b0003;
	public static final int listvalues                                   = 0x7f0b0004;
	public static final int pref_friend_list_visibility                  = 0x7f0b0005;
	public static final int gender_spinner                               = 0x7f0b0006;
	public static final int list_positions                               = 0x7f0b0007;
	/**
	 * friend_list takes 0x7f0b0008, one past list_positions, so the next entry would be 0x7f0b0009
	 * if the same numbering continues.
	 */
	public static final int friend_list												 = 0x7f0b0008;
}
