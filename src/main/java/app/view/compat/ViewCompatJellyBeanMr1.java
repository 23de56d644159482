/*
 * ViewCompat picks this class on API 17 and 18, and it behaves exactly like ViewCompatJellyBean.
 */
package app.view.compat;

class ViewCompatJellyBeanMr1 extends ViewCompatJellyBean
{
}
