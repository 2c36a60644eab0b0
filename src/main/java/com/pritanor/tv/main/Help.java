/*
 * Settings screen built from a preference XML and stored in the "PreferenceUpData" file. A click
 * on the update-now key runs an update check, and a click on the about key opens Introduce with
 * the "about" extra. The static getBooleanPreference reads the same file, so other screens see the
 * values saved here.
 */
package com.pritanor.tv.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.pritanor.tv.common.ToastUtil;
import com.pritanor.tv.update.UpdateChecker;

public class Help extends PreferenceActivity {
		
	protected void onCreate(Bundle savedInstanceState) {
		if (ToastUtil.isSmallScreen(this))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		super.onCreate(savedInstanceState);
		context = this;
		// Must run before addPreferencesFromResource so the loaded preferences read and write the
		// same file that getBooleanPreference opens.
		getPreferenceManager().setSharedPreferencesName("PreferenceUpData");
		addPreferencesFromResource(R.xml.preference);
	}

	public boolean onPreferenceTreeClick(
			PreferenceScreen preferenceScreen, Preference preference) {
		Intent intent = new Intent();
		if (preference.getKey().equals(
				ToastUtil.getStringResource(this,
						R.string.menu_settings_now_updata_auto_key)))
			new UpdateChecker(this).checkUpdate();
		else if (preference.getKey().equals(
				ToastUtil.getStringResource(this,
						R.string.menu_settings_about_key))) {
			intent.setClass(this, Introduce.class);
			intent.putExtra("Introduce", "about");
			startActivity(intent);
		}
		// Both handled keys still fall through to the superclass, so its return value decides
		// whether the click counts as consumed.
		return super.onPreferenceTreeClick(preferenceScreen, preference);

	}

	public static boolean getBooleanPreference(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences(
				"PreferenceUpData", Context.MODE_PRIVATE);
		// A key that was never saved reads as true, so an unset option counts as enabled.
		return preferences.getBoolean(key, true);
	}
	
	private Context context;
}
