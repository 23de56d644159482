/*
 * Click listener that starts purchase of the one-time product "ad.free" of type "inapp".
 */
package eu.brisario.photoco;

import android.view.View;

class RemoveAdsClickListener implements View.OnClickListener {
	final InAppProductsDialog dialog;

	RemoveAdsClickListener(InAppProductsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.purchase("ad.free", "inapp");
	}
}
