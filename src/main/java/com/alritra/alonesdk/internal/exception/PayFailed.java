/*
 * Payment error holding order id and charge type; pay() answers it with code 24.
 */
package com.alritra.alonesdk.internal.exception;

public class PayFailed extends Exception {
    public String orderId;
    public String chargeType;

    public PayFailed(String orderId, String chargeType, String msg) {
        super(msg);
        this.orderId = orderId;
        this.chargeType = chargeType;
    }
}
