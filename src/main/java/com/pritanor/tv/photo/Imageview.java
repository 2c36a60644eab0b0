/*
 * A full-screen viewer that shows the photos handed over through PhotoStore one at a time, with
 * manual paging and a timed slideshow. A single loader thread decodes the picture at currentPath
 * and posts it to PhotoHandler, which draws it on the main thread. showNext and showPrevious move
 * the index, set currentPath and wake that thread under its monitor. In a slideshow, the end of
 * each picture's animation starts an AutoNextRunnable, which sleeps and then calls showNext again.
 * A Timer-driven idle task hides the controls five seconds after the last touch or control action.
 */
package com.pritanor.tv.photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.pritanor.tv.common.FileUtils;
import com.pritanor.tv.common.ImageLoader;
import com.pritanor.tv.common.ToastUtil;
import com.pritanor.tv.filebrowser.DavFileEntry;
import com.pritanor.tv.main.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class Imageview extends Activity implements View.OnClickListener, Runnable
{
	/**
	 * True while a slideshow runs. The helper threads and listeners read it to decide whether to
	 * advance, animate or ignore paging.
	 */
	boolean slideShowing;

	private GestureDetector gestureDetector;
	
	Button slideButton;
	ZoomControls zoomControls;
	ImageView imageView;
	private ImageView prevPageView;
	private ImageView nextPageView;

	private boolean isMobile;

	AlertDialog loadingDialog;

    private ArrayList photoItems;

    private int currentIndex;

    private String currentPath;

    private Thread loaderThread;

    private ImageLoader imageLoader;

    Bitmap currentBitmap,
           previousBitmap;

    /**
     * Transition animations. PhotoHandler picks one of them at random for each slideshow picture.
     */
    int [] animations = new int[]{
    		R.anim.translate_rotate_right,
    		R.anim.translate_rotate_lefet,
            
            R.anim.scale_translate_rotate_right,
            R.anim.scale_translate_rotate_left,
            
            R.anim.my_translate_action,
            R.anim.myown_design,
            
            R.anim.alpha_translate_rotate_left,
            R.anim.my_alpha_action,

            R.anim.alpha_translate_rotate_up,
            R.anim.alpha_translate_rotate_right,
            R.anim.alpha_scale_translate_rotate,
            R.anim.alpha_scale,
            R.anim.alpha_translate_rotate_down,
            R.anim.hold,
            R.anim.alpha,
            R.anim.scale_rotate,
        };

    /**
     * onDestroy clears this under the loaderThread monitor, so the loader loop ends after its
     * current load.
     */
    private boolean running = true;
    /**
     * Set by showNext and showPrevious under the loaderThread monitor, so a request made while the
     * loader is still decoding is not lost.
     */
    private boolean loadRequested;

	/**
	 * Created with the activity on the main thread, so messages from the loader thread and the
	 * idle task are handled there.
	 */
	public Handler handler = new PhotoHandler(this);

	private final Timer timer = new Timer();
	private TimerTask idleTask;


	/**
	 * Cancels any pending idle task and schedules a new one, so the controls hide only after five
	 * seconds with no further reset.
	 */
	final void resetIdleTimer()
	{
		if (idleTask != null)
			idleTask.cancel();
		idleTask =  new IdleTimerTask(this);
		timer.schedule(idleTask, 5000);
	}
	
	/**
	 * Milliseconds that AutoNextRunnable sleeps between the end of one slide's animation and the
	 * next showNext. The D-pad and zoom controls keep it between 0 and 10000 in steps of 1000.
	 */
	int slideInterval = 2000;

	/**
	 * The int is boxed and read as milliseconds, so the seconds field gives the interval in
	 * seconds; for example, 3000 prints as 03.
	 */
	private static String formatSeconds(int second)
	{
		return new SimpleDateFormat("ss").format(second);
	}

	private void setNavVisibility(int prev, int next)
	{
		prevPageView.setVisibility(prev);
		nextPageView.setVisibility(next);
	}

	/**
	 * True shows only the slideshow button. False hides both the button and the zoom controls,
	 * which only GestureListener.onDown reveals.
	 */
	void setControlsVisible(Boolean flag)
	{
		if (flag)
		{
			zoomControls.setVisibility(View.GONE);
			slideButton.setVisibility(View.VISIBLE);
		}
		else
		{
			zoomControls.setVisibility(View.GONE);
			slideButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Ignored during a slideshow. Below index 0 the index is clamped back to 0, the previous arrow
	 * is hidden and a toast is shown, and no load is requested.
	 */
	final void showPrevious()
	{
		if (slideShowing)
			return;
		
		currentIndex--;
		if (currentIndex >= 0)
		{
			currentPath = ((DavFileEntry)photoItems.get(currentIndex)).getPath();
		}
		else
		{
            currentIndex  = 0;
			setNavVisibility(View.GONE, View.VISIBLE);
			ToastUtil.showToast(Imageview.this, getResources().getString(R.string.view_text_first_one));
			return;
		}

		// The flag is set and the loader is notified under the same monitor the loader waits on. A
		// request made during a load is therefore picked up when the loader checks the flag.
		synchronized (loaderThread)
		{
			setNavVisibility(View.VISIBLE, View.VISIBLE);
			if (!isFinishing() && !loadingDialog.isShowing())
			{
				loadingDialog.show();
			}
			loadRequested = true;
			loaderThread.notifyAll();
		}
	}

	final void startAutoNext()
	{
	    new Thread(new AutoNextRunnable(this)).start();
	}

	/**
	 * Moves ahead one photo and asks the loader for it. Unlike showPrevious, it also runs during a
	 * slideshow, where the arrows and the loading dialog are left alone.
	 */
	final void showNext()
	{
		currentIndex ++;
		if (currentIndex < photoItems.size())
		{
			currentPath = ((DavFileEntry)photoItems.get(currentIndex)).getPath();
		}
		else
		{
			// At the end of a slideshow the index wraps to -1 and a new timed advance starts. With
			// 3 photos, index 2 becomes 3, then -1, then 0 after slideInterval.
			if (slideShowing)
			{
				currentIndex = -1;
				startAutoNext();
			}
			else
			{
                // Manual paging stops at the last photo instead of wrapping.
                currentIndex  = photoItems.size() - 1;
				setNavVisibility(View.VISIBLE, View.GONE);
				ToastUtil.showToast(Imageview.this, getResources().getString(R.string.view_text_last_one));
			}
			return;
		}
		synchronized (loaderThread)
		{
			if (!slideShowing)
			{
				setNavVisibility(View.VISIBLE, View.VISIBLE);
				if (!isFinishing() && !loadingDialog.isShowing())
				{
					loadingDialog.show();
				}
			}
			loadRequested = true;
			loaderThread.notifyAll();
		}
	}

	/**
	 * Adds one second per call, capped at 10000 ms. From 10000 the step gives 11000, which is
	 * reset to 10000 and shows the maximum toast.
	 */
	final void increaseInterval()
	{
		slideInterval += 1000;
		if (slideInterval > 10000)
		{
			ToastUtil.showToast(this, getResources().getString(R.string.view_toast_interval_max));
			slideInterval = 10000;
		}
		else
		{
			ToastUtil.showToast(this, getResources().getString(R.string.view_toast_interval_now) + formatSeconds(slideInterval) + getResources().getString(R.string.view_toast_second));
		}
	}

	/**
	 * Subtracts one second per call, with a floor of 0. From 0 the step gives -1000, which is
	 * reset to 0 and shows the minimum toast.
	 */
	final void decreaseInterval()
	{
		slideInterval -= 1000;
		if (slideInterval < 0)
		{
			ToastUtil.showToast(this, getResources().getString(R.string.view_toast_interval_min));
			slideInterval = 0;
		}
		else
		{
			ToastUtil.showToast(this, getResources().getString(R.string.view_toast_interval_now) + formatSeconds(slideInterval) + getResources().getString(R.string.view_toast_second));
		}
	}

	/**
	 * Frees the bitmap that the latest load replaced. PhotoHandler, SlideAnimationListener,
	 * onDestroy and the final BACK press call it.
	 */
	final void recycleBitmap()
	{
		if (previousBitmap != null)
			previousBitmap.recycle();
	}

	public void onClick(View v)
	{
		switch(v.getId())
		{
			// Toggles the slideshow. Starting it hides the arrows and advances at once, which
			// begins the cycle of load, animate, sleep and advance.
			case R.id.view_slide:
			{
				if (slideShowing)
				{
					slideShowing = false;
					setControlsVisible(true);
					resetIdleTimer();
					setNavVisibility(View.VISIBLE, View.VISIBLE);
					if (isMobile)
						slideButton.setText(R.string.view_text_slide_mobile);
					else
						slideButton.setText(R.string.view_text_slide_tv);
				}
				else
				{
					if (isMobile)
						slideButton.setText(getResources().getString(R.string.view_text_slide_cancel_mobile));
					else
						slideButton.setText(getResources().getString(R.string.view_text_slide_cancel_tv));
					slideShowing = true;
					resetIdleTimer();
					setNavVisibility(View.GONE, View.GONE);
					showNext();
				}	
				break;
			}
			case R.id.view_nextpage:
			{
				showNext();
				break;
			}
			case R.id.view_prev:
			{
                showPrevious();
				break;
			}
		}
	}
	
	/**
	 * PhotoStore.photos and PhotoStore.index must be set before this activity starts, with index a
	 * valid position, because the first path is read straight from them.
	 */
	protected void onCreate(Bundle bundle)
	{
		// Window features must be requested before the content view is set, so this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (ToastUtil.isSmallScreen(this))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		super.onCreate(bundle);

        imageLoader = new ImageLoader(this);

		setContentView(R.layout.view_image_main);
        isMobile = ToastUtil.isSmallScreen(this);

        photoItems = PhotoStore.photos;
        currentIndex = PhotoStore.index;
        currentPath = ((DavFileEntry)photoItems.get(currentIndex)).getPath();

		imageView = (ImageView) findViewById(R.id.view_image_main);
		nextPageView = (ImageView)findViewById(R.id.view_nextpage);
		
		zoomControls = (ZoomControls) findViewById(R.id.view_zoomcontrol);
        zoomControls.setVisibility(View.GONE);
        zoomControls.setIsZoomInEnabled(true);
        zoomControls.setIsZoomOutEnabled(true);
        zoomControls.setOnZoomInClickListener(new ZoomInClickListener(this));
        zoomControls.setOnZoomOutClickListener(new ZoomOutClickListener(this));
        
        nextPageView.setOnClickListener(this);
        prevPageView = (ImageView)findViewById(R.id.view_prev);
        prevPageView.setOnClickListener(this);
        slideButton = (Button) findViewById(R.id.view_slide);
        if (isMobile)
        	slideButton.setText(R.string.view_text_slide_mobile);
        else
        	slideButton.setText(R.string.view_text_slide_tv);

        slideButton.setTextSize(ToastUtil.adjustTextSize(this, 0));
        resetIdleTimer();
        slideButton.setOnClickListener(this);
        
        GestureListener gestureListener = new GestureListener(this, this);
        gestureDetector = new GestureDetector(gestureListener);

		// The loader thread starts at once and loads the first photo without waiting for a
		// request.
		if(loaderThread == null)
		{
			loaderThread = new Thread(this);
			loaderThread.start();
		}
		// The loader may post its first bitmap before this line runs, but PhotoHandler only
		// handles it on the main thread after onCreate returns, when the dialog exists.
		loadingDialog = FileUtils.createProgressDialog(Imageview.this, getResources().getString(R.string.view_text_loadingpic));
	}

	protected void onDestroy()
	{
		super.onDestroy();
		recycleBitmap();
		// The idle timer and the loader thread end with the viewer.
		timer.cancel();
		// Waking the loader lets it see running as false and leave its loop instead of waiting
		// forever.
		synchronized (loaderThread)
		{
			running = false;
			loaderThread.notifyAll();
		}
	}

	/**
	 * Up and down change the slide interval only during a slideshow. Left and right page through
	 * the photos, and center reveals the slideshow button.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = false;
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_DPAD_UP:
		{
				if (slideShowing)
					increaseInterval();
				break;
		}
		case KeyEvent.KEYCODE_DPAD_LEFT:
		{
			showPrevious();
			break;
		}
		case KeyEvent.KEYCODE_DPAD_DOWN:
		{
			if (slideShowing)
				decreaseInterval();
			break;
		}
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		{
            showNext();
			break;
		}
		case KeyEvent.KEYCODE_DPAD_CENTER:
		{
			if (slideButton.getVisibility() == View.GONE)
			{
				slideButton.setVisibility(View.VISIBLE);
				slideButton.requestFocus();
			}
			break;
		}
		// BACK works in stages. It stops a running slideshow; otherwise it hides visible controls;
		// otherwise it frees both bitmaps, empties PhotoStore.photos and lets the activity handle
		// BACK as usual.
		case KeyEvent.KEYCODE_BACK:
		{		
					if (slideShowing)
					{
						slideShowing = false;
						setControlsVisible(true);
						resetIdleTimer();
						setNavVisibility(View.VISIBLE, View.VISIBLE);
						if (isMobile)
							slideButton.setText(R.string.view_text_slide_mobile);
						else
							slideButton.setText(R.string.view_text_slide_tv);
					}
					else
					{
						if (slideButton.isShown())
						{
							setControlsVisible(false);
						}
						else
						{
							//not playing slideshow and nothing is showing
							recycleBitmap();
							if (currentBitmap != null)
								currentBitmap.recycle();
							PhotoStore.photos.clear();
							ret = super.onKeyDown(keyCode, event);
						}
					}
				break;
			}
		default:
		{
			ret = super.onKeyDown(keyCode, event);
		}
		}
		return ret;
	}

	/**
	 * Until the first picture is shown, the dialog stays up until PhotoHandler receives it. Failures
	 * showing it are ignored.
	 */
	protected void onResume()
	{
		super.onResume();
		try
		{
			if (!isFinishing() && loadingDialog != null && currentBitmap == null)
			{
				loadingDialog.show();
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Any touch reveals the slideshow button and restarts the idle timer. The gesture detector
	 * decides whether the event counts as consumed.
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean ret = false;
		
		if (slideButton.getVisibility() == View.GONE)
		{
			slideButton.setVisibility(View.VISIBLE);
		}

		if(gestureDetector.onTouchEvent(event))
		{
			resetIdleTimer();
			ret = true;
		}
		else
		{
			resetIdleTimer();
		}
		return ret;
	}

    @Override
    public void run()
    {
        // One load per request. After posting the bitmap as message 1, the thread waits until
        // showNext or showPrevious asks for another, unless one came during the load, or until
        // onDestroy ends it.
        while (running)
        {
            Bitmap bitmap = imageLoader.loadBitmap(currentPath);

            // If the load fails, the bundled default picture is shown instead.
            if (bitmap == null)
            {
                bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.default_pic);
            }

            Message msg = new Message();
            msg.obj = bitmap;
            msg.what = 1;
            handler.sendMessage(msg);

            synchronized (loaderThread)
            {
                try {
                    // Skips the wait when a request arrived during the load. The flag is then
                    // cleared, so any number of requests made during one load lead to a single
                    // reload.
                    if (running && !loadRequested)
                        loaderThread.wait();
                    loadRequested = false;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
