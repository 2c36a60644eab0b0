/*
 * Runs the update query on its own thread and stores the parsed reply in the shared updateInfo. It
 * reports the outcome to the handler as a code: 0 offers the update, 3 means no update and 5 means
 * failure. isNewerVersion splits both version strings at their first two dots and compares the
 * three numbers in order.
 */
package com.pritanor.tv.update;

import android.content.res.Resources;

import com.pritanor.tv.common.AppLog;
import com.pritanor.tv.common.UrlEncoder;

import java.io.IOException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

final class CheckTask implements Runnable {
	final UpdateChecker updater;

	CheckTask(UpdateChecker task) {
		updater = task;
	}

	// Compares "major.minor.revision" of the installed app with the server's version
	static boolean isNewerVersion(UpdateChecker checker, String serverVersion) {
		// Example: app "1.2.3" against server "1.10.0" gives dots at 1 and 3, so 1,2,3 is compared
		// with 1,10,0. Majors tie and 2 < 10, so the result is true, and equal versions fall
		// through to false. A missing part, as in "1.2", becomes an empty string, and parseInt
		// then throws NumberFormatException.
		String app = UpdateChecker.getAppVersion(checker.context);
		int appDotIndex1 = UpdateChecker.findDotIndex(app, 1);
		int appDotIndex2 = UpdateChecker.findDotIndex(app, 2);
		int appMajor = Integer.parseInt(UpdateChecker.substringSafe(app, 0,
				appDotIndex1));
		int appSecondary = Integer.parseInt(UpdateChecker.substringSafe(app,
				appDotIndex1 + 1, appDotIndex2));
		int appMinRev = Integer.parseInt(UpdateChecker.substringSafe(app,
				appDotIndex2 + 1, app.length()));

		int serverDotIndex1 = UpdateChecker.findDotIndex(serverVersion, 1);
		int serverDotIndex2 = UpdateChecker.findDotIndex(serverVersion, 2);
		int serverMajor = Integer.parseInt(UpdateChecker.substringSafe(
				serverVersion, 0, serverDotIndex1));
		int serverSecondary = Integer.parseInt(UpdateChecker.substringSafe(
				serverVersion, serverDotIndex1 + 1, serverDotIndex2));
		int serverMinRev = Integer.parseInt(UpdateChecker.substringSafe(
				serverVersion, serverDotIndex2 + 1, serverVersion.length()));

		if (appMajor < serverMajor)
			return true;
		if (appMajor > serverMajor)
			return false;
		if (appSecondary < serverSecondary)
			return true;
		if (appSecondary > serverSecondary)
			return false;
		if (appMinRev < serverMinRev)
			return true;

		return false;
	}

	@Override
	public void run() {
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(UrlEncoder.encode(updater.buildUpdateUrl(), "utf-8"));
			AppLog.log("       isUpdate()       getUrl()  "+ updater.buildUpdateUrl());
			String text = httpClient.execute(httpGet,
					new BasicResponseHandler());
			updater.updateInfo = UpdateChecker.parseUpdateInfo(text);
			// Null covers an empty body or an unparseable reply, and like "busy" it ends as code
			// 5. Only an "ok" reply reaches isNewerVersion, so only that reply can raise
			// NumberFormatException.
			if (null == updater.updateInfo || updater.updateInfo.result.equals("busy"))
			{
				updater.handler.sendEmptyMessage(5);
			}
			else if (updater.updateInfo.result.equals("latest"))
			{
				updater.handler.sendEmptyMessage(3);
			}
			else if (updater.updateInfo.result.equals("ok") && isNewerVersion(updater, updater.updateInfo.version))
			{
					updater.handler.sendEmptyMessage(0);
			}
			else
			{
				// Reached for an "ok" reply that is not newer, or for any other result string.
				updater.handler.sendEmptyMessage(3);
			}
		} catch (Resources.NotFoundException e) {
			// Resource and I/O failures only print the trace and send no message. This includes an
			// HTTP error status, which BasicResponseHandler raises as an exception.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			// The server's version is not "major.minor.revision" in numbers.
			updater.handler.sendEmptyMessage(5);
		}
	}
}
