/*
 * Static helpers, each using the current AppActivity from GlobalContext, that read app and device
 * facts, toggle keep-screen-on, copy text, and save or share an image file. savePhoto and share
 * store the image path in mImagePath before they ask for storage permission. When the prompt later
 * returns, onRequestPermissionsResult must be handed the result so it can call the same method
 * again with the stored path. Below Android Q a missing write permission makes the first call
 * return early; on Q and later both methods run straight through.
 */
package com.melsanex.archer;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;

public class Native {
    private static final String LOG_TAG = "native";
    private static final int STORAGE_REQUEST_SAVE_PHOTO_CODE = 0x42;
    private static final int STORAGE_REQUEST_SHARE_CODE = 0x43;

    /**
     * Path of the last image passed to savePhoto or share, starting empty.
     * onRequestPermissionsResult reads it to retry after a permission prompt, so a second call
     * made before the result arrives replaces the path that gets retried.
     */
    private static String mImagePath = "";

    /**
     * Replaces the primary clip with a plain-text clip labelled Label.
     */
    public static void copyToClipboard(String str) {
        AppActivity act = GlobalContext.getInstance().getActivity();
        ClipboardManager clipboard = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", str);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Returns the integer versionCode as a decimal string, e.g. 42 gives "42", or an empty string
     * when the package lookup fails.
     */
    public static String getAppVersion() {
        String versionCode = "";
        AppActivity act = GlobalContext.getInstance().getActivity();
        PackageManager manager = act.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(
                    Cocos2dxActivity.getContext().getPackageName(), 0);
            versionCode = info.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns the Application subclass named in the manifest. Falls back to the platform name
     * android.app.Application when none is declared or the lookup fails.
     */
    public static String getApplicationClassName() {
        String className;
        try {
            AppActivity act = GlobalContext.getInstance().getActivity();
            PackageManager packageManager = act.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(Native.getPackageName(), PackageManager.GET_META_DATA);
            className = applicationInfo.className;
            if (className == null || className.isEmpty()) {
                className = "android.app.Application";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            className = "android.app.Application";
        }
        return className;
    }

    public static String getChannelId() {
        AppActivity act = GlobalContext.getInstance().getActivity();
        return act.getResources().getString(R.string.channel_id);
    }

    /**
     * Reads Settings.Secure.ANDROID_ID; Reporter sends the same value under the key imei.
     */
    public static String getDeviceId() {
        AppActivity act = GlobalContext.getInstance().getActivity();
        return Settings.Secure.getString(act.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceType() {
        return Build.MODEL;
    }

    /**
     * Hashes the first signing certificate with SHA-1 and Base64-encodes it; Base64.DEFAULT wraps
     * lines and ends the text with a newline. Gives null when the package lists no signatures and
     * "get error" on any exception.
     */
    public static String getHashKey() {
        try {
            String hashKey = null;
            AppActivity act = GlobalContext.getInstance().getActivity();
            PackageInfo packageinfo = act.getPackageManager().getPackageInfo(act.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageinfo.signatures;
            if (signatures.length > 0) {
                Signature signature = signatures[0];
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                hashKey = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Logger.info("HashKey", hashKey);
            }
            return hashKey;
        } catch (Exception e) {
            return "get error";
        }
    }

    public static String getPackageName() {
        AppActivity act = GlobalContext.getInstance().getActivity();
        return act.getPackageName();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Class.forName also initializes the class when it is found. Only ClassNotFoundException
     * counts as absent; other errors propagate to the caller.
     */
    public static boolean isClassExist(String classname) {
        Logger.info(LOG_TAG, "isClassExist: " + classname);

        boolean exists = true;
        try {
            Class.forName(classname);
        } catch (ClassNotFoundException e) {
            exists = false;
        }
        Logger.info(LOG_TAG, "isClassExist: " + exists);
        return exists;
    }

    /**
     * Window flags are changed through runOnUiThread, so the caller of either screen method need
     * not be on the UI thread.
     */
    public static void keepScreenOff() {
        final AppActivity activity = GlobalContext.getInstance().getActivity();
        activity.runOnUiThread(() -> activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
    }

    public static void keepScreenOn() {
        final AppActivity activity = GlobalContext.getInstance().getActivity();
        activity.runOnUiThread(() -> activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
    }

    /**
     * The cases match the request codes passed to requestStoragePermission. Only the first grant
     * result is checked because a single permission is requested, and other codes are ignored.
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        final AppActivity act = GlobalContext.getInstance().getActivity();

        switch (requestCode) {
            case STORAGE_REQUEST_SAVE_PHOTO_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    savePhoto(mImagePath);
                } else {
                    Toast.makeText(act, "Please allow permission to save image.", Toast.LENGTH_SHORT).show();
                }
                break;

            case STORAGE_REQUEST_SHARE_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    share(mImagePath);
                } else {
                    Toast.makeText(act, "Please allow permission to share image.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Returns true when writing may go ahead. Before Android Q it checks WRITE_EXTERNAL_STORAGE;
     * if that is missing, it starts the asynchronous prompt tagged with code and returns false.
     * From Q on it returns true without any check.
     */
    private static boolean requestStoragePermission(int code) {
        final AppActivity act = GlobalContext.getInstance().getActivity();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(act, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(act, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, code);
                return false;
            }
            return true;
        }
        return true;
    }

    public static void savePhoto(String imagePath) {
        Logger.info(LOG_TAG, "保存图片到相册：" + imagePath);
        // Stored before the permission check so that the retry from onRequestPermissionsResult
        // uses this path.
        mImagePath = imagePath;

        if (!requestStoragePermission(STORAGE_REQUEST_SAVE_PHOTO_CODE)) {
            Logger.info(LOG_TAG, "需要请求权限");
            return;
        }

        AppActivity act = GlobalContext.getInstance().getActivity();
        // Decodes the file, then rewrites it in place as a PNG at quality 100, so a JPEG at this
        // path becomes PNG bytes under the same name. A failed decode stops here; a failed write
        // is only logged, and the gallery insert still runs.
        Bitmap image = BitmapFactory.decodeFile(imagePath);
        if (image == null) {
            Logger.error(LOG_TAG, "读取本地图片资源失败");
            return;
        }
        File imageFile = new File(imagePath);
        try {
            FileOutputStream fos = new FileOutputStream(imageFile);
            image.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            Logger.info(LOG_TAG, "读取本地图片资源成功");
        } catch (IOException e) {
            Logger.error(LOG_TAG, "读取本地图片资源失败");
            e.printStackTrace();
        }

        try {
            // insertImage copies the file into the gallery under the title image followed by the
            // current milliseconds. A FileNotFoundException ends the method without the scan
            // broadcast or the toast.
            MediaStore.Images.Media.insertImage(act.getApplicationContext().getContentResolver(),
                    imageFile.getAbsolutePath(), ("image" + System.currentTimeMillis()), null);
            Logger.info(LOG_TAG, "保存图片到相册成功");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Logger.error(LOG_TAG, "保存图片到相册失败");
            return;
        }

        // Asks the media scanner to index the file at its own path as well.
        act.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(imageFile)));

        // Posted to the UI thread so the toast is shown there, whichever thread called savePhoto.
        act.runOnUiThread(() -> Toast.makeText(act, "Save success.", Toast.LENGTH_SHORT).show());
    }

    public static void share(String imagePath) {
        Logger.info(LOG_TAG, "调用系统分享：" + imagePath);
        mImagePath = imagePath;

        if (!requestStoragePermission(STORAGE_REQUEST_SHARE_CODE)) {
            Logger.info(LOG_TAG, "需要请求权限");
            return;
        }

        // Inserts the decoded bitmap into the gallery, titled with the current milliseconds, and
        // shares the returned content URI rather than the file path. A null result ends the
        // method.
        Bitmap image = BitmapFactory.decodeFile(imagePath);
        AppActivity act = GlobalContext.getInstance().getActivity();
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        String url = MediaStore.Images.Media.insertImage(act.getContentResolver(), image,
                System.currentTimeMillis() + "", null);
        if (url == null) {
            Logger.error(LOG_TAG, "保存图片到相册失败");
            return;
        }
        Uri uri = Uri.parse(url);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Wraps the send intent in a chooser titled with the app name. The success toast follows
        // as soon as the chooser starts, before any target is picked.
        shareIntent = Intent.createChooser(shareIntent, act.getString(R.string.app_name));
        act.startActivity(shareIntent);

        act.runOnUiThread(() -> Toast.makeText(act, "Share success.", Toast.LENGTH_SHORT).show());
    }
}
