// Small working replacement for the crash reporter SDK (outside SDK): process memory helper.
package com.meituan.crashreporter.util;

import java.io.BufferedReader;
import java.io.FileReader;

public final class a {

    private a() {
    }

    /** Virtual memory size of this process in kB (VmSize in /proc/self/status), -1 if unknown. */
    public static int a() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/status"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("VmSize:")) {
                    return Integer.parseInt(line.substring(7).replace("kB", "").trim());
                }
            }
        } catch (Exception ignored) {
        }
        return -1;
    }
}
