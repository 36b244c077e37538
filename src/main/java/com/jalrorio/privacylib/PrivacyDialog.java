/*
 * Shows a full-screen privacy consent dialog whose texts, drawables, colors, size and links come
 * from a Builder. The Builder starts from defaults read from the activity's resources, and the
 * constructor copies its values. showDialog inflates and fills the view once, keeps it while
 * dialogView is non-null, wraps it in a new Dialog on every call, applies the window and immersive
 * settings, shows it, and then wires the two buttons to the listener. The body text joins four
 * resource strings, with two highlighted clickable spans that open WebViewActivity on the
 * configured URLs. dismiss closes the dialog and clears every view reference, so the next show
 * rebuilds the view.
 */
package com.jalrorio.privacylib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 隐私协议弹框 PrivacyDialog
 *
 * 此类主要用来处理用户隐私确认，设置中的内容可根据具体项目定制
 * 支持设置
 * 背景、布局等
 * 标题、"同意"、"不同意"文字
 * 模板内容,隐私政策地址、游戏许可使用协议
 */

public class PrivacyDialog {

    private Drawable bgLayout;
    /**
     * Holds a color resource id, not a color value; setContent resolves it with getColor each time
     * the text is built.
     */
    private int highLightColor;
    private String urlPrivacyPolicy;
    private String urlGameLicense;
    private String title;
    private Drawable bgAgreeBtn;
    private Drawable bgNotAgreeBtn;
    private String textAgreeBtn;
    private String textNotAgreeBtn;
    /**
     * Unlike highLightColor, these two hold resolved color values that go straight to
     * setTextColor.
     */
    private int colorAgreeTv;
    private int colorNotAgreeTv;
    /**
     * Both are in dp and are converted by dp2px in initView.
     */
    private int width;
    private int height;
    private boolean cancelOnTouchOutside;
    private boolean cancelable;
    private Dialog dialog;
    /**
     * Doubles as the "already built" marker: showDialog inflates only while this is null.
     */
    private View dialogView;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvAgree;
    private TextView tvNotAgree;
    private LinearLayout bg;

    private PrivacyDialog() {
        // 隐藏构造方法, 只能通过builer构造
    }

    /**
     * Drawables are the same objects the builder holds, but later builder setter calls reassign
     * the builder's fields and do not reach this instance.
     */
    public PrivacyDialog(Builder builder) {
        bgLayout = builder.bgLayout;
        highLightColor = builder.highLightColor;
        urlPrivacyPolicy = builder.urlPrivacyPolicy;
        urlGameLicense = builder.urlGameLicense;
        title = builder.title;
        bgAgreeBtn = builder.bgAgreeBtn;
        bgNotAgreeBtn = builder.bgNotAgreeBtn;
        textAgreeBtn = builder.textAgreeBtn;
        textNotAgreeBtn = builder.textNotAgreeBtn;
        colorAgreeTv = builder.colorAgreeTv;
        colorNotAgreeTv = builder.colorNotAgreeTv;
        width = builder.width;
        height = builder.height;
        cancelOnTouchOutside = builder.cancelOnTouchOutside;
        cancelable = builder.cancelable;
    }

    /**
     * Called after each show, so each call replaces the click listeners on the same two TextViews.
     * Neither click closes the dialog; the listener has to call dismiss() itself.
     */
    private void addListener(final OnDialogClickListener listener) {
        // 同意
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickAgree();
            }
        });

        // 不同意
        tvNotAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
    }

    /**
     * Drops the dialog and the views. With dialogView null, the next showDialog inflates again
     * from the texts, drawables and URLs that the builder gave.
     */
    private void clearViews() {
        // view
        dialogView = null;
        tvTitle = null;
        tvContent = null;
        tvAgree = null;
        tvNotAgree = null;
        bg = null;
        dialog = null;
    }

    /**
     * Inflated with no parent; showDialog attaches it to the dialog window through setContentView.
     */
    private void createDialogView(Activity activity) {
        // view
        dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy, null, false);
    }

    /**
     * dp2px
     */
    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 265 dp at density 2.75
        // gives 728.75 + 0.5 = 729.25, which becomes 729.
        return (int) (0.5f + dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * get span string
     */
    private SpannableString getNorSpanString(Activity activity, String str) {
        SpannableString spannableString = new SpannableString(str);

        //设置字体颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.dialog_privacy_888888));
        // INCLUSIVE_EXCLUSIVE means text inserted at the start inherits the gray color, while text
        // added at the end does not.
        spannableString.setSpan(colorSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 初始化view
     */
    private void initView(Activity activity) {
        // Needs dialogView to be already inflated; showDialog calls this right after
        // createDialogView.
        tvAgree = dialogView.findViewById(R.id.tv_ok);
        tvNotAgree = dialogView.findViewById(R.id.tv_cancel);
        tvTitle = dialogView.findViewById(R.id.tv_title);
        tvContent = dialogView.findViewById(R.id.tv_content);
        bg = dialogView.findViewById(R.id.layout_bg);

        //背景
        bg.getLayoutParams().width = dp2px(activity, width);
        bg.getLayoutParams().height = dp2px(activity, height);
        bg.setBackground(bgLayout);
        //标题
        tvTitle.setText(title);
        //同意
        tvAgree.setText(textAgreeBtn);
        tvAgree.setBackground(bgAgreeBtn);
        tvAgree.setTextColor(colorAgreeTv);
        //不同意
        tvNotAgree.setText(textNotAgreeBtn);
        tvNotAgree.setBackground(bgNotAgreeBtn);
        tvNotAgree.setTextColor(colorNotAgreeTv);

        // setContent starts with setText, so rebuilding after clearViews replaces the text instead
        // of appending a second copy.
        setContent(activity, tvContent);
    }

    /**
     * 设置内容
     */
    private void setContent(Activity activity, TextView tvContent) {
        // content0
        tvContent.setText(getNorSpanString(activity, activity.getString(R.string.privacy_dialog_content_0)));

        // privacy
        SpannableString spannableStr = new SpannableString(activity.getString(R.string.privacy_dialog_privacy_1));
        spannableStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // TextUtils.isEmpty is true for both null and "", so an unset or blank URL makes
                // the link inert while it still looks highlighted.
                if (TextUtils.isEmpty(urlPrivacyPolicy)) return;
                WebViewActivity.goActivity(activity, activity.getString(R.string.privacy_dialog_privacy_0), urlPrivacyPolicy);
            }
        }, 0, spannableStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Resources.getColor throws NotFoundException when the id is not a color resource, so
        // setColorHighLight must be given a resource id.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(activity.getResources().getColor(highLightColor));
        spannableStr.setSpan(colorSpan, 0, spannableStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // append keeps the spans of each piece, so the text reads content_0, privacy link,
        // content_1, license link, content_2 in that order.
        tvContent.append(spannableStr);

        // content1
        tvContent.append(getNorSpanString(activity, activity.getString(R.string.privacy_dialog_content_1)));

        // game license
        spannableStr = new SpannableString(getNorSpanString(activity, activity.getString(R.string.privacy_dialog_game_license_1)));
        // Unlike the privacy link, this string already carries the gray span from
        // getNorSpanString; the clickable and highlight spans are then laid over the same full
        // range.
        spannableStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (TextUtils.isEmpty(urlGameLicense)) return;
                // The same page opener as the privacy link, with the license title string and
                // urlGameLicense.
                WebViewActivity.goActivity(activity, activity.getString(R.string.privacy_dialog_game_license_0), urlGameLicense);
            }
        }, 0, spannableStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        colorSpan = new ForegroundColorSpan(activity.getResources().getColor(highLightColor));
        spannableStr.setSpan(colorSpan, 0, spannableStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvContent.append(spannableStr);

        // content2
        tvContent.append(getNorSpanString(activity, activity.getString(R.string.privacy_dialog_content_2)));

        // support the url click
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Navigation bar hiding: i.e. bottom navigation bar - BACK/HOME button
     * Status bar hiding, kept hidden whenever the system shows it again
     */
    private void setFullScreenMode(final Window window) {
        // Keeps the screen on while this dialog window is showing.
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        View decorView = window.getDecorView();
        // Hides the navigation and status bars; IMMERSIVE_STICKY lets a swipe show them briefly
        // without clearing the flags.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        // Reapplies the flags whenever the system UI visibility changes, such as when the bars
        // come back.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                View decorView = window.getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;
                // Compares the whole flag value, so any difference triggers a reset; when the
                // flags are already equal, nothing is set again.
                if (decorView.getSystemUiVisibility() != uiOptions) {
                    decorView.setSystemUiVisibility(uiOptions);
                }
            }
        });
    }

    /**
     * 隐藏弹窗（销毁）
     */
    public void dismiss() {
        // Only dismiss takes this lock, so it orders concurrent dismiss calls but not showDialog.
        synchronized (this) {
            // A second call finds dialog null and does nothing.
            if (null != dialog) {
                // 销毁后再次显示时，需要重新创建view
                dialog.dismiss();
                // Without this, dialogView would stay set and the next showDialog would reuse the
                // old view.
                clearViews();
            }
        }
    }

    /**
     * 显示弹窗
     */
    public void showDialog(Activity activity, OnDialogClickListener listener) {
        // Checked before any view is built, so a null listener leaves no half-made dialog.
        if (null == listener) {
            // listener为空的情况直接抛出异常
            throw new RuntimeException(activity.getString(R.string.dialog_privacy_listener_null));
        }
        // Closing by Back or an outside tap skips dismiss(), so dialogView stays set and is reused
        // here.
        if (null == dialogView) {
            // 首次显示或销毁后，创建view
            createDialogView(activity);
            // 初始化 view
            initView(activity);
        }
        // A new Dialog is made on every call even when the view is reused; this field then points
        // at it, and it is the one dismiss() closes.
        dialog = new Dialog(activity);
        Window window = dialog.getWindow();

        // A dialog closed by Back or an outside tap still holds the view in its window.
        if (null != dialogView.getParent()) {
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        }
        window.setContentView(dialogView);
        window.setGravity(Gravity.CENTER);
        // The transparent background replaces the default dialog frame, so only layout_bg's own
        // drawable shows.
        window.setBackgroundDrawable(activity.getResources().getDrawable(android.R.color.transparent));
        // With MATCH_PARENT the window fills the screen, and the dp-sized layout_bg box sits
        // inside it.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);


        //点击周围panel外围能否取消
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        //点击返回键是否能取消
        dialog.setCancelable(cancelable);

        //set full screen mode
        setFullScreenMode(window);

        dialog.show();
        // The listeners are attached after show; this still works because clicks can only arrive
        // later.
        addListener(listener);
    }

    /**
     * 点击回调
     */
    public interface OnDialogClickListener {
        /**
         * 同意
         */
        void onClickAgree();

        /**
         * 不同意
         */
        void onCancel();
    }

    /**
     * PrivacyDialog的Builder模式
     */
    public static class Builder {
        /**
         * Default size in dp, converted with dp2px when the view is built.
         */
        private static final int defWidth = 300;
        private static final int defHeight = 265;
        /**
         * Default link targets, kept unless setUrlPrivacyPolicy or setUrlGameLicense replace them.
         */
        private static final String defUrlPrivacyPolicy = "https://privacy.example/mypp2/";
        private static final String defUrlGameLicense = "https://privacy.example/mypp2/user_agreement.html";
        private Drawable bgLayout;
        /**
         * A resource id, resolved later in setContent.
         */
        private int highLightColor = R.color.color_privacy_red;
        private String urlPrivacyPolicy;
        private String urlGameLicense;
        private String title;
        private Drawable bgAgreeBtn;
        private Drawable bgNotAgreeBtn;
        private String textAgreeBtn;
        private String textNotAgreeBtn;
        private int colorAgreeTv;
        private int colorNotAgreeTv;
        //宽度
        private int width;
        //高度
        private int height;
        //dialog点击外围是否能取消
        private boolean cancelOnTouchOutside;
        //dialog点击返回按钮是否能取消
        private boolean cancelable;

        /**
         * Reads every default from the activity's resources. bgNotAgreeBtn gets no default and
         * stays null, so that button has no background unless one is set. Both cancel flags start
         * false, so by default only the listener's handling of the button clicks can close the
         * dialog.
         */
        public Builder(Activity activity) {
            this.bgLayout = activity.getResources().getDrawable(R.drawable.bg_white_corner_10);
            this.title = activity.getResources().getString(R.string.dialog_privacy_title);
            this.bgAgreeBtn = activity.getResources().getDrawable(R.drawable.bg_red_corner_10);
            this.textAgreeBtn = activity.getResources().getString(R.string.dialog_privacy_agree);
            this.textNotAgreeBtn = activity.getResources().getString(R.string.dialog_privacy_not_agree);
            this.colorAgreeTv = activity.getResources().getColor(R.color.dialog_privacy_ffffff);
            this.colorNotAgreeTv = activity.getResources().getColor(R.color.dialog_privacy_888888);
            this.width = defWidth;
            this.height = defHeight;
            this.urlPrivacyPolicy = defUrlPrivacyPolicy;
            this.urlGameLicense = defUrlGameLicense;
            this.cancelOnTouchOutside = false;
            this.cancelable = false;
        }

        public Builder setBgLayout(Drawable bgLayout) {
            this.bgLayout = bgLayout;
            return this;
        }

        /**
         * Takes a color resource id, unlike setColorAgreeTv and setColorNotAgreeTv, which take
         * resolved color values.
         */
        public Builder setColorHighLight(int color) {
            this.highLightColor = color;
            return this;
        }

        /**
         * Passing null or "" leaves the privacy link visible but inert on click.
         */
        public Builder setUrlPrivacyPolicy(String urlPrivacyPolicy) {
            this.urlPrivacyPolicy = urlPrivacyPolicy;
            return this;
        }

        public Builder setUrlGameLicense(String urlGameLicense) {
            this.urlGameLicense = urlGameLicense;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setBgAgreeBtn(Drawable bgAgreeBtn) {
            this.bgAgreeBtn = bgAgreeBtn;
            return this;
        }

        public Builder setBgNotAgreeBtn(Drawable bgNotAgreeBtn) {
            this.bgNotAgreeBtn = bgNotAgreeBtn;
            return this;
        }

        public Builder setTextAgreeBtn(String textAgreeBtn) {
            this.textAgreeBtn = textAgreeBtn;
            return this;
        }

        public Builder setTextNotAgreeBtn(String textNotAgreeBtn) {
            this.textNotAgreeBtn = textNotAgreeBtn;
            return this;
        }

        /**
         * Expects an already resolved color value, not a resource id.
         */
        public Builder setColorAgreeTv(int colorAgreeTv) {
            this.colorAgreeTv = colorAgreeTv;
            return this;
        }

        public Builder setColorNotAgreeTv(int colorNotAgreeTv) {
            this.colorNotAgreeTv = colorNotAgreeTv;
            return this;
        }

        /**
         * set width
         */
        public Builder setDialogWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * set height
         */
        public Builder setDialogHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * Passed to Dialog.setCanceledOnTouchOutside on each show.
         */
        public Builder setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
            this.cancelOnTouchOutside = cancelOnTouchOutside;
            return this;
        }

        /**
         * Passed to Dialog.setCancelable; when true, Back closes the dialog without calling either
         * listener method.
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Each call makes an independent PrivacyDialog from the builder's current values.
         */
        public PrivacyDialog build() {
            return new PrivacyDialog(this);
        }
    }
}
