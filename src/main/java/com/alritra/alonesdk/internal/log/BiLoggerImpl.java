/*
 * Writes BI lines to per-name files in the app's private files directory; report also posts each
 * line with device details to the configured BI server. Both write and report build the line
 * through append, which prefixes the current time in milliseconds. report then sends exactly that
 * line, so the file copy and the posted copy match. Whether a line is posted depends on the
 * Configs settings at the moment of each call.
 */
package com.alritra.alonesdk.internal.log;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.config.DeviceConfig;
import com.alritra.alonesdk.log.BiLogger;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.List;

/**
 * Appends "time|arg|…" lines to files/bi_FILE.log; report also posts them when BI logging is on.
 */
public class BiLoggerImpl implements BiLogger {
    private static final String FAILED = "bilog report failed";
    private Context context;
    private DeviceConfig deviceConfig;

    public BiLoggerImpl(Context context) {
        this.context = context;
        // Device details are read once here and reused for every report.
        deviceConfig = new DeviceConfig(context);
    }

    @Override
    public void write(String file, List<String> args) {
        append(file, args);
    }

    @Override
    public void write(String file, String... args) {
        write(file, Arrays.asList(args));
    }

    @Override
    public void report(String file, List<String> args) {
        String line = append(file, args);
        String server = Configs.pkg().getBiLogServer();
        // The line has already been written to file, even when posting is off or no server is set.
        if (!Configs.pkg().isBiLogEnable() || TextUtils.isEmpty(server)) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("file", file);
        params.putString("line", line);
        params.putString("deviceId", deviceConfig.deviceId);
        params.putString("model", deviceConfig.model);
        params.putString("osVersion", deviceConfig.osVersion);
        params.putString("pkg", deviceConfig.pkg);
        // Posted to the BI server URL plus v1/bilog. The reply is ignored and transport failures
        // are only logged, so report never tells the caller whether posting worked.
        Util.sendMsg(server + "v1/bilog", params, true, new Util.RequestListener() {
            @Override
            public void onComplete(String status, String response) {
            }

            @Override
            public void onIOException(IOException e) {
                SDKLog.e(FAILED, e);
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
                SDKLog.e(FAILED, e);
            }

            @Override
            public void onMalformedURLException(MalformedURLException e) {
                SDKLog.e(FAILED, e);
            }
        }, null);
    }

    @Override
    public void report(String file, String... args) {
        report(file, Arrays.asList(args));
    }

    @Override
    public DeviceConfig getDeviceConfig() {
        return deviceConfig;
    }

    private String append(String file, List<String> args) {
        // Arguments are joined with | as they are, so an argument that contains | adds a field;
        // e.g. ("a", "b") at 1000 ms gives 1000|a|b.
        String line = System.currentTimeMillis() + "|" + TextUtils.join("|", args);
        try {
            FileWriter out = new FileWriter(new File(context.getFilesDir(), "bi_" + file + ".log"), true);
            out.write(line + "\n");
            out.close();
        } catch (IOException e) {
            SDKLog.e("bilog write failed", e);
        }
        return line;
    }
}
