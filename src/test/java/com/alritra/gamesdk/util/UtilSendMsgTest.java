/*
 * Sends three requests through Util.sendMsg: to a known endpoint, to a path the server lacks and
 * to a malformed URL. Each listener call is recorded with a tag saying whether it ran on the main
 * looper's thread. Each send settles before the next, so the records arrive in request order and
 * the checks can use positions 0 to 2.
 */
package com.alritra.gamesdk.util;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.os.Looper;

import org.cocos2dx.javascript.AppHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

/** Util.sendMsg: the reply or the matching failure reaches the listener on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class UtilSendMsgTest {
    private final List<String> heard = new ArrayList<>();

    private void send(String url) {
        Bundle form = new Bundle();
        // The server doesn't know this token, so the known endpoint still answers HTTP 200, but
        // with a failure code and "unknown token" in the body.
        form.putString("token", "no-such-token");
        Util.sendMsg(url, form, true, new Util.RequestListener() {
            private void hear(String what) {
                // The thread is checked when the callback runs, so a callback delivered off the
                // main thread is recorded as "other" and fails the checks.
                heard.add((Looper.getMainLooper().isCurrentThread() ? "main " : "other ") + what);
            }

            @Override
            public void onComplete(String status, String response) {
                hear(status + " " + response);
            }

            @Override
            public void onIOException(IOException e) {
                hear("io");
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
                hear("not found");
            }

            @Override
            public void onMalformedURLException(MalformedURLException e) {
                hear("bad url");
            }
        }, null);
        AppHost.settle();
    }

    @Test
    public void listenerHearsReplyOrFailure() {
        AppHost host = new AppHost();
        send(host.server + "v1/user/loginByToken");
        send(host.server + "nope");
        send("nourl");
        assertEquals(3, heard.size());
        // [1-9] requires the body's code to start with a nonzero digit, so any failure code
        // matches, while 0 (success) does not.
        assertTrue(heard.get(0), heard.get(0).matches("main 200 \\{\"code\":[1-9].*unknown token.*"));
        // The missing path reaches onFileNotFoundException, and "nourl" reaches
        // onMalformedURLException, both on the main thread.
        assertEquals("main not found", heard.get(1));
        assertEquals("main bad url", heard.get(2));
    }
}
