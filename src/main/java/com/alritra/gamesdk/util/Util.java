/*
 * Holds two kinds of helpers: server tokens kept per login type in a private SharedPreferences
 * file, and form-encoded HTTP calls. sendMsg runs a call on a new thread: encode builds the form
 * from a Bundle, request sends it and reads the reply, and the outcome is posted to a Handler as
 * one RequestListener callback.
 */
package com.alritra.gamesdk.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class Util {
    private static final String TOKENS = "alone_tokens";

    /**
     * sendMsg calls one of these methods for each request that ends either normally or with an
     * IOException.
     */
    public interface RequestListener {
        void onComplete(String status, String response);

        void onIOException(IOException e);

        void onFileNotFoundException(FileNotFoundException e);

        void onMalformedURLException(MalformedURLException e);
    }

    /**
     * The server token saved for a login type; empty when none.
     */
    public static String getToken(Context context, String type) {
        return context.getSharedPreferences(TOKENS, Context.MODE_PRIVATE).getString(type, "");
    }

    public static void setToken(Context context, String type, String token) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // getToken call right after this already sees the new token.
        context.getSharedPreferences(TOKENS, Context.MODE_PRIVATE).edit().putString(type, token).apply();
    }

    /**
     * Sends the bundle's strings form-encoded on a thread of its own. The listener hears the
     * status and body, or the exception, on the handler's thread (the main one when null).
     */
    public static void sendMsg(final String url, final Bundle params, final boolean post,
                               final RequestListener listener, Handler handler) {
        // Resolved on the caller's thread before the worker starts, so the worker only posts to
        // it.
        final Handler answer = handler != null ? handler : new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String[] reply = request(url, encode(params), post);
                    answer.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete(reply[0], reply[1]);
                        }
                    });
                } catch (final IOException e) {
                    answer.post(new Runnable() {
                        @Override
                        public void run() {
                            // Both subclasses must be tested before the plain IOException branch,
                            // or they would land in onIOException.
                            if (e instanceof FileNotFoundException) {
                                listener.onFileNotFoundException((FileNotFoundException) e);
                            } else if (e instanceof MalformedURLException) {
                                listener.onMalformedURLException((MalformedURLException) e);
                            } else {
                                listener.onIOException(e);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private static String encode(Bundle params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (String key : params.keySet()) {
                Object value = params.get(key);
                // A null value is skipped along with its key; any other value goes through
                // String.valueOf, so an int 5 is sent as "5".
                if (value == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // URLEncoder gives form encoding: {name: "a b&c"} becomes name=a+b%26c, and pairs
                // are joined with '&'.
                sb.append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String[] request(String url, String form, boolean post) throws IOException {
        // For GET the form goes in the query string, and only when it is non-empty, so an empty
        // form leaves url unchanged; for POST it goes in the body.
        HttpURLConnection conn = (HttpURLConnection) new URL(post || form.isEmpty() ? url : url + "?" + form)
                .openConnection();
        // Separate 15-second limits for connecting and for each read, so a stalled server ends as
        // an IOException.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        if (post) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
        }
        // For a status of 400 or more, getInputStream throws (FileNotFoundException for 404), so
        // error replies reach the listener as exceptions and not through onComplete.
        int status = conn.getResponseCode();
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // read returns -1 at the end of the stream; with a 4096-byte buffer it blocks for at least
        // one byte rather than returning 0.
        while ((n = in.read(buf)) > 0) {
            body.write(buf, 0, n);
        }
        in.close();
        conn.disconnect();
        // The status is a decimal string such as "200", and the body is decoded as UTF-8 whatever
        // charset the server declares.
        return new String[]{String.valueOf(status), body.toString("UTF-8")};
    }
}
