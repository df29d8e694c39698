/*
 * Runs the last step of an online solar application form. It shows the fee summary, lets the user
 * pick an installer and a payment mode, collects cheque or bank details, and submits the whole
 * draft. Step data comes from two places: the fragment arguments, and a draft record that dbHelper
 * loads by project id. populateForm merges both into applyOnlineData and the on-screen fields.
 * Pressing next runs validateAndSubmit, which sets formValid and saves the draft, and only then
 * does onClick start ApplyOnlineSubmitTask; an ok reply chains into ImageUploadTask, and an ok
 * upload deletes the draft and shows the host's home fragment. isProfessional decides whether
 * HomePage or ProfessionalHomePage is the host activity.
 */
package com.gartelor.ahasolar.applyonline;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.custom_class.RandomStringGenerator;
import com.gartelor.ahasolar.fragments.ApplicationDetailFragment;
import com.gartelor.ahasolar.fragments.StartEstimationHomeFragment;
import com.gartelor.ahasolar.model.ApplyOnlineVO;
import com.gartelor.ahasolar.model.InstallerModel;
import com.gartelor.ahasolar.professional.ProfessionalHomeFragment;
import com.evotarsolar.app.R;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyOnlineThreeFragment extends SurveyFormFragment implements View.OnClickListener {

	private CheckBox termsCheckBox;
	private EditText accountNoInput, checkNoInput;
	private TextView discomText, totalFeeText;
	private TextView installerNameText;
	TextView displayInstallerNameText;
	private TextView processingFeeText;
	private LinearLayout nextButton;
	private RelativeLayout backButtonLayout;
	private TextView consumerNameText;
	private TextView submitButton;
	private ImageView changeInstallerButton;
	private LinearLayout installerSpinnerLayout;
	/**
	 * Installer id sent with the application, kept as a string. "0" is the id of the "Select
	 * Installer" placeholder row. saveFormData parses it with Integer.parseInt, so it must stay a
	 * decimal integer string.
	 */
	String installerId = "0";
	String installerName = "";
	private Spinner installerSpinner;
	private LinearLayout installerLayout;
	/**
	 * Working copy of the application draft and the state the whole screen shares. populateForm
	 * replaces it with the record read from dbHelper, saveFormData writes the form fields into it,
	 * and both async tasks read from it.
	 */
	ApplyOnlineVO applyOnlineData;
	HomePage hostHomePage;
    private JSONArray installerJson;
	/**
	 * Spinner rows, with the placeholder at index 0. The adapter and the selection listener both
	 * index into this same list object, so a position in the spinner is a position in this list.
	 */
	ArrayList<InstallerModel> installerList = new ArrayList<>();
	/**
	 * Set by validateAndSubmit and read by onClick immediately afterwards to decide whether to
	 * submit. It only reflects the latest validateAndSubmit call.
	 */
	boolean formValid = false;
	private TextView captchaText;
	private RandomStringGenerator captchaGenerator;
	private ImageView refreshCaptchaButton;
	private EditText captchaInput;
	/**
	 * Values taken from the fragment arguments. discomName, processingFee and totalAmount are
	 * shown and forwarded unchanged, the address parts overwrite the draft's address, and
	 * projectId also keys the local draft.
	 */
	private String discomName, totalAmount, pincode, city, address, state, processingFee, projectId;
	/**
	 * Payment mode sent to the server: "1" means online and "0" offline. Only the two radio button
	 * clicks change it. The submit task reads it again when its reply arrives.
	 */
	private String paymentMode = "1";
	private AppCompatRadioButton offlineRadio, onlineRadio;
	private LinearLayout bankDetailLayout;
	private EditText accountHolderInput, bankNameInput, ifscInput;
	/**
	 * Encoded application id from the submit reply, stored only when paymentMode is "1".
	 * onActivityResult hands it to ApplicationDetailFragment.
	 */
	private String applicationFormId;

	public ApplyOnlineThreeFragment() {
		new HashMap<>();
	}

	/**
	 * Restores the host activity's title and chrome when this view goes away, guarding each host
	 * view and the toolbar against null. The consumer host gets its tabs hidden and bottom bar
	 * shown; the professional host gets its save button shown.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (!isProfessional) {
			if (getActivity() != null) {
				if (((HomePage) getActivity()).homeTitle != null) {
					((HomePage) getActivity()).homeTitle.setText(getString(R.string.title_apply_online));
				}
				if (((HomePage) getActivity()).tabsLayout != null) {
					((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
				}
				if (((HomePage) getActivity()).bottomLayout != null) {
					((HomePage) getActivity()).bottomLayout.setVisibility(View.VISIBLE);
				}
				if(toolbar!=null) {
					toolbar.setVisibility(View.VISIBLE);
				}
			}
		} else {
			if (getActivity() != null) {
				ProfessionalHomePage activity = ((ProfessionalHomePage) getActivity());
				if (activity.homeTitle != null) {
					activity.homeTitle.setText(getString(R.string.title_apply_online));
				}
				if(activity.saveButton!=null){
					activity.saveButton.setVisibility(View.VISIBLE);
				}
			}
			if(toolbar!=null) {
				toolbar.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Reapplies the same title and chrome each time the fragment returns to the foreground. Unlike
	 * onDestroyView it does not null-check the host views or the toolbar, so they must already
	 * exist when this runs.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!isProfessional) {
			if (getActivity() != null) {
				((HomePage) getActivity()).homeTitle.setText(getString(R.string.title_apply_online));
				((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
				((HomePage) getActivity()).bottomLayout.setVisibility(View.VISIBLE);
				toolbar.setVisibility(View.VISIBLE);
			}
		} else {
			if (getActivity() != null) {
				ProfessionalHomePage activity = ((ProfessionalHomePage) getActivity());
				activity.homeTitle.setText(getString(R.string.title_apply_online));
				activity.saveButton.setVisibility(View.VISIBLE);
			}
			toolbar.setVisibility(View.VISIBLE);
		}
	}

    /**
     * Binds the views, reads the step arguments, loads the draft and wires the listeners.
     * populateForm must run after the arguments are read because it uses projectId, the address
     * parts, discomName, totalAmount and installerJson. The spinner listener is set after
     * populateForm, so the stored selection is reported to it when the spinner next lays out.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_apply_online_step_three, container, false);

        // initializing views
		termsCheckBox = v.findViewById(R.id.check_terms_conditions);
		checkNoInput = v.findViewById(R.id.edtt_check_no);
		accountNoInput = v.findViewById(R.id.edtt_account_no);
		processingFeeText = v.findViewById(R.id.edt_proce_fee);
		discomText = v.findViewById(R.id.edtt_disvcom_app);
		installerNameText = v.findViewById(R.id.tv_installer_name_edit);
		displayInstallerNameText=v.findViewById(R.id.tv_display_installer_name);
		totalFeeText = v.findViewById(R.id.edt_total_fee);
		nextButton = v.findViewById(R.id.ll_next_apply_onlinthree);
		backButtonLayout = v.findViewById(R.id.rl_back_three);
		consumerNameText = v.findViewById(R.id.tv_consumer_name);
		submitButton = v.findViewById(R.id.btnSubmit);
		changeInstallerButton = v.findViewById(R.id.iv_change_name_installer);
		installerSpinnerLayout = v.findViewById(R.id.ll_spinner_installer_aponline_edit);
		installerSpinner = v.findViewById(R.id.dropdown_select_installer_edit);
		installerLayout = v.findViewById(R.id.installerLL);
		captchaText = v.findViewById(R.id.txtCaptcha);
		refreshCaptchaButton = v.findViewById(R.id.imgRefresh);
		captchaInput = v.findViewById(R.id.edtCaptcha);
		bankDetailLayout = v.findViewById(R.id.llBankDetail);
		onlineRadio = v.findViewById(R.id.rdbOnline);
		offlineRadio = v.findViewById(R.id.rdbOffOnline);
		accountHolderInput = v.findViewById(R.id.edtAcHolderName);
		bankNameInput = v.findViewById(R.id.edtBankName);
		ifscInput = v.findViewById(R.id.edtBankIfsc);

		// generating captcha
		captchaGenerator = new RandomStringGenerator();
		// The captcha text is drawn with a font loaded from the app's assets. Each new view gets a
		// fresh five-character string of numbers and letters.
		Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/captcha.ttf");
		captchaText.setTypeface(typeface);
		captchaText.setText(captchaGenerator.generate(5, RandomStringGenerator.CharSet.NUMBERS_AND_LETTERS));
		// AllCaps upper-cases IFSC letters as they are entered, so the stored and submitted code
		// is in capitals.
		ifscInput.setFilters(new InputFilter[] {new InputFilter.AllCaps()});

		// The host activity is cast once here. The consumer flow uses hostHomePage and the
		// professional flow the inherited professionalHomePage field; the save wiring at the end
		// of this method uses whichever one was set.
		if (!isProfessional) {
			hostHomePage = (HomePage) getActivity();
		} else {
			professionalHomePage = (ProfessionalHomePage) getActivity();
		}

		Bundle extras = getArguments();
		if (extras != null) {
			projectId = extras.getString("project_id");
			// A missing or empty project id becomes the sentinel "-1". That value keys the draft
			// lookup, and onClick turns it into an empty string just before sending.
			if (TextUtils.isEmpty(projectId)) {
				projectId = "-1";
			}
			processingFee = extras.getString("jreda");
			discomName = extras.getString("discom");
			totalAmount = extras.getString("total");
			address = extras.getString("address");
			city = extras.getString("city");
			state = extras.getString("state");
			pincode = extras.getString("pincode");
			extras.getString("is_payment_required");
			if(!isProfessional) {
				// Only the consumer flow receives the installer list, as a JSON array string. A
				// parse failure is only printed and leaves installerJson unassigned for
				// populateForm.
				String installerData = extras.getString("installerData");
				try {
					installerJson = new JSONArray(installerData);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// Professional users do not choose an installer on this screen, so the spinner is
				// hidden and no installer list is built for them.
				installerSpinner.setVisibility(View.GONE);
			}
		}

        setClickListeners();

        // populateForm replaces this object with the draft read from dbHelper.
        applyOnlineData = new ApplyOnlineVO();

		/************ Populating the previously entered data *******************/
		populateForm();

        // Setting listener to spinner
		installerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// Called when a spinner row is chosen, including the row picked by setSelection in
			// populateForm. It copies the chosen name into three text views and the draft, and
			// stores the id and name in the fields. It then collapses the spinner and shows the
			// name with the change button. Choosing position 0 sets installerId to "0" and the
			// name to "Select Installer".
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// Hiding the VISIBLITY of the LAYOUT CONTAINING SPINNER
				installerNameText.setText(installerList.get(position).getInstaller_name());
				displayInstallerNameText.setText(installerList.get(position).getInstaller_name());
				consumerNameText.setText(installerList.get(position).getInstaller_name());
				applyOnlineData.installer_name = installerNameText.getText().toString().trim();
				installerId = installerList.get(position).getId();
				installerName = installerList.get(position).getInstaller_name();
				installerSpinnerLayout.setVisibility(View.GONE);
				consumerNameText.setVisibility(View.VISIBLE);
				changeInstallerButton.setVisibility(View.VISIBLE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});

		// processingFee must be an integer string because it goes through Integer.parseInt. For
		// example, "500" shows the fee text and "0" hides it. A null or empty value leaves the
		// view as the layout defines it.
		if (processingFee != null && processingFee.length() != 0) {
			if (Integer.parseInt(processingFee) > 0) {
				processingFeeText.setVisibility(View.VISIBLE);
				processingFeeText.setText(processingFee);
			} else {
				processingFeeText.setVisibility(View.GONE);
			}
		}

		// The host's bottom bar (consumer) or save button (professional) is rebound here to save
		// this step's draft. The three extra fields are assigned only when saveFormData returns
		// true, and only after the database write has run.
		if (!isProfessional) {
			// Saving the data onClick of bottom navigation bar item
			hostHomePage.bottomLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (saveFormData()) {
						applyOnlineData.is_consumer_third_party = termsCheckBox.isChecked() ? "1" : "0";
						applyOnlineData.edtt_check_no = checkNoInput.getText().toString().trim();
						applyOnlineData.edtt_account_no = accountNoInput.getText().toString().trim();
						Toast.makeText(getActivity(), "Data Saved", Toast.LENGTH_LONG).show();
					}
				}
			});
		} else {
			professionalHomePage.saveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (saveFormData()) {
						applyOnlineData.is_consumer_third_party = termsCheckBox.isChecked() ? "1" : "0";
						applyOnlineData.edtt_check_no = checkNoInput.getText().toString().trim();
						applyOnlineData.edtt_account_no = accountNoInput.getText().toString().trim();
						Toast.makeText(getActivity(), "Data Saved", Toast.LENGTH_LONG).show();
					}
				}
			});
		}
		return v;
    }

	/**
	 * Saving form data to db
	 *
	 * @return result of the db save
	 */
	private boolean saveFormData() {
		// Copies the current screen values into applyOnlineData and hands it to dbHelper under
		// projectId, which may still be the "-1" sentinel. Integer.parseInt throws for a
		// non-numeric installerId; the placeholder's "0" is stored as installer 0.
		applyOnlineData.setInstaller_id(Integer.parseInt(installerId));
		applyOnlineData.setInstaller_name(installerName);
		applyOnlineData.setCheck_terms_conditions(termsCheckBox.isChecked() ? "1" : "0");
		applyOnlineData.setBank_account_no(accountNoInput.getText().toString());
		applyOnlineData.setAccount_holder(accountHolderInput.getText().toString());
		applyOnlineData.setBank(bankNameInput.getText().toString());
		applyOnlineData.setIfsc_code(ifscInput.getText().toString());
		// The payment mode comes from the field, not from the radio buttons, so it holds the last
		// radio click or the "1" default.
		applyOnlineData.setIs_online(paymentMode);
		applyOnlineData.setDd_no(checkNoInput.getText().toString());

		return dbHelper.saveApplyOnlineThree(projectId, applyOnlineData);
	}

	/**
	 * Fills the screen from two sources: the dbHelper draft for saved fields, and the fragment
	 * arguments for address, discom and total. Installer logins hide the installer section and use
	 * the logged-in installer id; other users see the section and get the id stored in the draft.
	 * The spinner list is built last, because the matching row can only be selected once
	 * installerId is settled.
	 */
	private void populateForm() {
		if (prefs.getValue(getActivity(), "is_installer").toString().equals("true")) {
			installerLayout.setVisibility(View.GONE);
			installerId = prefs.getValue(getActivity(), "installer_id_login").toString();
		} else {
			installerLayout.setVisibility(View.VISIBLE);
		}

		applyOnlineData = dbHelper.getApplicationDetailThree(projectId);
		// The address, city, state and pincode from the arguments overwrite whatever the draft
		// held. The same address string fills both address lines.
		applyOnlineData.setEdt_address_one_apply(address);
		applyOnlineData.setEdt_add_two(address);
		applyOnlineData.setEdt_text_city(city);
		applyOnlineData.setTv_select_state_apply(state);
		applyOnlineData.setEdt_pincodee(pincode);

		// For installer logins the login id set above is kept; otherwise the draft's stored
		// installer id is used.
		if (!prefs.getValue(getActivity(), "is_installer").toString().equals("true")) {
			installerId = applyOnlineData.getInstaller_id() + "";
		}
		installerName = applyOnlineData.getInstaller_name();

		// A null or empty stored value leaves the checkbox at its layout default. Only the exact
		// string "1" checks it, and any other value unchecks it.
		if (applyOnlineData.isCheck_terms_conditions() != null && applyOnlineData.isCheck_terms_conditions().length() != 0) {
			if (applyOnlineData.isCheck_terms_conditions().equals("1")) {
				// If terms and conditions are checked then set the checkbox checked
				termsCheckBox.setChecked(true);
			} else {
				// else, leave it unchecked
				termsCheckBox.setChecked(false);
			}
		}

		// The payment mode follows the same rule. "1" restores the online state with bank details
		// hidden and the submit-and-pay label. Any other non-empty value restores the offline
		// state with bank details visible.
		if (applyOnlineData.getIs_online() != null && applyOnlineData.getIs_online().length() != 0) {
			if (applyOnlineData.getIs_online().equals("1")) {
				onlineRadio.setChecked(true);
				offlineRadio.setChecked(false);
				bankDetailLayout.setVisibility(View.GONE);
				submitButton.setText(getString(R.string.submit_and_pay));
			} else {
				onlineRadio.setChecked(false);
				offlineRadio.setChecked(true);
				bankDetailLayout.setVisibility(View.VISIBLE);
				submitButton.setText(getString(R.string.submit));
			}
		}

		discomText.setText(discomName);
		totalFeeText.setText(totalAmount);

		// Each stored cheque or bank value is copied only when it is non-null, so a missing value
		// keeps whatever the layout holds.
		if (applyOnlineData.getDd_no() != null) {
			checkNoInput.setText(applyOnlineData.getDd_no());
		}

		if (applyOnlineData.getBank_account_no() != null) {
			accountNoInput.setText(applyOnlineData.getBank_account_no());
		}

		if (applyOnlineData.getAccount_holder() != null) {
			accountHolderInput.setText(applyOnlineData.getAccount_holder());
		}

		if (applyOnlineData.getBank() != null) {
			bankNameInput.setText(applyOnlineData.getBank());
		}

		if (applyOnlineData.getIfsc_code() != null) {
			ifscInput.setText(applyOnlineData.getIfsc_code());
		}

			/********** Loading Installers ******************************************************************/

		if(!isProfessional) {
			try {
				// With a non-empty array the list becomes the placeholder followed by each
				// installer in array order. With an empty array it holds only the placeholder. An
				// entry without "id" or "installer_name" throws JSONException, which skips
				// straight to the catch, before the adapter is set.
				if (installerJson.length() != 0) {
					InstallerModel default_installer = new InstallerModel();
					default_installer.setId("0");
					default_installer.setInstaller_name("Select Installer");

					// The placeholder sits at index 0, which is why the adapter draws position 0
					// in bold.
					installerList.add(default_installer);

					for (int i = 0; i < installerJson.length(); i++) {
						JSONObject each_installer = installerJson.getJSONObject(i);
						InstallerModel model = new InstallerModel();
						model.setId(each_installer.getString("id"));
						model.setInstaller_name(each_installer.getString("installer_name"));

						installerList.add(model);
					}

					InstallerSpinnerAdapter spinnerUserAdapter = new InstallerSpinnerAdapter(getActivity(), installerList);
					installerSpinner.setAdapter(spinnerUserAdapter);

					int size = installerList.size();

					// Selects the row whose trimmed id equals installerId. For example, ids "0",
					// "12" and "15" with installerId "15" select position 2. With no match the
					// spinner stays on the placeholder, and if ids repeat, the last match wins.
					for (int i = 0; i < size; i++) {
						String tem = installerList.get(i).getId().trim();
						if (tem.equals(installerId)) {
							installerSpinner.setSelection(i);
						}
					}

					// The finished list, placeholder included, is written to Paper storage under
					// the key "installer_array".
					Paper.book().write("installer_array", installerList);
				} else {
					InstallerModel default_installer = new InstallerModel();
					default_installer.setId("0");
					default_installer.setInstaller_name("Select Installer");

					installerList.add(default_installer);

					InstallerSpinnerAdapter spinnerUserAdapter = new InstallerSpinnerAdapter(getActivity(), installerList);
					installerSpinner.setAdapter(spinnerUserAdapter);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * Setting click listeners
     */
    public void setClickListeners() {
		// Routes all seven clickable views to this fragment's onClick, where the view id picks the
		// branch.
		nextButton.setOnClickListener(this);
		backButtonLayout.setOnClickListener(this);
		changeInstallerButton.setOnClickListener(this);
		installerSpinnerLayout.setOnClickListener(this);
		onlineRadio.setOnClickListener(this);
		offlineRadio.setOnClickListener(this);
		refreshCaptchaButton.setOnClickListener(this);
	}

	/**
	 * Runs the checks in a fixed order and stops at the first failure, which shows a toast and a
	 * field error and leaves formValid false. Terms must be checked. The cheque number is checked
	 * only when the offline radio is on. Account number, holder name, bank name and IFSC must be
	 * non-empty in either mode. When every check passes it sets formValid and saves the draft; it
	 * never submits anything itself.
	 */
	public void validateAndSubmit() {

		if (termsCheckBox.isChecked()) {
			/************* Validating check no and account no *******************************************/

			if (offlineRadio.isChecked() && !inputValidator.isValidCheque(checkNoInput)) {
				Toast.makeText(context, "Please enter valid cheque no.", Toast.LENGTH_SHORT).show();
				checkNoInput.setError("Enter check no");
				formValid = false;
				return;
			} else if (TextUtils.isEmpty(accountNoInput.getText().toString())) {
				Toast.makeText(context, "Please enter valid account no.", Toast.LENGTH_SHORT).show();
				accountNoInput.setError("Please enter account no");
				formValid = false;
				return;
			} else if (TextUtils.isEmpty(accountHolderInput.getText().toString())) {
				Toast.makeText(context, "Please enter account holder name", Toast.LENGTH_SHORT).show();
				accountHolderInput.setError("Please enter account holder name");
				formValid = false;
				return;
			} else if (TextUtils.isEmpty(bankNameInput.getText().toString())) {
				Toast.makeText(context, "Please enter bank name", Toast.LENGTH_SHORT).show();
				bankNameInput.setError("Please enter bank name");
				formValid = false;
				return;
			} else if (TextUtils.isEmpty(ifscInput.getText().toString())) {
				Toast.makeText(context, "Please enter IFSC code", Toast.LENGTH_SHORT).show();
				ifscInput.setError("Please enter IFSC code");
				formValid = false;
				return;
			}

			formValid = true;
			saveFormData();
		} else {
			Toast.makeText(context, "check Terms and conditions", Toast.LENGTH_SHORT).show();
			formValid = false;
		}
	}


    /**
     * Handles the result for request code 1. An OK or cancelled result is acted on only when the
     * returned intent has a "result" extra. Both cases then open ApplicationDetailFragment for
     * applicationFormId with isNewApp set, passing true to replaceFragment on success and false on
     * cancel. Other result codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {

            // Make sure the request was successful
            if (resultCode == getActivity().RESULT_OK) {
                if (data != null && data.hasExtra("result")) {
                    String result = data.getStringExtra("result");

                    Log.v("success", result);
                    Toast.makeText(getActivity(), "Payment successfully paid", Toast.LENGTH_SHORT).show();
					/**Redirecting to application details page on successfull payment**/
					Fragment applicationDetailFragment = new ApplicationDetailFragment();
					Bundle bundle = new Bundle();
					bundle.putString("application_form_id", applicationFormId);
					bundle.putBoolean("isNewApp", true);
					applicationDetailFragment.setArguments(bundle);
					if (!isProfessional) {
						homePage.replaceFragment(applicationDetailFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
					} else {
						professionalHomePage.replaceFragment(applicationDetailFragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
					}
                }
            } else if (resultCode == getActivity().RESULT_CANCELED) {
                if (data != null && data.hasExtra("result")) {
                    String result = data.getStringExtra("result");
                    Log.v("failed", result);
                    Toast.makeText(getActivity(), "Payment Failed | Cancelled.", Toast.LENGTH_SHORT).show();

					/**Redirecting to application details page on failed payment**/
					Fragment applicationDetailFragment = new ApplicationDetailFragment();
					Bundle bundle = new Bundle();
					bundle.putString("application_form_id", applicationFormId);
					bundle.putBoolean("isNewApp", true);
					applicationDetailFragment.setArguments(bundle);
					if (!isProfessional) {
						homePage.replaceFragment(applicationDetailFragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
					} else {
						professionalHomePage.replaceFragment(applicationDetailFragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
					}
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ll_next_apply_onlinthree:
				// validateAndSubmit must run first: it sets formValid, which is read below, and it
				// saves the draft before the request is built from applyOnlineData.
				validateAndSubmit();
				// Only the exact value "1" counts as the communication address being the same as
				// the one above. Null or empty values count as different.
				boolean communicationSameAsAddress = applyOnlineData.isCheck_communicatio_address() != null && applyOnlineData.isCheck_communicatio_address().length() != 0 && applyOnlineData.isCheck_communicatio_address().equals("1");

				// Even without a network the form has already been validated and saved by this
				// point; only the toast is shown.
				if(apiClient.isNetworkAvailable()) {
					if (formValid) {
						String networkLatitude = prefs.getValue(getActivity(), "lat");
						String networkLongitude = prefs.getValue(getActivity(), "lon");
						// The "-1" sentinel is sent as an empty project id. From here on projectId
						// stays empty for this fragment, including any later saveFormData call.
						if(projectId.equals("-1")) {
							projectId = "";
						}
						// Both branches pass the same argument list, and its order defines the
						// indices read in doInBackground. For example, index 0 is the URL, 1 the
						// installer id, 9 the state id, 31 the payment mode, 36 the project id and
						// 39 the district. The branches differ only in the constructor, which sets
						// the communication-address flag.
						if(communicationSameAsAddress) {
							new ApplyOnlineSubmitTask(communicationSameAsAddress, applyOnlineData).execute(ApiConfig.ApiEndpoints.APPLY_ONLINE_URL, installerId, applyOnlineData.getDropdown_prifix_apply(), applyOnlineData.getEdt_mobile_apply(), applyOnlineData.getEdt_landline_apply(), applyOnlineData.getEdt_email_apply(), applyOnlineData.getEdt_address_one_apply(),
									applyOnlineData.getEdt_add_two(), applyOnlineData.getEdt_text_city(), applyOnlineData.getState_id()+"", applyOnlineData.getEdt_pincodee(), applyOnlineData.getDd_no(),
									applyOnlineData.getAadharNo(), applyOnlineData.getDiscom_id(), applyOnlineData.getEdt_consumer_no(), applyOnlineData.getEdt_sanction(), applyOnlineData.getSpinner_select_category_apply() , applyOnlineData.getEdt_pv_capacity(), discomName, processingFee, totalAmount,
									applyOnlineData.getEdt_house_tax(), applyOnlineData.getEdt_consumer_name(), applyOnlineData.getEdt_id_proof_pan(), applyOnlineData.getBank_account_no(), applyOnlineData.getEdt_location_rooftop(), networkLatitude, networkLongitude, applyOnlineData.getEdttxt_monthly_bill(), applyOnlineData.getEdttxt_energy_consumed(),
									applyOnlineData.getDivision_id(), paymentMode, accountHolderInput.getText().toString(), bankNameInput.getText().toString(), ifscInput.getText().toString(), applyOnlineData.getEdttxt_communication(), projectId, applyOnlineData.getDisclaimer_subsidy(), applyOnlineData.getTaluka(), applyOnlineData.getDistrict());
						} else {
							new ApplyOnlineSubmitTask(applyOnlineData).execute(ApiConfig.ApiEndpoints.APPLY_ONLINE_URL, installerId,
									applyOnlineData.getDropdown_prifix_apply(), applyOnlineData.getEdt_mobile_apply(), applyOnlineData.getEdt_landline_apply(), applyOnlineData.getEdt_email_apply(), applyOnlineData.getEdt_address_one_apply(),
									applyOnlineData.getEdt_add_two(), applyOnlineData.getEdt_text_city(), applyOnlineData.getState_id()+"", applyOnlineData.getEdt_pincodee(), applyOnlineData.getDd_no(),
									applyOnlineData.getAadharNo(), applyOnlineData.getDiscom_id(), applyOnlineData.getEdt_consumer_no(), applyOnlineData.getEdt_sanction(), applyOnlineData.getSpinner_select_category_apply() , applyOnlineData.getEdt_pv_capacity(), discomName, processingFee, totalAmount,
									applyOnlineData.getEdt_house_tax(), applyOnlineData.getEdt_consumer_name(), applyOnlineData.getEdt_id_proof_pan(), applyOnlineData.getBank_account_no(), applyOnlineData.getEdt_location_rooftop(), networkLatitude, networkLongitude, applyOnlineData.getEdttxt_monthly_bill(), applyOnlineData.getEdttxt_energy_consumed(),
									applyOnlineData.getDivision_id(), paymentMode, accountHolderInput.getText().toString(), bankNameInput.getText().toString(), ifscInput.getText().toString(), applyOnlineData.getEdttxt_communication(), projectId, applyOnlineData.getDisclaimer_subsidy(), applyOnlineData.getTaluka(), applyOnlineData.getDistrict());
						}
					}
				} else {
					Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
				}
                break;

			case R.id.ll_spinner_installer_aponline_edit:
				/************ Opening installer dropdown **********************************/
				installerSpinner.performClick();
				break;

            case R.id.rl_back_three:
                // Pops this step off the fragment back stack without saving the draft.
                getFragmentManager().popBackStack();
                break;

            case R.id.iv_change_name_installer:
				// Reopens installer selection by showing the spinner row and hiding the name and
				// the change button, the reverse of what onItemSelected does.
				installerSpinnerLayout.setVisibility(View.VISIBLE);
				consumerNameText.setVisibility(View.GONE);
				changeInstallerButton.setVisibility(View.GONE);
                break;
			case R.id.rdbOnline:
				/**User choose to pay online**/
				paymentMode = "1";
				bankDetailLayout.setVisibility(View.GONE);
				submitButton.setText(getString(R.string.submit_and_pay));
				break;

			case R.id.rdbOffOnline:
				/**User choose to pay offline**/
				paymentMode = "0";
				bankDetailLayout.setVisibility(View.VISIBLE);
				submitButton.setText(getString(R.string.submit));
				break;

			case R.id.imgRefresh:
				/**User regenerating an captcha**/
				captchaInput.setText("");
				// Shows a new captcha of the same length and character set as the one made in
				// onCreateView.
				captchaText.setText(captchaGenerator.generate(5, RandomStringGenerator.CharSet.NUMBERS_AND_LETTERS));
				break;
        }
    }

    /**
     * Posts the application fields as a signed form request off the main thread and, on an ok
     * reply, chains into the image upload. The string arguments are positional and match the
     * execute calls in onClick. applyData supplies the checkbox values and last name, which are
     * not in that list.
     */
    class ApplyOnlineSubmitTask extends AsyncTask<String, String, String> {

		boolean communicationAddressSame;
		ApplyOnlineVO applyData;

		ApplyOnlineSubmitTask(boolean communicationAddressSame, ApplyOnlineVO applyData) {
			this.communicationAddressSame = communicationAddressSame;
			this.applyData = applyData;
		}

		/**
		 * With this constructor communicationAddressSame keeps its default of false.
		 */
		ApplyOnlineSubmitTask(ApplyOnlineVO applyData) {
			this.applyData = applyData;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... string_params) {
			// Both branches put the same keys from the same indices; only the place where
			// pan_card_no is inserted differs. Index 9 goes out twice, as both state and
			// apply_state.
			ParamMap map = new ParamMap();
			/********* If user select communication address as same as above *********/
			if(communicationAddressSame) {
				map.putValue("installer_id", string_params[1]);
				map.putValue("customer_name_prefixed", string_params[2]);
				map.putValue("mobile", string_params[3]);
				map.putValue("landline_no", string_params[4]);
				map.putValue("email", string_params[5]);
				map.putValue("address1", string_params[6]);
				map.putValue("address2", string_params[7]);
				map.putValue("city", string_params[8]);
				map.putValue("state", string_params[9]);
				map.putValue("apply_state", string_params[9]);
				map.putValue("pincode", string_params[10]);
				map.putValue("payment_gateway", string_params[11]);
				map.putValue("aadhar_no_or_pan_card_no", string_params[12]);
				map.putValue("pan_card_no", string_params[23]);
				map.putValue("discom_name", string_params[13]);
				map.putValue("consumer_no", string_params[14]);
				map.putValue("sanction_load_contract_demand", string_params[15]);
				map.putValue("category", string_params[16]);
				map.putValue("pv_capacity", string_params[17]);
				map.putValue("disCom_application_fee", string_params[18]);
				map.putValue("jreda_processing_fee", string_params[19]);
				map.putValue("total_fee", string_params[20]);
				map.putValue("house_tax_holding_no", string_params[21]);
				map.putValue("name_of_consumer_applicant", string_params[22]);
				map.putValue("bank_ac_no", string_params[24]);
				map.putValue("latitude", string_params[26]);
				map.putValue("longitude", string_params[27]);
				map.putValue("discom", string_params[30]);
				map.putValue("payment_mode", string_params[31]);
				map.putValue("ac_holder_name", string_params[32]);
				map.putValue("bank_name", string_params[33]);
				map.putValue("ifsc_code", string_params[34]);
				map.putValue("comunication_address", string_params[35]);
				map.putValue("project_id", string_params[36]);
				map.putValue("disclaimer_subsidy", string_params[37]);
				map.putValue("taluko", string_params[38]);
				map.putValue("district", string_params[39]);

				/******************************** Checkbox data ****************************************/
				map.putValue("social_consumer", applyData.getCheckSocialConsumer());
				map.putValue("disclaimer", applyData.isCheck_disclaim());
				map.putValue("acknowledgement_tax_pay", applyData.getCheck_house_tax());
				map.putValue("comunication_address_as_above", applyData.isCheck_communicatio_address());
				map.putValue("last_name", applyData.getLastname());
			} else {
				map.putValue("installer_id", string_params[1]);
				map.putValue("customer_name_prefixed", string_params[2]);
				map.putValue("mobile", string_params[3]);
				map.putValue("landline_no", string_params[4]);
				map.putValue("email", string_params[5]);
				map.putValue("address1", string_params[6]);
				map.putValue("address2", string_params[7]);
				map.putValue("city", string_params[8]);
				map.putValue("state", string_params[9]);
				map.putValue("apply_state", string_params[9]);
				map.putValue("pincode", string_params[10]);
				map.putValue("payment_gateway", string_params[11]);
				map.putValue("aadhar_no_or_pan_card_no", string_params[12]);
				map.putValue("discom_name", string_params[13]);
				map.putValue("consumer_no", string_params[14]);
				map.putValue("sanction_load_contract_demand", string_params[15]);
				map.putValue("category", string_params[16]);
				map.putValue("pv_capacity", string_params[17]);
				map.putValue("disCom_application_fee", string_params[18]);
				map.putValue("jreda_processing_fee", string_params[19]);
				map.putValue("total_fee", string_params[20]);
				map.putValue("house_tax_holding_no", string_params[21]);
				map.putValue("name_of_consumer_applicant", string_params[22]);
				map.putValue("pan_card_no", string_params[23]);
				map.putValue("bank_ac_no", string_params[24]);
				map.putValue("latitude", string_params[26]);
				map.putValue("longitude", string_params[27]);
				map.putValue("discom", string_params[30]);
				map.putValue("payment_mode", string_params[31]);
				map.putValue("ac_holder_name", string_params[32]);
				map.putValue("bank_name", string_params[33]);
				map.putValue("ifsc_code", string_params[34]);
				map.putValue("comunication_address", string_params[35]);
				map.putValue("project_id", string_params[36]);
				map.putValue("disclaimer_subsidy", string_params[37]);
				map.putValue("taluko", string_params[38]);
				map.putValue("district", string_params[39]);

				/******************************** Checkbox data ****************************************/
				map.putValue("social_consumer", applyData.getCheckSocialConsumer());
				map.putValue("disclaimer", applyData.isCheck_disclaim());
				map.putValue("acknowledgement_tax_pay", applyData.getCheck_house_tax());
				map.putValue("comunication_address_as_above", applyData.isCheck_communicatio_address());
				map.putValue("last_name", applyData.getLastname());
			}
			// The signature is computed from the JSON form of the finished map, so every putValue
			// must come before this call. The token is read from prefs at send time. The returned
			// string is the raw reply that onPostExecute parses.
			return apiClient.postForm(string_params[0], map, apiClient.requestHelper.sign("" + apiClient.toJson(map)) ,prefs.getValue(context, "token"));
		}

		@Override
		protected void onPostExecute(String json_response) {
			super.onPostExecute(json_response);
			Log.i("Apply Online", json_response);
			try {
				// A reply whose type is "ok", in any letter case, must carry application_id, which
				// keys the image upload. For online payment, encoded_application_id is also kept
				// in applicationFormId for onActivityResult. paymentMode is read when the reply
				// arrives, not when the task started.
				JSONObject jsonObject = new JSONObject(json_response);
				if(jsonObject.getString("type").equalsIgnoreCase("ok")) {
					String application_id = jsonObject.getString("application_id");
					if (paymentMode.equals("1")) {
						applyData.encoded_application_id = jsonObject.getString("encoded_application_id");
						applicationFormId = applyData.encoded_application_id;
					}
					// The image arguments are positional too: 0 URL, 1 application id, 2 Aadhaar
					// photo, 3 recent bill, 4 latest receipt, 5 PAN photo, 6 category, 7 and 8
					// documents, 9 profile picture.
					new ImageUploadTask().execute(ApiConfig.ApiEndpoints.APPLY_ONLINE_IMAGE_URL, application_id, applyData.getAadhar_card_photo(), applyData.getRecent_bill_photo(), applyData.getLatest_receipt_photo(), applyData.getPancard_photo(), applyData.getSpinner_select_category_apply(), applyData.getDocument_photo(), applyData.getDocumentImageone(), applyData.getmProfilePic());
				} else {
					// A 403 status code shows the message and also pops this step off the back
					// stack. Other failures only show the message.
					if (jsonObject.has("status_code") && jsonObject.getString("status_code").equals("403")) {
						Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
						if (getFragmentManager() != null) {
							getFragmentManager().popBackStack();
						}
					} else {
						Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				showServerIssue(getActivity());
				Log.e("Error:", e + "");
			}
		}
	}

    /**
     * Uploads the application's files against the id returned by the submit call, with a loading
     * dialog shown for the whole upload. On success it deletes the local draft and switches the
     * host to its home fragment.
     */
    class ImageUploadTask extends AsyncTask<String, String, String> {

        LoadingDialog progressDialog;

        @Override
        protected String doInBackground(String... image_params) {
            ParamMap map = new ParamMap();
            map.putValue("id", image_params[1]);

            // The bill and receipt paths are added only when they are non-null and non-empty.
            if (image_params[3] != null && image_params[3].length() != 0) {
                map.putValue("file_attach_recent_bill", image_params[3]);
            }

            if (image_params[4] != null && image_params[4].length() != 0) {
                map.putValue("file_attach_latest_receipt", image_params[4]);
            }

            // The category picks the identity file. When image_params[6] equals "3001", ignoring
            // case, the Aadhaar scan at index 2 is attached; otherwise the PAN scan at index 5 is
            // attached. Either one is added only when non-empty.
            if (image_params[6].equalsIgnoreCase("3001")) {
                if (image_params[2] != null && image_params[2].length() != 0) {
                    map.putValue("file_attach_photo_scan_of_aadhar", image_params[2]);
                }
            } else {
                if (image_params[5] != null && image_params[5].length() != 0) {
                    map.putValue("file_attach_pan_card_scan", image_params[5]);
                }
            }

            // The two document files are added whenever they are non-null, even if empty. The
            // profile picture is always put, whatever its value.
            if (image_params[7] != null) {
                map.putValue("aplication_doc_file1", image_params[7]);
            }

            if (image_params[8] != null) {
                map.putValue("aplication_doc_file2", image_params[8]);
            }

			map.putValue("profile_pic", image_params[9]);

			// Sent as a multipart request with files, signed over the JSON form of the same map,
			// with the same stored token as the submit call.
			return apiClient.postMultipartWithFiles(image_params[0], map, apiClient.requestHelper.sign("" + apiClient.toJson(map)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPreExecute() {
            // The dialog is created on the main thread before the upload starts. onPostExecute
            // dismisses it first, whatever the reply.
            progressDialog = new LoadingDialog(context, "Please Wait...");
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            progressDialog.dismiss();
            Log.i("Images ", response);
            try {
                /**Handle API response*/
                JSONObject jsonObject = new JSONObject(response);
                // On ok the draft is deleted using applyOnlineData's application_id. The host's
                // clearBackStack or popAllBackStack then runs before its home fragment replaces
                // this screen.
                if (jsonObject.getString("type").equals("ok")) {
					/**
					 * Delete saved data on submitting successfully
					 */
					dbHelper.DeleteApplyOnlineRecord(applyOnlineData.application_id + "");
					if(!isProfessional) {
						homePage.clearBackStack();
						Fragment startEstimationFragment = new StartEstimationHomeFragment();
						homePage.replaceFragment(startEstimationFragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
					} else {
						professionalHomePage.popAllBackStack();
						Fragment homeFragment = new ProfessionalHomeFragment();
						professionalHomePage.replaceFragment(homeFragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
					}
				} else {
					// Failures follow the submit task's rule: a 403 status code also pops this
					// step, and any other failure only shows the message.
					if (jsonObject.has("status_code") && jsonObject.getString("status_code").equals("403")) {
						Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
						if (getFragmentManager() != null) {
							getFragmentManager().popBackStack();
						}
					} else {
						Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				}
            } catch (Exception e) {
                Log.e("Error:", e + "");
				showServerIssue(getActivity());
            }
        }
    }

	/**
	 * Adapter to populate Installer names
	 */
	public class InstallerSpinnerAdapter extends BaseAdapter {

		/**
		 * Holds the list object passed in, not a copy, so it shows the fragment's installerList
		 * exactly as populateForm built it.
		 */
		ArrayList<InstallerModel> installers = new ArrayList<>();

		public InstallerSpinnerAdapter(Context context, ArrayList<InstallerModel> installerList) {
			this.installers = installerList;
		}

		@Override
		public int getCount() {
			// returns the array length
			return installers.size();
		}

		/**
		 * Returns the installer name string rather than the model. The selection listener reads
		 * the model from installerList by position instead.
		 */
		@Override
		public Object getItem(int position) {
			// Returns the Installer name in the array
			return installers.get(position).getInstaller_name();
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so the listener relies on position, never on the id
			// argument.
			return 0;
		}

		/**
		 * Inflates a new spinner_row for each call and styles it. Position 0, the placeholder, is
		 * bold and the other rows are normal, and the divider view1 is hidden on the last row.
		 * BaseAdapter's getDropDownView calls getView, so this layout serves both the closed
		 * spinner and its dropdown.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Inflate the spinner layout
			LayoutInflater inflater = isProfessional ? getActivity().getLayoutInflater() : getActivity().getLayoutInflater();
			final View row = inflater.inflate(R.layout.spinner_row, parent, false);

			// Get the TextView from the spinner layout
			TextView label = (TextView) row.findViewById(R.id.textview_row_label);

			if(position== 0) {
				label.setTypeface(Typeface.DEFAULT_BOLD);
			} else {
				label.setTypeface(Typeface.DEFAULT);
			}
			View view = row.findViewById(R.id.view1);
			if (position == installers.size() -1) {
				view.setVisibility(View.GONE);
			}
			// Populate the TextView with the Installer_name from the array
			if (position < installers.size()) {
				label.setText(installers.get(position).getInstaller_name());
			}

			return row;
		}
	}
}
