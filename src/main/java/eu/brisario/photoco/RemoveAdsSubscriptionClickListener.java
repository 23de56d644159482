/*
 * Click listener that starts purchase of the product "ad.free.subscription.2" of type "subs".
 */
package eu.brisario.photoco;

import android.view.View;

class RemoveAdsSubscriptionClickListener implements View.OnClickListener {
	final InAppProductsDialog dialog;

	RemoveAdsSubscriptionClickListener(InAppProductsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.purchase("ad.free.subscription.2", "subs");
	}
}
