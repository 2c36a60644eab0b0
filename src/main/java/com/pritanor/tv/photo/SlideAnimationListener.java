/*
 * Ends each slideshow step. When a picture's entry animation finishes, it schedules the next timed
 * advance and frees the bitmap that picture replaced.
 */
package com.pritanor.tv.photo;

import android.view.animation.Animation;

final class SlideAnimationListener implements Animation.AnimationListener
{
    final PhotoHandler handler;

    SlideAnimationListener(PhotoHandler photoHandler) {
        handler = photoHandler;
    }

    public final void onAnimationEnd(Animation animation)
    {
        if (handler.owner.slideShowing)
        {
            handler.owner.startAutoNext();
        }

        // Runs even when the slideshow was stopped during the animation, because in that case the
        // old bitmap is freed only here.
        handler.owner.recycleBitmap();

    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }
}
