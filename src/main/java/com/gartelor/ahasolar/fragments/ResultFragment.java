/*
 * Shows a solar capacity estimate for one project and lets the user change the capacity, email or
 * download the report, or go back and edit the project. Chart data, locations and flags come from
 * the fragment arguments, and the cost and generation figures come from prefs. A capacity change
 * posts to the server, stores the new figures in prefs, and then replaces this screen with a new
 * instance built from the response. Both charts are a local HTML asset loaded into WebViews with
 * pipe-joined labels and values. These strings pass from onCreateView to onStart through static
 * SolarApp fields, which onDestroy clears.
 */
package com.gartelor.ahasolar.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.activity.OpenPdfActivity;
import com.gartelor.ahasolar.config.AppUtils;
import com.gartelor.ahasolar.config.Constants.ApiEndpoints;
import com.gartelor.ahasolar.config.Constants.AppState;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SolarApp;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.model.Permissions;
import com.evotarsolar.app.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.HitBuilders;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every network call runs through one of the three inner AsyncTasks. Each task creates the shared
 * progressHelper dialog in onPreExecute and dismisses it in onPostExecute, so a task started while
 * another is running replaces the dialog reference. The UI code casts the activity to HomePage or
 * ProfessionalHomePage, choosing by isProfessional.
 */
public class ResultFragment extends SurveyFormFragment implements OnClickListener {

	Button emailReportButton;

	/**
	 * recommendedSeekBar, customSeekBar and maxSeekBar are display bars. Their thumbs carry the
	 * number drawn by updateSeekThumb or drawMaxThumb, and all of them share the max taken from
	 * the "highcapacity" pref.
	 */
	SeekBar customSeekBar, recommendedSeekBar, maxSeekBar;
	/**
	 * The one bar the user drags to pick a capacity. Releasing it posts the new capacity, and
	 * every move is mirrored onto customSeekBar.
	 */
	DiscreteSeekBar capacitySeekBar;
	TextView percentageText, solarPointerText, findInstallerButton,backButton;

	/**
	 * lastPdfName holds the file-name part of the last report URL, which EmailReportTask fills in
	 * when a download succeeds.
	 */
	String projectId, lastPdfName;
	LinearLayout siteLocationLayout, userLocationLayout, subsidyLayout,
			findInstallerLayout;

	EditText recommendedCapacityEdit, estimatedCostEdit,
			estimatedCostSubsidyEdit, acCapacityEdit, avgGenerationEdit,
			solarCostEdit, paybackEdit, costAfterSubsidyEdit;

	Bundle args;
	/**
	 * Hold the parallel label and value lists from the arguments. The month labels arrive as
	 * "1".."12" and are rewritten in place to three-letter names.
	 */
	ArrayList<String> yearList, yearValues, months, monthValues;
	private TextView siteLatText, siteLngText, userLatText, userLngText;
	Button downloadButton;
	Permissions permissions;
	/**
	 * The percentage shown in the coverage sentence, taken from the "solar_ratio" pref. It is "0"
	 * when that pref is empty.
	 */
	String solarRatio = "";
	/**
	 * These URLs stay empty until onStart builds them from the static SolarApp cache. The touch
	 * listeners pass them on to the graph detail screen.
	 */
	String monthChartUrl = "", yearChartUrl = "";
	private WebView monthChartView, yearChartView;
	/**
	 * 100 is kept only when parsing "highcapacity" fails. Otherwise it is the truncated pref value
	 * and the upper bound for capacity edits.
	 */
	int maxCapacity = 100;
	private ArrayList<String> monthLabels, yearLabels;
	/**
	 * Selects which request EditProjectTask makes. While this is false, it takes the ahaSolarApi
	 * branch.
	 */
	private boolean inlineEdit = false;
	/**
	 * The pipe-joined chart query values, for example "JAN|FEB|MAR", built once in onCreateView.
	 */
	private String monthLabelsParam = "", monthValuesParam = "",
			yearLabelsParam = "", yearValuesParam = "";
	private LinearLayout rootLayout;
	private InterstitialAd interstitialAd;
	String projectState = "";
	String userLat = "", userLng = "";
	String siteLat = "", siteLng = "";
	private TextView updateCapacityText;
	private EditText capacityEdit;
	/**
	 * Compared with "1" to decide whether professional users see the user and site coordinates.
	 */
	private String isAdmin = "0";
	/**
	 * When true, the find-installer row is hidden. The value is also passed on to the instance
	 * that replaces this one after a capacity change.
	 */
	boolean projectEstimation = false;
	/**
	 * When this is "1", the email button sends the report request without asking for an address.
	 */
	String sendEmail = null;
	private String logTag = "Fragment_Result";
	/**
	 * Set by whichever button starts a report request. EmailReportTask reads it to add is_download
	 * to the form and to choose between opening the PDF and showing a toast.
	 */
	private boolean downloadPdf = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The lists start empty so they exist even without arguments. When arguments exist, each
		// list becomes whatever the bundle holds under its key.
		yearList = new ArrayList<String>();
		yearValues = new ArrayList<String>();
		months = new ArrayList<String>();
		monthValues = new ArrayList<String>();
		monthLabels = new ArrayList<String>();
		yearLabels = new ArrayList<String>();
		args = getArguments();

		// Hides the host activity's action or save button while this screen is showing. The cast
		// must match isProfessional.
		if (getActivity() != null) {
			if (!isProfessional) {
				((HomePage) getActivity()).actionButton.setVisibility(View.INVISIBLE);
			} else {
				Button saveButton = ((ProfessionalHomePage) getActivity()).saveButton;
				if(saveButton!= null){
					saveButton.setVisibility(View.INVISIBLE);		
				}
			}

		}

		if (args != null) {
			yearList = args.getStringArrayList("year");
			yearValues = args.getStringArrayList("yearvalue");
			months = args.getStringArrayList("month");
			monthValues = args.getStringArrayList("monthvalue");
			projectEstimation = args.getBoolean("project_estimation");
			userLat = args.getString("user_location_lat");
			userLng = args.getString("user_location_lon");
			siteLat = args.getString("site_location_lat");
			siteLng = args.getString("site_location_lon");
			sendEmail = args.getString("sendemail");
			// proj_id is stored in prefs only when it is present, so a stored id from earlier
			// stays when the argument is absent.
			if (args.getString("proj_id") != null) {
				projectId = args.getString("proj_id");
				prefs.setValue(context, "proj_id", projectId);
			}

			if (args.getString("project_state") != null) {
				projectState = args
						.getString("project_state", "");
			}

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_result, container,
				false);
		capacitySeekBar = (DiscreteSeekBar) rootView
				.findViewById(R.id.seekDiscreteSeekBar);
		recommendedSeekBar = (SeekBar) rootView
				.findViewById(R.id.seek_recommanded);
		customSeekBar = (SeekBar) rootView.findViewById(R.id.seek_custom);
		maxSeekBar = (SeekBar) rootView.findViewById(R.id.seek_max);
		recommendedCapacityEdit = (EditText) rootView
				.findViewById(R.id.edttxt_recommand_capacity);
		estimatedCostEdit = (EditText) rootView
				.findViewById(R.id.edttxt_estimated_cost);
		estimatedCostSubsidyEdit = (EditText) rootView
				.findViewById(R.id.edttxt_estimated_cost_subsidy);
		costAfterSubsidyEdit = (EditText) rootView
				.findViewById(R.id.etCostOfSystemAfterSubsidy);
		acCapacityEdit = (EditText) rootView.findViewById(R.id.edtAcCapacity);
		avgGenerationEdit = (EditText) rootView
				.findViewById(R.id.edttxt_avg_generation);
		solarCostEdit = (EditText) rootView
				.findViewById(R.id.edttxt_costOfSolarEnergy);
		paybackEdit = (EditText) rootView.findViewById(R.id.edttxt_payback);
		backButton = (TextView) rootView.findViewById(R.id.btnBack);
		emailReportButton = (Button) rootView
				.findViewById(R.id.btn_email_report_result);
		downloadButton = (Button) rootView
				.findViewById(R.id.buttonDownloadAndShare);
		userLocationLayout = (LinearLayout) rootView
				.findViewById(R.id.userLocationLL);
		siteLocationLayout = (LinearLayout) rootView
				.findViewById(R.id.siteLocationLL);
		siteLatText = (TextView) rootView.findViewById(R.id.txtSiteLat);
		siteLngText = (TextView) rootView.findViewById(R.id.txtSiteLog);
		userLatText = (TextView) rootView.findViewById(R.id.txtUserLat);
		userLngText = (TextView) rootView.findViewById(R.id.txtUserLog);
		// The pattern has no required integer digit and up to five fraction digits. For example,
		// 23.0225123 formats as "23.02251" and 0.5 as ".5".
		DecimalFormat decimalFormat = new DecimalFormat(".#####");
		// Each coordinate is shown only if it is non-empty and not the literal text "null". These
		// checks come before parseDouble, which would throw on that text.
		if (userLat != null && userLat.length() != 0
				&& !userLat.equalsIgnoreCase("null")) {
			userLatText.setText(MessageFormat.format("Lat:  {0}", decimalFormat.format(Double.parseDouble(userLat))));
		}
		if (siteLng != null && siteLng.length() != 0
				&& !siteLng.equalsIgnoreCase("null")) {
			siteLngText.setText(MessageFormat.format("Lng:  {0}", decimalFormat.format(Double.parseDouble(siteLng))));
		}
		if (siteLat != null && siteLat.length() != 0
				&& !siteLat.equalsIgnoreCase("null")) {
			siteLatText.setText(MessageFormat.format("Lat:  {0}", decimalFormat.format(Double.parseDouble(siteLat))));
		}
		if (userLng != null && userLng.length() != 0
				&& !userLng.equalsIgnoreCase("null")) {
			userLngText.setText(MessageFormat.format("Lng:  {0}", decimalFormat.format(Double.parseDouble(userLng))));
		}
		subsidyLayout = (LinearLayout) rootView
				.findViewById(R.id.linear_subsidy_layout);
		findInstallerLayout = (LinearLayout) rootView
				.findViewById(R.id.linearLayout_back_findinstaller);
		solarPointerText = (TextView) rootView
				.findViewById(R.id.txtSolarPointer);
		percentageText = (TextView) rootView.findViewById(R.id.text_percentage);
		rootLayout = (LinearLayout) rootView.findViewById(R.id.rlRoot);
		capacityEdit = (EditText) rootView.findViewById(R.id.edCapacity);
		updateCapacityText = (TextView) rootView
				.findViewById(R.id.txtUpdateCapacity);
		solarPointerText.setText(Html
				.fromHtml("Customize solar PV capacity by moving the <font color='#71bf57'>Green</font> pointer"));

		// This sentence uses a fixed percentage string. It is replaced a few lines below by the
		// version that uses solarRatio.
		percentageText.setText(Html.fromHtml(getString(R.string.size_will_cover)
				+ " <font color='#71bf57'>" + getString(R.string.nine_six_per)
				+ " </font>" + getString(R.string.elect_usage)));
		isAdmin = prefs.getValue(context, "is_admin");
		if (getArguments() != null) {
			permissions = (Permissions) args.getSerializable("permission");
		}
		// Without a "permission" argument, every permission is false. With all permissions false,
		// the update-capacity click shows the no-permission message.
		if (permissions == null) {
			permissions = new Permissions(false, false, false);
		}
		if (!prefs.getValue(context, "solar_ratio").equalsIgnoreCase("")) {
			solarRatio = prefs.getValue(context, "solar_ratio");
		} else {
			solarRatio = "0";
		}
		findInstallerButton = (TextView) rootView
				.findViewById(R.id.btnFindInstaller);
		// Parsing and then printing the stored capacity normalises it. For example, "5" becomes
		// "5.0" in both capacity fields.
		if (!prefs.getValue(context, "capacity").equalsIgnoreCase("")) {
			double capacity = Double.parseDouble(prefs.getValue(context, "capacity"));
			recommendedCapacityEdit.setText(String.valueOf(capacity));
			capacityEdit.setText(String.valueOf(capacity));
		}
		if (projectEstimation) {
			findInstallerLayout.setVisibility(View.GONE);
		} else {
			findInstallerLayout.setVisibility(View.VISIBLE);
		}
		// The figures are shown as stored in prefs. After a capacity change, ChangeCapacityTask
		// writes them before it creates the next instance.
		estimatedCostEdit.setText(prefs.getValue(context, "est_cost"));
		estimatedCostSubsidyEdit.setText(prefs
				.getValue(context, "est_cost_subsidy"));
		costAfterSubsidyEdit.setText(prefs
				.getValue(context, "cost_of_system_after_subsidy"));
		acCapacityEdit.setText(prefs.getValue(context, "inverter_ac_capacity"));
		avgGenerationEdit.setText(prefs.getValue(context, "avg_gen"));
		solarCostEdit.setText(prefs.getValue(context, "cost_solar"));
		paybackEdit.setText(prefs.getValue(context, "payback"));
		percentageText.setText(Html.fromHtml(getString(R.string.size_will_cover)
				+ "<font color='#71bf57'> " + solarRatio + "% </font>"
				+ getString(R.string.elect_usage)));
		// ----------------------------------interstitial
		MobileAds.initialize(getActivity(), "ca-app-pub-0000000000000000~0000000000");
		// The interstitial is only requested when rootLayout is clicked. The listener below shows
		// it as soon as it loads.
		interstitialAd = new InterstitialAd(getActivity());
		interstitialAd.setAdUnitId(getString(R.string.project_report_ad));
		// Records a screen view on the app's analytics tracker.
		tracker = ((SolarApp) getActivity().getApplication())
				.getTracker();
		tracker.setScreenName("email report");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());

		AdListener adListener = new AdListener() {

			@Override
			public void onAdLoaded() {
				interstitialAd.show();
			}

			@Override
			public void onAdClosed() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

			@Override
			public void onAdLeftApplication() {
			}

			@Override
			public void onAdOpened() {
			}
		};
		interstitialAd.setAdListener(adListener);
		// User mode hides the coordinate rows. In both modes the back button reloads the project
		// and opens it for editing.
		if (!isProfessional) {
			userLocationLayout.setVisibility(View.GONE);
			siteLocationLayout.setVisibility(View.GONE);
			findInstallerButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					EditProjectTask task = new EditProjectTask();
					task.execute(ApiEndpoints.editProjectUrl, projectId);
				}
			});
		} else {
			findInstallerButton.setVisibility(View.GONE);
			// Professional users see the coordinates only when the stored is_admin value is "1".
			if (isAdmin.equalsIgnoreCase("1")) {
				userLocationLayout.setVisibility(View.VISIBLE);
				siteLocationLayout.setVisibility(View.VISIBLE);
			} else {
				userLocationLayout.setVisibility(View.GONE);
				siteLocationLayout.setVisibility(View.GONE);
			}
			backButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					EditProjectTask task = new EditProjectTask();
					task.execute(ApiEndpoints.editProjectUrl, projectId);
				}
			});
			// The professional activity's edit icon starts the same edit flow as the back button.
			professionalHomePage.editIcon.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							EditProjectTask task = new EditProjectTask();
							task.execute(ApiEndpoints.editProjectUrl, projectId);
						}
					});
		}
		// downloadPdf is reset first, so the request that follows is an email and not a download.
		// When sendEmail is "1" the request goes out with an empty address, and otherwise the
		// dialog asks for one.
		emailReportButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadPdf = false;
				if (sendEmail != null && sendEmail.equalsIgnoreCase("1")) {
					requestReport("");
				} else {
					showEmailDialog();
				}
			}
		});
		downloadButton.setOnClickListener(this);
		// setMax must come before the setProgress calls so that the progress is not cut to the old
		// max. drawMaxThumb reads maxCapacity, so it runs after that value is set. If any parse
		// fails, the rest of the block is skipped and seek_custom is not cleared.
		try {
			maxCapacity = (int) Double.parseDouble(prefs.getValue(context, "highcapacity"));
			capacitySeekBar.setMax(maxCapacity);
			customSeekBar.setMax(maxCapacity);
			recommendedSeekBar.setMax(maxCapacity);
			maxSeekBar.setMax(maxCapacity);
			// (int) truncates. For example, a capacity of "7.9" puts the recommended thumb at 7.
			recommendedSeekBar.setProgress((int) Double.parseDouble(prefs.getValue(
					context, "capacity")));
			drawMaxThumb();
			maxSeekBar.setProgress(maxCapacity);
			// A non-empty seek_custom was left by a previous instance's capacity bar. It restores
			// the custom position and capacity text, so after a capacity change the user sees the
			// value they dragged to.
			if (prefs.getValue(context, "seek_custom").equals("")) {
				capacitySeekBar.setProgress((int) Double.parseDouble(prefs
						.getValue(context, "capacity")));
				customSeekBar.setProgress((int) Double.parseDouble(prefs.getValue(
						context, "capacity")));
			} else {
				capacitySeekBar.setProgress((int) Double.parseDouble(prefs
						.getValue(context, "seek_custom")));
				customSeekBar.setProgress((int) Double.parseDouble(prefs.getValue(
						context, "seek_custom")));
				recommendedCapacityEdit.setText(prefs.getValue(context, "seek_custom"));
				capacityEdit.setText(prefs.getValue(context, "seek_custom"));
			}
			// Cleared so that a later instance with no drag in between starts from the stored
			// capacity. This runs before the capacity bar listener is attached, so the restoring
			// setProgress calls above do not write seek_custom again.
			prefs.setValue(context, "seek_custom", "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Clears the back stack and sets AppState.action before it opens installer selection, in
		// whichever activity hosts this screen.
		findInstallerButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isProfessional) {
					homePage.clearBackStack();
					AppState.action = "view_more_installer";
					homePage.replaceFragment(new InstallerSelectFragment(),
							false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				} else {
					professionalHomePage.popAllBackStack();
					AppState.action = "view_more_installer";
					professionalHomePage.replaceFragment(
							new InstallerSelectFragment(), false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				}
			}
		});
		capacitySeekBar
				.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
					@Override
					public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

					}

					// Only the release posts a change, so dragging sends one request and not one
					// for each step. user_capacity is stored as the integer progress, for example
					// "6".
					@Override
					public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

						String userCapacity = Integer.toString(seekBar
								.getProgress());
						prefs.setValue(context, "user_capacity", userCapacity);
						ChangeCapacityTask task = new ChangeCapacityTask();
						task.execute(ApiEndpoints.changeCapacityUrl, projectId, userCapacity);
					}

					// Each move, including the restore calls made by ChangeCapacityTask's next
					// instance, copies the value to customSeekBar and saves it as seek_custom for
					// that next instance.
					@Override
					public void onProgressChanged(DiscreteSeekBar seekBar, int value,
							boolean fromUser) {
						customSeekBar.setProgress(value);
						prefs.setValue(context, "seek_custom", "" + capacitySeekBar.getProgress());
						Log.i("**/*/*/*/*/**", prefs.getValue(context, "seek_custom"));
					}
				});
		// The identity transform makes the bubble show the raw progress as the capacity number.
		capacitySeekBar.setNumericTransformer(new DiscreteSeekBar.NumericTransformer() {

			@Override
			public int transform(int value) {
				return value;
			}
		});
		if (recommendedSeekBar != null) {
			recommendedSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// Each progress change redraws the thumb bitmap, so the number on the yellow
					// thumb follows the bar.
					updateSeekThumb(false);
				}
			});
		}
		// Called directly because the setProgress at the top ran before this listener existed.
		// Without this call the thumb would show no number until the next change.
		updateSeekThumb(false);
		if (customSeekBar != null) {
			customSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					updateSeekThumb(true);
				}
			});
		}
		// Same as above for the green custom thumb. Its progress was set earlier from seek_custom
		// or capacity.
		updateSeekThumb(true);
		// The toolbar icons open the assumptions screen for this project or the incentives screen
		// for its state. Both are added to the back stack.
		if (!isProfessional) {
			homePage.assumptionIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Fragment frag = new AssumptionFragment();
					Bundle b = new Bundle();
					b.putString("proj_id", projectId);
					frag.setArguments(b);
					replaceFragment(frag, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

				}
			});
			homePage.financialIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle b = new Bundle();
					b.putString("project_state", projectState);
					Fragment frag = new FinancialIncentivesFragment();
					frag.setArguments(b);
					replaceFragment(frag, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

				}
			});
		} else {
			professionalHomePage.assumptionIcon
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Fragment frag = new AssumptionFragment();
							Bundle b = new Bundle();
							b.putString("proj_id", projectId);
							frag.setArguments(b);
							replaceFragment(frag, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

						}
					});
			professionalHomePage.financialIcon
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle b = new Bundle();
							b.putString("project_state", projectState);
							Fragment frag = new FinancialIncentivesFragment();
							frag.setArguments(b);
							replaceFragment(frag, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

						}
					});
		}
		// Only the exact strings "1" to "12" are renamed. Any other label is left as it is.
		for (int i = 0; i < months.size(); i++) {
			if (months.get(i).equals("1")) {
				months.set(i, "JAN");
			} else if (months.get(i).equals("2")) {
				months.set(i, "FEB");
			} else if (months.get(i).equals("3")) {
				months.set(i, "MAR");
			} else if (months.get(i).equals("4")) {
				months.set(i, "APR");
			} else if (months.get(i).equals("5")) {
				months.set(i, "MAY");
			} else if (months.get(i).equals("6")) {
				months.set(i, "JUN");
			} else if (months.get(i).equals("7")) {
				months.set(i, "JUL");
			} else if (months.get(i).equals("8")) {
				months.set(i, "AUG");
			} else if (months.get(i).equals("9")) {
				months.set(i, "SEP");
			} else if (months.get(i).equals("10")) {
				months.set(i, "OCT");
			} else if (months.get(i).equals("11")) {
				months.set(i, "NOV");
			} else if (months.get(i).equals("12")) {
				months.set(i, "DEC");
			}
		}
		// JavaScript is enabled because the chart asset draws the bars with a script.
		monthChartView = (WebView) rootView.findViewById(R.id.webview_barchart_month);
		monthChartView.getSettings().setJavaScriptEnabled(true);
		monthChartView.setWebChromeClient(new WebChromeClient());
		monthChartView.setHorizontalScrollBarEnabled(true);
		for (int i = 0; i < months.size(); i++) {
			monthLabels.add(months.get(i));
		}
		// Joins the labels with '|'. For example, JAN, FEB, MAR becomes "JAN|FEB|MAR". The value
		// loop uses months.size() as its bound, so monthValues needs at least that many entries.
		for (int i = 0; i < months.size(); i++) {
			if (i == 0)
				monthLabelsParam += monthLabels.get(i);
			else
				monthLabelsParam += '|' + monthLabels.get(i);
		}
		for (int i = 0; i < months.size(); i++) {
			if (i == 0)
				monthValuesParam += monthValues.get(i);
			else
				monthValuesParam += '|' + monthValues.get(i);
		}
		// The static cache is filled only while both fields are empty. onDestroy empties them
		// again, and onStart builds the chart URLs from this cache.
		if (SolarApp.resultMonthChartLabels.equals("") && SolarApp.resultMonthChartValues.equals("")) {
			SolarApp.resultMonthChartLabels = monthLabelsParam;
			SolarApp.resultMonthChartValues = monthValuesParam;
		}
		// On a new instance monthChartUrl is still empty here. The month chart gets its real URL
		// in onStart.
		monthChartView.loadUrl(monthChartUrl);
		yearChartView = (WebView) rootView.findViewById(R.id.webview_barchart_years);
		yearChartView.getSettings().setJavaScriptEnabled(true);
		// The year chart uses ChartWebViewClient, so any link in it loads inside the same WebView.
		yearChartView.setWebViewClient(new ChartWebViewClient());
		for (int i = 0; i < yearList.size(); i++) {
			yearLabels.add(yearList.get(i));
		}
		for (int i = 0; i < yearList.size(); i++) {
			if (i == 0)
				yearLabelsParam += yearLabels.get(i);
			else
				yearLabelsParam += '|' + yearLabels.get(i);
		}
		for (int i = 0; i < yearList.size(); i++) {
			if (i == 0)
				yearValuesParam += yearValues.get(i);
			else
				yearValuesParam += '|' + yearValues.get(i);
		}
		if (SolarApp.resultYearChartLabels.equals("") && SolarApp.resultYearChartValues.equals("")) {
			SolarApp.resultYearChartLabels = yearLabelsParam;
			SolarApp.resultYearChartValues = yearValuesParam;
		}
		// For example, years 1 and 2 with values 10 and 20 give
		// "barClustered.html?year=1|2&value=10|20&width=900". The chart is loaded here only if the
		// WebView has no URL yet.
		yearChartUrl = "file:///android_asset/barClustered.html?year="
				+ yearLabelsParam + "&value=" + yearValuesParam + "&width=900";
		if (yearChartView.getUrl() == null) {
			yearChartView.loadUrl(yearChartUrl);
		}

		monthChartView.setOnTouchListener(new View.OnTouchListener() {

			// 1 pressed, 2 dragged, 3 other; a release without a drag opens the chart
			private int gestureState = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Trace: a press takes 0 to 1, and a release then opens the detail screen and
				// resets to 0. A press, then moves, takes 1 to 2, and the release only resets. Any
				// other state at release opens the screen. Returning false leaves scrolling to the
				// WebView.
				switch (event.getAction()) {

					case MotionEvent.ACTION_DOWN:
						if (gestureState == 0) {
							gestureState = 1;
						} else {
							gestureState = 3;
						}
						break;
					case MotionEvent.ACTION_UP:
						if (gestureState == 2) {
							gestureState = 0;
						} else if (gestureState == 2) {
							gestureState = 0;
						} else {
							gestureState = 0;
							if (!isProfessional) {
								Intent i = new Intent(homePage,
										Fragment_GraphDetails.class);
								// The detail activity gets the current month URL and flaggraph
								// "true".
								i.putExtra("monthurl", monthChartUrl);
								i.putExtra("flaggraph", "true");
								startActivity(i);

							} else {
								Intent i = new Intent(professionalHomePage,
										Fragment_GraphDetails.class);
								i.putExtra("monthurl", monthChartUrl);
								i.putExtra("flaggraph", "true");
								startActivity(i);

							}
						}
						break;
					case MotionEvent.ACTION_MOVE:
						if (gestureState == 1 || gestureState == 2) {
							gestureState = 2;
						} else {
							gestureState = 3;
						}
						break;
					default:
						gestureState = 3;
						break;
				}

				return false;
			}
		});
		yearChartView.setOnTouchListener(new View.OnTouchListener() {

			// 1 pressed, 2 dragged, 3 other; a release without a drag opens the chart
			private int gestureState = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Works the same as the month listener: a release that does not come from state 2
				// opens the detail screen.
				switch (event.getAction()) {

					case MotionEvent.ACTION_DOWN:
						if (gestureState == 0) {
							gestureState = 1;
						} else {
							gestureState = 3;
						}
						break;
					case MotionEvent.ACTION_UP:
						if (gestureState == 2) {
							gestureState = 0;
						} else if (gestureState == 2) {
							gestureState = 0;
						} else {
							gestureState = 0;
							if (!isProfessional) {
								Intent i = new Intent(homePage,
										Fragment_GraphDetails.class);
								// The year URL travels under the same "monthurl" key. flaggraph
								// "false" is what tells it apart from the month chart.
								i.putExtra("monthurl", yearChartUrl);
								i.putExtra("flaggraph", "false");
								startActivity(i);

							} else {
								Intent i = new Intent(professionalHomePage,
										Fragment_GraphDetails.class);
								i.putExtra("monthurl", yearChartUrl);
								i.putExtra("flaggraph", "false");
								startActivity(i);

							}
						}
						break;
					case MotionEvent.ACTION_MOVE:
						if (gestureState == 1 || gestureState == 2) {
							gestureState = 2;
						} else {
							gestureState = 3;
						}
						break;
					default:
						gestureState = 3;
						break;
				}

				return false;
			}
		});
		// The subsidy block is shown only when the state text is non-empty and does not contain
		// "Jammu and Kashmir".
		if (projectState != null && projectState.length() != 0) {
			if (projectState.contains("Jammu and Kashmir")) {
				subsidyLayout.setVisibility(View.GONE);
			} else {
				subsidyLayout.setVisibility(View.VISIBLE);
			}
		} else {
			subsidyLayout.setVisibility(View.GONE);
		}

		// Every tap on the background requests a new interstitial. The listener set above shows it
		// once it has loaded.
		rootLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				AdRequest adRequest = new AdRequest.Builder()
						.build();
				interstitialAd.loadAd(adRequest);
			}
		});
		// The "is_connected" pref must hold integer text. In user mode, a value of 1 hides the
		// find-installer button and any other value shows it.
		int is_Connected = Integer.valueOf(prefs.getValue(context, "is_connected"));
		if (!isProfessional) {
			if (is_Connected == 1) {
				findInstallerButton.setVisibility(View.GONE);
			} else {
				findInstallerButton.setVisibility(View.VISIBLE);
			}
		}

		updateCapacityText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Either the edit or the add permission is enough. The capacity must be strictly
				// below maxCapacity, so with a max of 10 an entry of 10 is refused and 9.5 is sent
				// as typed.
				if (!permissions.getCANEDIT() && !permissions.getCANADD()) {
					showNoPermission();
				} else {
					if (!TextUtils.isEmpty(capacityEdit.getText().toString())) {
						double capacity = Double.parseDouble(capacityEdit.getText().toString());
						if (capacity < maxCapacity) {
							ChangeCapacityTask task = new ChangeCapacityTask();
							task.execute(ApiEndpoints.changeCapacityUrl, projectId, capacityEdit.getText().toString());
						} else {
							AppUtils.showMessage(getActivity(), "Recommended capacity can not greater than max capacity");
						}
					} else {
						AppUtils.showMessage(getActivity(), "Please enter capacity");
					}

				}
			}
		});
		// The two buttons are enabled after applyPermissions runs, so whatever that call sets,
		// they end up enabled.
		applyPermissions(rootLayout, permissions);
		emailReportButton.setEnabled(true);
		downloadButton.setEnabled(true);
		return rootView;
	}

	/**
	 * Builds a title-less dialog that asks for an address. An empty or all-space entry shows a
	 * toast and keeps the dialog open. A valid entry closes the dialog and requests the report
	 * with the trimmed address.
	 */
	private void showEmailDialog() {

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog_add_email_address);
		Button cancel = (Button) dialog.findViewById(R.id.button_cancle);
		Button save = (Button) dialog.findViewById(R.id.button_save);
		final EditText emailId = (EditText) dialog.findViewById(R.id.editText_email_id);
		save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (emailId.getText().toString().trim().length() > 0) {
					dialog.dismiss();
					requestReport(emailId.getText().toString().trim());
				} else {
					Toast.makeText(
							getActivity(),
							getResources().getString(
									R.string.please_add_email),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * The caller must set downloadPdf before this runs, because EmailReportTask reads it. Without
	 * a network connection, only a toast is shown and nothing is sent or tracked.
	 */
	private void requestReport(String email) {
		if (apiClient.isNetworkAvailable()) {
			tracker = ((SolarApp) getActivity().getApplication())
					.getTracker();
			HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
			builder.setCategory("Action");
			builder.setAction("free report");
			tracker.send(builder.build());
			EmailReportTask task = new EmailReportTask();
			task.execute(ApiEndpoints.emailReportUrl, projectId, email);

		} else {
			Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The decoded bitmap is copied as mutable ARGB_8888 so that a Canvas can draw on it. Example
	 * of the centering: with a height of 60, ascent -23 and descent 6, y = 30 - (-17 / 2) = 38.5,
	 * truncated to 38. x is the bitmap width minus the text width, halved.
	 */
	private void drawMaxThumb() {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.thumb_yellow).copy(Config.ARGB_8888, true);
		Canvas canvas = new Canvas(bitmap);

		String thumbText = null;

		thumbText = Integer.toString(maxCapacity);

		Paint textPaint = new Paint();
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setTextSize(25);
		textPaint.setColor(Color.WHITE);
		int xPos = (int) textPaint.measureText(thumbText);
		int yPos = (int) ((canvas.getHeight() / 2) - ((textPaint.descent() + textPaint

				.ascent()) / 2));
		canvas.drawText(thumbText, (bitmap.getWidth() - xPos) / 2,
				yPos, textPaint);
		maxSeekBar.setThumb(new BitmapDrawable(getResources(), bitmap));
	}

	/**
	 * Chooses the green resource for the custom bar and the yellow one for the recommended bar. It
	 * draws that bar's current progress as white bold 25-pixel text, centred the same way as in
	 * drawMaxThumb, and sets the result as that bar's thumb.
	 */
	private void updateSeekThumb(boolean isCustom) {
		Bitmap bitmap;
		if (isCustom) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.thumb_green);
		} else {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.thumb_yellow);
		}
		bitmap = bitmap.copy(Config.ARGB_8888, true);
		Canvas canvas = new Canvas(bitmap);

		String thumbText = null;
		if (isCustom) {
			thumbText = Integer
					.toString(customSeekBar.getProgress());
		} else {
			thumbText = Integer
					.toString(recommendedSeekBar.getProgress());
		}
		Paint textPaint = new Paint();
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setTextSize(25);
		textPaint.setColor(Color.WHITE);
		int xPos = (int) textPaint.measureText(thumbText);
		int yPos = (int) ((canvas.getHeight() / 2) - ((textPaint.descent() + textPaint

				.ascent()) / 2));
		canvas.drawText(thumbText, (bitmap.getWidth() - xPos) / 2,
				yPos, textPaint);
		if (isCustom) {
			customSeekBar.setThumb(new BitmapDrawable(getResources(), bitmap));
		} else {
			recommendedSeekBar.setThumb(new BitmapDrawable(getResources(),
					bitmap));
		}
	}

	/**
	 * The download button is the only view whose id this switch handles. downloadPdf is set true
	 * before the request so that EmailReportTask asks for a file link and opens it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.buttonDownloadAndShare:
				downloadPdf = true;
				requestReport("");
				break;
		}
	}

	/**
	 * Loads every requested URL in the same WebView and returns true, so link taps stay inside the
	 * chart view.
	 */
	private class ChartWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * Reloads the project, copies its fields into prefs and opens AddressEditFragment in
	 * edit mode. param[0] is the endpoint and param[1] the project id.
	 */
	class EditProjectTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... param) {
			// The inline branch posts only proj_id, signed over its JSON form, with the stored
			// token.
			if (inlineEdit) {
				ParamMap form = new ParamMap();
				form.putValue("proj_id", param[1]);
				Log.e(logTag, "Inline Edit Project => " + apiClient.toJson(form));
				String signature = apiClient.requestHelper.sign("" + apiClient.toJson(form));
				String response = apiClient.postForm(
						param[0],
						form,
						signature,
						prefs.getValue(context,
								"token"));
				return response;
			} else {
				return ahaSolarApi.editProject();
			}
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i("Edit Project", result);
			System.out.print(result);
			progressHelper.dismiss();
			try {
				JSONObject obj = new JSONObject(result);
				if (obj.getString("type").equals("ok")) {
					JSONObject resultObj = new JSONObject(obj.getString("result"));
					prefs.setValue(context, "proj_name", resultObj.getString("proj_name"));
					prefs.setValue(context, "lat", resultObj.getString("lat"));
					prefs.setValue(context, "lon", resultObj.getString("lon"));
					prefs.setValue(context, "c_type", resultObj.getString("c_type"));
					prefs.setValue(context, "roof_area",
							resultObj.getString("roof_area"));
					prefs.setValue(context, "area_type",
							resultObj.getString("area_type"));
					prefs.setValue(context, "bill", resultObj.getString("bill"));
					prefs.setValue(context, "energy_con",
							resultObj.getString("energy_con"));
					prefs.setValue(context, "backup_type",
							resultObj.getString("backup_type"));
					prefs.setValue(context, "hours", resultObj.getString("hours"));
					// The navigation clears the back stack first, so Back from the edit screen
					// does not return to this result.
					Fragment fragment = new AddressEditFragment();
					Bundle data = new Bundle();
					data.putString("edit", "edit");
					data.putString("proj_id", projectId);
					data.putBoolean("is_from_button_edit", true);
					fragment.setArguments(data);
					if (!isProfessional) {
						homePage.clearBackStack();
						homePage.replaceFragment(fragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
					} else {
						professionalHomePage.popAllBackStack();
						professionalHomePage.replaceFragment(fragment, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
					}
				} else {
					Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Log.e("Edit Project Error:", "" + e);
				showServerIssue(getActivity());
			}
		}
		@Override
		protected void onPreExecute() {
			progressHelper = new LoadingDialog(context,
					"Please Wait...");
			progressHelper.show();
			super.onPreExecute();
		}
	}

	/**
	 * The projectId field here belongs to the task. It is copied from param[1] on the background
	 * thread and read in onPostExecute to pass to the PDF screen.
	 */
	class EmailReportTask extends AsyncTask<String, String, String> {
		String projectId;
		@Override
		protected String doInBackground(String... param) {
			projectId = param[1];
			ParamMap formData = new ParamMap();
			formData.putValue("proj_id", param[1]);
			formData.putValue("email", param[2]);
			// The is_download flag is sent only for the download button. Otherwise the form holds
			// just proj_id and email, and the address may be empty.
			if (downloadPdf) {
				formData.putValue("is_download", "1");
			}
			String signature = apiClient.requestHelper.sign("" + apiClient.toJson(formData));
			String response = apiClient.postForm(
					param[0],
					formData,
					signature,
					prefs.getValue(context,
							"token"));
			return response;

		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i("Email Report", result);
			progressHelper.dismiss();
			try {
				JSONObject obj = new JSONObject(result);
				if (obj.getString("type").equals("ok")) {
					// For a download, "msg" carries the file URL. For example, a URL ending
					// "/a/report.pdf" gives lastPdfName "report.pdf". A null or empty msg shows
					// the retry toast.
					if (downloadPdf) {
						String url = obj.getString("msg");
						if (!obj.isNull("msg") && !url.equals("")) {
							lastPdfName = url.substring(url.lastIndexOf('/') + 1);
							Intent in = new Intent(context,
									OpenPdfActivity.class);
							in.putExtra("url", url);
							in.putExtra("projectId", projectId);
							startActivity(in);
						} else {
							Toast.makeText(context, getResources().getString(R.string.error_please_try_again), Toast.LENGTH_LONG).show();
						}
					} else {
						// For an email request, the server's message is shown as it is.
						Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Log.e("Edit Project Error:", "" + e);
			}
		}
		@Override
		protected void onPreExecute() {
			progressHelper = new LoadingDialog(context,
					"Please Wait...");
			progressHelper.show();
			super.onPreExecute();
		}
	}

	/**
	 * Posts the new capacity and rebuilds the result screen from the response. Whatever the server
	 * returns is written to prefs, where the next instance reads it in onCreateView.
	 */
	class ChangeCapacityTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... param) {
			ParamMap form = new ParamMap();
			form.putValue("proj_id", param[1]);
			form.putValue("user_capacity", param[2]);
			Log.e(logTag, "Inline Change Capacity => " + apiClient.toJson(form));
			String signature = apiClient.requestHelper.sign("" + apiClient.toJson(form));
			String response = apiClient.postForm(
					param[0],
					form,
					signature,
					prefs.getValue(context,
							"token"));
			return response;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressHelper.dismiss();
			Log.i("change Capacity", result);
			try {
				JSONObject obj = new JSONObject(result);
				if (obj.getString("type").equals("ok")) {
					JSONObject resultObj = new JSONObject(obj.getString("result"));
					// The project id comes from the response and replaces the stored one. It is
					// also what the next instance receives as proj_id.
					prefs.setValue(context, "proj_id", resultObj.getString("proj_id"));
					final String project_id = resultObj.getString("proj_id");
					prefs.setValue(context, "est_cost", resultObj.getString("est_cost"));
					prefs.setValue(context, "est_cost_subsidy", resultObj.getString("est_cost_subsidy"));
					// The response and pref keys differ for two fields: cost_system_after_subsidy
					// is stored as cost_of_system_after_subsidy, and saving_month is stored as
					// cost_solar.
					prefs.setValue(context, "cost_of_system_after_subsidy", resultObj.getString("cost_system_after_subsidy"));
					prefs.setValue(context, "inverter_ac_capacity", resultObj.getString("inverter_ac_capacity"));
					prefs.setValue(context, "avg_gen", resultObj.getString("avg_gen"));
					prefs.setValue(context, "payback", resultObj.getString("payback"));
					prefs.setValue(context, "cost_solar", resultObj.getString("saving_month"));
					prefs.setValue(context, "capacity", resultObj.getString("capacity"));
					prefs.setValue(context, "solar_ratio", resultObj.getString("solar_ratio"));
					// Each chart entry's x becomes a label and its y a value, in array order. For
					// example, [{x:1,y:10}] gives the lists ["1"] and ["10"].
					JSONArray paybackChart = new JSONArray(resultObj.getString("paybackChart"));
					ArrayList<String> newYears = new ArrayList<String>();
					ArrayList<String> newYearValues = new ArrayList<String>();
					for (int i = 0; i < paybackChart.length(); i++) {
						JSONObject object = paybackChart.getJSONObject(i);
						newYears.add(object.getString("x"));
						newYearValues.add(object.getString("y"));
					}
					JSONArray monthsChart = new JSONArray(resultObj.getString("monthChart"));
					ArrayList<String> newMonths = new ArrayList<String>();
					ArrayList<String> newMonthValues = new ArrayList<String>();
					for (int i = 0; i < monthsChart.length(); i++) {
						JSONObject object = monthsChart.getJSONObject(i);
						newMonths.add(object.getString("x"));
						newMonthValues.add(object.getString("y"));
					}
					Fragment fragment = new ResultFragment();
					// These are the arguments the new screen reads. "permission" and "sendemail"
					// are passed on, so it keeps the current permissions and email behaviour.
					Bundle data = new Bundle();
					data.putSerializable("permission", (java.io.Serializable) permissions);
					data.putString("sendemail", sendEmail);
					data.putStringArrayList("year", newYears);
					data.putStringArrayList("yearvalue", newYearValues);
					data.putStringArrayList("month", newMonths);
					data.putStringArrayList("monthvalue", newMonthValues);
					data.putString("proj_id", project_id);
					data.putBoolean("project_estimation", projectEstimation);
					data.putString("project_state", projectState);
					data.putString("user_location_lat", userLat);
					data.putString("user_location_lon", userLng);
					data.putString("site_location_lat", siteLat);
					data.putString("site_location_lon", siteLng);
					fragment.setArguments(data);
					// TRANSIT_NONE swaps the screen without animation, with the back stack cleared
					// first.
					if (!isProfessional) {
						homePage.clearBackStack();
						homePage.replaceFragment(fragment, false, FragmentTransaction.TRANSIT_NONE);
					} else {
						professionalHomePage.popAllBackStack();
						professionalHomePage.replaceFragment(fragment, false, FragmentTransaction.TRANSIT_NONE);
					}
				} else {
					Toast.makeText(context, obj.getString("msg").toString(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Log.e("change Capacity Error:", "" + e);
				showServerIssue(getActivity());
			}
		}

		@Override
		protected void onPreExecute() {
			progressHelper = new LoadingDialog(context, "Please Wait...");
			progressHelper.show();
			super.onPreExecute();
		}
	}
	
	/**
	 * The static chart cache is emptied here so that the next instance's onCreateView fills it
	 * from its own arguments.
	 */
	@Override
    public void onDestroy() {
        SolarApp.resultMonthChartLabels = "";
        SolarApp.resultMonthChartValues = "";
        SolarApp.resultYearChartLabels = "";
        SolarApp.resultYearChartValues = "";
        super.onDestroy();
    }

	/**
	 * Restores the host toolbar for the project list: its title, the left title and hidden icons.
	 * The hidden icons include the assumption, edit and financial icons that onResume shows.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (!isProfessional) {
			if (getActivity() != null) {
				((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
				((HomePage) getActivity()).leftTitle.setText(getString(R.string.drwr_my_projects));
				((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
				((HomePage) getActivity()).assumptionIcon.setVisibility(View.GONE);
				((HomePage) getActivity()).editIcon.setVisibility(View.GONE);
				((HomePage) getActivity()).financialIcon.setVisibility(View.GONE);
				((HomePage) getActivity()).installerSearch.setVisibility(View.GONE);
				
			}
		} else {
			if (getActivity() != null) {
				ProfessionalHomePage professionalHomePage = (ProfessionalHomePage) getActivity();
				professionalHomePage.tabsLayout.setVisibility(View.GONE);
				professionalHomePage.leftTitle.setVisibility(View.VISIBLE);
				professionalHomePage.homeTitle.setVisibility(View.INVISIBLE);
				professionalHomePage.leftTitle.setText(getString(R.string.my_projects));
				professionalHomePage.assumptionIcon.setVisibility(View.GONE);
				professionalHomePage.editIcon.setVisibility(View.GONE);
				professionalHomePage.financialIcon.setVisibility(View.GONE);
				professionalHomePage.installerSearch.setVisibility(View.GONE);

			}
		}
	}

	/**
	 * Sets the report title and shows the assumption and financial icons each time the screen
	 * resumes. When arguments exist, it sets installerMode or isLocationReady on the host. Any
	 * exception from that is only logged.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!isProfessional) {
			((HomePage) getActivity()).setToolbarTitle(toolbar, getResources()
					.getString(R.string.customised_report), false);
			((HomePage) getActivity()).assumptionIcon.setVisibility(View.VISIBLE);
			((HomePage) getActivity()).editIcon.setVisibility(View.GONE);
			((HomePage) getActivity()).financialIcon.setVisibility(View.VISIBLE);
			((HomePage) getActivity()).installerSearch.setVisibility(View.GONE);
		} else {
			if (getActivity() != null) {
				ProfessionalHomePage professionalHomePage = (ProfessionalHomePage) getActivity();
				professionalHomePage.tabsLayout.setVisibility(View.GONE);
				professionalHomePage.leftTitle.setVisibility(View.VISIBLE);
				professionalHomePage.homeTitle.setVisibility(View.INVISIBLE);
				professionalHomePage.leftTitle.setText(getString(R.string.customised_report));
				professionalHomePage.assumptionIcon.setVisibility(View.VISIBLE);
				professionalHomePage.editIcon.setVisibility(View.GONE);
				professionalHomePage.financialIcon.setVisibility(View.VISIBLE);
				professionalHomePage.installerSearch.setVisibility(View.GONE);
			}
		}
		args = getArguments();
		if (args != null) {
			try {
				if (!isProfessional) {
					homePage.installerMode = true;
				} else {
					professionalHomePage.isLocationReady = true;
				}
			} catch (Exception e) {
				Log.i("Exception", "" + e);
			}
		}

	}

	/**
	 * onStart runs after onCreateView, so the static cache is filled by then. Both URLs are built
	 * here, with the month chart at width 550 and the year chart at width 900. This is where the
	 * month chart first receives a non-empty URL.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (!SolarApp.resultMonthChartLabels.equalsIgnoreCase("")
				&& !SolarApp.resultMonthChartValues.equalsIgnoreCase("")) {
			monthChartUrl = "file:///android_asset/barClustered.html?year="
					+ SolarApp.resultMonthChartLabels + "&value="
					+ SolarApp.resultMonthChartValues + "&width=" + 550;
			monthChartView.loadUrl(monthChartUrl);
		}
		if (!SolarApp.resultYearChartLabels.equalsIgnoreCase("")
				&& !SolarApp.resultYearChartValues.equalsIgnoreCase("")) {
			yearChartUrl = "file:///android_asset/barClustered.html?year="
					+ SolarApp.resultYearChartLabels + "&value="
					+ SolarApp.resultYearChartValues + "&width=" + 900;
			yearChartView.loadUrl(yearChartUrl);
		}
		Log.i("Start", yearChartUrl);
		Log.i("Start", monthChartUrl);
	}
}
