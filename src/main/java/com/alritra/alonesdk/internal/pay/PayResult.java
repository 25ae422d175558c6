/*
 * Pay outcome built from an OrderInfo: fromOrdeInfo copies only its platform order id and charge
 * type, and needs a non-null order.
 */
package com.alritra.alonesdk.internal.pay;

import com.alritra.alonesdk.internal.data.info.OrderInfo;

public class PayResult {
    public String platformOrderId;
    public String chargeType;

    public static PayResult fromOrdeInfo(OrderInfo order) {
        PayResult result = new PayResult();
        result.platformOrderId = order.platformOrderId;
        result.chargeType = order.chargeType;
        return result;
    }
}
