package net.renrodex.android.unifiedpreference;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.preference.RingtonePreference;
import android.preference.TwoStatePreference;
import android.text.TextUtils;

import com.tordevia.core.R;

import java.util.Map;

public final class UnifiedPreferenceUtils
{
	/**
	 * Static helpers only; not meant to be instantiated.
	 */
	private UnifiedPreferenceUtils()
	{
	}

	/**
	 * A preference value change listener that updates the preference's summary
	 * to reflect its new value.
	 */
	private static Preference.OnPreferenceChangeListener sBindPreferenceSummaryToValueListener = new Preference.OnPreferenceChangeListener()
	{
		@Override
		public boolean onPreferenceChange(Preference preference, Object value)
		{
			// Two-state preferences keep their own checked/unchecked summaries. Returning true
			// still accepts the change. The SDK check short-circuits so TwoStatePreference is only
			// referenced on API 14 and later.
			if (preference instanceof CheckBoxPreference || Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && preference instanceof TwoStatePreference) return true;

			// The value must be non-null. bindPreferenceSummaryToValue only calls this directly
			// with a non-null value.
			String stringValue = value.toString();

			if (preference instanceof ListPreference)
			{
				// For list preferences, look up the correct display value in
				// the preference's 'entries' list.
				ListPreference listPreference = (ListPreference) preference;
				// findIndexOfValue returns -1 when the value is not among the entry values, which
				// clears the summary.
				int index = listPreference.findIndexOfValue(stringValue);

				// Set the summary to reflect the new value.
				preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);
			}
			else if (preference instanceof RingtonePreference)
			{
				// For ringtone preferences, look up the correct display value
				// using RingtoneManager.
				if (TextUtils.isEmpty(stringValue))
				{
					// Empty values correspond to 'silent' (no ringtone).
					preference.setSummary(R.string.ringtone_silent);
				}
				else
				{
					// getRingtone can return null for a URI it cannot resolve. The next branch
					// covers that.
					Ringtone ringtone = RingtoneManager.getRingtone(preference.getContext(), Uri.parse(stringValue));
					if (ringtone == null)
					{
						// Clear the summary if there was a lookup error.
						preference.setSummary(null);
					}
					else
					{
						// Set the summary to reflect the new ringtone display
						// name.
						String name = ringtone.getTitle(preference.getContext());
						preference.setSummary(name);
					}
				}
			}
			else
			{
				// For all other preferences, set the summary to the value's
				// simple string representation.
				preference.setSummary(stringValue);
			}
			// The listener never vetoes a change; it only updates the summary.
			return true;
		}
	};

	/**
	 * Binds a preference's summary to its value. More specifically, when the
	 * preference's value is changed, its summary (line of text below the
	 * preference title) is updated to reflect the value. The summary is also
	 * immediately updated upon calling this method when a value is given. The
	 * exact display format is dependent on the type of preference.
	 * 
	 * @see #sBindPreferenceSummaryToValueListener
	 */
	private static void bindPreferenceSummaryToValue(Preference preference, Object value)
	{
		// Set the listener to watch for value changes.
		preference.setOnPreferenceChangeListener(sBindPreferenceSummaryToValueListener);

		// Trigger the listener immediately with the preference's
		// current value.
		if (value != null)
			sBindPreferenceSummaryToValueListener.onPreferenceChange(preference, value);
	}
	
	/**
	 * Only direct children of the screen are bound. Preferences with no stored value get the
	 * listener but keep their current summary until their first change.
	 */
	public static void bindAllPreferenceSummariesToValues(PreferenceScreen preferenceScreen)
	{
		// The stored values are read once, before any listener runs.
		Map<String, ?> mySharedValues = preferenceScreen.getSharedPreferences().getAll();

		for (int i = 0; i < preferenceScreen.getPreferenceCount(); i++)
		{
			Preference pref = preferenceScreen.getPreference(i);
			bindPreferenceSummaryToValue(pref, mySharedValues.get(pref.getKey()));
		}
	}
}
