/*
 * Mutable holder whose fields are all strings; PayUtil.buildPayReq fills each one, and PayUtil's
 * requests read them.
 */
package com.alritra.alonesdk.pay;

/**
 * What the game asks to buy.
 */
public class PayReq {
    public String orderId;
    public String userId;
    public String serverId;
    public String goodsId;
    public String currencyAmount;
    public String time;
    public String clientId;
    public String appId;
    public String extra;
}
