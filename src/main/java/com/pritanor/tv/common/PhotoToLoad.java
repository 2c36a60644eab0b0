/*
 * Pairs a target view with the URL it should show; the loaders compare it against the view's
 * current tag.
 */
package com.pritanor.tv.common;

import android.widget.ImageView;

/**
 * 要预存的图片和图片ID、网址描述对象
 * 
 */
public final class PhotoToLoad {
	public String url;

	public ImageView imageView;
	final ImageLoader loader;

	public PhotoToLoad(ImageLoader loader, String u, ImageView i) {
		this.loader = loader;
		url = u;
		imageView = i;
	}
}
