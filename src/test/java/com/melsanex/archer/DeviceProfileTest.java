/*
 * Checks Profiler and ScreenAdapter. Memory is read from ActivityManager and given in megabytes.
 * CPU cores, maximum frequency and hardware come from the machine that runs the test, so the
 * expected values are worked out from the same system files.
 */
package com.melsanex.archer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import java.io.File;
import java.nio.file.Files;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;

public class DeviceProfileTest extends AppTest {
    @Test
    public void memoryComesFromActivityManager() {
        AppActivity activity = start(false);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = 3L * 1024 * 1024 * 1024;
        info.totalMem = 8L * 1024 * 1024 * 1024;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);

        // 3 × 1024³ bytes available divided by 1024 twice gives 3072 MB; the 8 GiB total gives
        // 8192.
        assertEquals(3072, Profiler.getAvailableMemory());
        assertEquals(8192, Profiler.getTotalMemory());
    }

    @Test
    public void cpuAndHardwareComeFromThisMachine() throws Exception {
        start(false);
        // A possible-CPU list such as 0-7 means CPUs 0 through 7, which is 8 cores; any other form
        // is skipped, and only a positive count is checked.
        String possible = new String(Files.readAllBytes(new File("/sys/devices/system/cpu/possible").toPath())).trim();
        boolean cpuFreqKnown = new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq").canRead()
                || new String(Files.readAllBytes(new File("/proc/cpuinfo").toPath())).contains("\ncpu MHz");

        if (possible.matches("0-\\d+")) {
            assertEquals(Integer.parseInt(possible.substring(2)) + 1, Profiler.getNumberOfCPUCores());
        }
        assertTrue(Profiler.getNumberOfCPUCores() > 0);
        int maxFreq = Profiler.getCPUMaxFreqKHz();
        // If neither the cpufreq file nor a cpu MHz line exists, the frequency must be the unknown
        // marker.
        assertTrue(cpuFreqKnown ? maxFreq > 0 : maxFreq == Profiler.DEVICEINFO_UNKNOWN);
        assertFalse(Profiler.getHardWare().isEmpty());
    }

    @Test
    public void noNotchOnPlainScreen() {
        start(false);

        assertFalse(ScreenAdapter.isNotchScreen());
    }
}
