/*
 * Loads network images for views using two caches: a disk cache of files named by the URL's hash,
 * filled by FileDownloader on a miss, and an in-memory map of soft references that PhotosLoader
 * fills. Work runs on a pool of five threads. imageTags records which URL each view currently
 * wants, so results that arrive late can be dropped. Decoding scales each image down to roughly
 * screen size.
 */
package com.pritanor.tv.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;

import com.pritanor.tv.main.R;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 加载网络图片
 * 
 */
public final class ImageLoader {
	public MemoryCache memoryCache = new MemoryCache();
	/* 图片目录 */
	private ImageCacheDir fileCache;
	/* 更新任务 */
	public Map imageTags = Collections.synchronizedMap(new WeakHashMap());
	public ExecutorService executor;
	final int placeholderRes = R.drawable.default_pic;
	public boolean useImageView;
	private Context context;

	public ImageLoader(Context context) {
		this.fileCache = new ImageCacheDir(context);
		this.executor = Executors.newFixedThreadPool(5);
		this.useImageView = true;
		this.context = context;
	}

	/**
	 * 获取图片缓存目录，获取图片对象
	 */
	public final Bitmap loadBitmap(String url) {
		Bitmap b = null;
		try {
			String fileName = String.valueOf(url.hashCode());
			// 根据URL存储文件名，如果有相同的文件名，那么以后的会覆盖原来的
			File file = new File(fileCache.directory, fileName);
			// 先从文件缓存中查找是否有
			b = decodeSampledBitmap(file);
			if (b != null)
				return b;
			// 如果以前没有下载过，就从网络下载
			FileDownloader.downloadFile(url, file);
			Bitmap bitmap = decodeSampledBitmap(file);
			if (bitmap != null)
				return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 按屏幕尺寸缩放解码图片文件
	 */
	private Bitmap decodeSampledBitmap(File f) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getAbsolutePath(), options);
		int imgWidth = options.outWidth;
		int imgHeight = options.outHeight;
		int imgSize = imgWidth * imgHeight;
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int viewWidth = dm.widthPixels;
		int viewHeight = dm.heightPixels;
		int maxSize = viewWidth * viewHeight;
		// Worked example: a 3840x2160 image on a 1920x1080 screen has four times the pixels, and
		// sqrt gives 2, so every second pixel is kept in each direction. Images no larger than the
		// screen get 1.
		int inSampleSize = (int) Math.ceil(Math.sqrt((double) imgSize / maxSize));
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		Log.d("TAG", "inSampleSize is" + inSampleSize);
		return BitmapFactory.decodeFile(f.getAbsolutePath(), options);
	}

	final boolean isViewReused(PhotoToLoad photoToLoad) {
		String tag = (String) this.imageTags.get(photoToLoad.imageView);
		// True when the view has no tag or now wants a different URL, meaning this result must not
		// be shown in it.
		return (tag == null) || (!tag.equals(photoToLoad.url));
	}

}
