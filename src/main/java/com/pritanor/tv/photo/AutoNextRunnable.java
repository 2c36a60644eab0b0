/*
 * Sleeps slideInterval milliseconds on its own thread, then calls showNext only if the slideshow
 * is still on, so stopping it during the sleep cancels that advance.
 */
package com.pritanor.tv.photo;

final class AutoNextRunnable implements Runnable
{
    final Imageview owner;

     AutoNextRunnable(Imageview imageview) {
        owner = imageview;
    }

    public final void run()
    {
        try
        {
            Thread.sleep(owner.slideInterval);
            if (owner.slideShowing)
                owner.showNext();
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
