/*
 * Base of the tests. Before each test it clears the cached preferences, resets UCGameSdk's default
 * instance to signed out, unpaid and exit confirmed, and points crash reporting at the local
 * machine; after each test it restores the JVM-wide uncaught-exception handler. launch and start
 * open AppActivity with the consent flag stored as asked, and logs and evaluated read back what a
 * tag has logged.
 */
package com.melsanex.archer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import cn.uc.gamesdk.UCGameSdk;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts AppActivity as the program does, from the state a fresh process has: static fields of the
 * app and the SDK stand-ins outlive a test in Robolectric's sandbox, so they are set back here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The handler that was in place before the test, saved so restoreCrashHandler can put it back.
     */
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void freshProcess() {
        handler = Thread.getDefaultUncaughtExceptionHandler();
        // Cleared so that no preferences object cached by an earlier test is reused.
        SharedPreferenceUtils.mPreference = null;
        UCGameSdk.defaultSdk().signIn(null);
        UCGameSdk.defaultSdk().setPaid(false);
        UCGameSdk.defaultSdk().setExitConfirmed(true);
        // Crash uploads are pointed at the local machine, so a report never goes off the host.
        CrashReport.setServerUrl("http://127.0.0.1:9/");
    }

    @After
    public void restoreCrashHandler() {
        // Bugly installs a JVM-wide handler that would end the test fork on a later uncaught error.
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** AppActivity launched, with the privacy consent kept from an earlier start or not. */
    protected static ActivityController<AppActivity> launch(boolean agreed) {
        // The flag is written before the activity is built, because AppActivity reads it in
        // onCreate.
        SharedPreferenceUtils.setBoolean(RuntimeEnvironment.getApplication(), "privacy_agreed", agreed);
        return Robolectric.buildActivity(AppActivity.class).setup();
    }

    protected static AppActivity start(boolean agreed) {
        return launch(agreed).get();
    }

    /** What the tag logged so far. */
    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The scripts that reached the engine's evalString once the GL thread has run. */
    protected static List<String> evaluated() {
        // Runs everything queued on the main looper; without this, scripts that were posted but
        // not yet run would be missing from the list.
        shadowOf(Looper.getMainLooper()).idle();
        return logs(Cocos2dxJavascriptJavaBridge.LOG_TAG);
    }
}
