/*
 * Shows the terms and conditions page from a fixed address in a WebView with JavaScript enabled.
 * Its WebViewClient keeps the default handling for page start, page finish, errors and link
 * clicks, so tapped links open inside the same WebView. Only certificate errors get a custom
 * dialog. Each time the fragment resumes it writes the terms title into the hosting home
 * activity's header.
 */
package com.gartelor.ahasolar.fragments;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.evotarsolar.app.R;
import androidx.appcompat.app.AlertDialog;

public class TermsFragment extends SurveyFormFragment {

    WebView webView;
    /**
     * A fixed address loaded once in onCreateView; unlike the about-us address, it is not read
     * from preferences.
     */
    String termsUrl = "https://company.example/terms";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_terms_condition, container, false);

        webView = (WebView) view.findViewById(R.id.fragment_webview_terms_condition);
        webView.getSettings().setJavaScriptEnabled(true);
        // Every callback below only calls its super version, except the certificate error handler.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

                // Inform the user of an invalid certificate; the page load is not continued
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                // Both buttons call cancel, so the labels differ but the result is the same.
                builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.create().show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // The base WebViewClient returns false, so the WebView loads the link itself.
                // AboutUsFragment, by contrast, intercepts every link.
                return super.shouldOverrideUrlLoading(view, url);

            }
        });
        webView.loadUrl(termsUrl);
        return view;
    }

    @Override
    public void onResume() {
        // Unlike the other screens, super.onResume runs first here; the header changes follow it
        // and are skipped when the fragment is detached.
        super.onResume();
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).leftTitle.setText(getString(R.string.terms_and_conditions));
                ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.terms_and_conditions));
            }
        }

    }
}
