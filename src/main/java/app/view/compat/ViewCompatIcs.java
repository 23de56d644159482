/*
 * ViewCompat picks this class on API 14 and 15. It adds only the static flag sChecked, which
 * starts false.
 */
package app.view.compat;

class ViewCompatIcs extends ViewCompatHoneycomb
{
	static boolean sChecked = false;
}
