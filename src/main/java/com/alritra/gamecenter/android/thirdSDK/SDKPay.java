/*
 * A payment SDK: pay takes a pay type and a server order and emits a PayResult; getPayInfo emits a
 * string map for a pay type.
 */
package com.alritra.gamecenter.android.thirdSDK;

import com.alritra.alonesdk.internal.data.info.OrderInfo;
import com.alritra.alonesdk.internal.pay.PayResult;

import java.util.HashMap;

import rx.Observable;

public interface SDKPay {
    Observable<PayResult> pay(String payType, OrderInfo orderInfo);

    Observable<HashMap<String, String>> getPayInfo(String payType);
}
