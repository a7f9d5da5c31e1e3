/*
 * Preference screen built from a header list, showing the headers and their fragments side by side
 * on extra-large screens. Each bound preference shows its current value as its summary through one
 * shared static listener, called once when bound and again on each change. The home button in a
 * fragment restarts this activity, while in the activity it navigates up.
 */
package uk.co.dravenix.winemakingrecipe;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;

import java.util.List;

public class SettingsActivity extends DelegatePreferenceActivity {
	// Shows the preference's current value as its summary
	private static final Preference.OnPreferenceChangeListener
			summaryUpdater = new Preference.OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(Preference preference, Object value) {
			String stringValue = value.toString();
			CharSequence summary = null;

			if(!(preference instanceof ListPreference)) {
				if(!(preference instanceof RingtonePreference)) {
					preference.setSummary(stringValue);
					return true;
				}


				// An empty ringtone value means silent. Otherwise the title comes from
				// RingtoneManager, and if no ringtone is found, control drops to the end and the
				// summary is cleared.
				if(TextUtils.isEmpty(stringValue)) {
					preference.setSummary(R.string.pref_ringtone_silent);
					return true;
				}
				Ringtone ringtone = RingtoneManager.getRingtone(
						preference.getContext(), Uri.parse(stringValue));
				if(ringtone != null) {
					summary = ringtone.getTitle(preference.getContext());
					preference.setSummary(summary);
					return true;
				}

			} else {
				ListPreference listPreference = (ListPreference) preference;
				// Looks the stored value up among the entry values and shows the matching label,
				// so a value at index 1 shows the second entry. A value not in the list gives -1
				// and clears the summary.
				int index = listPreference.findIndexOfValue(stringValue);

				if(index >= 0) {
					summary = listPreference.getEntries()[index];
				}
			}

			preference.setSummary(summary);
			// Returning true lets the new value be saved.
			return true;
		}
	};

	private static boolean isXLargeScreen(Context context) {
		// Keeps only the size bits of screenLayout and compares that size class with extra-large.
		return (context.getResources().getConfiguration().screenLayout &
				Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	private void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();
		if(actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	private static void bindPreferenceSummaryToValue(Preference preference) {
		preference.setOnPreferenceChangeListener(summaryUpdater);
		// The listener fires only on change, so it is called once here with the stored value, or
		// an empty string if none, to fill the summary from the start.
		summaryUpdater.onPreferenceChange(preference,
				PreferenceManager.getDefaultSharedPreferences(preference.getContext())
						.getString(preference.getKey(), ""));
	}

	@Override
	protected boolean isValidFragment(String fragmentName) {
		// Only these class names may be loaded as fragments from headers or launching intents.
		return PreferenceFragment.class.getName().equals(fragmentName) ||
				GeneralPreferenceFragment.class.getName().equals(fragmentName) ||
				NotificationPreferenceFragment.class.getName().equals(fragmentName);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onBuildHeaders(List<PreferenceActivity.Header> list) {
		loadHeadersFromResource(R.xml.pref_headers, list);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActionBar();
	}

	@Override
	public boolean onIsMultiPane() {
		return isXLargeScreen(this);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		int id = item.getItemId();
		if(id == android.R.id.home) {
			// Super gets the first chance at the up button; if it declines, NavUtils moves to the
			// parent declared for this activity. The press is consumed either way.
			if(!super.onMenuItemSelected(featureId, item)) {
				NavUtils.navigateUpFromSameTask(this);
			}
			return true;
		}

		return super.onMenuItemSelected(featureId, item);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class GeneralPreferenceFragment extends PreferenceFragment {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.pref_general);
			// Needed so that this fragment's onOptionsItemSelected receives the home press.
			setHasOptionsMenu(true);

			// RecipeFragment reads these two keys to choose its units.
			bindPreferenceSummaryToValue(findPreference("temperature"));
			bindPreferenceSummaryToValue(findPreference("measurement"));
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			int id = item.getItemId();
			if(id == android.R.id.home) {
				// Opens a fresh SettingsActivity instead of using up navigation.
				startActivity(new Intent(getActivity(), SettingsActivity.class));
				return true;
			}
			return super.onOptionsItemSelected(item);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class NotificationPreferenceFragment extends PreferenceFragment {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.pref_notification);
			setHasOptionsMenu(true);

		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			int id = item.getItemId();
			if(id == android.R.id.home) {
				startActivity(new Intent(getActivity(), SettingsActivity.class));
				return true;
			}
			return super.onOptionsItemSelected(item);
		}

	}

}
