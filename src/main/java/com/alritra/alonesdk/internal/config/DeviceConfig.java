/*
 * Fills its fields once in the constructor from secure settings, build constants and the context's
 * package. BiLoggerImpl sends them only with lines it posts, not with file writes.
 */
package com.alritra.alonesdk.internal.config;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The device facts sent with each BI log line.
 */
public class DeviceConfig {
    public String deviceId;
    public String model;
    public String osVersion;
    public String pkg;

    public DeviceConfig(Context context) {
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        model = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        pkg = context.getPackageName();
    }
}
