package org.cocos2dx.util;

public class Log {
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    /**
     * Something the developers must look at, such as a command the script sent that nothing handles.
     */
    public static void Alert(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }
}
