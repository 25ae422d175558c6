package org.cocos2dx.util;

import android.util.Base64;

public class StringUtil {
    /**
     * Without line breaks, as the result goes inside a JS string literal.
     */
    public static String base64String(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
