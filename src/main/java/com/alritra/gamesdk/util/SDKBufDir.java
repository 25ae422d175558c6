package com.alritra.gamesdk.util;

import android.content.Context;

import java.io.File;

public class SDKBufDir {
    private static final String OLD_ACCOUNT_DB = "tuyoothirdpay.db";

    /**
     * The pay records' database in the app's database folder, which is made when missing.
     */
    public static String GetOldAccountDBFile(Context context) {
        File db = context.getDatabasePath(OLD_ACCOUNT_DB);
        db.getParentFile().mkdirs();
        return db.getPath();
    }
}
