/*
 * Starts a charge through the AloneSdk payment API and turns its result into a JSON message for
 * the script side. pay builds the request with genPayOrderInfo. Its callback then maps the action
 * and response code to a charge result type, and generatePayCallback sends that type through
 * SDKResponseCallback.
 */
package org.cocos2dx.sdk;

import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.Callback;
import com.alritra.alonesdk.Response;
import com.alritra.alonesdk.internal.pay.PayUtil;
import com.alritra.alonesdk.pay.PayReq;
import com.alritra.gamesdk.util.SDKLog;

import org.json.JSONException;

public class PayDelegate {
    private final static String TAG = PayDelegate.class.getSimpleName();
    /**
     * Eager singleton; the private constructor leaves getInstance as the only way to reach it.
     */
    private static PayDelegate instance_ = new PayDelegate();

    private PayDelegate() {
    }

    public static PayDelegate getInstance() {
        return instance_;
    }

    /**
     * The id is only logged; the JSON sent carries just the cmd type, and it is still sent if
     * setCmd throws.
     */
    public void generatePayCallback(SDKResponseCallback.SDKResponseType type, String id) {
        SDKLog.i("Pay Result :" + id);
        JsonWrapper jw = new JsonWrapper();
        try {
            jw.setCmd(type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKResponseCallback.onCallJSFunction(jw.getJsonStr());
    }

    public PayReq genPayOrderInfo(String orderId, String userId, String serverId, String goodsId, String currencyAmount, String clientId, String appId) {
        // The current time in milliseconds goes in as a decimal string between currencyAmount and
        // clientId, and the last argument is null.
        return PayUtil.buildPayReq(orderId, userId, serverId, goodsId, currencyAmount, Long.toString(System.currentTimeMillis()), clientId, appId, null);
    }

    public void pay(String orderId, String userId, String serverId, String goodsId, String currencyAmount, String clientId, String appId) {
        final PayReq payInfo = this.genPayOrderInfo(orderId, userId, serverId, goodsId, currencyAmount, clientId, appId);
        AloneSdk.getAloneApi().pay(payInfo, new Callback<String>() {
            @Override
            public void call(int action, Response<String> response) {
                // Success needs action 0 together with code 23; cancel is reported for action 2 or
                // code 25, and failure for action 1 or code 24.
                if (action == 0 && response.code == 23) {
                    generatePayCallback(SDKResponseCallback.SDKResponseType.charge_success, response.data);
                }

                if (action == 2 || response.code == 25) {
                    generatePayCallback(SDKResponseCallback.SDKResponseType.charge_cancel, response.msg);
                }

                if (action == 1 || response.code == 24) {
                    generatePayCallback(SDKResponseCallback.SDKResponseType.charge_fail, response.msg);
                }
            }
        });
    }
}
