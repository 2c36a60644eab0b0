/*
 * Full-screen file browser. onCreate creates a FileBrowser, sets the public static webDavClient,
 * hosts the browser view in a ViewFlipper inside a vertical LinearLayout, and opens
 * FileUtils.startPath. Menu selections and most key presses are passed to the FileBrowser, and the
 * result of its onKeyDown decides whether the activity closes.
 */
package com.pritanor.tv.main;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.pritanor.tv.common.FileUtils;
import com.pritanor.tv.common.ToastUtil;
import com.pritanor.tv.filebrowser.FileBrowser;
import com.pritanor.tv.filebrowser.WebDavClient;

public class ViewMain extends Activity {
  private ViewFlipper viewFlipper;
  /**
   * Static, so the client created by the most recent onCreate replaces any earlier one.
   */
  public static WebDavClient webDavClient;
  public FileBrowser pageManager;

  protected void onCreate(Bundle savedInstanceState) {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    if (ToastUtil.isSmallScreen(this))
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    super.onCreate(savedInstanceState);
    this.pageManager = new FileBrowser(this);
    webDavClient = new WebDavClient(this);
    this.viewFlipper = new ViewFlipper(this);
    this.viewFlipper.addView(this.pageManager.createView());
    LinearLayout layout = new LinearLayout(this);
    // The flipper is added before its weight is set because its LayoutParams only
    // exist after addView; a weight of 1 lets it fill the remaining height.
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.addView(this.viewFlipper);
    ((LinearLayout.LayoutParams)this.viewFlipper.getLayoutParams()).weight = 1.0F;
    setContentView(layout);
    // Runs after setContentView, once the browser view is attached to the layout.
    this.pageManager.openPath(FileUtils.startPath);
  }

  public boolean onCreateOptionsMenu(Menu menu) {
    menu.add(0, 1, 0, getResources().getString(R.string.view_menu_new)).setIcon(R.drawable.menu_new_folder_icon);
    menu.add(0, 2, 0, getResources().getString(R.string.view_menu_root)).setIcon(R.drawable.menu_returnroot);
    menu.add(0, 3, 0, getResources().getString(R.string.view_menu_refresh)).setIcon(R.drawable.menu_refresh);
    return super.onCreateOptionsMenu(menu);
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    switch (keyCode)
    {
    // Volume up and down go straight to the framework. All other keys go to
    // pageManager first.
    case KeyEvent.KEYCODE_VOLUME_UP:
        return super.onKeyDown(keyCode, event);
    case KeyEvent.KEYCODE_VOLUME_DOWN: {
        return super.onKeyDown(keyCode, event);
    }
    }
    // When pageManager.onKeyDown returns true, the activity finishes and the key goes to the
    // framework. When it returns false, false is returned without the framework seeing the key.
    boolean atRoot = this.pageManager.onKeyDown(keyCode);
    if(atRoot){
    	finish();
    	return super.onKeyDown(keyCode, event);
    }
    return atRoot;
  }

  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // Every key release returns the result of dismissPanel, and the superclass onKeyUp is never
    // called.
    return this.pageManager.dismissPanel();
  }

  public boolean onOptionsItemSelected(MenuItem item) {
    // The FileBrowser handles the item first; the superclass result is what gets returned.
    this.pageManager.onOptionsItemSelected(item);
    return super.onOptionsItemSelected(item);
  }

  protected void onPause() {
    super.onPause();
    
  }
}
