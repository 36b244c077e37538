/*
 * Opens a page in a screen of its own. goActivity packs a title and a URL into the launching
 * intent, and onCreate reads both back, puts the title in the header, loads the URL into the
 * WebView and ties the progress bar to the page's loading progress. The back icon only finishes
 * this activity, which returns to whatever started it.
 */
package com.jalrorio.privacylib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 隐私协议网页 WebViewActivity
 *
 * Shows a title and loads one URL, with the load progress in a bar; the back icon closes it.
 */
public class WebViewActivity extends Activity {
    /**
     * Extra keys shared by goActivity, which writes them, and onCreate, which reads them; both
     * sides must use the same keys.
     */
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";

    public static void goActivity(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_web_view);
        TextView tvTitle = findViewById(R.id.tv_title);
        final ProgressBar progressBar = findViewById(R.id.progress_bar);
        WebView webView = findViewById(R.id.web_view);

        tvTitle.setText(getIntent().getStringExtra(EXTRA_TITLE));
        findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The chrome client is set before loadUrl so that the first progress reports already reach
        // the bar.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Below 100 the bar stays shown; at 100, when loading is complete, it is set to
                // GONE and takes no layout space.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
