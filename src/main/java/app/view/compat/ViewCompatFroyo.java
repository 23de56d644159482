package app.view.compat;

/**
 * Adds nothing. ViewCompat selects it on API 7 and 8, which lack these APIs, so it behaves as
 * ViewCompatBase.
 */
class ViewCompatFroyo extends ViewCompatBase
{
}
