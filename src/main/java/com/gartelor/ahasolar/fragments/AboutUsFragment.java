/*
 * Shows the about-us page in a WebView with JavaScript on, reading its address from the stored
 * preference "about_us". A loading dialog stays up until the first page finishes. Tapping a
 * YouTube link loads it in place and sets navVisible, which onPageFinished turns into a visible
 * close icon on the host activity. Tapping that icon reloads the about-us page and clears the
 * flag, so the icon hides again. Every other link goes to an external viewer, and the host is cast
 * to HomePage or ProfessionalHomePage according to the inherited isProfessional flag.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.evotarsolar.app.R;
import androidx.appcompat.app.AlertDialog;

public class AboutUsFragment extends SurveyFormFragment {

    WebView webView;
    /**
     * Only a YouTube navigation sets this, and only the close icon clears it; onPageFinished reads
     * it to decide whether the close icon shows.
     */
    private  boolean navVisible=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_us, container, false);
        // Read once and captured by the listeners below, so the close icon and the link check both
        // use the address that was stored when the view was created.
        final String aboutUsUrl = prefs.getValue(getActivity(), "about_us");
        webView = (WebView) view.findViewById(R.id.webviewAboutUs);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // Shown before any load starts; onPageFinished dismisses it if it is still showing.
        progressHelper = new LoadingDialog(context, "Please Wait...");
        progressHelper.show();

        // The close icon belongs to the host activity, so its listener is set on whichever
        // activity type hosts this fragment; for non-professional users the cast assumes a
        // HomePage host.
        if (!isProfessional){
            if (getActivity() != null) {
                ((HomePage) getActivity()).closeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        progressHelper = new LoadingDialog(context, "Please Wait...");
                        // Returns to the about-us page; navVisible is cleared before that page
                        // finishes, so onPageFinished then hides the close icon.
                        webView.loadUrl(aboutUsUrl);
                        navVisible = false;
                    }
                });
            }
        }else{
            professionalHomePage.closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    progressHelper = new LoadingDialog(context, "Please Wait...");
                    webView.loadUrl(aboutUsUrl);
                    navVisible = false;
                }
            });
        }

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                Log.v("DocUrl", url);
                // A YouTube link stays in this WebView and raises navVisible, so once the video
                // page finishes the user has a close icon to get back.
                if (url.contains("youtube.com")) {
                    navVisible = true;
                    view.loadUrl(url);
                } else {
                    // Any other link than the page itself opens externally through the document viewer
                    if (!url.equalsIgnoreCase(aboutUsUrl)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse("http://docs.google.com/viewer?url=" + url), "text/html");
                        startActivity(intent);
                    }
                }
                // Returning true stops the WebView from loading the link itself, so every
                // navigation goes through the branches above and a link to the about-us address
                // itself does nothing.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every page, not only the first; the check avoids dismissing a dialog
                // that is already closed.
                if (progressHelper.isShowing()) {
                    progressHelper.dismiss();
                }
                    // The close icon shows only while navVisible is true, so it appears after a
                    // YouTube page and disappears after the about-us page reloads.
                    if (!isProfessional){
                        if (getActivity() != null) {
                            if (navVisible)
                                ((HomePage) getActivity()).closeIcon.setVisibility(View.VISIBLE);
                            else
                                ((HomePage) getActivity()).closeIcon.setVisibility(View.GONE);
                        }
                    } else {
                        if (getActivity() != null) {
                            ProfessionalHomePage homePage = (ProfessionalHomePage) getActivity();
                            if (navVisible)
                                homePage.closeIcon.setVisibility(View.VISIBLE);
                            else
                                homePage.closeIcon.setVisibility(View.GONE);
                        }
                    }
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

                // Inform the user of an invalid certificate; the page load is not continued
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                // Both buttons call cancel, so the two labels lead to the same result and either
                // choice only closes the dialog.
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
        });

        // The first load, which the loading dialog shown above waits on.
        webView.loadUrl(aboutUsUrl);
        return view;
    }

    @Override
    public void onResume() {
        // Runs each time the fragment resumes. The HomePage header shows leftTitle and hides the
        // home title and tabs, while the professional host only changes its title text. The null
        // check skips the update when the fragment is detached.
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).leftTitle.setText(R.string.drwr_about_us);
                ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.drwr_about_us));
            }
        }
        super.onResume();
    }
}
