/*
 * Loads the available offers from the server and lists each one's title, description and code,
 * with a control that copies the code. onCreateView starts FetchOffersTask when a network is
 * available. Its onPostExecute rebuilds the offers list, binds a new OfferAdapter to the ListView,
 * and shows either the list or the no-offers text. OfferAdapter reads the same list the task
 * filled, and each row's copy control keeps its code in its view tag.
 */
package com.gartelor.ahasolar.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.ApiPair;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.SummaryViewHolder;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.evotarsolar.app.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OffersFragment extends SurveyFormFragment {

    /**
     * Rebuilt from scratch on each "ok" response and read by OfferAdapter.
     */
    ArrayList<ApiPair> offers = new ArrayList<>();
    ListView offerList;
    TextView noOffersText;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_offers, container, false);
        offerList = v.findViewById(R.id.listoffer);
        noOffersText = v.findViewById(R.id.txt_no_offer);

        // apiClient is not declared here and comes from SurveyFormFragment; without a network only
        // a toast appears and the list stays empty.
        if (apiClient.isNetworkAvailable()) {
            new FetchOffersTask().execute();
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isProfessional) {
            // Customer host: the title shows in the left header slot and the centre title and tabs
            // are hidden.
            if (getActivity() != null) {
                ((HomePage) getActivity()).leftTitle.setText(getString(R.string.drwr_offers));
                ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.drwr_offers));
            }
        }
    }


    private class FetchOffersTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The request itself is made by the inherited ahaSolarApi; the raw response text goes
            // to onPostExecute.
            return ahaSolarApi.getOfferList();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.i("Get Offers list: ", s);
            progressHelper.dismiss();

            try {
                JSONObject jobj = new JSONObject(s);
                if (jobj.getString("type").equals("ok")) {
                    // Reading "result" with getString and reparsing it accepts either a JSON array
                    // or a string that holds array text.
                    JSONArray result = new JSONArray(jobj.getString("result"));
                    // Cleared first, so a repeated fetch does not duplicate offers.
                    offers.clear();
                    JSONObject obj;
                    ApiPair apiPair;
                    for (int i = 0; i < result.length(); i++) {
                        obj = result.getJSONObject(i);
                        apiPair = new ApiPair();
                        // All three keys are required. One missing key throws, and the catch
                        // passes to showServerIssue before any adapter is set.
                        apiPair.title = obj.getString("offer_title");
                        apiPair.message = obj.getString("offer_desc");
                        apiPair.detail = obj.getString("offer_code");
                        offers.add(apiPair);
                    }
                    // The adapter is set even for an empty result, so rows from an earlier load
                    // are removed.
                    OfferAdapter offerAdapter = new OfferAdapter(offers);
                    offerList.setAdapter(offerAdapter);
                    if (result.length() != 0) {
                        noOffersText.setVisibility(View.GONE);
                        offerList.setVisibility(View.VISIBLE);
                    } else {
                        noOffersText.setVisibility(View.VISIBLE);
                        offerList.setVisibility(View.GONE);
                    }
                } else {
                    // A non-"ok" response only shows the server message; the list and empty text
                    // stay as they were.
                    Toast.makeText(context, jobj.getString("msg").toString(), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Log.e("Error:", "" + e);
                // Any parse failure, including a missing offer key, goes to the inherited
                // server-issue handling.
                showServerIssue(getActivity());

            }
        }
    }

    public class OfferAdapter extends BaseAdapter {

        ArrayList<ApiPair> items = new ArrayList<>();

        /**
         * Keeps a reference to the list passed in, the same one the task fills.
         */
        OfferAdapter(ArrayList<ApiPair> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are plain positions.
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            View rowView;

            // Each call inflates a new row; the recycled view passed in is not used.
            LayoutInflater infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = infalter.inflate(R.layout.row_offer_list, null);

            // The holder's fields are reused for offers: nameView is the title, valueView the
            // description, statusView the copy control and dateView the code text.
            SummaryViewHolder holder = new SummaryViewHolder();
            holder.nameView = (TextView) rowView.findViewById(R.id.textview_offertitle);
            holder.valueView = rowView.findViewById(R.id.textview_offerDesc);
            holder.statusView = rowView.findViewById(R.id.txtApplyLinkCode);
            holder.dateView = rowView.findViewById(R.id.edttxt_link_code);


            holder.nameView.setText(items.get(position).title);
            holder.valueView.setText(items.get(position).message);
            // The code rides in the tag so the click listener can read it from the clicked view
            // without a position.
            holder.statusView.setTag(items.get(position).detail);
            holder.dateView.setText(items.get(position).detail);

            // Copies the offer code stored in the tag to the clipboard
            holder.statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TextView statusView = (TextView) view;
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clip carries the label "code" and the tag's text as plain text.
                    ClipData clip = ClipData.newPlainText("code", statusView.getTag().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getActivity(), "Code copied", Toast.LENGTH_SHORT).show();
                }
            });

            return rowView;
        }
    }
}
