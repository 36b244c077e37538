/*
 * Checks three helpers. JSBridge.callMethod queues a script instead of running it at once, escapes
 * backslashes, backticks and ${ in its arguments, and passes null as the text null. GameData
 * parses an &-separated key=value string and answers the first well-formed match, or an empty
 * string otherwise. SharedPreferenceUtils stores and reads back each value type, with defaults.
 */
package com.melsanex.archer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BridgeAndDataTest extends AppTest {
    @Test
    public void callMethodEscapesArgumentsAndRunsOnGlThread() {
        start(false);

        JSBridge.callMethod("Platform", "showTips", "a\\b `c` ${d}", null);
        JSBridge.callMethod("AdSdk", "showAdSuccess");
        // Nothing has reached the engine log yet, because both calls are only queued until
        // evaluated idles the looper.
        assertTrue(logs("Cocos2dxJavascriptJavaBridge").isEmpty());

        // Worked escaping: a\b `c` ${d} becomes a\\b \`c\` \${d} inside a template literal, and
        // the null argument becomes `null`.
        assertEquals("[Platform.getInstance().showTips(`a\\\\b \\`c\\` \\${d}`,`null`);, "
                + "AdSdk.getInstance().showAdSuccess();]", evaluated().toString());
    }

    @Test
    public void gameDataFirstMatchOfWellFormedPair() {
        // nested=a=b has two equals signs, so it does not count as a pair and its key reads as
        // empty; the second devType=9 is ignored because the first match wins.
        GameData.setData("playerId=7&devType=3&empty=&nested=a=b&devType=9");

        assertEquals("7", GameData.getPlayerId());
        assertEquals("3", GameData.getDataByKey("devType"));
        assertEquals("", GameData.getDataByKey("empty"));
        assertEquals("", GameData.getDataByKey("nested"));
        assertEquals("", GameData.getDataByKey("missing"));
    }

    @Test
    public void preferencesKeepEachType() {
        Context context = RuntimeEnvironment.getApplication();

        SharedPreferenceUtils.setString(context, "s", "v");
        SharedPreferenceUtils.setBoolean(context, "b", true);
        SharedPreferenceUtils.setInteger(context, "i", 3);
        SharedPreferenceUtils.setFloat(context, "f", 1.5f);
        SharedPreferenceUtils.setLong(context, "l", 9L);

        assertEquals("v", SharedPreferenceUtils.getString(context, "s"));
        // Without a default, a missing string reads null; with one, it reads the default.
        assertNull(SharedPreferenceUtils.getString(context, "none"));
        assertEquals("d", SharedPreferenceUtils.getString(context, "none", "d"));
        assertTrue(SharedPreferenceUtils.getBoolean(context, "b", false));
        assertEquals(3, SharedPreferenceUtils.getInteger(context, "i", 0));
        assertEquals(1.5f, SharedPreferenceUtils.getFloat(context, "f", null), 0f);
        // With a null default, a missing float reads 0.
        assertEquals(0f, SharedPreferenceUtils.getFloat(context, "none", null), 0f);
        assertEquals(Long.valueOf(9L), SharedPreferenceUtils.getLong(context, "l", 0L));
    }
}
