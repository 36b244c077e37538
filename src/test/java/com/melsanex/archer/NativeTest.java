/*
 * Checks Native's device and app queries, the clipboard, the keep-screen-on flag, saving an image
 * to the gallery, sharing it through a chooser, and how permission results are handled. Tests
 * write a small JPEG into the cache directory and hand its path to Native, and the registered
 * FileImageDecoderShadow lets the gallery insert decode it. Toasts, started intents and
 * content-resolver inserts are the results that get checked.
 */
package com.melsanex.archer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@Config(shadows = FileImageDecoderShadow.class)
public class NativeTest extends AppTest {
    /**
     * Request codes that AppActivity forwards to Native through onRequestPermissionsResult; they
     * must equal the codes Native answers to.
     */
    private static final int SAVE_PHOTO = 0x42;
    private static final int SHARE = 0x43;
    /**
     * One-element result arrays for a single requested permission.
     */
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED};

    @Test
    public void appAndDeviceInfo() throws Exception {
        AppActivity activity = start(false);
        // Seeds the values Native reads: the Android id, the model and the package signature.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        ShadowBuild.setModel("Model X");
        Signature signature = new Signature(new byte[]{1, 2, 3});
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo("com.melsanex.archer").signatures =
                new Signature[]{signature};

        assertEquals("1", Native.getAppVersion());
        assertEquals("android.app.Application", Native.getApplicationClassName());
        assertEquals("aligames", Native.getChannelId());
        assertEquals("device-1", Native.getDeviceId());
        assertEquals("Model X", Native.getDeviceType());
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(new byte[]{1, 2, 3});
        // The hash key is the SHA-1 of the signature bytes, Base64-encoded with DEFAULT flags,
        // which end the text with a newline.
        assertEquals(Base64.encodeToString(sha1, Base64.DEFAULT), Native.getHashKey());
        assertEquals("com.melsanex.archer", Native.getPackageName());
        assertEquals(Build.VERSION.RELEASE, Native.getSystemVersion());
        assertTrue(Native.isClassExist("com.melsanex.archer.Native"));
        assertFalse(Native.isClassExist("com.melsanex.archer.Missing"));
    }

    @Test
    public void clipboardAndScreenOn() {
        AppActivity activity = start(false);

        Native.copyToClipboard("invite code 42");
        Native.keepScreenOn();
        // Flags are read between the two calls, because keepScreenOff clears the bit that
        // keepScreenOn set.
        int onFlags = activity.getWindow().getAttributes().flags;
        Native.keepScreenOff();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue((onFlags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void savePhotoWritesPngIntoGallery() throws Exception {
        AppActivity activity = start(false);
        File photo = writeJpeg(activity);

        Native.savePhoto(photo.getPath());

        // Saving rewrites the file in place as PNG: its first four bytes become the PNG signature
        // even though a JPEG was written.
        byte[] head = Arrays.copyOf(Files.readAllBytes(photo.toPath()), 4);
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
        // One insert statement means the image was added to the gallery once.
        assertEquals(1, shadowOf(activity.getContentResolver()).getInsertStatements().size());
        assertEquals("Save success.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareStartsChooserWithImage() throws Exception {
        AppActivity activity = start(false);

        Native.share(writeJpeg(activity).getPath());

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("archer", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the send intent as EXTRA_INTENT, with the image carried as a stream
        // extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Share success.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreadableImageIsNeitherSavedNorShared() throws Exception {
        AppActivity activity = start(false);
        // Stops Robolectric from accepting bytes that are not an image, so decoding the text file
        // fails.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File notes = new File(activity.getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "not an image".getBytes());

        Native.savePhoto(notes.getPath());
        Native.share(notes.getPath());

        // The file is unchanged, no activity started and no toast shown, so both calls stop before
        // doing anything.
        assertEquals("not an image", new String(Files.readAllBytes(notes.toPath())));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionResultRetriesOrAsks() throws Exception {
        AppActivity activity = start(false);
        String[] permissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A share comes first, so a later granted SHARE result has a path to retry with; its
        // chooser intent is taken off the queue.
        Native.share(writeJpeg(activity).getPath());
        shadowOf(activity).getNextStartedActivity();

        // A granted result retries the share and starts a new chooser.
        activity.onRequestPermissionsResult(SHARE, permissions, GRANTED);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        // An empty result array counts as not granted, like DENIED.
        activity.onRequestPermissionsResult(SHARE, permissions, new int[0]);
        assertEquals("Please allow permission to share image.", ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(SAVE_PHOTO, permissions, DENIED);
        assertEquals("Please allow permission to save image.", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        // An unknown request code shows no toast, which the unchanged count proves.
        activity.onRequestPermissionsResult(7, permissions, GRANTED);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    private static File writeJpeg(Context context) throws Exception {
        File file = new File(context.getCacheDir(), "shot.jpg");
        // A 4×4 ARGB bitmap compressed as JPEG at quality 90 gives a small but valid image file.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
