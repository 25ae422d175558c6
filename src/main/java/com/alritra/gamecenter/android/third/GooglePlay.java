/*
 * Runs a Google Play in-app purchase for an SDK order and turns its outcome into an RxJava
 * PayResult stream. thirdSDKPay reads the key, order id and SKU from the order's charge data and
 * calls startSetup, which recreates IabHelper and queries inventory. The inventory listener either
 * redelivers and consumes an owned copy of that SKU, or it launches the purchase flow. The host
 * activity must forward onActivityResult, where the purchase is sent to the server with action
 * verify, the subscriber gets the result and the item is consumed. All callbacks share instance
 * fields, so init must run before thirdSDKPay, and each new order overwrites the previous order's
 * state.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tormebex.googleplay.trivialdrive.util.IabException;
import com.tormebex.googleplay.trivialdrive.util.IabHelper;
import com.tormebex.googleplay.trivialdrive.util.IabResult;
import com.tormebex.googleplay.trivialdrive.util.Inventory;
import com.tormebex.googleplay.trivialdrive.util.Purchase;
import com.tormebex.googleplay.trivialdrive.util.SkuDetails;
import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.data.info.OrderInfo;
import com.alritra.alonesdk.internal.exception.PayCancel;
import com.alritra.alonesdk.internal.exception.PayFailed;
import com.alritra.alonesdk.internal.login.AloneLoginStatus;
import com.alritra.alonesdk.internal.pay.PayResult;
import com.alritra.alonesdk.log.BiLogger;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class GooglePlay {
	/**
	 * Read from the order's publicKey and kept so that the verify-failure path can restart setup
	 * with the same key.
	 */
	private String base64EncodedPublicKey;
    /**
     * Disposed and replaced on every startSetup; while it is null, onActivityResult returns at
     * once.
     */
    private IabHelper mHelper;
    private static final int RC_REQUEST = 10001;
    /**
     * Set by init; used as the IabHelper context and as the host for the purchase flow and
     * dialogs.
     */
    private Activity _act = null;
    /**
     * SKU of the current order; emptied after a verified purchase or a failed verification so that
     * mConsumeFinishedListener does not start another purchase flow.
     */
    private String prodID = ""; 
    /**
     * Reset to empty by startSetup; the inventory listener takes its redeliver-all-purchases
     * branch only when this equals "1".
     */
    private String tagStr;
    /**
     * Last purchase seen in that branch; it is the one sent to the server and consumed.
     */
    private Purchase pp;
    /**
     * Carries the SKU across a restart: while prodID is empty, the inventory listener looks up
     * this value and then clears it.
     */
    private String pIdBack;
    /**
     * Subscriber of the Observable from thirdSDKPay; it receives onNext, PayFailed or PayCancel.
     */
    private Subscriber<? super PayResult> mPaySubscriber;
    private OrderInfo mOrderInfo;
	private BiLogger biLogger;
	/**
	 * Same value as platformOrderId, used as the order id inside PayFailed and PayCancel.
	 */
	private String mOrderPlatformId;
	/**
	 * appId through userId are copied from the order in thirdSDKPay and sent only with the verify
	 * request.
	 */
	private int appId;
	private String authorCode;
	private String appInfo;
	private String clientId;
	private int userId;
	/**
	 * Passed to Play as the developer payload, so redelivery can read it back with
	 * getDeveloperPayload.
	 */
	private String platformOrderId;
	/**
	 * Single-SKU list built in setup and reused by the blocking inventory query in
	 * onActivityResult.
	 */
	private List<String> list;
    
   /**
    * Purchase from the last purchase-flow callback; onActivityResult consumes it only when its SKU
    * matches prodID.
    */
   private Purchase purchaseValue;
	
    /**
     * Must run before thirdSDKPay; until it does, _act and biLogger are null.
     */
    public void init(Activity act) {
    	_act = act;
		biLogger = AloneSdk.getBiLogger();
    }

	/**
	 * The prodID parameter shadows the field, so a restart can query a SKU while the field stays
	 * empty. Any previous helper is disposed first, so each order uses a fresh helper.
	 */
	private void startSetup(Activity act, String key, final String prodID) {
		onDestroyActivity();
        mHelper = new IabHelper(act, key);
        mHelper.enableDebugLogging(false);
        
        tagStr = "";
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    SDKLog.i("**** TrivialDrive Error: Problem setting up in-app billing: " + result);

                    return;
                }

                // Guards against the helper having been disposed while setup was pending.
                if (mHelper == null) return;

                try {
                	String pId = prodID;
                	biLogger.report("111", pId);
                	list = new ArrayList<String>();
                    list.add(pId);
                    
					// true also requests SKU details, which supply the price and currency sent to
					// the server.
					mHelper.queryInventoryAsync(true, list, null, mGotInventoryListener);
				} catch (IabHelper.IabAsyncInProgressException e) {
					SDKLog.i("**** TrivialDrive Error: Error querying inventory. Another async operation in progress.");
				}
                
            }
        });
	}
	
	private void onDestroyActivity() {
		if (mHelper != null) {
            try {
				mHelper.dispose();
			} catch (IabHelper.IabAsyncInProgressException e) {
				e.printStackTrace();
			}
            // Cleared so that onActivityResult and the setup callback see that no helper is live.
            mHelper = null;
        }
	}
	
    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            if (result.isFailure()) {
            	SDKLog.i("**** TrivialDrive Error: Failed to query inventory: " + result);
                return;
            }
            SDKLog.i("inventory.getAllPurchases()：" + inventory.getAllPurchases());
            if (("1").equals(tagStr)) {
            	List<Purchase> list= inventory.getAllPurchases();
            	String cPayload = "";
            	if (list.size() > 0) {
            		// Each pass overwrites pp and cPayload, so with several purchases only the
            		// last one is redelivered.
            		for (Purchase item : list) {
            			cPayload = item.getDeveloperPayload();
            			pp = item;
            		}
					Bundle bundle3 = new Bundle();
            		bundle3.putString("platformOrderId", cPayload);
					bundle3.putString("appId", Configs.pkg().getAppId());
					bundle3.putString("authorCode", AloneLoginStatus.get().getAuthCode());
					bundle3.putString("appInfo", Configs.pkg().getAppId());
					bundle3.putString("clientId", Configs.pkg().getClientId());
					bundle3.putString("userId", String.valueOf(AloneLoginStatus.get().getUid()));
					bundle3.putString("action", "redelivery");
                    bundle3.putString("purchaseData", pp.toStringAll());
                    bundle3.putString("dataSignature", pp.getSignature());
					bundle3.putString("isNew", "1");

                    Util.sendMsg(Configs.pkg().getServer() + "v1/pay/googleiab/callback", bundle3, true,
							new Util.RequestListener() {
                        @Override
                        public void onComplete(String status, String response) {
                            try {
                                if ("success".equals(new JSONObject(response).get("state"))) {
                                    // Consumed only after the server accepts the redelivery, so an
                                    // undelivered purchase stays owned and can be retried.
                                    mHelper.consumeAsync(pp, mConsumeFinishedListener);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IabHelper.IabAsyncInProgressException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onIOException(IOException e) {
                        }

                        @Override
                        public void onFileNotFoundException(
                                FileNotFoundException e) {
                        }

                        @Override
                        public void onMalformedURLException(
                                MalformedURLException e) {
                        }
                    }, null);
            	}
            }else {
				// Example: after a failed verify of SKU gem_100, prodID is "" and pIdBack is
				// "gem_100", so the lookup uses gem_100; on a first attempt prodID supplies the
				// SKU.
				if(!("").equals(prodID)){
					pIdBack = prodID;
				}
            	Purchase gasPurchase = inventory.getPurchase(pIdBack);
            	String skuPrice = "";
            	String skuPriceCode = "";

            	SkuDetails skuDetail = inventory.getSkuDetails(pIdBack);
            	try {
					if (skuDetail != null) {
						skuPrice = skuDetail.getPrice();
						skuPriceCode = skuDetail.getPriceCurrencyCode();
						SDKLog.i("---skuDetail----" + skuDetail.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				SDKLog.i("gasPurchase:" + gasPurchase);
                // Cleared right after the lookup so that a later inventory pass does not reuse it.
                pIdBack = "";
            	// An owned copy of the SKU is redelivered and consumed before buying, because Play
            	// will not sell a managed item that is still owned; the consume listener then
            	// starts the new purchase if prodID is set.
            	if (gasPurchase != null) {
            		Bundle bundle2 = new Bundle();
					bundle2.putString("platformOrderId", gasPurchase.getDeveloperPayload());
					bundle2.putString("appId", Configs.pkg().getAppId());
					bundle2.putString("authorCode", AloneLoginStatus.get().getAuthCode());
					bundle2.putString("appInfo", Configs.pkg().getAppId());
					bundle2.putString("clientId", Configs.pkg().getClientId());
					bundle2.putString("userId", String.valueOf(AloneLoginStatus.get().getUid()));
					bundle2.putString("action", "redelivery");
                    bundle2.putString("purchaseData", gasPurchase.toStringAll());
                    bundle2.putString("dataSignature", gasPurchase.getSignature());
					bundle2.putString("skuPrice", skuPrice);
					bundle2.putString("skuPriceCode", skuPriceCode);
					bundle2.putString("isNew", "1");

                    Util.sendMsg(Configs.pkg().getServer() + "v1/pay/googleiab/callback", bundle2, true,
							new Util.RequestListener() {
                        @Override
                        public void onComplete(String status, String response) {
                            try {
                                if ("success".equals(new JSONObject(response).get("state"))) {
                                	mHelper.consumeAsync(gasPurchase, mConsumeFinishedListener);

                                }else {
                                	new AlertDialog.Builder(_act)
										.setTitle("Payment failed")
										.setMessage("Connecting error , Please contact with our customer service.")
										.setPositiveButton("YES", null)
										.show();
                                }
                                // Reported once the reply parses, whatever its state; 120 marks a
                                // parse failure or a network failure.
                                biLogger.report("119", gasPurchase.getDeveloperPayload());
                            } catch (JSONException e) {
                            	new AlertDialog.Builder(_act)
									.setTitle("Payment failed")
									.setMessage("Connecting error , Please contact with our customer service.")
									.setPositiveButton("YES", null)
									.show();
                                e.printStackTrace();
                                biLogger.report("120", gasPurchase.getDeveloperPayload());
                            } catch (IabHelper.IabAsyncInProgressException e) {
                            	e.printStackTrace();
                            }
                        }

                        @Override
                        public void onIOException(IOException e) {
                            try {
								// On a network error the purchase is still consumed, which also
								// lets the consume listener start the pending purchase.
								mHelper.consumeAsync(gasPurchase,mConsumeFinishedListener);
                                biLogger.report("120", gasPurchase.getDeveloperPayload());
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onFileNotFoundException(
                                FileNotFoundException e) {
                        }

                        @Override
                        public void onMalformedURLException(
                                MalformedURLException e) {
                        }
                    }, null);
                }else{
					// With nothing owned, the purchase starts at once; on a restart prodID is
					// empty, so nothing is launched.
					if(!("").equals(prodID)){
						try {
							// The order id travels as the developer payload and comes back through
							// getDeveloperPayload.
							mHelper.launchPurchaseFlow(_act, prodID,
									   10001, mPurchaseFinishedListener, platformOrderId);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
            }
        }
    };
    
  
    // Called when consumption is complete
    private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if (result.isSuccess()) {
            	// A non-empty prodID means this consume cleared a leftover purchase before a new
            	// order, so the purchase flow starts now; after a verified purchase prodID is
            	// already empty.
            	if(!("").equals(prodID)){
	            	try {
	            		mHelper.launchPurchaseFlow(_act, prodID,
	            				   10001, mPurchaseFinishedListener, platformOrderId);
	            	} catch (IabHelper.IabAsyncInProgressException e) {
	            		e.printStackTrace();
	            	}
            	}
            	biLogger.report("121", purchase.getDeveloperPayload());
            }
            else {
            	SDKLog.i("**** TrivialDrive Error: Error while consuming: " + result);
            	try {
					biLogger.report("122", purchase.getDeveloperPayload());
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        }
    };
    
    // Callback for when a purchase is finished
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        	// Stored before the failure check so that the verify callback in onActivityResult can
        	// consume it.
        	purchaseValue = purchase;
        	
            if (result.isFailure()) {
            	// -1005: the user cancelled the purchase
            	if (result.getResponse() != -1005) {
					mPaySubscriber.onError(new PayFailed(mOrderPlatformId, mOrderInfo.chargeType,
							"TrivialDrive Error: Error purchasing:" + result));
					biLogger.report("115", platformOrderId);
				} else {
					mPaySubscriber.onError(new PayCancel(mOrderPlatformId, mOrderInfo.chargeType,
							"TrivialDrive Error: Error purchasing:" + result));
					biLogger.report("116", platformOrderId);
            	}
				SDKLog.i("**** TrivialDrive Error: Error purchasing: " + result);
            	return;
            }else {
				// Success only logs here; delivery, onNext and consumption wait for server
				// verification in onActivityResult.
				SDKLog.i("**** TrivialDrive success purchasing: " + result);
				biLogger.report("114", platformOrderId);
            }
        }
    };
	/**
	 * Needs the host activity to forward its results; handleActivityResult returns a bundle from
	 * which purchaseData and dataSignature are read.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mHelper == null) return;
		Bundle resultBundle = mHelper.handleActivityResult(requestCode, resultCode, data);
		try {
			String resultStr = resultBundle.toString();
			String purchaseData = resultBundle.getString("purchaseData");
			String dataSignature = resultBundle.getString("dataSignature");
            String skuPrice = "";
            String skuPriceCode = "";
            try {
                // Blocking query over the list built in setup, used only to attach the SKU's price
                // and currency code; an IabException leaves both empty.
                Inventory inventory = mHelper.queryInventory(true, list, null);
                if (!TextUtils.isEmpty(purchaseData)) {
                    String skuId = new JSONObject(purchaseData).getString("productId");
                    SkuDetails skuDetail = inventory.getSkuDetails(skuId);
                    if (skuDetail != null) {
                        skuPrice = skuDetail.getPrice();
                        skuPriceCode = skuDetail.getPriceCurrencyCode();
						SDKLog.i("---skuDetail----" + skuDetail.toString());
                    }
                }
            } catch (IabException e) {
                e.printStackTrace();
            }
            // Without purchase data, no verify request is sent.
            if (purchaseData != null) {
                Bundle bundle1 = new Bundle();
                bundle1.putString("resultJson", resultStr);
    			bundle1.putString("platformOrderId", platformOrderId);
    			bundle1.putString("appId", String.valueOf(appId));
    			bundle1.putString("authorCode", authorCode);
    			bundle1.putString("appInfo", appInfo);
    			bundle1.putString("clientId", clientId);
    			bundle1.putString("userId", String.valueOf(userId));
    			bundle1.putString("action", "verify");
    			bundle1.putString("isNew", "1");
    			bundle1.putString("purchaseData", purchaseData);
                bundle1.putString("dataSignature", dataSignature);
                bundle1.putString("skuPrice", skuPrice);
                bundle1.putString("skuPriceCode", skuPriceCode);
                Util.sendMsg(Configs.pkg().getServer() + "v1/pay/googleiab/callback", bundle1, true,
						new Util.RequestListener() {
                    @Override
                    public void onComplete(String status, String response) {
                    	try {
							if ("success".equals(new JSONObject(response).get("state"))) {
								mPaySubscriber.onNext(PayResult.fromOrdeInfo(mOrderInfo));
								try{
									// prodID is emptied before consuming so that the consume
									// listener does not start a second purchase flow.
									if(purchaseValue.getSku().equals(prodID)){
										prodID = "";
										mHelper.consumeAsync(purchaseValue, mConsumeFinishedListener);
									}
								}catch (Exception e){
									e.printStackTrace();
								}
							}else {
								mPaySubscriber.onError(new PayFailed(mOrderPlatformId, mOrderInfo.chargeType,
										"TrivialDrive Error: purchase not verified"));
								// The SKU is parked in pIdBack and prodID is emptied, so the
								// restarted setup finds the owned purchase, redelivers it and
								// consumes it without buying again.
								pIdBack = prodID;
								prodID = "";
								startSetup(_act,base64EncodedPublicKey, pIdBack);
                            }

							// 117 marks a parsed server reply whatever its state; 118 marks a
							// parse failure or a network failure.
							biLogger.report("117", platformOrderId);
						} catch (JSONException e) {
							e.printStackTrace();
							mPaySubscriber.onError(new PayFailed(mOrderPlatformId, mOrderInfo.chargeType,
									"TrivialDrive Error: purchase not verified"));
							biLogger.report("118", platformOrderId);
						}
                    }

                    @Override
                    public void onIOException(IOException e) {
                        mPaySubscriber.onError(new PayFailed(mOrderPlatformId, mOrderInfo.chargeType,
                                "TrivialDrive Error: purchase not verified"));
                        biLogger.report("118", platformOrderId);
                    }

                    @Override
                    public void onFileNotFoundException(FileNotFoundException e) {
                    }

                    @Override
                    public void onMalformedURLException(MalformedURLException e) {
                    }
                }, null);
            }
		} catch (Exception e) {
			// Any exception thrown in this method is only printed.
			e.printStackTrace();
		}
	}

	
	/**
	 * The work starts on subscription, not when the Observable is created; if a key is missing
	 * from chargeData, the exception is printed and setup does not start.
	 */
	public Observable<PayResult> thirdSDKPay(final OrderInfo order){
		return Observable.create(new Observable.OnSubscribe<PayResult>() {
			@Override
			public void call(Subscriber<? super PayResult> subscriber) {
				SDKLog.i("thirdSDKPay start");
				mPaySubscriber = subscriber;
				mOrderInfo = order;
				try {
					JSONObject jsonMain = order.chargeData;
					base64EncodedPublicKey = jsonMain.getString("publicKey");
					String orderId = jsonMain.getString("platformOrderId");
					prodID = jsonMain.getString("orderGoogleIABCode");
					appId = order.appId;
					authorCode = AloneLoginStatus.get().getAuthCode();
					appInfo = order.appInfo;
					clientId = order.clientId;
					userId = order.uid;
					platformOrderId = orderId;
					mOrderPlatformId = platformOrderId;
					biLogger.report("110", platformOrderId);
					startSetup(_act, base64EncodedPublicKey, prodID);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

}
