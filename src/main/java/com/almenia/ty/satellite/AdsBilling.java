/*
 * Connects to the Play Store in-app billing service (API version 3) and works on the single
 * product "remove_ads". It can log the product's details, start its purchase flow, or query owned
 * purchases. init must be called first: it starts the asynchronous bind and builds the SKU bundle
 * that query_purchase sends. The service interface arrives later in onServiceConnected, so each
 * operation checks mContext, mService and mIsBound and does nothing until the connection exists.
 * Purchase results are not handled here: the flow is started through the given Activity, which
 * receives them in onActivityResult under request code 1001.
 */
package com.almenia.ty.satellite;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the ads and their billing (in-app purchasing).
 */
public class AdsBilling {
    private final String LOG = "BILLING";
    /**
     * Used to bind the service and to supply the package name sent with every billing call;
     * LauncherActivity passes the application context, so unbinding must go through that same
     * context.
     */
    private final Context mContext;
    private final Activity activity;
    /**
     * Null until onServiceConnected runs and null again after onServiceDisconnected; the guard in
     * each operation depends on this.
     */
    IInAppBillingService mService;
    ServiceConnection mServiceConn;
    /**
     * Result of bindService: true means the bind was accepted, not that mService is ready. Only
     * init sets it, and nothing here resets it on disconnect or unbind.
     */
    public boolean mIsBound = false;
    private final Object synchObject = new Object();
    /**
     * Built in init and sent by query_purchase, so init must run before any query.
     */
    private Bundle querySkus;
    /**
     * Bundle returned by the last successful getSkuDetails call.
     */
    private Bundle skuDetails;

    /**
     * Class to handle billing: in-app purchasing
     *
     * @param mContext passed into the class
     * @param a        the Activity required to return the billing response to
     *                 more specifically onActivityResult
     */
    public AdsBilling(Context mContext, Activity a) {
        this.mContext = mContext;
        this.activity = a;
    }

    /**
     * this function initializes the service bindings
     * it also creates a Bundle querySKUs which is an arraylist of the SKU's you are buying
     */
    public void init() {
        // The platform delivers these callbacks on the main thread some time after bindService
        // returns; they only store or drop the interface.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                Log.v(LOG, "mService connected ");
            }
        };

        // Android rejects implicit intents for binding services, so the package is set explicitly
        // to the Play Store.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        mIsBound = mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

        // ITEM_ID_LIST is the key from which getSkuDetails reads the product IDs; here it holds
        // only remove_ads.
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add("remove_ads");
        querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
    }

    /**
     * queries the details of the SKU's in querySkus and logs them
     */
    public void query_purchase() {
        Log.v(LOG, "query purchase " + (mContext == null) + " " + (mService == null) + " " + mIsBound);
        if (mContext != null && mService != null && mIsBound) {
            try {
                // Product type inapp. A RemoteException ends the query and leaves skuDetails
                // holding its previous value.
                skuDetails = mService.getSkuDetails(3, mContext.getPackageName(), "inapp", querySkus);
            } catch (RemoteException e) {
                e.printStackTrace();
                return;
            }
            int response = skuDetails.getInt("RESPONSE_CODE");
            Log.v(LOG, "RESPONSE: " + response);
            // 0 is the billing API's OK code; any other code ends the method after it is logged.
            if (response == 0) {
                ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");

                try {
                    // Each entry is a JSON string. A JSONException on any entry stops the loop for
                    // the rest, and because the price is read with getString, a missing price
                    // field throws too.
                    for (String res : responseList) {
                        Log.v(LOG, "REQ RESPONSE: " + res);
                        JSONObject object = new JSONObject(res);
                        String sku = object.getString("productId");
                        object.getString("price");
                        if (sku.equals("remove_ads")) {
                            System.out.println("found_em");
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * purchases the previously created item "remove_ads"
     */
    public void purchaseItem() {
        Log.v(LOG, "purchaseItem " + (mContext == null) + " " + (mService == null) + " " + mIsBound);
        if (mContext != null && mService != null && mIsBound) {
            String SKU = "remove_ads";
            Bundle buyIntentBundle;
            try {
                // The developer payload is empty. The returned bundle carries the purchase screen
                // as a PendingIntent under BUY_INTENT.
                buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), SKU, "inapp", "");
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                // Request code 1001 is the one LauncherActivity.onActivityResult matches; the
                // empty fill-in intent and zero flags leave the PendingIntent as it was.
                activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 1001,
                        new Intent(), 0, 0, 0
                );
            } catch (RemoteException | IntentSender.SendIntentException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * checks if item has been purchased
     * @return boolean of if the the ad free purchase has been purchased
     */
    public boolean isPurchased() {
        if (mContext != null && mService != null && mIsBound) {
            try {
                // A null continuation token asks for the first page of owned inapp items.
                Bundle ownedItems = mService.getPurchases(3, mContext.getPackageName(), "inapp", null);

                int response = ownedItems.getInt("RESPONSE_CODE");
                // On OK, the three parallel lists are only logged.
                if (response == 0) {
                    ArrayList ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                    ArrayList purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    ArrayList signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE");

                    Log.v(LOG, "owned SKUS: " + ownedSkus + " purchasedDataList: " + purchaseDataList + " sigList: " + signatureList);

                    purchaseDataList.size();
                }
            } catch (RemoteException e) { e.printStackTrace(); }
        }
        // Returned on every path, whatever the query found and whether or not the service is
        // connected.
        return true;
    }


    public boolean isBound() {
        return mIsBound;
    }

    /**
     * Unbinds only once the interface has arrived, through the same context that did the binding.
     */
    void unbindBilling() {
        if (mService != null) {
            mContext.unbindService(mServiceConn);
        }

    }
}
