/*
 * Checks the privacy dialog that AppActivity shows when no consent is stored. Its text carries two
 * clickable links that open WebViewActivity with a title and a URL. showDialog refuses a null
 * listener with a message taken from resources. One dialog object can be shown again after being
 * cancelled or dismissed, each time as a new Dialog with the same texts and links. Every test
 * starts AppActivity with consent unset, so the dialog is up from the start.
 */
package com.jalrorio.privacylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.melsanex.archer.AppTest;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PrivacyDialogTest extends AppTest {
    /**
     * Listener that ignores both answers, for tests where only showing and closing the dialog
     * matter.
     */
    private static final PrivacyDialog.OnDialogClickListener IGNORED = new PrivacyDialog.OnDialogClickListener() {
        @Override
        public void onClickAgree() {
        }

        @Override
        public void onCancel() {
        }
    };

    @Test
    public void linksOpenWebViewActivityWithTitleAndUrl() {
        AppActivity activity = start(false);
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        assertEquals("Before you play, please read our Privacy Policy and Game License Agreement."
                + " Tap Agree to accept them and start the game.", content.getText().toString());
        // Spans come in text order: index 0 is the privacy policy link and index 1 the license
        // link, as the asserted titles show.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        links[1].onClick(content);
        // Each click is followed by getNextStartedActivity, which takes the intent that this click
        // started off the queue.
        Intent license = shadowOf(activity).getNextStartedActivity();
        assertEquals("Game License Agreement", license.getStringExtra("title"));
        assertEquals("https://privacy.example/mypp2/user_agreement.html", license.getStringExtra("url"));

        links[0].onClick(content);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        // Builds WebViewActivity from the very intent that the link started, so the title and URL
        // travel the same way as in the app.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, privacy).setup().get();
        assertEquals("Privacy Policy", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("https://privacy.example/mypp2/", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The back icon must finish the web screen.
        web.findViewById(R.id.ic_back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void nullListenerIsRefused() {
        AppActivity activity = start(false);
        PrivacyDialog dialog = new PrivacyDialog.Builder(activity).build();

        // The expected message comes from getString, so the check follows the resource text rather
        // than a literal.
        RuntimeException e = assertThrows(RuntimeException.class, () -> dialog.showDialog(activity, null));
        assertEquals(activity.getString(R.string.dialog_privacy_listener_null), e.getMessage());
    }

    @Test
    public void closedDialogShowsAgainWithItsTextsAndLinks() {
        AppActivity activity = start(false);
        PrivacyDialog privacyDialog = new PrivacyDialog.Builder(activity).setCancelable(true).build();
        privacyDialog.showDialog(activity, IGNORED);
        // The builder made this dialog cancelable, so cancel closes it; showDialog is then called
        // again on the same PrivacyDialog.
        ShadowDialog.getLatestDialog().cancel();
        privacyDialog.showDialog(activity, IGNORED);
        Dialog first = ShadowDialog.getLatestDialog();

        // dismiss on PrivacyDialog closes the Dialog it currently shows; the next showDialog must
        // build a fresh Dialog, not reopen the old one.
        privacyDialog.dismiss();
        assertFalse(first.isShowing());
        privacyDialog.showDialog(activity, IGNORED);

        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        assertEquals(activity.getString(R.string.dialog_privacy_title),
                ((TextView) second.findViewById(R.id.tv_title)).getText().toString());
        TextView content = second.findViewById(R.id.tv_content);
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
        assertEquals("https://privacy.example/mypp2/", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }
}
