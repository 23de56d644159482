/*
 * Shows a dialog offering two purchases, a one-time product and a subscription. When
 * AdBannerHelper reports ad-free both buttons are disabled. Otherwise each button's listener calls
 * purchase, which starts the billing flow through the host activity's billing helper, and
 * onActivityResult passes a successful result back to that helper.
 */
package eu.brisario.photoco;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

public class InAppProductsDialog extends DialogFragment {

	static InAppProductsDialog newInstance() {
		return new InAppProductsDialog();
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View propertiesView = inflater.inflate(R.layout.dialog_in_app_products, null);
		// The OK button has no listener, so it only dismisses the dialog.
		AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.title_purchase_products).setView(propertiesView)
				.setPositiveButton(android.R.string.ok, null).create();
		// ad free
		if (AdBannerHelper.isAdFree(getActivity())) {
			propertiesView.findViewById(R.id.removeAds).setEnabled(false);
			propertiesView.findViewById(R.id.removeAdsSubscription).setEnabled(false);
		} else {
			propertiesView.findViewById(R.id.removeAds).setOnClickListener(new RemoveAdsClickListener(this));
			propertiesView.findViewById(R.id.removeAdsSubscription).setOnClickListener(new RemoveAdsSubscriptionClickListener(this));
		}
		return dialog;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 38473 is the request code passed to purchase. Only successful results of that flow
		// reach the billing helper. The host must implement BillingHelperProvider.
		if (requestCode == 38473 && resultCode == Activity.RESULT_OK) {
			((BillingHelperProvider) getActivity()).getBillingHelper().recordPurchase(data);
		}
	}

	/**
	 * Failures to start the billing flow are not thrown; their message is shown in a long toast
	 * instead.
	 */
	final void purchase(String productId, String itemType) {
		try {
			((BillingHelperProvider) getActivity()).getBillingHelper().purchase(getActivity(), productId, itemType,
					38473);
		} catch (IntentSender.SendIntentException e) {
			Toast.makeText(getActivity(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		} catch (RemoteException e) {
			Toast.makeText(getActivity(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		}
	}

}
