/*
 * Stand-in for libvlc's HardInfo (CPU facts for the analytics header): it reads them from the
 * JVM and /proc/cpuinfo.
 */
package org.videolan.libvlc;

import java.io.BufferedReader;
import java.io.FileReader;

public class HardInfo {

    public static String getCpuName() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                String key = colon > 0 ? line.substring(0, colon).trim() : "";
                if (key.equals("model name") || key.equals("Hardware") || key.equals("Processor")) {
                    return line.substring(colon + 1).trim();
                }
            }
        } catch (Exception ignored) {
        }
        return System.getProperty("os.arch");
    }

    public static int getCpuCores() {
        return Runtime.getRuntime().availableProcessors();
    }
}
