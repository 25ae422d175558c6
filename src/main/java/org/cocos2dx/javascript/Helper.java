/*
 * Static utilities for the game: reading keys from the infos section of an asset XML config, a
 * network check, toasts and device identifiers. The config is parsed once into configMap and
 * served from there afterwards. Several helpers use AppActivity's static context or activity, so
 * that must be set before they are called, and netConnectChange reloads ads through
 * TTSDK.preloadAD.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.cocos2dx.javascript.SDK.TTSDK;

public class Helper {
    /**
     * Parsed config, null until the first successful parse and then kept for the life of the
     * process.
     */
    private static Map<String , Object > configMap;

    /**
     * @param context 上下文
     * @param config_Name 配置项名称
     *  <channel>
     *          <infos></infos>
     *  </channel>
     */
    public static String getTuyouGameConfig(Context context,String config_Name){
        // If the asset cannot be opened the method returns "unknow" and leaves configMap null, so
        // the next call tries again. Once parsed, lookups expect an "infos" entry that is itself a
        // map, and a key missing from it gives null.
        InputStream open = null;
        if(configMap==null){
            try {
                open = context.getAssets().open("TuyouGameConfig.xml");

            } catch (IOException e) {
                e.printStackTrace();
            }
            if(open==null){
                return "unknow";
            }else{
                configMap= XMLParser.parseXML(open);
            }
        }
        Map<String ,Object> infosMap=(Map<String ,Object> )configMap.get("infos");
        return (String) infosMap.get(config_Name);
    }

    public static String getChannelID(){
        return getTuyouGameConfig(AppActivity.getContext(),"ChannelID");
    }


    /**
     * Returns true as soon as any reported network is connected, and false when the service or its
     * network list is null.
     */
    public static boolean isNetConnected() {

        ConnectivityManager connectivity = (ConnectivityManager) AppActivity.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * The toast is posted to the UI thread, so this can be called from any thread.
     */
    public static void showToast(final String toast) {
        AppActivity.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(AppActivity.getActivity(), toast, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void netConnectChange(){
        TTSDK.preloadAD();
    }



    /**
     * Any exception from the telephony lookup, such as a missing permission, is swallowed, and
     * both that and a null device id give "".
     */
    public static String getIMEI(Context context) {
        String deviceId = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
        } catch (Exception e) {
        }
        if (deviceId == null) {
            return "";
        }
        return deviceId;
    }

    /**
     * An exception gives ""; a null from Settings.Secure.getString is returned as it is.
     */
    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        return androidId;
    }


}
