/*
 * Defines the SDK's configuration state: app and client ids, the API server address, a
 * language-content map, a logging switch, and a separate BI log server with its own enable flag.
 */
package com.alritra.alonesdk;

import java.util.HashMap;

public interface AloneConfig {
    String getAppId();
    String getClientId();

    String getServer();
    HashMap<String, String> getLangContent();
    void setLangContent(HashMap<String, String> langContent);

    boolean isLogEnable();
    void setLogEnable(boolean enable);

    void updateServer(String server);
    void setServer(String server);

    String getBiLogServer();
    void setBiLogServer(String biLogServer);
    boolean isBiLogEnable();
    void setBiLogEnable(boolean enable);

    void setAppId(String appId);
    void setClientId(String clientId);
}
