/*
 * Builds pay requests and sends them through AloneLoginReqManager.request. buildPayReq fills a
 * PayReq; order and consume turn it into a form with params, post it to their own server path, and
 * give a parser that turns the reply's data object into an OrderInfo or a platform order id.
 */
package com.alritra.alonesdk.internal.pay;

import android.os.Bundle;

import com.alritra.alonesdk.internal.data.info.OrderInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.login.AloneLoginReqManager;
import com.alritra.alonesdk.pay.PayReq;

import org.json.JSONObject;

import rx.Observable;

public class PayUtil {
    /**
     * Only copies its arguments into fields, with no checks, so null or empty values pass straight
     * through to params.
     */
    public static PayReq buildPayReq(String orderId, String userId, String serverId, String goodsId,
                                     String currencyAmount, String time, String clientId, String appId,
                                     String extra) {
        PayReq req = new PayReq();
        req.orderId = orderId;
        req.userId = userId;
        req.serverId = serverId;
        req.goodsId = goodsId;
        req.currencyAmount = currencyAmount;
        req.time = time;
        req.clientId = clientId;
        req.appId = appId;
        req.extra = extra;
        return req;
    }

    public static Observable<Result<OrderInfo>> order(PayReq req) {
        // The parser uses org.json opt getters, so missing keys give "" for strings, 0 for ints
        // and null for chargeData, never an exception.
        return AloneLoginReqManager.request("v1/pay/order", params(req), new AloneLoginReqManager.Parser<OrderInfo>() {
            @Override
            public OrderInfo parse(JSONObject data) {
                OrderInfo order = new OrderInfo();
                order.platformOrderId = data.optString("platformOrderId");
                order.chargeType = data.optString("chargeType");
                order.chargeData = data.optJSONObject("chargeData");
                order.appId = data.optInt("appId");
                order.appInfo = data.optString("appInfo");
                order.clientId = data.optString("clientId");
                order.uid = data.optInt("uid");
                return order;
            }
        });
    }

    public static Observable<Result<String>> consume(PayReq req) {
        // The reply's data needs only platformOrderId; it is "" when absent.
        return AloneLoginReqManager.request("v1/pay/consume", params(req), new AloneLoginReqManager.Parser<String>() {
            @Override
            public String parse(JSONObject data) {
                return data.optString("platformOrderId");
            }
        });
    }

    /** userId and authorCode are the logged-in account's. */
    private static Bundle params(PayReq req) {
        // Starts from account()'s bundle, so the form holds the login fields plus the seven
        // request fields added below.
        Bundle params = AloneLoginReqManager.account();
        params.putString("orderId", req.orderId);
        params.putString("serverId", req.serverId);
        params.putString("goodsId", req.goodsId);
        params.putString("currencyAmount", req.currencyAmount);
        params.putString("time", req.time);
        params.putString("clientId", req.clientId);
        params.putString("appId", req.appId);
        return params;
    }
}
