/*
 * Checks that the SDK hands out the package's shared Configs, that a Configs starts from the
 * build-time values, and that both updateServer and setServer replace the server.
 */
package com.alritra.alonesdk.internal.config;

import static org.junit.Assert.*;

import com.alritra.alonesdk.AloneConfig;
import com.alritra.alonesdk.AloneSdk;
import com.alritra.gamesdk.BuildConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigsTest {
    @Test
    public void defaultsAndServerSetters() {
        assertSame(Configs.pkg(), AloneSdk.getConfigs());
        // The defaults and setters are checked on a new instance rather than on the shared one the
        // SDK hands out.
        AloneConfig c = new Configs();
        assertEquals(BuildConfig.ty_gameId, c.getAppId());
        assertEquals(BuildConfig.ty_clientId, c.getClientId());
        assertEquals(BuildConfig.ty_server_url, c.getServer());
        assertEquals(BuildConfig.DEBUG, c.isLogEnable());
        c.updateServer("http://u/");
        assertEquals("http://u/", c.getServer());
        c.setServer("http://s/");
        assertEquals("http://s/", c.getServer());
    }
}
