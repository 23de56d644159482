package app.view.compat;

/**
 * Adds nothing. ViewCompat selects it on API 21 and up.
 */
class ViewCompatLollipop extends ViewCompatKitKat
{
}
