package app.view.compat;

/**
 * Adds nothing. ViewCompat selects it on API 9 and 10, which lack these APIs, so it behaves as
 * ViewCompatBase.
 */
class ViewCompatGingerbread extends ViewCompatFroyo
{
}
