package app.view.compat;

/**
 * Adds nothing. ViewCompat selects it on API 19 and 20.
 */
class ViewCompatKitKat extends ViewCompatJellyBeanMr1
{
}
