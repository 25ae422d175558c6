package com.alritra.alonesdk.internal.log;

import static org.junit.Assert.*;

import com.alritra.alonesdk.AloneConfig;
import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.log.BiLogger;
import com.alritra.server.GameServer;

import org.cocos2dx.javascript.AppHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BiLoggerImplTest {
    @Test
    public void writeAndReport() throws Exception {
        AppHost host = new AppHost();
        String f = "t2" + System.nanoTime();
        BiLogger log = AloneSdk.getBiLogger();
        AloneConfig c = AloneSdk.getConfigs();
        c.setBiLogServer(host.server);
        // Both the varargs form and the list form join fields with '|', so "a","b" ends in "a|b".
        log.write(f, "a", "b");
        log.write(f, Arrays.asList("c"));
        c.setBiLogEnable(false);
        // Reported while disabled, this line is still written to the file but is never sent.
        log.report(f, "off" + f);
        c.setBiLogEnable(true);
        log.report(f, Arrays.asList("on" + f));
        AppHost.settle();
        // Switched off and the server cleared only after settling, so the enabled report has been
        // sent before logging is put back in an off state.
        c.setBiLogEnable(false);
        c.setBiLogServer("");
        File file = null;
        // The file is found by a name containing f. If none matches, file stays null and the read
        // below throws.
        for (File each : host.activity.getFilesDir().listFiles()) {
            if (each.getName().contains(f)) {
                file = each;
            }
        }
        List<String> lines = Files.readAllLines(file.toPath());
        assertEquals(4, lines.size());
        assertTrue(lines.get(0).endsWith("a|b") && lines.get(1).endsWith("|c"));
        assertTrue(lines.get(2).endsWith("off" + f) && lines.get(3).endsWith("on" + f));
        String sent = GameServer.biLogs().toString();
        assertFalse(sent.contains("off" + f));
        assertTrue(sent.contains("on" + f));
    }
}
