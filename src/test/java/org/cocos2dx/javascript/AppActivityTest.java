/*
 * Checks AppActivity's start. It registers itself with GlobalContext, JSBridge reaches the engine,
 * and a first start without stored consent shows the privacy dialog and starts no SDK. Agreeing
 * closes the dialog, stores consent, initialises the SDKs and reports app_start, and a second
 * launch then skips the dialog; disagreeing finishes the activity and stores nothing.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.jalrorio.privacylib.R;
import com.melsanex.archer.AppTest;
import com.melsanex.archer.GlobalContext;
import com.melsanex.archer.JSBridge;
import com.melsanex.archer.SharedPreferenceUtils;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AppActivityTest extends AppTest {
    @Test
    public void startRegistersActivityAndBridgeReachesEngine() {
        AppActivity activity = start(true);

        assertSame(activity, GlobalContext.getInstance().getActivity());
        JSBridge.callMethod("AliGames", "setPayFailed", "x");
        assertTrue(evaluated().contains("AliGames.getInstance().setPayFailed(`x`);"));
    }

    @Test
    public void firstStartAsksConsentAndAgreeStartsSdks() {
        AppActivity activity = start(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Privacy notice", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // Before any answer the SDK log is empty, so nothing has started while the dialog is up.
        assertTrue(logs("aligames-archer").isEmpty());

        dialog.findViewById(R.id.tv_ok).performClick();

        assertFalse(dialog.isShowing());
        assertTrue(SharedPreferenceUtils.getBoolean(activity, "privacy_agreed", false));
        // AliGames logs exactly these two lines, in this order, during init.
        assertEquals(Arrays.asList("init", "初始化成功"), logs("aligames-archer"));
        assertTrue(logs("AliGamesAd").contains("广告sdk启动成功"));
        assertTrue(logs("Reporter").get(0).contains("app_start"));

        // A second AppActivity finds consent stored: no new dialog appears, and one more report is
        // sent.
        Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(2, logs("Reporter").size());
    }

    @Test
    public void disagreeFinishesWithoutStartingSdks() {
        AppActivity activity = start(false);

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();

        assertTrue(activity.isFinishing());
        assertTrue(logs("aligames-archer").isEmpty());
        // Declining leaves the stored flag false, so the dialog appears again on the next start.
        assertFalse(SharedPreferenceUtils.getBoolean(activity, "privacy_agreed", false));
    }
}
