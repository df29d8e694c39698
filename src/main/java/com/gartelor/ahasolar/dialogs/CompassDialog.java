/*
 * Shows live device orientation as a rotating compass dial plus numeric readings. On each resume
 * it reads filter choices from default shared preferences, builds one SensorFilter, starts it and
 * registers for orientation sensor events; onPause stops all three. Two paths run side by side.
 * Sensor events rotate the dial image directly, while a Handler runnable polls the filter every
 * 100 ms into the shared orientation array and refreshes the text views. Tapping the tips image
 * opens AzimuthFaqDialog, and tapping the value text opens ConfigActivity.
 */
package com.gartelor.ahasolar.dialogs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.gartelor.ahasolar.filter.ConfigActivity;
import com.gartelor.ahasolar.filter.DefaultSensorFilter;
import com.gartelor.ahasolar.filter.KalmanQuaternionFilter;
import com.gartelor.ahasolar.filter.OrientationComplementaryFilter;
import com.gartelor.ahasolar.filter.QuaternionFilter;
import com.gartelor.ahasolar.filter.RotationMatrixFilter;
import com.gartelor.ahasolar.filter.SensorFilter;
import com.evotarsolar.app.R;

public class CompassDialog extends DialogFragment implements Runnable,
        SensorEventListener, View.OnClickListener {
	/**
	 * Preference keys read by the getters below. Coefficients are stored as strings and parsed to
	 * float, and filter switches are stored as booleans.
	 */
	private static final String PREF_CALIBRATED_GYROSCOPE = "calibrated_gyroscope_preference";
	private static final String PREF_IMU_ORIENTATION_COEFF = "imuocf_orienation_coeff_preference";
	private static final String PREF_IMU_ORIENTATION_FILTER = "imuocf_orienation_enabled_preference";
	private static final String PREF_IMU_QUATERNION_COEFF = "imuocf_quaternion_coeff_preference";
	private static final String PREF_IMU_QUATERNION_FILTER = "imuocf_quaternion_enabled_preference";
	private static final String PREF_IMU_ROTATION_MATRIX_COEFF = "imuocf_rotation_matrix_coeff_preference";
	private static final String PREF_IMU_ROTATION_MATRIX_FILTER = "imuocf_rotation_matrix_enabled_preference";
	private static final String PREF_IMUKF_QUATERNION_FILTER = "imuokf_quaternion_enabled_preference";

	private SensorManager sensorManager;
	private SensorFilter filter;
	private ImageView dialImage, azimuthTipsImage;
	private TextView rollText, valueText, pitchText;
	private boolean useOrientationFilter, useRotationMatrixFilter;
	private boolean useQuaternionFilter, useKalmanQuaternionFilter;
	private boolean calibratedGyroscope, hasGyroscope;
	private boolean running = false;
	/**
	 * Set by each poll and cleared by recordSample, so each polled value is logged at most once.
	 */
	private boolean sampleReady = false;
	/**
	 * Replaced by the polling runnable and read by updateDisplay and recordSample. Index 0 is
	 * shown as the main value.
	 */
	private float[] orientation = new float[3];
	private int sampleCount = 0;
	private String log;
	private long startTime = 0;
	protected Handler handler;
	protected Runnable sampleRunnable;
	private String pitchLabel = "Inclination", rollLabel = "Azimuth";
	/**
	 * Counts polls and is never reset, so it passes 20 only once per dialog instance, even across
	 * several resumes.
	 */
	int tickCount = 0;

	/**
	 * The angle the dial last rotated to. The next animation starts from it, so the dial turns on
	 * from where it stopped instead of jumping.
	 */
	private float lastRotation = 0f;


	private boolean isCalibratedGyroscopeEnabled() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		return preferences.getBoolean(
				PREF_CALIBRATED_GYROSCOPE, true);
	}

	/**
	 * Float.valueOf throws NumberFormatException if the stored string is not a number. An absent
	 * key falls back to "0.5". The same holds for the other coefficient getters.
	 */
	private float getOrientationCoeff() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		return Float.valueOf(preferences.getString(
				PREF_IMU_ORIENTATION_COEFF, "0.5"));
	}

	private boolean isOrientationFilterEnabled() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		return preferences.getBoolean(
				PREF_IMU_ORIENTATION_FILTER, false);
	}

	private float getQuaternionCoeff() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		return Float.valueOf(preferences.getString(
				PREF_IMU_QUATERNION_COEFF, "0.5"));
	}

	private boolean isQuaternionFilterEnabled() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		return preferences.getBoolean(
				PREF_IMU_QUATERNION_FILTER, false);
	}

	private float getRotationMatrixCoeff() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		return Float.valueOf(preferences.getString(
				PREF_IMU_ROTATION_MATRIX_COEFF, "0.5"));
	}

	private boolean isRotationMatrixFilterEnabled() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		return preferences.getBoolean(
				PREF_IMU_ROTATION_MATRIX_FILTER, false);
	}

	private boolean isKalmanQuaternionEnabled() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		return preferences.getBoolean(PREF_IMUKF_QUATERNION_FILTER, false);
	}

	/**
	 * Checks the device's declared feature list rather than querying a sensor; the result is
	 * stored in hasGyroscope.
	 */
	private boolean hasGyroscopeSensor() {
		PackageManager packageManager = getActivity().getPackageManager();
		return packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE);
	}

	private void bindViews(View v) {
		valueText = (TextView) v.findViewById(R.id.txtValue);
		pitchText = (TextView) v.findViewById(R.id.txtPitch);
		rollText = (TextView) v.findViewById(R.id.txtRoll);
		dialImage = (ImageView) v.findViewById(R.id.imageDial);

		azimuthTipsImage = (ImageView) v.findViewById(R.id.azimuth_start_tips);

		sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);


		azimuthTipsImage.setOnClickListener(this);
		valueText.setOnClickListener(this);
	}

	/**
	 * Appends one comma-separated row to log, and only when running is set and a fresh polled
	 * sample is waiting. The first row also fixes startTime, so elapsed times are measured from
	 * it.
	 */
	private void recordSample() {
		if (!running || !sampleReady)
			return;

		if (sampleCount == 0)
			startTime = System.currentTimeMillis();

		// Row layout is: index, seconds since the first sample to two decimals, then the three
		// orientation values, each followed by a comma. For example, the third sample taken 0.2 s
		// after the first starts with 2,0.20, because sampleCount is read before it is
		// incremented.
		log += sampleCount++ + ",";
		log += String.format("%.2f",
				(System.currentTimeMillis() - startTime) / 1000f) + ",";
		log += orientation[0] + ",";
		log += orientation[1] + ",";
		log += orientation[2] + ",";
		log += System.getProperty("line.separator");
		sampleReady = false;
	}


	/**
	 * Must run before initFilter, which reads these flags to choose the filter.
	 */
	private void loadFilterFlags() {
		useOrientationFilter = isOrientationFilterEnabled();
		useRotationMatrixFilter = isRotationMatrixFilterEnabled();
		useQuaternionFilter = isQuaternionFilterEnabled();
		useKalmanQuaternionFilter = isKalmanQuaternionEnabled();
	}

	/**
	 * The checks run in order, and each enabled one replaces the filter built before it, so the
	 * last enabled wins. Kalman quaternion beats quaternion, which beats rotation matrix, which
	 * beats orientation complementary. DefaultSensorFilter is used when none is enabled.
	 */
	private void initFilter() {
		calibratedGyroscope = isCalibratedGyroscopeEnabled();

		filter = new DefaultSensorFilter(getActivity());
		if (useOrientationFilter) {
			filter = new OrientationComplementaryFilter(getActivity());
			((OrientationComplementaryFilter) filter)
					.setCoeff(getOrientationCoeff());
		}
		if (useRotationMatrixFilter) {
			filter = new RotationMatrixFilter(getActivity());
			((RotationMatrixFilter) filter).setCoeff(getRotationMatrixCoeff());
		}
		if (useQuaternionFilter) {
			filter = new QuaternionFilter(getActivity());
			((QuaternionFilter) filter).setCoeff(getQuaternionCoeff());
		}
		if (useKalmanQuaternionFilter) {
			filter = new KalmanQuaternionFilter(getActivity());
		}

		// Poll the filter every 100 ms and refresh the readings
		handler = new Handler();
		sampleRunnable = new Runnable() {
			public void run() {
				// Re-posting first keeps the 100 ms cycle alive. onPause removes the pending post
				// from this handler, which ends the loop.
				handler.postDelayed(this, 100);
				orientation = filter.getOrientation();
				sampleReady = true;
				updateDisplay();
			}
		};
	}

	private void updateDisplay() {



		tickCount++;
		// On exactly the 20th poll, about two seconds after polling first starts, the orientation
		// complementary filter flag is saved as enabled. It changes the filter only at the next
		// onResume, when loadFilterFlags reads it again.
		if (tickCount == 20) {
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(getActivity());
			SharedPreferences.Editor preferenceEditor = preferences.edit();

			preferenceEditor.putBoolean(PREF_IMU_ORIENTATION_FILTER, true);
			preferenceEditor.apply();
		}

		// Values are treated as radians and shown in degrees with two decimals, so 1.5708 shows as
		// 90.00. Index 1 fills rollText under the "Azimuth" label, and index 2 fills pitchText
		// under the "Inclination" label.
		valueText.setText(String.format("%.2f", Math.toDegrees(orientation[0])));
		rollText.setText(rollLabel + " "
				+ String.format("%.2f", Math.toDegrees(orientation[1])));
		pitchText.setText(pitchLabel + " "
				+ String.format("%.2f", Math.toDegrees(orientation[2])));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.MyFragmentDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.azimuth_dialog, container,
				false);
		bindViews(rootView);
		hasGyroscope = hasGyroscopeSensor();



		return rootView;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			// The FAQ dialog is shown on this fragment's own fragment manager, not the child
			// manager.
			case R.id.azimuth_start_tips:
			AzimuthFaqDialog photographFaqDialog = new AzimuthFaqDialog();
			FragmentManager fm = getFragmentManager();
			photographFaqDialog.show(fm, "azimuth_tips");
			break;

		// While ConfigActivity is in front, this dialog is paused. On return, onResume rebuilds
		// the filter from the preferences as they are then.
		case R.id.txtValue:

			Intent i = new Intent();
			i.setClass(getActivity(), ConfigActivity.class);
			startActivity(i);

			break;

		}
	}


	/**
	 * Pause the filter, stop listening to the compass sensor and stop the display updates.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Stops the filter, the 100 ms polling and the orientation events that drive the dial.
		filter.pause();
		handler.removeCallbacks(sampleRunnable);
		sensorManager.unregisterListener(this);
	}

	/**
	 * Re-initialise the filter and register for sensor events.

	 */
	@Override
	public void onResume() {
		super.onResume();

		// The flags are loaded before initFilter chooses the filter. A fresh filter and handler
		// are built on every resume, so preference changes made while paused take effect.
		loadFilterFlags();
		initFilter();
		filter.start();
		// Orientation sensor events drive only the dial rotation in onSensorChanged. The text
		// readings come from the filter instead.
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				SensorManager.SENSOR_DELAY_GAME);

		handler.post(sampleRunnable);

	}


	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		// values[0] is the heading in degrees, rounded to a whole number, and the dial turns the
		// opposite way. For example, a heading of 90.4 becomes 90 and the target angle -90,
		// animated over 210 ms from the previous angle.
		float azimuth = Math.round(event.values[0]);

		final float rotateDegree = - azimuth;

		RotateAnimation ra = new RotateAnimation(
				lastRotation,
				rotateDegree,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		ra.setDuration(210);
		// A view animation does not move the view itself, so fillAfter keeps the dial drawn at the
		// end angle once the animation finishes.
		ra.setFillAfter(true);

		dialImage.startAnimation(ra);
		lastRotation = rotateDegree;

	}


	@Override
	public void run() {
		// Calls recordSample repeatedly while running is set and the thread is not interrupted,
		// then sets the thread's interrupt flag on exit.
		while (running && !Thread.currentThread().isInterrupted())
			recordSample();
		Thread.currentThread().interrupt();



	}


}
