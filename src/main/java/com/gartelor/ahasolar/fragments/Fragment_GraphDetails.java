/*
 * Activity that shows a chart inside a WebView with JavaScript enabled, loading the URL from the
 * "monthurl" extra. The "flaggraph" extra chooses the axis labels and the title: "true" selects
 * months, kWh and monthly generation, and "false" selects years, rs_str and cash flow. Missing
 * extras become empty strings, so the string checks below never see null.
 */
package com.gartelor.ahasolar.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.evotarsolar.app.R;

public class Fragment_GraphDetails extends Activity {

    private WebView webView;
    TextView topLabel, leftLabel, titleLabel;
    /**
     * These start empty so both stay non-null even when the intent has no extras.
     */
    String monthUrl = "", flagGraph = "";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_graph_details);

        if (getIntent() != null) {
            monthUrl = getIntent().getStringExtra("monthurl") != null ? getIntent().getStringExtra("monthurl") : "";
            flagGraph = getIntent().getStringExtra("flaggraph") != null ? getIntent().getStringExtra("flaggraph") : "";
        }

        topLabel = (TextView) findViewById(R.id.textview_top_label);
        leftLabel = (TextView) findViewById(R.id.textview_left_label);
        titleLabel = (TextView) findViewById(R.id.txtTitle);

        // The match ignores case, so "TRUE" also selects the monthly labels.
        if (flagGraph.equalsIgnoreCase("true")) {
            topLabel.setText(getString(R.string.months));
            leftLabel.setText(getString(R.string.kwh));
            titleLabel.setText(getString(R.string.monthly_elec_generation));
        } else if (flagGraph.equalsIgnoreCase("false")) {
            topLabel.setText(getString(R.string.years));
            leftLabel.setText(getString(R.string.rs_str));
            titleLabel.setText(getString(R.string.cash_flow));
        }

        webView = (WebView) findViewById(R.id.webview_chart_years);


        // Scripts in the loaded page need JavaScript enabled. The WebChromeClient handles the
        // page's browser-level requests such as dialogs and progress.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        Log.i("url", monthUrl);
        webView.loadUrl(monthUrl);


    }

}
