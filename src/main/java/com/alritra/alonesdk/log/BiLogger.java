/*
 * Declares write and report, each taking a file name plus string arguments as a list or varargs,
 * and a DeviceConfig getter.
 */
package com.alritra.alonesdk.log;

import com.alritra.alonesdk.internal.config.DeviceConfig;

import java.util.List;

public interface BiLogger {
    void write(String file, List<String> args);

    void write(String file, String... args);

    void report(String file, List<String> args);

    void report(String file, String... args);

    DeviceConfig getDeviceConfig();
}
