package com.alritra.alonesdk.internal.data.info;

import org.json.JSONObject;

/**
 * A server order; chargeType names the pay SDK and chargeData holds what that SDK needs.
 */
public class OrderInfo {
    public String platformOrderId;
    public String chargeType;
    public JSONObject chargeData;
    public int appId;
    public String appInfo;
    public String clientId;
    public int uid;
}
