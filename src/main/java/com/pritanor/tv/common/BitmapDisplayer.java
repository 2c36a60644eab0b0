/*
 * Runs on the UI thread to put a loaded bitmap, or the default_pic placeholder when loading
 * failed, into the requested view, unless that view has since been given another URL.
 */
package com.pritanor.tv.common;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.pritanor.tv.main.R;

/**
 * 异步线程的诉请，用来更新ImagView的图片
 * 
 */
final class BitmapDisplayer implements Runnable {
	Bitmap bitmap;

	PhotoToLoad request;

	final ImageLoader loader;

	public BitmapDisplayer(ImageLoader loader, Bitmap b,
			PhotoToLoad photoToLoad) {
		this.loader = loader;
		this.bitmap = b;
		this.request = photoToLoad;
	}

	@Override
	public final void run() {
		// Checked again here because the view may have been rebound while this task waited in the
		// UI queue.
		if (this.loader.isViewReused(this.request))
			return;
		if (this.bitmap != null) {
			if (this.loader.useImageView)
				this.request.imageView.setImageBitmap(this.bitmap);
			else
				this.request.imageView
						.setBackgroundDrawable(new BitmapDrawable(this.bitmap));
		} else {
			int res = R.drawable.default_pic;
			if (this.loader.useImageView)
				this.request.imageView.setImageResource(res);
			else
				this.request.imageView.setBackgroundResource(res);
		}
	}
}
