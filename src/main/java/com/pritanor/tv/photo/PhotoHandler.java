/*
 * Applies results from background threads on the main thread. Message 0 from the idle task hides
 * the controls. Message 1 from the loader thread puts a decoded bitmap on screen and dismisses the
 * loading dialog.
 */
package com.pritanor.tv.photo;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pritanor.tv.common.AppLog;

import java.util.Random;

final class PhotoHandler extends Handler
{
    final Imageview owner;

    PhotoHandler(Imageview imageview) {
        owner = imageview;
    }

	public final void handleMessage(Message msg)
	{
		switch(msg.what)
		{
			case 0:
			{
				if (owner.slideButton.isShown())
				{
					owner.setControlsVisible(false);
				}
				break;
			}
			
			case 1:
			{
                if (owner.slideShowing)
                {
                    // In a slideshow a random transition is used. The replaced bitmap is freed
                    // only when SlideAnimationListener sees the animation end, and that listener
                    // also schedules the next advance.
                    int index = new Random().nextInt(owner.animations.length);
                    Animation animation = AnimationUtils.loadAnimation(owner, owner.animations[index]);
                    animation.setFillAfter(true);
                    owner.imageView.setAnimation(animation);

                    owner.previousBitmap = owner.currentBitmap;
                    owner.currentBitmap = (Bitmap)msg.obj;
                    owner.imageView.setImageBitmap(owner.currentBitmap);
                    owner.imageView.startAnimation(animation);
                    animation.setAnimationListener(new SlideAnimationListener(this));
                }
                else
                {
					owner.previousBitmap = owner.currentBitmap;
					owner.currentBitmap = (Bitmap)msg.obj;
					owner.imageView.setImageBitmap(owner.currentBitmap);

					// Outside a slideshow no animation follows, so the replaced bitmap is freed at
					// once.
					owner.recycleBitmap();
				}
				
				// The dialog is dismissed only while the activity is still running, and any
				// failure is logged rather than thrown.
				if (!owner.isFinishing() && owner.loadingDialog.isShowing())
				{
					try
					{
						owner.loadingDialog.dismiss();
					}
					catch (Exception e)
					{
						AppLog.log("      Exception    :" + e.toString());
					}
				}
				break;
			}
		}
	}
}
