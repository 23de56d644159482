/*
 * Keeps a local record of which Play in-app products and subscriptions the user owns, in a private
 * SharedPreferences file named "purchases". Once bound to the billing service, onServiceConnected
 * queries owned items of type "inapp" and then "subs", and rewrites one boolean per known SKU.
 * purchase starts the Play buy flow, and recordPurchase marks a single bought SKU from the data
 * that flow returns. hasAnyPurchase is static and reads only the stored flags, so it works without
 * a connection. purchase depends on billingService, which is set only between onServiceConnected
 * and onServiceDisconnected.
 */
package eu.brisario.android.commons.a;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class BillingManager implements ServiceConnection {

    private final Context context;
    /**
     * Null until the service connects and null again after it disconnects; purchase dereferences
     * it without a check.
     */
    private IInAppBillingService billingService = null;

    public BillingManager(Context context) {
        this.context = context;
    }

    /**
     * Updates purchase state
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        billingService = IInAppBillingService.Stub.asInterface(service);
        Bundle items = null;
        try {
            // Billing API version 3, asking for non-subscription items of this package; a
            // RemoteException leaves items null, so the stored flags stay as they were.
            items = billingService.getPurchases(3, context.getPackageName(), "inapp", null);
        } catch (RemoteException e) {
        }

        // Flags are rewritten only on RESPONSE_CODE 0, and each starts false, so an item no longer
        // returned is cleared. Example: a stored ad.free true and a list holding only
        // "pro.version" end as ad.free false and pro.version true.
        if (items != null && items.getInt("RESPONSE_CODE") == 0) {
            boolean adFree = false;
            boolean proVersion = false;
            boolean collageTemplates = false;
            boolean ultimateDeal = false;
            ArrayList<String> ownedSkus = items.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");

            // SKUs outside the four known names are ignored and get no preference key.
            for (String sku : ownedSkus) {
                if (sku.equals("ad.free")) {
                    adFree = true;
                }
                else if (sku.equals("pro.version")) {
                    proVersion = true;
                }
                else if (sku.equals("collage.templates")) {
                    collageTemplates = true;
                }
                else if (sku.equals("ultimate.deal")) {
                    ultimateDeal = true;
                }
            }

            // One editor writes all four keys together; apply persists them asynchronously.
            getPurchasePrefs(context).edit()
                    .putBoolean("ad.free", adFree)
                    .putBoolean("pro.version", proVersion)
                    .putBoolean("collage.templates", collageTemplates)
                    .putBoolean("ultimate.deal", ultimateDeal)
                    .apply();
        }

        // Reset so that a failed subscription query cannot reuse the in-app bundle and write
        // subscription flags from it.
        items = null;
        try {
            items = billingService.getPurchases(3, context.getPackageName(), "subs", null);
        } catch (RemoteException e) {
        }

        // Subscriptions use their own seven keys, so this block never touches the in-app flags
        // written above; the same success-only, start-false rule applies.
        if (items != null && items.getInt("RESPONSE_CODE") == 0) {
            boolean adFree = false;
            boolean adFree2 = false;
            boolean adFreeHalfYearly = false;
            boolean adFreeMonthly = false;
            boolean proVersion = false;
            boolean collageTemplates = false;
            boolean ultimateDeal = false;
            ArrayList<String> ownedSkus = items.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");

            for (String sku : ownedSkus) {
                if (sku.equals("ad.free.subscription")) {
                    adFree = true;
                }
                else if (sku.equals("ad.free.subscription.2")) {
                    adFree2 = true;
                }
                else if (sku.equals("ad.free.subscription.half.yearly")) {
                    adFreeHalfYearly = true;
                }
                else if (sku.equals("ad.free.subscription.monthly")) {
                    adFreeMonthly = true;
                }
                else if (sku.equals("pro.version.subscription")) {
                    proVersion = true;
                }
                else if (sku.equals("collage.templates.subscription")) {
                    collageTemplates = true;
                }
                else if (sku.equals("ultimate.deal.subscription")) {
                    ultimateDeal = true;
                }
            }

            getPurchasePrefs(context).edit()
                    .putBoolean("ad.free.subscription", adFree)
                    .putBoolean("ad.free.subscription.2", adFree2)
                    .putBoolean("ad.free.subscription.half.yearly",adFreeHalfYearly)
                    .putBoolean("ad.free.subscription.monthly",adFreeMonthly)
                    .putBoolean("pro.version.subscription", proVersion)
                    .putBoolean("collage.templates.subscription", collageTemplates)
                    .putBoolean("ultimate.deal.subscription", ultimateDeal)
                    .apply();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        billingService = null;
    }

    /**
     * Requests a purchase
     */
    public void purchase(Activity activity, String sku, String type, int requestCode) throws IntentSender.SendIntentException, RemoteException {
        // Asks the service for a buy intent for sku of the given type; a RemoteException is passed
        // on to the caller.
        Bundle buyIntentBundle = billingService.getBuyIntent(3, context.getPackageName(), sku, type, null);
        // Only code 0 starts the purchase; codes 1 and 3 to 8 show a long toast, and any other
        // code does nothing visible.
        switch (buyIntentBundle.getInt("RESPONSE_CODE")) {
            case 0:
                // Starts the PendingIntent's sender with an empty fill-in intent and zero flags,
                // so the result comes back to the activity under requestCode.
                activity.startIntentSenderForResult(((PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT")).getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                break;
            case 1:
                Toast.makeText(activity, "User pressed back or canceled a dialog", Toast.LENGTH_LONG).show();
                break;
            case 3:
                Toast.makeText(activity, "Billing API version is not supported for the type requested", Toast.LENGTH_LONG).show();
                break;
            case 4:
                Toast.makeText(activity, "Requested product is not available for purchase", Toast.LENGTH_LONG).show();
                break;
            case 5:
                Toast.makeText(activity, "Invalid arguments provided to the API. This error can also indicate that the application was not correctly signed or properly set up for In-app Billing in Google Play, or does not have the necessary permissions in its manifest", Toast.LENGTH_LONG).show();
                break;
            case 6:
                Toast.makeText(activity, "Fatal error during the API action", Toast.LENGTH_LONG).show();
                break;
            case 7:
                Toast.makeText(activity, "Cannot purchase since item is already owned", Toast.LENGTH_LONG).show();
                break;
            case 8:
                Toast.makeText(activity, "Cannot consume since item is not owned", Toast.LENGTH_LONG).show();
                break;

        }
    }

    /**
     * Expects the Intent from a finished purchase and reads the JSON in its INAPP_PURCHASE_DATA
     * extra.
     */
    public void recordPurchase(Intent data) {
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");

        try {
            JSONObject jo = new JSONObject(purchaseData);
            // The productId becomes the key as it is, so {"productId":"pro.version"} sets
            // pro.version to true. Unparsable JSON or a missing productId throws a JSONException,
            // which is swallowed, and nothing is stored.
            String sku = jo.getString("productId");

            getPurchasePrefs(context).edit()
                    .putBoolean(sku, true)
                    .apply();
        }
        catch (JSONException e) {
        }
    }

    /**
     * Every read and write of purchase state in the class goes through this one private file.
     */
    private static SharedPreferences getPurchasePrefs(Context context) {
        return context.getSharedPreferences("purchases", Context.MODE_PRIVATE);
    }

    /**
     * True when any of nine ownership keys is set, stopping at the first true one; the two collage
     * template keys are not among them, so owning only those returns false.
     */
    public static boolean hasAnyPurchase(Context context) {
        SharedPreferences prefs = getPurchasePrefs(context);

        return prefs.getBoolean("ad.free", false)
        || prefs.getBoolean("ad.free.subscription", false)
        || prefs.getBoolean("ad.free.subscription.2", false)
        || prefs.getBoolean("ad.free.subscription.half.yearly", false)
        || prefs.getBoolean("ad.free.subscription.monthly", false)
        || prefs.getBoolean("pro.version", false)
        || prefs.getBoolean("pro.version.subscription", false)
        || prefs.getBoolean("ultimate.deal", false)
        || prefs.getBoolean("ultimate.deal.subscription", false);
    }
}
