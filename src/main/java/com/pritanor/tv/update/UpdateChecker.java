/*
 * Holds the state the update flow shares across threads and starts that flow. checkUpdate runs
 * CheckTask on a new thread, which fills updateInfo. The handler, DownloadStarter and
 * DownloadThread then exchange progressDialog, downloadPath, progress and cancelled through this
 * object. Static helpers read the installed version name, slice version strings and turn the JSON
 * reply into UpdateInfo.
 */
package com.pritanor.tv.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.pritanor.tv.common.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateChecker {
    boolean cancelled = false;
    Context context;
    UpdateInfo updateInfo;
    String downloadPath;
    UpdateDialog progressDialog;
    int progress;
    /**
     * The no-argument Handler binds to the constructing thread's looper. The checker must
     * therefore be built on a looper thread, and every code the workers send is handled there.
     */
    Handler handler = new UpdateHandler(this);

    public UpdateChecker(Context context) {
        this.context = context;
    }

    static String getAppVersion(Context context) {
        String version = "";
        try {
            // Reads the version name of a fixed package; if it is not installed, the result stays
            // empty.
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(
                    "com.pritanor.tv.main", 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    public void checkUpdate() {
        new Thread(new CheckTask(this)).start();
    }

    static String substringSafe(String included, int start, int end) {
        String contained = "";
        try {
            // An out-of-range slice yields an empty string instead of throwing, e.g. start 4, end
            // 3 on "1.2".
            contained = included.substring(start, end);
        } catch (IndexOutOfBoundsException e) {
        }
        return contained;
    }

    // Index of the nth dot, or the string length if there are fewer dots
    static int findDotIndex(String version, int nth) {
        int dots = 0;
        int i = 0;

        char[] tokens = version.toCharArray();
        // Example: "1.2.3" gives 1 for nth 1 and 3 for nth 2, while "1.2" gives its length, 3, for
        // nth 2.
        while (i < tokens.length) {
            if ('.' == tokens[i]) {
                ++dots;
                if (dots == nth)
                    break;
            }
            ++i;
        }
        return i;
    }

    static UpdateInfo parseUpdateInfo(String text) {
        try {
            AppLog.log("       strResultstrResult  " + text);
            if (text == null || text.equals(""))
                return null;

            UpdateInfo updateInfo = new UpdateInfo();
            JSONObject jsonObject = new JSONObject(text);

            String result = jsonObject.getString("result");
            // "latest" and "busy" replies carry only the result. Any other result also needs the
            // six fields below, and a missing key throws, giving null.
            if (result.equals("latest")) {
                updateInfo.result = jsonObject.getString("result");

                return updateInfo;

            }
            else if (result.equals("busy"))
            {
                updateInfo.result = jsonObject.getString("result");
                return updateInfo;
            }
            else
                updateInfo.result = jsonObject.getString("result");
            updateInfo.model = jsonObject.getString("model");
            updateInfo.version = jsonObject.getString("version");
            updateInfo.type = jsonObject.getString("type");
            updateInfo.statement = jsonObject.getString("statement");
            updateInfo.downloadUrl = jsonObject.getString("download_url1");
            updateInfo.md5Checksum = jsonObject.getString("md5_checksum");
            return updateInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    final String buildUpdateUrl()
    {
        // Appends the installed version and the Wi-Fi MAC address unescaped, and CheckTask passes
        // the whole string through UrlEncoder.
        return "http://upgrade.example:2000/upgrade.php?model=MU1&version="+
              getAppVersion(context)
              +"&MAC=" + ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
    }
}
