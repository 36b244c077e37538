/*
 * Entry activity of the game. It registers itself with GlobalContext first, then either starts the
 * SDKs at once when the stored consent flag is set, or shows the privacy dialog. Agreeing stores
 * the flag, closes the dialog and starts the SDKs; cancelling finishes the activity, so nothing
 * starts. Permission results are passed on to Native, and destroying the activity ends AliGames.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.jalrorio.privacylib.PrivacyDialog;
import com.melsanex.archer.AliGames;
import com.melsanex.archer.AliGamesAd;
import com.melsanex.archer.Bugly;
import com.melsanex.archer.GlobalContext;
import com.melsanex.archer.Native;
import com.melsanex.archer.Reporter;
import com.melsanex.archer.SharedPreferenceUtils;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. The SDKs start only once the player has agreed to the privacy dialog; the
 * answer is kept, so a later start goes straight to them.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Preference key of the stored consent; the tests write the same literal before launching.
     */
    private static final String PRIVACY_AGREED = "privacy_agreed";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done before the consent check so the activity is registered whether or not the dialog is
        // shown.
        GlobalContext.getInstance().setActivity(this);

        if (SharedPreferenceUtils.getBoolean(this, PRIVACY_AGREED, false)) {
            startSdk();
            // Returning here keeps the dialog from appearing once consent has been stored.
            return;
        }
        final PrivacyDialog privacyDialog = new PrivacyDialog.Builder(this).build();
        privacyDialog.showDialog(this, new PrivacyDialog.OnDialogClickListener() {
            @Override
            public void onClickAgree() {
                // Stored before startSdk, so any later onCreate takes the early branch and skips
                // the dialog.
                SharedPreferenceUtils.setBoolean(AppActivity.this, PRIVACY_AGREED, true);
                privacyDialog.dismiss();
                startSdk();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    /**
     * Reached only after consent, from either branch of onCreate; the app-start report is sent
     * after the three inits.
     */
    private void startSdk() {
        AliGames.init();
        AliGamesAd.init();
        Bugly.init();
        Reporter.report(Reporter.APP_START, "", "");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Native.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AliGames.destroy();
    }
}
