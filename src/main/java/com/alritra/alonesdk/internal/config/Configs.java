/*
 * Process-wide settings singleton returned by pkg(). App id, client id and server URL start from
 * build constants, logging follows the debug flag, and the BI log server starts empty with BI
 * logging off. Every setter changes the shared instance directly, so later server requests and BI
 * reports read the new values.
 */
package com.alritra.alonesdk.internal.config;

import com.alritra.alonesdk.AloneConfig;
import com.alritra.gamesdk.BuildConfig;

import java.util.HashMap;

/**
 * The SDK's settings, starting from the build's values.
 */
public class Configs implements AloneConfig {
    /**
     * Created eagerly with the class, so pkg() never returns null.
     */
    private static Configs ins = new Configs();

    private String appId = BuildConfig.ty_gameId;
    private String clientId = BuildConfig.ty_clientId;
    private String server = BuildConfig.ty_server_url;
    private HashMap<String, String> langContent = new HashMap<>();
    private boolean logEnable = BuildConfig.DEBUG;
    /**
     * BiLoggerImpl.report posts only when this is non-empty and biLogEnable is true.
     */
    private String biLogServer = "";
    private boolean biLogEnable;

    public static AloneConfig pkg() {
        return ins;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getClientId() {
        return clientId;
    }

    @Override
    public String getServer() {
        return server;
    }

    @Override
    public HashMap<String, String> getLangContent() {
        // Returns the field's own map, so changes a caller makes affect the shared settings.
        return langContent;
    }

    @Override
    public void setLangContent(HashMap<String, String> langContent) {
        this.langContent = langContent;
    }

    @Override
    public boolean isLogEnable() {
        return logEnable;
    }

    @Override
    public void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    @Override
    public void updateServer(String server) {
        // Both updateServer and setServer replace the URL. request appends paths such as
        // v1/user/info directly to it, so it must end with a slash.
        this.server = server;
    }

    @Override
    public void setServer(String server) {
        this.server = server;
    }

    @Override
    public String getBiLogServer() {
        return biLogServer;
    }

    @Override
    public void setBiLogServer(String biLogServer) {
        this.biLogServer = biLogServer;
    }

    @Override
    public boolean isBiLogEnable() {
        return biLogEnable;
    }

    @Override
    public void setBiLogEnable(boolean enable) {
        biLogEnable = enable;
    }

    @Override
    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
