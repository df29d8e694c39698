/*
 * Shows the amount, product and payer read from a serializable params map, then on Pay sends that
 * whole map as a form post to the url extra on a background thread. The map is filled once in
 * onCreate and then read by both the UI thread and PayTask's worker. Every exit shown here goes
 * through finishWith, which puts a JSON string in the result extra and then finishes, so the
 * caller gets a result on every path.
 */
package com.gartelor.ahasolar.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.PreferenceHelper;
import com.evotarsolar.app.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's payment screen. It shows what is being paid and, on Pay, posts the payment fields
 * ("params" extra) to the payment gateway at the "url" extra. The gateway's JSON answer comes back
 * as the "result" extra: RESULT_OK only when its status is "success", RESULT_CANCELED otherwise or
 * when the user leaves.
 */
public class PayUPaymentActivity extends AppCompatActivity implements View.OnClickListener {

    private String gatewayUrl;
    private HashMap<String, String> params;
    private Button payButton, cancelButton;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payu_payment);
        gatewayUrl = getIntent().getStringExtra("url");
        // The cast is unchecked. A missing extra becomes an empty map, so value() and the form
        // copy in PayTask never see null.
        params = (HashMap<String, String>) getIntent().getSerializableExtra("params");
        if (params == null) {
            params = new HashMap<>();
        }
        ((TextView) findViewById(R.id.txtPaymentAmount)).setText(value("amount"));
        ((TextView) findViewById(R.id.txtPaymentProduct)).setText(value("productinfo"));
        ((TextView) findViewById(R.id.txtPaymentPayer)).setText(value("firstname"));
        payButton = (Button) findViewById(R.id.btnPaymentPay);
        cancelButton = (Button) findViewById(R.id.btnPaymentCancel);
        payButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Returns an empty string for an absent key, so neither the text views nor the JSON built in
     * onBackPressed and onPostExecute ever contain the word null.
     */
    private String value(String key) {
        String value = params.get(key);
        return value != null ? value : "";
    }

    @Override
    public void onClick(View v) {
        if (v == payButton) {
            // Without an address the user sees a toast, and the screen stays open with Pay still
            // enabled.
            if (gatewayUrl == null || gatewayUrl.isEmpty()) {
                Toast.makeText(this, R.string.error_please_try_again, Toast.LENGTH_SHORT).show();
                return;
            }
            // Pay is disabled before the task starts, so a second tap cannot start a second post.
            // It is never re-enabled, because the answer always finishes the activity.
            payButton.setEnabled(false);
            new PayTask().execute(gatewayUrl);
        } else if (v == cancelButton) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Cancel and Back both end here with a built answer. For txnid T1 the result is
        // {"status":"cancelled","txnid":"T1"}; with no txnid the txnid value is empty.
        finishWith(RESULT_CANCELED, "{\"status\":\"cancelled\",\"txnid\":\"" + value("txnid") + "\"}");
    }

    private void finishWith(int resultCode, String result) {
        Intent data = new Intent();
        data.putExtra("result", result);
        setResult(resultCode, data);
        finish();
    }

    /**
     * params[0] is the gateway address; the payment fields go as a form.
     */
    class PayTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            ApiClient api = new ApiClient();
            ParamMap form = new ParamMap();
            form.putAll(params);
            // The form carries every params entry, hash included, and the hash is also passed on
            // its own together with the stored token. urls[0] is the address that onClick has
            // already checked is not empty.
            return api.postForm(urls[0], form, value("hash"),
                    new PreferenceHelper(PayUPaymentActivity.this).getValue(PayUPaymentActivity.this, "token"));
        }

        @Override
        protected void onPostExecute(String answer) {
            // Stays empty unless the answer parses, so an unparseable answer always ends in
            // RESULT_CANCELED.
            String status = "";
            try {
                status = new JSONObject(answer).optString("status", "");
            } catch (JSONException e) {
                // An answer that is not JSON is replaced, so the caller still receives JSON, with
                // status failure and the txnid that was sent.
                answer = "{\"status\":\"failure\",\"txnid\":\"" + value("txnid") + "\"}";
            }
            // The comparison ignores case, so SUCCESS or Success also give RESULT_OK. Any other
            // status, including a missing one read as empty, gives RESULT_CANCELED with the
            // server's own answer passed back.
            if (status.equalsIgnoreCase("success")) {
                finishWith(RESULT_OK, answer);
            } else {
                finishWith(RESULT_CANCELED, answer);
            }
        }
    }
}
