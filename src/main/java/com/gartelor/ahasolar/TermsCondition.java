/*
 * Shows the terms page in a full-screen WebView with JavaScript enabled. onCreate sets up the view
 * through initWebView, and any exception there shows a retry toast instead of closing the app. The
 * WebViewClient keeps the default handling and adds a toast for certificate errors.
 */
package com.gartelor.ahasolar;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;


import com.gartelor.ahasolar.config.BaseActivity;
import com.evotarsolar.app.R;

public class TermsCondition extends BaseActivity {

    WebView webView;
    /**
     * The page loaded once in initWebView. Links clicked inside the page are handled by the
     * WebViewClient below.
     */
    String url = "http://vendor.example/terms";

    @Override
    protected void onPermissionsGranted() {

    }

    /**
     * Also sets the content view, so any failure here, layout inflation included, ends in the
     * toast in onCreate.
     */
    private void initWebView() {
        setContentView(com.evotarsolar.app.R.layout.terms_condition);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // toolbar as actionbar
        if (toolbar != null) {
            // The title is set only when the inherited toolbar is not null. Otherwise the screen
            // has no action bar title.
            setSupportActionBar(toolbar);
            toolbar.setTitle(getString(R.string.terms_and_conditions));
        }
        webView = (WebView) findViewById(R.id.webview_terms_condition);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // The default handling cancels the load. The toast tells the user why the page did
                // not appear.
                super.onReceivedSslError(view, handler, error);
                Toast.makeText(TermsCondition.this, R.string.notification_error_ssl_cert_invalid, Toast.LENGTH_LONG).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The default answer is kept, so links open inside this WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

        });

        webView.loadUrl(url);

    }

    @Override
    public void onBackPressed() {
        // finish ends the activity before the normal back handling runs.
        finish();

        super.onBackPressed();
    }

    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        // Any exception during setup shows a retry toast, and the activity stays open.
        try {
            initWebView();
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.error_please_try_again), Toast.LENGTH_LONG).show();
        }

    }
}
