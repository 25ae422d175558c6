/*
 * Adapts a GooglePlay helper to the lifecycle and payment interfaces. onApplicationCreate creates
 * the helper and registers this instance with the payment manager under sdkName and with the
 * lifecycle manager. onActivityCreate passes the activity to the helper's init, and activity
 * results and pay requests are forwarded to it.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.alritra.alonesdk.internal.data.info.OrderInfo;
import com.alritra.alonesdk.internal.pay.PayResult;
import com.alritra.gamecenter.android.third.GooglePlay;
import com.alritra.gamecenter.android.thirdSDK.manager.LifeSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.PaySDKs;

import java.util.HashMap;

import rx.Observable;

public class GooglePlaySDK implements SDKLife, SDKPay {
    private GooglePlay googlePlay;
    /**
     * Registration key for the payment manager.
     */
    private String sdkName = "googleiab";

    @Override
    public void onApplicationCreate(Application application) {
        googlePlay = new GooglePlay();
        PaySDKs.get().regist(sdkName, this);
        LifeSDKs.get().regist(this);
    }

    @Override
    public void onAttachBaseContext(Context base, Application application) {

    }

    @Override
    public void onActivityCreate(Activity pActivity) {
        googlePlay.init(pActivity);
    }

    @Override
    public void onActivityResult(ActivityResult ac) {
        // There is no null check here, so a null ac throws NullPointerException.
        googlePlay.onActivityResult(ac.requestCode, ac.resultCode, ac.data);
    }

    @Override
    public void onResume(Activity pActivity) {

    }

    @Override
    public void onPause(Activity pActivity) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public Observable<PayResult> pay(String payType, OrderInfo orderInfo) {
        // payType is not used; only orderInfo reaches the helper.
        return googlePlay.thirdSDKPay(orderInfo);
    }

    @Override
    public Observable<HashMap<String, String>> getPayInfo(String payType) {
        return null;
    }
}
