package eu.brisario.theme;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import eu.brisario.photoco.R;

/**
 * Stores the chosen colour theme and applies it to activities. The indices are 0 dark, 1 blue,
 * 2 pink, 3 light, 4 red and 5 silver; dark is the default.
 */
public final class ThemeHelper {
	private static final int[] THEMES = {
			R.style.Theme_Dark, R.style.Theme_Blue, R.style.Theme_Pink,
			R.style.Theme_Light, R.style.Theme_Red, R.style.Theme_Silver };
	private static final int[] ACTION_BAR_COLORS = {
			R.color.theme_dark, R.color.theme_blue, R.color.theme_pink,
			R.color.theme_light, R.color.theme_red, R.color.theme_silver };

	private ThemeHelper() {
	}

	/**
	 * Sets the stored theme; call before the activity builds its views.
	 */
	public static void apply(Activity activity) {
		activity.setTheme(THEMES[index(activity)]);
	}

	/**
	 * Stores the theme of the given index for every activity that applies it from now on.
	 */
	public static void apply(Activity activity, int index) {
		activity.getSharedPreferences("ThemeHelper", Context.MODE_PRIVATE).edit().putInt("theme", index).apply();
	}

	/**
	 * The action bar background of the stored theme.
	 */
	public static Drawable actionBarDrawable(Activity activity) {
		return new ColorDrawable(activity.getResources().getColor(ACTION_BAR_COLORS[index(activity)], null));
	}

	private static int index(Activity activity) {
		return activity.getSharedPreferences("ThemeHelper", Context.MODE_PRIVATE).getInt("theme", 0);
	}
}
