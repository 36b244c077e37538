// Stand-in for the UC game SDK (sign-in, billing and exit): no account, billing or server is behind
// it. Registered receivers get each event through their @Subscribe(event = N) methods. Init binds
// the SDK to the activity it is given; a call with another activity counts as before init. Login
// fails and pay answers unpaid unless a test's own call signs in or pays; exit reports the choice
// a test set, confirmed by default.
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Bundle;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.param.SDKParams;

public class UCGameSdk {
    private static final int INIT_SUCCESS = 1;
    private static final int LOGIN_SUCCESS = 4;
    private static final int LOGIN_FAILED = 5;
    private static final int PAY_SUCCESS = 7;
    private static final int PAY_FAILED = 8;
    private static final int EXIT_SUCCESS = 15;
    private static final int EXIT_CANCELED = 16;
    private static final int ACCOUNT_SWITCH = 23;
    private static final UCGameSdk sDefault = new UCGameSdk();

    private final List<SDKEventReceiver> receivers = new ArrayList<>();
    private Activity initActivity;
    private String loginMessage;
    private boolean paid;
    private boolean exitConfirmed = true;

    public static UCGameSdk defaultSdk() {
        return sDefault;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException("activity is null");
        }
        initActivity = activity;
        post(INIT_SUCCESS);
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkInit(activity);
        if (loginMessage == null) {
            post(LOGIN_FAILED, "not signed in");
        } else {
            post(LOGIN_SUCCESS, loginMessage);
        }
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkInit(activity);
        loginMessage = null;
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkInit(activity);
        if (!paid) {
            post(PAY_FAILED, "unpaid");
            return;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        post(PAY_SUCCESS, bundle);
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkInit(activity);
        post(exitConfirmed ? EXIT_SUCCESS : EXIT_CANCELED);
    }

    /** A test's own call: the next logins succeed with this message, or fail again with null. */
    public void signIn(String loginMessage) {
        this.loginMessage = loginMessage;
    }

    /** A test's own call: whether the next payments are paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** A test's own call: whether the player confirms the exit dialog. */
    public void setExitConfirmed(boolean exitConfirmed) {
        this.exitConfirmed = exitConfirmed;
    }

    /** A test's own call: the player switches account in the SDK's own UI. */
    public void switchAccount() {
        post(ACCOUNT_SWITCH);
    }

    private void checkInit(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (activity == null) {
            throw new AliLackActivityException("activity is null");
        }
        if (activity != initActivity) {
            throw new AliNotInitException("sdk is not initialized");
        }
    }

    private void post(int event, Object... args) {
        for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
            for (Method method : receiver.getClass().getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe != null && subscribe.event() == event) {
                    try {
                        method.setAccessible(true);
                        method.invoke(receiver, args);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
