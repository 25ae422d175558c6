package org.cocos2dx.javascript;

import android.content.Intent;
import android.util.Log;

import com.alritra.alonesdk.AloneConfig;
import com.alritra.alonesdk.AloneSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * The start: brings the app up on Robolectric and runs a steps file as the game's script and the
 * person would (mvn -q test -Dtest=AppStart -Dsteps=examples/steps.txt). A step is
 * "Class.method argument" (a public static method of org.cocos2dx.javascript, or a class named
 * in full, called with that one String; ${server} is the server stand-in's URL) or
 * "answer resultCode name=value ..." for the screen the app last opened. A step's value and a
 * toast it showed are printed under it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private int printed;
    private int toasts;
    private String settings;

    @Test
    public void run() throws Exception {
        AppHost host = new AppHost();
        print();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("steps")), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] parts = line.split(" ", 2);
            if (parts[0].equals("answer")) {
                Intent data = new Intent();
                String[] extras = parts.length > 1 ? parts[1].split(" ") : new String[0];
                for (int i = 1; i < extras.length; i++) {
                    String[] pair = extras[i].split("=", 2);
                    data.putExtra(pair[0], pair[1]);
                }
                host.answer(Integer.parseInt(extras[0]), data);
            } else {
                call(parts[0], parts.length > 1 ? parts[1].replace("${server}", host.server) : null);
                AppHost.settle();
            }
            print();
        }
    }

    private static void call(String step, String argument) throws Exception {
        int dot = step.lastIndexOf('.');
        String name = step.substring(0, dot);
        Class<?> type = Class.forName(name.contains(".") ? name : "org.cocos2dx.javascript." + name);
        Method method = argument == null ? type.getMethod(step.substring(dot + 1))
                : type.getMethod(step.substring(dot + 1), String.class);
        Object value = argument == null ? method.invoke(null) : method.invoke(null, argument);
        if (method.getReturnType() != void.class) {
            System.out.println("  = " + value);
        }
    }

    private void print() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; printed < logs.size(); printed++) {
            ShadowLog.LogItem item = logs.get(printed);
            String msg = item.tag.equals("Cocos2dxJavascriptJavaBridge") ? AppHost.readable(item.msg) : item.msg;
            System.out.println("  " + (item.type == Log.ERROR ? "E/" : "") + item.tag + ": " + msg);
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  Toast: " + ShadowToast.getTextOfLatestToast());
        }
        AloneConfig config = AloneSdk.getConfigs();
        String now = "appId=" + config.getAppId() + " clientId=" + config.getClientId() + " server=" + config.getServer();
        if (!now.equals(settings)) {
            System.out.println("  SDK settings: " + now);
            settings = now;
        }
    }
}
