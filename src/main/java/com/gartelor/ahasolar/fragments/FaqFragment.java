/*
 * Shows the FAQ page in a WebView and controls where links from it go; the page address is read
 * from preferences under "faq_url". A loading dialog is shown before the first load and dismissed
 * when a page finishes. Taps on YouTube links load inside the WebView and set faqLinkVisible, and
 * onPageFinished reads that flag to show the host activity's close icon. Tapping the close icon
 * reloads the FAQ address and clears the flag, so the icon hides again after the reload. Other
 * links open outside the app through an ACTION_VIEW intent, and the host is treated as HomePage or
 * ProfessionalHomePage according to isProfessional.
 */
package com.gartelor.ahasolar.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.evotarsolar.app.R;

public class FaqFragment extends SurveyFormFragment {

    WebView webView;

    /**
     * True while a YouTube page is shown in place of the FAQ; set by the link handler, cleared by
     * the close icon, and read only when a page finishes.
     */
    private boolean faqLinkVisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view;

        view = inflater.inflate(R.layout.fragment_faq, container, false);

        final String faqUrl = prefs.getValue(getActivity(), "faq_url");

        webView = (WebView) view.findViewById(R.id.webviewFaq);

        WebSettings websettings = webView.getSettings();
        // JavaScript is turned on for every page loaded in this WebView.
        websettings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        progressHelper = new LoadingDialog(context, "Please Wait...");

        // This dialog stays up until the first onPageFinished dismisses it.
        progressHelper.show();

        if(!isProfessional){
            if (getActivity() != null) {
                ((HomePage) getActivity()).closeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressHelper = new LoadingDialog(context, "Please Wait...");
                        webView.loadUrl(faqUrl);
                        faqLinkVisible = false;
                    }
                });
            }
        }else{
            // Same reload-and-clear behaviour for the professional host, reached through the
            // inherited professionalHomePage field rather than getActivity().
            professionalHomePage.closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressHelper = new LoadingDialog(context, "Please Wait...");
                    webView.loadUrl(faqUrl);
                    faqLinkVisible = false;
                }
            });
        }

        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // isShowing skips the dismiss when the dialog was already dismissed by an earlier
                // page or was never shown.
                if (progressHelper.isShowing()) {
                    progressHelper.dismiss();
                }
                if (!isProfessional) {
                    if (getActivity() != null) {
                        // Visibility follows the flag at the moment the page completes: true after
                        // a YouTube link, false after the close icon reload.
                        if (faqLinkVisible)

                            ((HomePage) getActivity()).closeIcon.setVisibility(View.VISIBLE);
                        else
                            ((HomePage) getActivity()).closeIcon.setVisibility(View.GONE);
                    }
                } else {
                    if (getActivity() != null) {

                        ProfessionalHomePage homePage = (ProfessionalHomePage) getActivity();

                        if (faqLinkVisible)

                            homePage.closeIcon.setVisibility(View.VISIBLE);
                        else
                            homePage.closeIcon.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Both buttons call handler.cancel(), so after either choice the WebView does not
                // go on with the page whose certificate failed.
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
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
                final AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.v("DocUrl", url);

                // Every branch returns true, so the WebView never navigates on its own and only
                // the explicit loadUrl changes the page. For example, a youtube.com link loads in
                // place and sets the flag, a link to another document goes to another app, and a
                // link equal to faqUrl (ignoring case) does nothing.
                if (url.contains("youtube.com")) {
                    faqLinkVisible = true;
                    view.loadUrl(url);
                } else {
                    if (!url.equalsIgnoreCase(faqUrl)) {

                        Intent i = new Intent(Intent.ACTION_VIEW);
                        // The tapped URL becomes the url parameter of a document-viewer address,
                        // and the intent is typed text/html so that an app handling web pages
                        // receives it.
                        i.setDataAndType(Uri.parse("http://docs.google.com/viewer?url=" + url), "text/html");
                        startActivity(i);
                    }
                }

                return true;
            }
        });
        // First load; the dialog shown above stays up until this page finishes.
        webView.loadUrl(faqUrl);

        return view;
    }

    @Override
    public void onResume() {

        super.onResume();

        // Only the professional host gets its title set to the FAQ string; the other branch leaves
        // the title unchanged.
        if(!isProfessional){
            if (getActivity() != null) {
            }
        }else{
            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.faq_str));
            }
        }
    }
}
