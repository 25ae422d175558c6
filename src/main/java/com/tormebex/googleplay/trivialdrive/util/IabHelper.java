/*
 * Drives the Play billing service through its AIDL binder. startSetup binds and checks in-app
 * support; launchPurchaseFlow and handleActivityResult together run one purchase; queryInventory
 * gathers owned purchases and product details; consumeAsync uses up an owned purchase.
 * launchPurchaseFlow, queryInventory and consumeAsync call mService directly, so startSetup must
 * have reported success first. The synchronized flag methods guard mAsyncInProgress and
 * mAsyncOperation, while mRequestCode and mPurchaseListener link a launched purchase to the result
 * that later reaches handleActivityResult.
 */
package com.tormebex.googleplay.trivialdrive.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alritra.gamesdk.util.SDKLog;
import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * In-app billing v3 over the Play billing service. One async operation at a time: its flag ends before its
 * listener is called, so the listener may start the next one; a purchase flow ends in handleActivityResult.
 * Async work runs on its own thread and listeners hear on the main thread. Signatures are not verified here:
 * the game server checks purchases.
 */
public class IabHelper {
    /**
     * The billing API version passed on every service call.
     */
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    /**
     * Reported when bindService fails.
     */
    private static final int BILLING_UNAVAILABLE = 3;
    /**
     * Codes below are made by this class for local failures; a service response of 0 means
     * success.
     */
    private static final int REMOTE_EXCEPTION = -1001;
    private static final int BAD_RESPONSE = -1002;
    private static final int SEND_INTENT_FAILED = -1004;
    private static final int USER_CANCELLED = -1005;
    private static final int UNKNOWN_PURCHASE_RESPONSE = -1006;

    /**
     * The application context, so the binding and the package name don't depend on any one
     * Activity.
     */
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDebugLog;
    /**
     * Set when the service connects and cleared on disconnect or dispose; it is null until setup
     * connects.
     */
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    private boolean mAsyncInProgress;
    private String mAsyncOperation;
    /**
     * The request code of the purchase awaiting its result; it only matters while
     * mPurchaseListener is non-null.
     */
    private int mRequestCode;
    /**
     * Non-null exactly while a launched purchase waits for handleActivityResult.
     */
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * Thrown by flagStartAsync and by dispose when another operation holds the flag.
     */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /** The public key is not used: the game server checks purchases. */
    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        // Not guarded by the async flag. The listener hears from onServiceConnected, or straight
        // from this call when bindService returns false.
        logDebug("Starting in-app billing setup.");
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                IabResult result;
                try {
                    // Asks whether inapp items are supported for this package; 0 means yes, and
                    // any other code is passed on with a failure message.
                    int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    result = new IabResult(response, response == 0 ? "Setup successful." : "Billing v3 not supported");
                } catch (RemoteException e) {
                    result = new IabResult(REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
                }
                // ServiceConnection callbacks run on the main thread, so this listener does too.
                listener.onIabSetupFinished(result);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the binder is dropped; mServiceConn stays, so dispose still unbinds.
                mService = null;
            }
        };
        // setPackage makes the intent explicit, which bindService requires.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending");
        if (!mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            // Cleared so that dispose won't unbind a connection that never bound.
            mServiceConn = null;
            listener.onIabSetupFinished(new IabResult(BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    public void dispose() throws IabAsyncInProgressException {
        // Refused while an async operation runs, including a purchase still waiting for its
        // result.
        checkNotAsync("dispose");
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
        }
        mServiceConn = null;
        mService = null;
        mPurchaseListener = null;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
        // The flag is taken first, so a second launch before this one ends throws instead of
        // overwriting the pending listener.
        flagStartAsync("launchPurchaseFlow");
        logDebug("Launching buy intent for " + sku);
        IabResult result;
        try {
            // extraData goes to the service as the developer payload of the purchase.
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku,
                    ITEM_TYPE_INAPP, extraData);
            int response = buyIntentBundle.getInt(RESPONSE_CODE);
            if (response == 0) {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                // Stored before the intent starts, so handleActivityResult can match the result,
                // which arrives after this method returns.
                mRequestCode = requestCode;
                mPurchaseListener = listener;
                act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                // Returns with the flag still held; handleActivityResult releases it.
                return;
            }
            result = new IabResult(response, "Unable to buy item");
        } catch (IntentSender.SendIntentException e) {
            result = new IabResult(SEND_INTENT_FAILED, "Failed to send intent.");
        } catch (RemoteException e) {
            result = new IabResult(REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
        }
        // Failure paths clear the pending listener and the flag here, since no activity result
        // will come to do it.
        mPurchaseListener = null;
        flagEndAsync();
        listener.onIabPurchaseFinished(result, null);
    }

    /**
     * Ends the purchase flow started with requestCode: its listener hears the outcome before this returns, and a
     * paid purchase's data and signature come back as "purchaseData" and "dataSignature". Other request codes get
     * an empty bundle.
     */
    public Bundle handleActivityResult(int requestCode, int resultCode, Intent data) {
        Bundle bundle = new Bundle();
        // A different code, or no pending purchase (for example a second result for the same
        // code), leaves all state untouched.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return bundle;
        }
        // Cleared up front so that no branch below can leave a stale pending purchase.
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        flagEndAsync();
        IabResult result;
        Purchase purchase = null;
        if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(USER_CANCELLED, "user cancelled");
        } else if (resultCode != Activity.RESULT_OK || data == null) {
            result = new IabResult(UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
        } else {
            // A missing RESPONSE_CODE counts as 0. Missing data or a missing signature then still
            // fails: response 0 with no signature gives BAD_RESPONSE, while a nonzero response
            // such as 7 is passed on as it is.
            int response = data.getIntExtra(RESPONSE_CODE, 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            try {
                if (response != 0 || purchaseData == null || dataSignature == null) {
                    // Thrown only to reach the shared catch below, which turns it back into its
                    // IabResult.
                    throw new IabException(response != 0 ? response : BAD_RESPONSE, "Problem purchasing item.");
                }
                // Purchase parses the JSON and may throw JSONException, which is reported as
                // BAD_RESPONSE.
                purchase = new Purchase(purchaseData, dataSignature);
                // The bundle is filled only on success, so callers can test it for purchaseData.
                bundle.putString("purchaseData", purchaseData);
                bundle.putString("dataSignature", dataSignature);
                result = new IabResult(0, "Success");
            } catch (IabException e) {
                result = e.getResult();
            } catch (JSONException e) {
                result = new IabResult(BAD_RESPONSE, "Failed to parse purchase data.");
            }
        }
        logDebug("Purchase result: " + result);
        // Runs on the caller's thread, before the bundle is returned.
        listener.onIabPurchaseFinished(result, purchase);
        return bundle;
    }

    /**
     * Owned in-app purchases and, with querySkuDetails, the details of those and of moreItemSkus.
     * The game sells no subscriptions: moreSubsSkus is not used.
     */
    public Inventory queryInventory(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus)
            throws IabException {
        // Makes blocking binder calls on the caller's thread; queryInventoryAsync runs it on a
        // worker thread instead.
        Inventory inv = new Inventory();
        try {
            // Null asks for the first page; each reply's continuation token fetches the next page,
            // until the token is empty or null.
            String continueToken = null;
            do {
                Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP,
                        continueToken);
                checkResponse(owned, "getPurchases");
                ArrayList<String> purchaseData = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                // The data and signature lists are matched by index; a sku seen twice keeps its
                // last purchase.
                for (int i = 0; i < purchaseData.size(); i++) {
                    Purchase purchase = new Purchase(purchaseData.get(i), signatures.get(i));
                    inv.mPurchaseMap.put(purchase.getSku(), purchase);
                }
                continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
            } while (!TextUtils.isEmpty(continueToken));

            if (querySkuDetails) {
                // Details are asked for the owned skus plus moreItemSkus, without duplicates:
                // owned [a] with more [a, b] queries [a, b].
                ArrayList<String> skus = new ArrayList<String>(inv.mPurchaseMap.keySet());
                if (moreItemSkus != null) {
                    for (String sku : moreItemSkus) {
                        if (!skus.contains(sku)) {
                            skus.add(sku);
                        }
                    }
                }
                // No call is made when the list is empty, for example when nothing is owned and no
                // extra skus are given.
                if (!skus.isEmpty()) {
                    Bundle query = new Bundle();
                    query.putStringArrayList("ITEM_ID_LIST", skus);
                    Bundle details = mService.getSkuDetails(API_VERSION, mContext.getPackageName(),
                            ITEM_TYPE_INAPP, query);
                    checkResponse(details, "getSkuDetails");
                    // Details are keyed by sku; a sku the service doesn't return simply has no
                    // entry.
                    for (String json : details.getStringArrayList("DETAILS_LIST")) {
                        SkuDetails d = new SkuDetails(json);
                        inv.mSkuMap.put(d.getSku(), d);
                    }
                }
            }
        } catch (RemoteException e) {
            // Binder and JSON failures become IabException with local codes, while a failed
            // checkResponse keeps the service's own code.
            throw new IabException(REMOTE_EXCEPTION, "Remote exception while refreshing inventory.", e);
        } catch (JSONException e) {
            throw new IabException(BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.", e);
        }
        return inv;
    }

    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreItemSkus,
            final List<String> moreSubsSkus, final QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        // The flag is taken on the caller's thread, so a clash throws to the caller rather than
        // reaching the listener.
        flagStartAsync("refresh inventory");
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result = new IabResult(0, "Inventory refresh successful.");
                Inventory inv = null;
                try {
                    // inv stays null on failure, so the listener has to check the result before
                    // using inv.
                    inv = queryInventory(querySkuDetails, moreItemSkus, moreSubsSkus);
                } catch (IabException e) {
                    result = e.getResult();
                }
                // Released whether the query succeeded or failed.
                flagEndAsync();
                final IabResult resultF = result;
                final Inventory invF = inv;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryInventoryFinished(resultF, invF);
                    }
                });
            }
        }).start();
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        // Consumes by the purchase's token; response 0 means consumed, and any other code is
        // reported with the sku in the message.
        flagStartAsync("consume");
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                try {
                    logDebug("Consuming sku " + purchase.getSku());
                    int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(),
                            purchase.getToken());
                    result = new IabResult(response, (response == 0 ? "Successful consume of sku "
                            : "Error consuming sku ") + purchase.getSku());
                } catch (RemoteException e) {
                    result = new IabResult(REMOTE_EXCEPTION,
                            "Remote exception while consuming sku " + purchase.getSku());
                }
                // Released on both the success and the RemoteException path, before the listener
                // is posted.
                flagEndAsync();
                final IabResult resultF = result;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsumeFinished(purchase, resultF);
                    }
                });
            }
        }).start();
    }

    private static void checkResponse(Bundle b, String call) throws IabException {
        // A missing RESPONSE_CODE reads as 0 and passes.
        int response = b.getInt(RESPONSE_CODE);
        if (response != 0) {
            throw new IabException(response, call + " failed");
        }
    }

    /**
     * Synchronized on the helper, so flag reads and writes from worker and caller threads stay
     * consistent.
     */
    private synchronized void checkNotAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncInProgress) {
            throw new IabAsyncInProgressException("Can't " + operation + " because another async operation ("
                    + mAsyncOperation + ") is in progress.");
        }
    }

    private synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
        // Check and set happen under one lock, so two threads can't both start; the nested
        // synchronized call re-enters the same monitor.
        checkNotAsync(operation);
        mAsyncInProgress = true;
        mAsyncOperation = operation;
    }

    private synchronized void flagEndAsync() {
        mAsyncInProgress = false;
        mAsyncOperation = null;
    }

    private void logDebug(String msg) {
        // Logs only when both this flag and SDKLog's config switch are on.
        if (mDebugLog) {
            SDKLog.i("IabHelper: " + msg);
        }
    }
}
