/*
 * Turns touch gestures on the photo viewer into paging. A mostly horizontal fling moves to the
 * next or previous photo and restarts the idle timer. A press during a slideshow reveals the zoom
 * controls, which change the slide interval.
 */
package com.pritanor.tv.photo;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class GestureListener implements GestureDetector.OnGestureListener
{
    final Imageview owner;
    Context context;
    
	public GestureListener(Imageview imageview, Context context) {
        owner = imageview;
        this.context = context;
    }

	public final boolean onDown(MotionEvent e)
	{
		if (owner.slideShowing)
		{
			owner.zoomControls.setVisibility(View.VISIBLE);
		}
		Log.d("TAG", "[onDown]");
		return true;
	}

	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY)
	{
		Log.d("TAG", "[onFling]");
		
		// A vertical drift of more than 100 pixels means the fling is not a swipe, so nothing
		// changes and the idle timer is not restarted.
		if (Math.abs(e1.getY() - e2.getY()) > 100)
		{
			return false;
		}
		// Example: start x 500, end x 300 and velocity -800 pixels per second is a leftward swipe,
		// so the next photo is shown.
		if ((e1.getX() - e2.getX() > 100) && (Math.abs(velocityX) > 100))
		{
            owner.showNext();
		}
		else if ((e2.getX() - e1.getX() > 100) && (Math.abs(velocityX) > 100))
		{
            owner.showPrevious();
		}
		owner.resetIdleTimer();
		return true;
	}

	public final void onLongPress(MotionEvent e)
	{
		Log.d("TAG", "[onLongPress]");
	}

	public final boolean onScroll(MotionEvent e, MotionEvent e1, float x, float y)
	{
		Log.d("TAG", "[onScroll]");
		return true;
	}

	public final void onShowPress(MotionEvent e)
	{
		Log.d("TAG", "[onShowPress]");
	}

	public final boolean onSingleTapUp(MotionEvent e)
	{
		Log.d("TAG", "[onSingleTapUp]");
		return true;
	}
}
