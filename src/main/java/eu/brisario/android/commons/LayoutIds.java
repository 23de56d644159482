/*
 * Copies each R.layout id into a same-named public constant, so other code can name layouts
 * through this class.
 */
package eu.brisario.android.commons;

public final class LayoutIds {

	// @formatter:off
	public static final int activity_collage = R.layout.activity_collage;
	// @formatter:on
	public static final int activity_mapcam = R.layout.activity_mapcam;
	/**
	 * This and the later lines lie outside the formatter-off markers, so a formatter may reflow
	 * them without changing any value.
	 */
	public static final int activity_image_metadata = R.layout.activity_image_metadata;
	public static final int image_metadata = R.layout.image_metadata;
	public static final int image_metadata_directory = R.layout.image_metadata_directory;
	public static final int audio_recorder = R.layout.audio_recorder;
	public static final int directory = R.layout.directory;
	public static final int file = R.layout.file;

}
