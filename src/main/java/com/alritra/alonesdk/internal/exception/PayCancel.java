/*
 * Cancelled-payment error; pay() reports a PayCancel as action 2 with code 25.
 */
package com.alritra.alonesdk.internal.exception;

public class PayCancel extends Exception {
    public String orderId;
    public String chargeType;

    public PayCancel(String orderId, String chargeType, String msg) {
        super(msg);
        this.orderId = orderId;
        this.chargeType = chargeType;
    }
}
