/*
 * Shows a portrait settings screen for score updating and returns edited target overs and runs to
 * the caller as the activity result. onCreate copies the target flag, overs and runs from the
 * launching intent into static fields, then installs a preference fragment that gets overs and
 * runs through its arguments. The fragment sets an OK result with its own intent in onCreate. When
 * targets are enabled and positive, onResume attaches a listener that writes new values into that
 * same intent.
 */
package mol.android.cric.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import mol.android.R;
import mol.android.cric.activity.dialog.TargetOverSettingDialog;
import mol.android.cric.activity.dialog.TargetRunsSettingDialog;

public class UpdateSettingActivity extends Activity {

	public static final int SETTING_RESULTCODE = 1267;

	/**
	 * Static, so the fragment's onResume reads enableTarget directly rather than from its
	 * arguments.
	 */
	private static float targetOvers = 0;
	private static int targetRuns = 0;
	private static boolean enableTarget = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_updatescore_setting);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Missing extras give false and zero, which leave both target preferences as the XML
		// defines them.
		enableTarget = getIntent().getBooleanExtra(
				MatchConstants.UPDATE_SETTING_TARGET, false);
		targetOvers = getIntent().getFloatExtra(
				MatchConstants.UPDATE_SETTING_TARGETOVERS, 0.0f);
		targetRuns = getIntent().getIntExtra(
				MatchConstants.UPDATE_SETTING_TARGETRUNS, 0);

		getActionBar().setIcon(
				new ColorDrawable(
						getResources().getColor(android.R.color.transparent)));

		Fragment updateSetting = new UpdateSettingFragment(targetOvers,
				targetRuns);
		getFragmentManager().beginTransaction()
				.replace(R.id.updatescore_setting_frame, updateSetting)
				.commit();
	}

	/**
	 * Fragment to display the settings for the Update Score Activity.
	 *
	 */
	public static class UpdateSettingFragment extends PreferenceFragment {

		private float targetOvers;
		private int targetRuns;

		Intent settingData = new Intent();

		public UpdateSettingFragment() {
		}

		public UpdateSettingFragment(float targetOvers, int targetRuns) {
			super();

			this.targetRuns = targetRuns;
			this.targetOvers = targetOvers;
			// Kept as arguments too, so the fragment the system re-creates has the same targets.
			Bundle args = new Bundle();
			args.putFloat("targetOvers", targetOvers);
			args.putInt("targetRuns", targetRuns);
			setArguments(args);
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Arguments override the constructor values, because a fragment built with the
			// no-argument constructor would otherwise keep 0 for both.
			targetOvers = getArguments().getFloat("targetOvers");
			targetRuns = getArguments().getInt("targetRuns");
			addPreferencesFromResource(R.xml.updatescore_settings);
			// With readAgain true, XML defaults are applied to keys that have no stored value,
			// each time the fragment is created.
			PreferenceManager.setDefaultValues(getActivity(),
					R.xml.updatescore_settings, true);

			// Set before any edit, so leaving without changes still returns RESULT_OK, with extras
			// only for values the user changed.
			getActivity().setResult(Activity.RESULT_OK, settingData);

			return;
		}

		@Override
		public void onResume() {
			super.onResume();

			final TargetOverSettingDialog targetOverSetting = (TargetOverSettingDialog) findPreference("pref_updatescore_targetovrs");
			targetOverSetting.setIcon(new ColorDrawable(getResources()
					.getColor(android.R.color.transparent)));

			final TargetRunsSettingDialog targetRunsSetting = (TargetRunsSettingDialog) findPreference("pref_updatescore_targetruns");
			targetRunsSetting.setIcon(new ColorDrawable(getResources()
					.getColor(android.R.color.transparent)));

			if (enableTarget) {
				MatchSettingChanged settingListener = new MatchSettingChanged();

				// For example, overs 20.0 and runs 0 configure only the overs preference, while
				// the runs preference keeps its XML state.
				if (targetOvers > 0.0f) {
					targetOverSetting.setInitialValue(targetOvers);
					// One listener instance serves both dialogs and reports through separate
					// callbacks.
					targetOverSetting.setOnSettingChangeListener(settingListener);
					// Not persisted, so the edited value travels only in the result intent.
					targetOverSetting.setPersistent(false);
					targetOverSetting.setEnabled(true);
				}

				if (targetRuns > 0) {
					targetRunsSetting.setInitialValue(targetRuns);
					targetRunsSetting.setOnSettingChangeListener(settingListener);
					targetRunsSetting.setPersistent(false);
					targetRunsSetting.setEnabled(true);
				}
			}

			return;
		}

		@Override
		public void onPause() {
			super.onPause();
			return;
		}

		@Override
		public void onDestroy() {
			super.onDestroy();

			return;
		}

		/**
		 * Handles changes to the Match Settings.
		 * 
		 */
		class MatchSettingChanged implements TargetOverSettingDialog.OnMatchSettingChangeListener {

			@Override
			public void targetOverChanged(final float newTargetOvrs) {

				// putExtra replaces any earlier value under this key, so the last edit made on the
				// screen is the one returned.
				settingData.putExtra(
						MatchConstants.SETTING_RESULT_TARGETOVERS,
						newTargetOvrs);

				return;
			}

			@Override
			public void targetRunsChanged(final int newTargetRns) {

				settingData.putExtra(
						MatchConstants.SETTING_RESULT_TARGETRUNS, newTargetRns);

				return;
			}
		};
	};

	@Override
	public void onPause() {
		super.onPause();

		return;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		return;
	}
};
