/*
 * Best-effort device probes: memory in megabytes from ActivityManager, core count and maximum CPU
 * frequency from sysfs and procfs files, and the hardware name, brand and model. Each numeric
 * probe returns DEVICEINFO_UNKNOWN (-1) instead of throwing when a source is missing or
 * unreadable. getCPUMaxFreqKHz uses getNumberOfCPUCores to build the per-core file names. If those
 * give nothing, it falls back to the cpu MHz line of /proc/cpuinfo, which parseFileForValue finds
 * and hands to extractValue for the number.
 */
package com.melsanex.archer;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Profiler {
    public static final String TAG = "SystemInfo";

    public static final int DEVICEINFO_UNKNOWN = -1;

    /**
     * Scans from pos up to the next newline for the first run of ASCII digits and parses it. For
     * "cpu MHz : 1804.000" with pos on the final z, it returns 1804, stopping at the dot. Gives -1
     * if the line holds no digit before its end.
     */
    private static int extractValue(byte[] buffer, int pos) {
        while (pos < buffer.length && buffer[pos] != '\n') {
            if (buffer[pos] >= '0' && buffer[pos] <= '9') {
                int start = pos;
                for (pos++; pos < buffer.length && buffer[pos] >= '0' && buffer[pos] <= '9'; pos++) {
                }
                // Uses the byte-to-char constructor with high byte 0, which maps ASCII digits one
                // to one.
                String str = new String(buffer, 0, start, pos - start);
                return Integer.parseInt(str);
            }
            pos++;
        }
        return DEVICEINFO_UNKNOWN;
    }

    /**
     * try to get the android system available memory.
     *
     * @return the Memory bytes size of the memory, unit: MB, or -1 means Unknow
     */
    public static int getAvailableMemory() {
        try {
            ActivityManager am = (ActivityManager) Cocos2dxActivity.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            // Divides bytes by 1048576 (2^20) to get whole megabytes, e.g. 3221225472 gives 3072.
            // Any exception, such as one from a missing context, yields -1.
            long availableMegs = mi.availMem / 1048576L;
            return (int) availableMegs;
        } catch (Exception ex) {
            return DEVICEINFO_UNKNOWN;
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Takes the largest cpuinfo_max_freq value, in kHz, over core indices 0 to
     * getNumberOfCPUCores()-1, skipping files that are absent or unreadable. If none parse, it
     * falls back to /proc/cpuinfo.
     */
    public static int getCPUMaxFreqKHz() {
        int maxFreq = DEVICEINFO_UNKNOWN;
        try {
            for (int i = 0; i < getNumberOfCPUCores(); i++) {
                String filename =
                        "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                File cpuInfoMaxFreqFile = new File(filename);
                if (cpuInfoMaxFreqFile.exists() && cpuInfoMaxFreqFile.canRead()) {
                    byte[] buffer = new byte[128];
                    FileInputStream stream = new FileInputStream(cpuInfoMaxFreqFile);
                    try {
                        // A single read of up to 128 bytes holds the whole value. Only the leading
                        // digits are kept, so 1804000 followed by a newline parses as 1804000.
                        stream.read(buffer);
                        int endIndex = 0;
                        //Trim the first number out of the byte buffer.
                        while (Character.isDigit(buffer[endIndex]) && endIndex < buffer.length) {
                            endIndex++;
                        }
                        String str = new String(buffer, 0, endIndex);
                        int freqBound = Integer.parseInt(str);
                        if (freqBound > maxFreq) {
                            maxFreq = freqBound;
                        }
                    } catch (NumberFormatException e) {
                        //Fall through and use /proc/cpuinfo.
                    } finally {
                        stream.close();
                    }
                }
            }
            if (maxFreq == DEVICEINFO_UNKNOWN) {
                FileInputStream stream = new FileInputStream("/proc/cpuinfo");
                try {
                    int freqBound = parseFileForValue("cpu MHz", stream);
                    // Converts MHz to kHz. A -1 from parseFileForValue becomes -1000, which is not
                    // above -1, so the result stays unknown.
                    freqBound *= 1000; //MHz -> kHz
                    if (freqBound > maxFreq) {
                        maxFreq = freqBound;
                    }
                } finally {
                    stream.close();
                }
            }
        } catch (IOException e) {
            maxFreq = DEVICEINFO_UNKNOWN; //Fall through and return unknown.
        }
        return maxFreq;
    }

    /**
     * Matches directory names made of cpu plus only digits, such as cpu0 or cpu12, and rejects
     * cpufreq or cpuidle. The bare name cpu also passes, since no characters follow it.
     */
    private static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            // Accepts "cpu" followed only by digits.
            if (path.startsWith("cpu")) {
                for (int i = 3; i < path.length(); i++) {
                    if (!Character.isDigit(path.charAt(i))) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Reads the first line of the given file and parses it as a core range.
     *
     * @return The number of cores, or -1 if failed to get result
     */
    private static int getCoresFromFileInfo(String fileLocation) {
        InputStream is = null;
        try {
            is = new FileInputStream(fileLocation);
            BufferedReader buf = new BufferedReader(new InputStreamReader(is));
            // Only the first line is parsed. readLine returns null for an empty file, which
            // getCoresFromFileString turns into -1.
            String fileContents = buf.readLine();
            buf.close();
            return getCoresFromFileString(fileContents);
        } catch (IOException e) {
            return DEVICEINFO_UNKNOWN;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Converts a string of the form "0-N" to N+1, used for parsing the contents
     * of /sys/devices/system/cpu/possible and /sys/devices/system/cpu/present.
     * Returns -1 for any unexpected formats.
     */
    private static int getCoresFromFileString(String str) {
        // The whole string must be 0- followed by digits, so 0-7 gives 8, while 0-3,5-7 or a lone
        // 0 gives -1.
        if (str == null || !str.matches("0-[\\d]+$")) {
            return DEVICEINFO_UNKNOWN;
        }
        return Integer.parseInt(str.substring(2)) + 1;
    }

    public static String getHardWare() {
        String cpuHardware = "";
        try {
            // Keeps only the last line of /proc/cpuinfo. If that line contains Hardware, the
            // method returns the text after the first colon and its whitespace; otherwise it
            // returns Build.HARDWARE.
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            String text;
            while ((text = br.readLine()) != null) {
                cpuHardware = text;
            }
            br.close();
            if (cpuHardware.contains("Hardware")) {
                return cpuHardware.split(":\\s+", 2)[1];
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Build.HARDWARE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Gets the number of cores available in this device, across all processors.
     * Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
     *
     * @return The number of cores, or -1 if failed to get result
     */
    public static int getNumberOfCPUCores() {
        // Tries the possible range, then the present range, then counts cpuN directories. A null
        // listFiles result surfaces as a NullPointerException and, like a SecurityException,
        // yields -1.
        try {
            int cores = getCoresFromFileInfo("/sys/devices/system/cpu/possible");
            if (cores == DEVICEINFO_UNKNOWN) {
                cores = getCoresFromFileInfo("/sys/devices/system/cpu/present");
            }
            if (cores == DEVICEINFO_UNKNOWN) {
                cores = new File("/sys/devices/system/cpu/").listFiles(CPU_FILTER).length;
            }
            return cores;
        } catch (SecurityException e) {
            return DEVICEINFO_UNKNOWN;
        } catch (NullPointerException e) {
            return DEVICEINFO_UNKNOWN;
        }
    }

    /**
     * try to get the android system installed memory.
     *
     * @return the Memory bytes size of the memory, unit: MB, or -1 means Unknow
     */
    public static int getTotalMemory() {
        try {
            ActivityManager am = (ActivityManager) Cocos2dxActivity.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            // Same megabyte conversion as getAvailableMemory, applied to totalMem.
            long totalMegs = mi.totalMem / 1048576L;
            return (int) totalMegs;
        } catch (Exception ex) {
            return DEVICEINFO_UNKNOWN;
        }
    }

    /**
     * Reads at most 1024 bytes in one read and checks each line start, index 0 or the byte after a
     * newline, for textToMatch. On a full match it passes the index of the last matched byte to
     * extractValue. No match, an empty stream or a read error gives -1.
     */
    private static int parseFileForValue(String textToMatch, FileInputStream stream) {
        byte[] buffer = new byte[1024];
        try {
            int length = stream.read(buffer);
            for (int i = 0; i < length; i++) {
                if (buffer[i] == '\n' || i == 0) {
                    if (buffer[i] == '\n') i++;
                    for (int j = i; j < length; j++) {
                        int textIndex = j - i;
                        //Text doesn't match query at some point.
                        if (buffer[j] != textToMatch.charAt(textIndex)) {
                            break;
                        }
                        //Text matches query here.
                        if (textIndex == textToMatch.length() - 1) {
                            return extractValue(buffer, j);
                        }
                    }
                }
            }
        } catch (IOException | NumberFormatException e) {
            return DEVICEINFO_UNKNOWN;
        }
        return DEVICEINFO_UNKNOWN;
    }
}
