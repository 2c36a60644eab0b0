/*
 * Validates a router entry, and holds the static database helpers for the adddevice table.
 * submitRouter copies the form's DeviceInfo into fields and checks url and port. It then shows a
 * progress dialog and starts RouterConnectTask on a new thread. That task reports to the
 * RouterSaveHandler made in the constructor, which reads these same fields to write the row. The
 * fields therefore must stay as submitted until the handler runs.
 */
package com.pritanor.tv.main;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.pritanor.tv.data.DeviceDbHelper;
import com.pritanor.tv.data.DeviceInfo;
import com.pritanor.tv.common.FileUtils;
import com.pritanor.tv.common.ToastUtil;

public final class RouterSaver {

    public RouterSaver(Context context,
            DeviceInfo router) {
        // The Handler binds to the constructing thread's Looper, so the constructor must run on a
        // thread that has one, such as the UI thread.
        handler = new RouterSaveHandler(this);
        this.context = context;
        this.router = router;
    }

    /**
     * A null username, password or nickname is stored as an empty string; url and port are stored
     * as given. Returns the new row id, or -1 when the insert fails.
     */
    public static long insertRouter(Context context, String username,
            String password, String url, String port, String nickname,int imageId) {
        final SQLiteDatabase db = new DeviceDbHelper(context).getReadableDatabase();
        final long id = db.insert(tableName, null,
                buildValues(username == null ? "" : username, password == null ? "" : password, url, port, nickname == null ? "":nickname,imageId));
        db.close();
        return id;
    }
    private static ContentValues buildValues(String username, String password, String url, String port, String nickname, int imageId) {
        final ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("password", password);
        values.put("url", url);
        values.put("port", port);
        values.put("nickname", nickname);
        values.put("imageid", imageId);
        return values;
    }

    /**
     * Deletes by _id on the caller's open database, which the caller must close.
     */
    public static void deleteRouter(int id, SQLiteDatabase db) {
        db.delete(tableName, "_id = ?", new String[] { id + "" });

    }

    /**
     * Returns true when at least one row changed; an id with no row gives false.
     */
    public static boolean updateRouter(Context context,int id, String username,
            String password, String url, String port, String nickname, int imageId ) {
        final SQLiteDatabase db = new DeviceDbHelper(context).getReadableDatabase();
        final int resultNum = db.update(
                tableName, buildValues(username == null ? "" : username, password == null ? "" : password, url, port, nickname == null ? "":nickname,imageId),
                "_id=" + id, null);
        db.close();
        return resultNum > 0;
    }

    public static boolean routerExists(String url, String port, SQLiteDatabase db) {
    	
        // Both columns must match exactly as strings.
        final Cursor cursor = db.rawQuery(
        		 "select * from  " + tableName + "  where url=? and port=?",
        		 new String[]{url,port});
        final boolean found = cursor.moveToNext();
        cursor.close();
        return found;
    }

    public static int findRouterId(String url, String port, SQLiteDatabase db) {
    	
        final Cursor cursor = db.rawQuery(
        		 "select * from  " + tableName + "  where url=? and port=?",
        		 new String[]{url,port});       
        // Returns -1 when no row matches; otherwise the first match's _id.
        final int id = cursor.moveToNext() ? cursor.getInt(cursor.getColumnIndexOrThrow("_id")) : -1;
        cursor.close();
        return id;
    }
    private static String tableName = "adddevice";
    /**
     * Checks run in order, and the first failure shows a toast and stops.
     */
    public final void submitRouter(DeviceInfo router,
            DialogInterface dialog) {
        this.dialog = dialog;
        username = router.getUsername();
        password = router.getPassword();
        url = router.getUrl();
        port = router.getPort();
        nickname = router.getNickname();

        // Only one trailing slash is removed: "host//" becomes "host/".
        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }

        // The empty check runs after trimming, so a url of just "/" becomes empty and is rejected.
        if ("".equals(url)) {
            ToastUtil.showToast(context, R.string.view_toast_notnull_url);
            return;
        }
        if ("".equals(port)) {
            ToastUtil.showToast(context, R.string.view_toast_notnull_port);
            return;
        }
        // A leading zero is refused, including "0" itself; "080" fails here before any parsing.
        if (port.startsWith("0")) {
            ToastUtil.showToast(context, R.string.view_toast_Not_Legalport);
            return;

        }
     
        // Only the upper bound is checked here: "65535" passes, "65536" is rejected. A port that
        // is no int, such as one with too many digits, is not legal.
        int portNumber;
        try {
            portNumber = Integer.parseInt(port);
        } catch (NumberFormatException e) {
            ToastUtil.showToast(context, R.string.view_toast_Not_Legalport);
            return;
        }
        if(portNumber>65535)
        {
        	 ToastUtil.showToast(context, R.string.view_toast_maxport);
             return;
        }
        // progressDialog is kept in a field so RouterSaveHandler can dismiss it when the task
        // reports back.
        progressDialog = FileUtils.createProgressDialog(context,
                "正在添加服务器，请等待。。。");
        progressDialog.show();
        // The connection test runs off the UI thread; its result comes back through handler.
        new Thread(new RouterConnectTask(this)).start();
    }

    Context context;
	String username;
	String port;
	String url;
	String password;
	String nickname;
    DeviceInfo router;
    ProgressDialog progressDialog;
    Handler handler;
    DialogInterface dialog;
   
}
