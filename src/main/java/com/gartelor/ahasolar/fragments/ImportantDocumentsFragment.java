/*
 * Shows a documents page in an embedded WebView inside whichever host activity the fragment runs
 * in. The page address comes from stored preferences, and isProfessional chooses between the
 * HomePage and ProfessionalHomePage toolbars. onCreateView reads the address, hides the host's
 * save button and calls initWebView. initWebView shows a loading dialog, wires the host's close
 * icon to reload the page, installs the page and link handlers and starts the first load. onResume
 * puts the documents title on the host toolbar and onDestroyView clears it again, so the two must
 * stay paired.
 */
package com.gartelor.ahasolar.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.evotarsolar.app.R;

public class ImportantDocumentsFragment extends SurveyFormFragment {
    View rootView;
    /**
     * Starts empty and is replaced in onCreateView by the stored "important_docs_url" value. It is
     * both the first page loaded and the one link target that shouldOverrideUrlLoading neither
     * opens elsewhere nor loads.
     */
    String docsUrl = "";
    LinearLayout mainLayout;
    private WebView documentWebView;
    /**
     * Read by onPageFinished to choose whether the host's close icon is shown. Each close-icon
     * click sets it back to false before reloading.
     */
    private boolean homeButtonVisible = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on every VM-level StrictMode check for the process; violations are only written to
        // the log, not raised as crashes.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_important_documents, container, false);
        mainLayout = rootView.findViewById(R.id.ll_important_main);
        // Must be read before initWebView runs, because initWebView starts loading docsUrl at
        // once.
        docsUrl = prefs.getValue(getActivity(), "important_docs_url");

        if (getActivity() != null) {
            if (!isProfessional) {
                // Comparing the host's class name before the cast means a host of another type is
                // simply left alone instead of failing with a ClassCastException.
                if (getActivity() != null && getActivity().getClass().getName().equals("com.gartelor.ahasolar.HomePage")) {
                    ((HomePage) getActivity()).saveButton.setVisibility(View.GONE);
                }
            } else {
                if (getActivity() != null && getActivity().getClass().getName().equals("com.gartelor.ahasolar.ProfessionalHomePage")) {
                    ((ProfessionalHomePage) getActivity()).saveButton.setVisibility(View.GONE);
                }

            }
        }
        initWebView(rootView);


        return rootView;
    }


    private void initWebView(View view) {
        documentWebView = view.findViewById(R.id.important_documents);

        documentWebView.getSettings().setJavaScriptEnabled(true);
        documentWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // The dialog opened here stays up until onPageFinished dismisses it after the first load.
        progressHelper = new LoadingDialog(context, "Please Wait...");
        progressHelper.show();
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).closeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This replacement dialog is not shown, so onPageFinished's isShowing
                        // check finds nothing to dismiss after the reload.
                        progressHelper = new LoadingDialog(context, "Please Wait...");
                        documentWebView.loadUrl(docsUrl);
                        homeButtonVisible = false;
                    }
                });
            }
        } else {
            professionalHomePage.closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    progressHelper = new LoadingDialog(context, "Please Wait...");
                    documentWebView.loadUrl(docsUrl);
                    homeButtonVisible = false;
                }
            });
        }

        documentWebView.setWebChromeClient(new WebChromeClient());
        documentWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs on every finished page, not only the first; the isShowing check limits
                // dismissal to a dialog that is actually up.
                if (progressHelper.isShowing()) {
                    progressHelper.dismiss();
                }
                // Close-icon visibility follows homeButtonVisible on the host that matches
                // isProfessional. When the fragment is detached, the host is left untouched.
                if (!isProfessional) {
                    if (getActivity() != null) {
                        if (homeButtonVisible)
                            ((HomePage) getActivity()).closeIcon.setVisibility(View.VISIBLE);
                        else
                            ((HomePage) getActivity()).closeIcon.setVisibility(View.GONE);
                    }
                } else {
                    if (getActivity() != null) {
                        if (homeButtonVisible)
                            ((ProfessionalHomePage) getActivity()).closeIcon.setVisibility(View.VISIBLE);
                        else
                            ((ProfessionalHomePage) getActivity()).closeIcon.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Pages with an invalid certificate are not loaded; the user is informed
                handler.cancel();
                // The dialog needs an attached activity as its context, so a detached fragment
                // only cancels the load without telling the user.
                if (getActivity() != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                    builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true below means the WebView itself never follows a clicked link. Each
                // click is either handed to another app or dropped.
                String docUrl = url;

                Log.v("DocUrl", docUrl);
                // Any URL containing "youtube.com" is opened with a plain view intent, so the
                // system picks an app for it.
                if (docUrl.contains("youtube.com")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(docUrl));
                    startActivity(intent);
                } else {
                    // Links other than the documents page itself open in the external document viewer
                    if (!docUrl.equalsIgnoreCase(docsUrl)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse("http://docs.google.com/viewer?url=" + docUrl), "text/html");
                        startActivity(intent);
                    }
                }

                return true;
            }
        });
        documentWebView.loadUrl(docsUrl);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes what onResume set: the left title on the ordinary host, or the main title on the
        // professional host.
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).leftTitle.setText("");
                ((HomePage) getActivity()).leftTitle.setVisibility(View.GONE);
            }

        } else {
            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).homeTitle.setText("");
                ((ProfessionalHomePage) getActivity()).homeTitle.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen re-applies the host toolbar. On HomePage the title goes to
        // leftTitle, while homeTitle and the tabs are hidden. On ProfessionalHomePage, homeTitle
        // carries the title and the menu icon is hidden.
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).leftTitle.setText(getString(R.string.title_important_documents));
                ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.title_important_documents));
                ((ProfessionalHomePage) getActivity()).menuIcon.setVisibility(View.GONE);
            }
        }
    }
}
