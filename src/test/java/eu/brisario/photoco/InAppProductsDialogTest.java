/*
 * Starts the launcher activity with Robolectric, routes the in-app billing bind intent to a local
 * IInAppBillingService.Stub, and opens the products dialog from the remove-ads menu item. Each
 * test sets what purchases the service reports, then checks the dialog's two buttons, the toasts a
 * tap shows and whether the activity counts as ad-free.
 */
package eu.brisario.photoco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.vending.billing.IInAppBillingService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The products dialog opened from the launcher's menu, over the billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppProductsDialogTest {

	/**
	 * A new service object for each test. setPurchase must be called on it before open so the
	 * activity sees the purchase when it queries.
	 */
	private final IInAppBillingService.Stub billing = new IInAppBillingService.Stub();
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private PhotoIxreNiaActivity host;

	/** Connects this test's billing stand-in, starts the launcher and opens the dialog from its menu. */
	private AlertDialog open() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Starts the photo service over an empty temporary folder, since the launcher expects it
		// running.
		TestHost.startService(app, tmp.newFolder());
		// Maps the explicit bind intent for the vending package to this test's service, so the
		// activity's bindService reaches it.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), billing);
		host = Robolectric.setupActivity(PhotoIxreNiaActivity.class);
		// Idle so main-thread work queued by setup, such as delivering the service connection,
		// runs before the menu is used.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(host).clickMenuItem(R.id.pref_remove_ads));
		shadowOf(Looper.getMainLooper()).idle();
		// The dialog is a DialogFragment tagged products, found once the idle after the click has
		// committed it.
		return (AlertDialog) ((DialogFragment) host.getFragmentManager().findFragmentByTag("products")).getDialog();
	}

	@Test
	public void unpaidTapAsksTheBillingServiceAndStaysWithAds() throws Exception {
		AlertDialog dialog = open();
		View removeAds = dialog.findViewById(R.id.removeAds);
		View subscription = dialog.findViewById(R.id.removeAdsSubscription);
		// With nothing owned both buttons start enabled.
		assertTrue(removeAds.isEnabled() && subscription.isEnabled());

		removeAds.performClick();
		// With no purchase set, the service refuses the product and the activity shows its answer
		// as this toast.
		assertEquals("Requested product is not available for purchase", ShadowToast.getTextOfLatestToast());
		subscription.performClick();
		// The subscription tap also ends in a toast, the second; its text is not checked.
		assertEquals(2, ShadowToast.shownToastCount());
		// Neither refused purchase makes the activity ad-free.
		assertFalse(AdBannerHelper.isAdFree(host));
	}

	@Test
	public void ownedSubscriptionDisablesTheButtons() throws Exception {
		// Reported as an owned subscription, this alone makes the activity ad-free and disables
		// both buttons.
		billing.setPurchase("subs", "ad.free.subscription.2");
		AlertDialog dialog = open();
		assertTrue(AdBannerHelper.isAdFree(host));
		assertFalse(dialog.findViewById(R.id.removeAds).isEnabled());
		assertFalse(dialog.findViewById(R.id.removeAdsSubscription).isEnabled());
	}

	@Test
	public void onlyASuccessfulPurchaseResultIsRecorded() throws Exception {
		open();
		Intent data = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"ad.free\"}");
		// Request code and purchase data are the same in both calls; only the result code differs,
		// and only RESULT_OK records the purchase.
		host.onActivityResult(38473, Activity.RESULT_CANCELED, data);
		assertFalse(AdBannerHelper.isAdFree(host));
		host.onActivityResult(38473, Activity.RESULT_OK, data);
		assertTrue(AdBannerHelper.isAdFree(host));
	}
}
