package eu.brisario.photoco;

import eu.brisario.android.commons.a.BillingManager;

/**
 * Implemented by the activity that shows {@link InAppProductsDialog}: it creates the billing
 * helper and binds it to the billing service.
 */
public interface BillingHelperProvider {

	BillingManager getBillingHelper();
}
