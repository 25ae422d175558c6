/*
 * Holds the three onActivityResult arguments in public, mutable fields; LifeSDKs passes one
 * instance to each SDKLife in turn.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.content.Intent;

/**
 * One Activity.onActivityResult call, handed to every SDKLife.
 */
public class ActivityResult {
    public int requestCode;
    public int resultCode;
    public Intent data;

    public ActivityResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}
