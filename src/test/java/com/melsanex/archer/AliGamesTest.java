/*
 * Drives AliGames against UCGameSdk's default instance, whose signed-in, paid and exit-confirmed
 * states AppTest resets before each test, and checks the callbacks that AliGames sends to the
 * engine. Login succeeds only while signed in, pay parses the nested order and reports unpaid
 * until paid, and exit kills the process only when confirmed. Destroying AppActivity stops SDK
 * events, and gotoAppStore targets the store package or falls back to a browser.
 */
package com.melsanex.archer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Process;

import cn.uc.gamesdk.UCGameSdk;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

public class AliGamesTest extends AppTest {
    /**
     * The outer JSON holds orderData as a string that is itself JSON, hence the double escaping;
     * pay is expected to log the inner fields as a map.
     */
    private static final String ORDER = "{\"orderData\":\"{\\\"callbackInfo\\\":\\\"cb\\\",\\\"amount\\\":\\\"6.00\\\","
            + "\\\"notifyUrl\\\":\\\"https://pay.example/n\\\",\\\"cpOrderId\\\":\\\"o-1\\\",\\\"accountId\\\":\\\"a-1\\\","
            + "\\\"signType\\\":\\\"MD5\\\",\\\"sign\\\":\\\"s\\\"}\"}";

    @Test
    public void loginSucceedsOnlyWhenSignedIn() {
        start(true);

        // Login before signIn fails, after signIn("sid-1") it succeeds with that sid, and after
        // logout it fails again, which gives three callbacks in that order.
        AliGames.login();
        UCGameSdk.defaultSdk().signIn("sid-1");
        AliGames.login();
        AliGames.logout();
        AliGames.login();

        assertEquals("[AliGames.getInstance().setLoginFailed(`not signed in`);, "
                + "AliGames.getInstance().setLoginSuccess(`sid-1`);, "
                + "AliGames.getInstance().setLoginFailed(`not signed in`);]", evaluated().toString());
    }

    @Test
    public void payBuildsOrderAndAnswersUnpaidUnlessPaid() {
        start(true);

        AliGames.pay(ORDER);
        UCGameSdk.defaultSdk().setPaid(true);
        // The first pay reports unpaid, and the second, after setPaid(true), succeeds with an
        // empty payload.
        AliGames.pay(ORDER);

        assertTrue(logs("aligames-archer").contains("{callbackInfo=cb, amount=6.00, notifyUrl=https://pay.example/n, "
                + "cpOrderId=o-1, accountId=a-1, signType=MD5, sign=s}"));
        assertEquals("[AliGames.getInstance().setPayFailed(`unpaid`);, AliGames.getInstance().setPaySuccess(``);]",
                evaluated().toString());
    }

    @Test
    public void loginAndPayBeforeInitFail() {
        // start(false) leaves the dialog open without consent, so AliGames.init never ran and both
        // calls fail at once.
        start(false);

        AliGames.login();
        AliGames.pay(ORDER);

        assertEquals("[AliGames.getInstance().setLoginFailed(`登录异常`);, "
                + "AliGames.getInstance().setPayFailed(`sdk is not initialized`);]", evaluated().toString());
    }

    @Test
    public void exitEndsProcessOnlyWhenConfirmed() {
        start(true);

        UCGameSdk.defaultSdk().setExitConfirmed(false);
        AliGames.exitGame();
        assertTrue(logs("aligames-archer").contains("放弃退出，继续游戏"));
        // ShadowProcess records kills instead of ending the JVM, so a declined exit must leave the
        // pid unrecorded.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        UCGameSdk.defaultSdk().setExitConfirmed(true);
        AliGames.exitGame();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void destroyStopsSdkEvents() {
        // launch keeps the controller so that the activity can be destroyed partway through the
        // test.
        ActivityController<AppActivity> controller = launch(true);
        UCGameSdk.defaultSdk().switchAccount();
        assertTrue(logs("aligames-archer").contains("切换账号"));

        controller.destroy();
        UCGameSdk.defaultSdk().switchAccount();

        // Only the switch made before destroy was logged; the one after it reaches no listener.
        assertEquals(1, logs("aligames-archer").stream().filter("切换账号"::equals).count());
    }

    @Test
    public void appStoreOpensStoreOrFallsBackToBrowser() {
        AppActivity activity = start(true);

        AliGames.gotoAppStore();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.melsanex.archer", market.getDataString());
        // On the first call the market intent is aimed at a single store package through its
        // package field.
        assertEquals("cn.ninegame.gamemanager", market.getPackage());

        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://game.example/"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "browser.example";
        info.activityInfo.name = "browser.example.Browser";
        // Registers a browser for the fallback URL; checkActivities then makes startActivity throw
        // when nothing resolves, so the store intent now fails and the browser intent is started
        // instead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(browser, info);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        AliGames.gotoAppStore();
        // filterEquals compares action, data and categories, not extras.
        assertTrue(shadowOf(activity).getNextStartedActivity().filterEquals(browser));
    }
}
