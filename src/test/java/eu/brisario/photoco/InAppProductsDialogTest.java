package eu.brisario.photoco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.android.vending.billing.IInAppBillingService;

import eu.brisario.android.commons.a.BillingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The products dialog over the billing stand-in, hosted the way the launcher hosts it.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppProductsDialogTest {

	/** Binds a BillingManager to the billing service as the launcher does. */
	public static class BillingHost extends Activity implements BillingHelperProvider {
		private BillingManager billingManager;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			billingManager = new BillingManager(this);
			bindService(new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
					billingManager, Context.BIND_AUTO_CREATE);
		}

		@Override
		protected void onDestroy() {
			unbindService(billingManager);
			super.onDestroy();
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// the purchase flow was started from the products dialog: its result goes back there
			Fragment products = getFragmentManager().findFragmentByTag("products");
			if (products != null) {
				products.onActivityResult(requestCode, resultCode, data);
			}
		}

		@Override
		public BillingManager getBillingHelper() {
			return billingManager;
		}
	}

	private final IInAppBillingService.Stub billing = new IInAppBillingService.Stub();
	private BillingHost host;

	/** Connects the stand-in as the host does, starts the activity and opens the dialog. */
	private AlertDialog open() {
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), billing);
		host = Robolectric.setupActivity(BillingHost.class);
		shadowOf(Looper.getMainLooper()).idle();
		InAppProductsDialog.newInstance().show(host.getFragmentManager(), "products");
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ((DialogFragment) host.getFragmentManager().findFragmentByTag("products")).getDialog();
	}

	@Test
	public void unpaidTapAsksTheBillingServiceAndStaysWithAds() {
		AlertDialog dialog = open();
		View removeAds = dialog.findViewById(R.id.removeAds);
		View subscription = dialog.findViewById(R.id.removeAdsSubscription);
		assertTrue(removeAds.isEnabled() && subscription.isEnabled());

		removeAds.performClick();
		assertEquals("Requested product is not available for purchase", ShadowToast.getTextOfLatestToast());
		subscription.performClick();
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(AdBannerHelper.isAdFree(host));
	}

	@Test
	public void ownedSubscriptionDisablesTheButtons() {
		billing.setPurchase("subs", "ad.free.subscription.2");
		AlertDialog dialog = open();
		assertTrue(AdBannerHelper.isAdFree(host));
		assertFalse(dialog.findViewById(R.id.removeAds).isEnabled());
		assertFalse(dialog.findViewById(R.id.removeAdsSubscription).isEnabled());
	}

	@Test
	public void onlyASuccessfulPurchaseResultIsRecorded() {
		open();
		Intent data = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"ad.free\"}");
		host.onActivityResult(38473, Activity.RESULT_CANCELED, data);
		assertFalse(AdBannerHelper.isAdFree(host));
		host.onActivityResult(38473, Activity.RESULT_OK, data);
		assertTrue(AdBannerHelper.isAdFree(host));
	}
}
