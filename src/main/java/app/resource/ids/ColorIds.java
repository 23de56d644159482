/*
 * Compile-time int constants that name color resources by number. Each is a static final field
 * with a literal value, so Java copies the number into every class that reads it, and a changed
 * value takes effect there only after that class is recompiled. The 41 fields use each value from
 * 0x7f090000 through 0x7f090028 exactly once, whatever their order here.
 */
package app.resource.ids;

/** Color resource ids. */
public final class ColorIds
{
	/**
	 * These four take 0x7f09001e through 0x7f090021 in declaration order, so being listed first
	 * does not make red the lowest value in the class.
	 */
	public static final int red                                    = 0x7f09001e;
	public static final int green                                  = 0x7f09001f;
	public static final int blue                                   = 0x7f090020;
  public static final int white                                  = 0x7f090021;

  /**
   * The splitter sits at 0x7f090008. The google sign-in run below takes 0x7f090009 to 0x7f090010,
   * while the plus run declared after it takes the lower 0x7f090000 to 0x7f090007.
   */
  public static final int common_action_bar_splitter                           = 0x7f090008;
  public static final int common_google_signin_btn_text_dark_default           = 0x7f090009;
  public static final int common_google_signin_btn_text_dark_pressed           = 0x7f09000a;
  public static final int common_google_signin_btn_text_dark_disabled          = 0x7f09000b;
  public static final int common_google_signin_btn_text_dark_focused           = 0x7f09000c;
  public static final int common_google_signin_btn_text_light_default          = 0x7f09000d;
  public static final int common_google_signin_btn_text_light_pressed          = 0x7f09000e;
  public static final int common_google_signin_btn_text_light_disabled         = 0x7f09000f;
  public static final int common_google_signin_btn_text_light_focused          = 0x7f090010;
  public static final int common_plus_signin_btn_text_dark_default             = 0x7f090000;
  public static final int common_plus_signin_btn_text_dark_pressed             = 0x7f090001;
  public static final int common_plus_signin_btn_text_dark_disabled            = 0x7f090002;
  public static final int common_plus_signin_btn_text_dark_focused             = 0x7f090003;
  public static final int common_plus_signin_btn_text_light_default            = 0x7f090004;
  public static final int common_plus_signin_btn_text_light_pressed            = 0x7f090005;
  public static final int common_plus_signin_btn_text_light_disabled           = 0x7f090006;
  public static final int common_plus_signin_btn_text_light_focused            = 0x7f090007;
  /**
   * These thirteen wallet entries run without a gap from 0x7f090011 to 0x7f09001d, each one higher
   * than the line before.
   */
  public static final int wallet_bright_foreground_holo_dark                   = 0x7f090011;
  public static final int wallet_dim_foreground_holo_dark                      = 0x7f090012;
  public static final int wallet_dim_foreground_disabled_holo_dark             = 0x7f090013;
  public static final int wallet_dim_foreground_inverse_holo_dark              = 0x7f090014;
  public static final int wallet_dim_foreground_inverse_disabled_holo_dark     = 0x7f090015;
  public static final int wallet_bright_foreground_disabled_holo_light         = 0x7f090016;
  public static final int wallet_bright_foreground_holo_light                  = 0x7f090017;
  public static final int wallet_hint_foreground_holo_light                    = 0x7f090018;
  public static final int wallet_hint_foreground_holo_dark                     = 0x7f090019;
  public static final int wallet_highlighted_text_holo_light                   = 0x7f09001a;
  public static final int wallet_highlighted_text_holo_dark                    = 0x7f09001b;
  public static final int wallet_holo_blue_light                               = 0x7f09001c;
  public static final int wallet_link_text_light                               = 0x7f09001d;
  /**
   * Values continue past white (0x7f090021): transparent_action_bar takes 0x7f090022 and the last
   * wallet entry takes 0x7f090028.
   */
  public static final int transparent_action_bar                               = 0x7f090022;
  /**
   * These four sign-in names without a state suffix have their own numbers, 0x7f090023 to
   * 0x7f090026, separate from the eight per-state entries above.
   */
  public static final int common_google_signin_btn_text_dark                   = 0x7f090023;
  public static final int common_google_signin_btn_text_light                  = 0x7f090024;
  public static final int common_plus_signin_btn_text_dark                     = 0x7f090025;
  public static final int common_plus_signin_btn_text_light                    = 0x7f090026;
  public static final int wallet_primary_text_holo_light                       = 0x7f090027;
  public static final int wallet_secondary_text_holo_dark                      = 0x7f090028;
}
