/*
 * Lengthens the slide interval by one second per click, but only while a slideshow runs; at other
 * times clicks do nothing.
 */
package com.pritanor.tv.photo;

import android.view.View;

final class ZoomInClickListener implements View.OnClickListener
{
    final Imageview owner;

    ZoomInClickListener(Imageview imageview) {
        owner = imageview;
    }

    public final void onClick(View v)
    {
        if (owner.slideShowing)
            owner.increaseInterval();
    }
}
