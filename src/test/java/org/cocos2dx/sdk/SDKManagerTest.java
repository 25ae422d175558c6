/*
 * Sends four inputs that name no usable command through FrameworkHelper.callSDKFunction, settling
 * after each, and checks that SDKManager logs one line per input, in order, and that no script
 * answer is queued.
 */
package org.cocos2dx.sdk;

import static org.junit.Assert.*;

import org.cocos2dx.javascript.AppHost;
import org.cocos2dx.javascript.FrameworkHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Job 15: what the script sends that names no command is logged and goes no further. */
@RunWith(RobolectricTestRunner.class)
public class SDKManagerTest {
    @Test
    public void badCommandsAreLoggedOnly() {
        new AppHost();
        // The empty string and broken JSON both log NULL, JSON without cmd logs the missing key,
        // and an unknown cmd is logged by name.
        String[] sent = {"", "{not json", "{\"loginType\":\"facebook\"}", "{\"cmd\":\"logout\"}"};
        for (String json : sent) {
            FrameworkHelper.callSDKFunction(json);
            AppHost.settle();
        }
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SDKManager")) {
            logged.add(item.msg);
        }
        assertEquals("[callJavaFunction-dataStr:NULL, callJavaFunction-dataStr:NULL, "
                + "callJavaFunction-dataStr:have not cmd key, sdkCmds_:have not the cmd key:logout]", logged.toString());
        assertEquals("[]", AppHost.scripts().toString());
    }
}
