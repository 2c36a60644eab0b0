/*
 * Opens the app-private preferences file named by prefName; UpdateHandler clears its "firstlogin"
 * entry before installing.
 */
package com.pritanor.tv.update;

import android.content.Context;
import android.content.SharedPreferences;

public final class UpdatePreferences {
	private String prefName = "updata";
	SharedPreferences preferences;

	public UpdatePreferences(Context context) {

		preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);

	}
}
