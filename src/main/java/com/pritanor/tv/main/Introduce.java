/*
 * Shows either the feature introduction or the about page, chosen by the "Introduce" string extra.
 * The about page adds the installed version name and screen-dependent text sizes from ToastUtil.
 */
package com.pritanor.tv.main;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.pritanor.tv.common.ToastUtil;

public class Introduce extends Activity {
		
	protected void onCreate(Bundle savedInstanceState) {
		if (ToastUtil.isSmallScreen(this))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		super.onCreate(savedInstanceState);
		String introduce = getIntent().getStringExtra("Introduce");
		// "function" maps to 1 and "about" maps to 2. Any other value stays 0, takes the default
		// branch and sets no content view.
		byte input = 0;
		if (introduce.equals("function")) {
			input = 1;
		} else if (introduce.equals("about")) {
			input = 2;
		}
		switch (input) {
		case 1:
			setContentView(R.layout.introduction);
			break;
		case 2:
			// The version and introduction texts use base -1 (13 or 19) and the title uses base 0
			// (14 or 20).
			setContentView(R.layout.about);
			((TextView) findViewById(R.id.about_version)).setText(getResources().getString(
					R.string.view_about_text_version) + getAppVersion(this));
			((TextView) findViewById(R.id.about_version))
					.setTextSize(ToastUtil.adjustTextSize(this, -1));
			((TextView) findViewById(R.id.about_title)).setTextSize(ToastUtil
					.adjustTextSize(this, 0));
			((TextView) findViewById(R.id.about_introduction)).setTextSize(ToastUtil
					.adjustTextSize(this, -1));
			break;
		default:
			break;
		}

	}

	/**
	 * Returns an empty string when the package lookup throws NameNotFoundException, so the about
	 * line then shows only its label text.
	 */
	private static String getAppVersion(Context context) {
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(
					"com.pritanor.tv.main", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

}
