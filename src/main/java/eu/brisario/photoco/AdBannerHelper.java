package eu.brisario.photoco;

import android.content.Context;

import eu.brisario.android.commons.a.BillingManager;

/**
 * What the ad banner asks about purchases (the ad service itself is not part of this build).
 */
public class AdBannerHelper {

	/**
	 * True when a purchase that removes the ads is recorded: ad-free, pro version or ultimate
	 * deal, bought once or as a subscription.
	 */
	public static boolean isAdFree(Context context) {
		return BillingManager.hasAnyPurchase(context);
	}
}
