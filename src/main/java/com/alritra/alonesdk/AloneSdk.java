/*
 * Static holder for the SDK's api and BI logger, both built from the context given to init; the
 * config comes from the Configs singleton instead. Until init runs, getAloneApi and getBiLogger
 * return null.
 */
package com.alritra.alonesdk;

import android.content.Context;

import com.alritra.alonesdk.internal.AloneApiImpl;
import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.log.BiLoggerImpl;
import com.alritra.alonesdk.log.BiLogger;

/**
 * Holds the SDK's one api, config and BI logger; init runs at application start.
 */
public class AloneSdk {
    private static AloneApi aloneApi;
    private static BiLogger biLogger;

    /**
     * Calling init again replaces both instances with new ones.
     */
    public static void init(Context context) {
        aloneApi = new AloneApiImpl(context);
        biLogger = new BiLoggerImpl(context);
    }

    public static AloneApi getAloneApi() {
        return aloneApi;
    }

    public static AloneConfig getConfigs() {
        return Configs.pkg();
    }

    public static BiLogger getBiLogger() {
        return biLogger;
    }
}
