/*
 * Worker-thread task that loads one URL's bitmap, stores it in the memory cache, then posts a
 * BitmapDisplayer to the UI thread of the view's Activity.
 */
package com.pritanor.tv.common;

import android.app.Activity;
import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

/**
 * 异步线程缓存图片
 * 
 */
public final class PhotosLoader implements Runnable {
	PhotoToLoad photo;

	final ImageLoader loader;

	public PhotosLoader(ImageLoader loader, PhotoToLoad photoToLoad) {
		this.loader = loader;
		this.photo = photoToLoad;
	}

	@Override
	public final void run() {
		if (this.loader.isViewReused(this.photo))
			return;
		Bitmap bmp = this.loader.loadBitmap(this.photo.url);
		MemoryCache memoryCache = this.loader.memoryCache;
		String key = this.photo.url;
		memoryCache.cache.put(key, new SoftReference(bmp));
		// Checked again because the view may have been rebound during the slow load; the cache
		// entry is kept either way.
		if (this.loader.isViewReused(this.photo))
			return;
		BitmapDisplayer bd = new BitmapDisplayer(this.loader, bmp,
				this.photo);
		Activity activity = (Activity) this.photo.imageView.getContext();
		activity.runOnUiThread(bd);
	}
}
