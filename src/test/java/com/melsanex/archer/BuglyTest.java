/*
 * Checks Bugly's wiring to CrashReport: init sets the channel, setAppVersion passes the version
 * on, and test throws. postException sends only while GameData's devType is 3, and only once for
 * each stack.
 */
package com.melsanex.archer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;

public class BuglyTest extends AppTest {
    @Test
    public void initAndVersionReachCrashReport() {
        start(true);

        Bugly.setAppVersion("2.0.1");

        assertEquals("aligames", CrashReport.getAppChannel());
        assertEquals("2.0.1", CrashReport.getAppVer());
        assertThrows(RuntimeException.class, Bugly::test);
    }

    @Test
    public void exceptionPostedOnlyForDevTypeThreeAndOncePerStack() {
        start(true);
        // The 80-dash padding makes the stack long, so appending a tail still counts as the same
        // stack while a different first line does not; with devType 3 the three posts therefore
        // log twice.
        String stack = "Error: boom\n    at update (game.js:1)" + "-".repeat(80);

        GameData.setData("playerId=7&devType=1");
        Bugly.postException(5, "js", "boom", stack);
        // devType 1 sends nothing.
        assertEquals(0, logs("bugly").size());

        GameData.setData("playerId=7&devType=3");
        Bugly.postException(5, "js", "boom", stack);
        Bugly.postException(5, "js", "boom", stack + " other tail");
        Bugly.postException(5, "js", "boom", "Error: other\n" + stack);

        assertEquals(2, logs("bugly").size());
    }
}
