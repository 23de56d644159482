/*
 * Holds two compile-time int constants, 0x7f0d0000 and 0x7f0d0001, used as resource numbers.
 */
package app.resource.ids;

/**
 * Menu resource ids.
 */
public final class ActionModeIds
{
	public static final int action_mode_media              = 0x7f0d0000;
	public static final int activity_collage               = 0x7f0d0001;
}
