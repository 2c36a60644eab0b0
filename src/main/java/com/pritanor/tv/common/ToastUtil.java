/*
 * Static helpers shared by the activities: a screen-size check that drives text sizing and
 * orientation, resource lookups, a Wi-Fi status query, and one reused Toast. isSmallScreen feeds
 * adjustTextSize. Both showToast overloads share the single cached toast field, so a new message
 * replaces the text of the existing toast instead of creating another.
 */
package com.pritanor.tv.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

public final class ToastUtil {
  /**
   * Created by the first showToast call, using that call's context, and reused by both overloads
   * after that.
   */
  private static Toast toast;

  /**
   * Adds 14 on a small screen and 20 otherwise, so an originalSize of -1 becomes 13 or 19.
   */
  public static int adjustTextSize(Context context, int originalSize) {
    if (isSmallScreen(context))
      return originalSize + 14;
    return originalSize + 20;
  }

  public static void showToast(Context context, String msg) {
    if (toast == null)
      toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
    toast.setText(msg);
    toast.show();
  }

  public static boolean isSmallScreen(Context context) {
    Display display = ((WindowManager)context.
      getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    display.getMetrics(metrics);
    // Pixels divided by dots per inch gives inches per side, and the diagonal is the square root
    // of the summed squares. For example, 1280x800 at 160 dpi is 8 by 5 inches, a diagonal of
    // about 9.43, so the screen is not small.
    double w = Math.pow(metrics.widthPixels
      / metrics.xdpi, 2D);
    double h = Math.pow(metrics.heightPixels
      / metrics.ydpi, 2D);
    return Math.sqrt(w + h) < 8.9D;
  }

  public static int getDimensionPixels(Context context, int id) {
    return (int)(context.getResources().getDimension(id));
  }

  public static boolean isWifiConnected(Context context) {
    ConnectivityManager connectMgr = (ConnectivityManager)context
      .getSystemService(Context.CONNECTIVITY_SERVICE);
    return connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
  }

  public static String getStringResource(Context context, int id) {
    return context.getResources().getString(id);
  }

  public static int getColorResource(Context context, int id) {
    return context.getResources().getColor(id);
  }

  public static void showToast(Context context, int msgId) {
    if (toast == null)
      toast = Toast.makeText(context, msgId, Toast.LENGTH_SHORT);
    toast.setText(msgId);
    toast.show();
  }
}
