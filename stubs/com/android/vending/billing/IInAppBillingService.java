// Stand-in for Google Play's in-app billing service (IInAppBillingService): it can't be had here.
// It answers unpaid: no purchases and no buy intent; only a test's own call sets a purchase.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * STAND-IN for Google Play's in-app billing service (the AIDL interface
 * com.android.vending.billing.IInAppBillingService, billing API 3), which can't be had here; only
 * the calls the app makes. Its {@link Stub} is the service's binder, bound in this process, and
 * answers unpaid: no purchases, and no buy intent (RESPONSE_CODE 4, the product is not available
 * for purchase). Only a test's own call to {@link Stub#setPurchase} adds a purchase to what it
 * reports. The host binds it for the intent action
 * "com.android.vending.billing.InAppBillingService.BIND", package "com.android.vending".
 */
public interface IInAppBillingService extends IInterface {

    /**
     * RESPONSE_CODE 0 and, in INAPP_PURCHASE_ITEM_LIST, the products of the type ("inapp" or
     * "subs") that are owned.
     */
    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    /**
     * RESPONSE_CODE, and the BUY_INTENT PendingIntent when that is 0.
     */
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    /**
     * The service side. Owns nothing and sells nothing.
     */
    class Stub extends Binder implements IInAppBillingService {
        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        private final HashMap<String, ArrayList<String>> owned = new HashMap<String, ArrayList<String>>();

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service behind a binder of this process; null for any other binder.
         */
        public static IInAppBillingService asInterface(IBinder obj) {
            return obj == null ? null : (IInAppBillingService) obj.queryLocalInterface(DESCRIPTOR);
        }

        /**
         * For tests only: reports the product as owned from now on.
         */
        public void setPurchase(String type, String sku) {
            if (!owned.containsKey(type)) {
                owned.put(type, new ArrayList<String>());
            }
            owned.get(type).add(sku);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle result = new Bundle();
            result.putInt("RESPONSE_CODE", 0);
            result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", owned.containsKey(type) ? new ArrayList<String>(owned.get(type)) : new ArrayList<String>());
            return result;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle result = new Bundle();
            result.putInt("RESPONSE_CODE", 4);
            return result;
        }
    }
}
