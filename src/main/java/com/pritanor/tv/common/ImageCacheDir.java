/*
 * Chooses and creates the folder where downloaded images are stored: a fixed subfolder on mounted
 * external storage, otherwise the app's private cache folder.
 */
package com.pritanor.tv.common;

import android.content.Context;

import java.io.File;

/*
 * 获得图片储存目录
 *  
 */
public final class ImageCacheDir {
	File directory;
	
	/*获取系统目录，如果有外部储存卡，则储存在外部储存卡的NetcoreDownLoad/Image文件夹中
	 * 如没有外部储存卡，则存在系统中
	 */
	public ImageCacheDir(Context context){
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED))
			directory = new File(
					android.os.Environment.getExternalStorageDirectory(),
					"NetcoreDownLoad/Image");
		else
			directory = context.getCacheDir();
		//创建目录
		if (!directory.exists())
			directory.mkdirs();
	}
}
