package com.pritanor.tv.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;

import com.pritanor.tv.data.DeviceInfo;
import com.pritanor.tv.main.R;

import java.util.Arrays;
import java.util.List;

/**
 * 文件工具类：路径、文件类型、图标与常用对话框
 * 
 */
public final class FileUtils {
	/** 路径分隔符 */
	public static final String PATH_SEPARATOR = "/";
	/** 文件浏览器打开的第一个目录（相对服务器） */
	public static final String startPath = PATH_SEPARATOR;

	private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
	private static final List<String> AUDIOS = Arrays.asList("mp3", "wav", "wma", "aac", "ogg", "flac", "m4a", "amr", "mid");
	private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "m4v", "webm", "mkv", "ts", "avi", "rmvb", "rm", "flv", "wmv", "mov", "mpg", "mpeg");
	/** VideoView 能播放的视频 */
	private static final List<String> PLAYABLE_VIDEOS = Arrays.asList("mp4", "3gp", "m4v", "webm", "mkv", "ts");

	/** 扩展名（小写），没有时为空串 */
	private static String getExtension(String path) {
		String name = getFileName(path);
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
	}

	/** 路径最后一个非空段，目录的 href 以 "/" 结尾 */
	public static String getFileName(String path) {
		String[] segments = path.split(PATH_SEPARATOR);
		return segments.length == 0 ? "" : segments[segments.length - 1];
	}

	public static FileType getFileType(String path) {
		String extension = getExtension(path);
		if (IMAGES.contains(extension))
			return FileType.image;
		if (AUDIOS.contains(extension))
			return FileType.audio;
		if (VIDEOS.contains(extension))
			return FileType.video;
		return FileType.others;
	}

	public static boolean isSupportedVideo(String path) {
		return PLAYABLE_VIDEOS.contains(getExtension(path));
	}

	public static Drawable getFileIcon(Context context, String path) {
		int icon;
		switch (getFileType(path)) {
		case image:
			icon = R.drawable.default_pic;
			break;
		case audio:
			icon = R.drawable.file_audio;
			break;
		case video:
			icon = R.drawable.file_video;
			break;
		default:
			icon = R.drawable.file_other;
			break;
		}
		return context.getResources().getDrawable(icon);
	}

	/** 交给其他应用查看，没有应用能打开时抛出 ActivityNotFoundException */
	public static void openWithOtherApp(Context context, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, MimeTypeMap.getSingleton()
				.getMimeTypeFromExtension(getExtension(uri.getPath())));
		context.startActivity(intent);
	}

	/** 等待对话框，由调用者显示 */
	public static ProgressDialog createProgressDialog(Context context, String message) {
		ProgressDialogView dialog = new ProgressDialogView(context,
				View.inflate(context, R.layout.progress_dialog, null));
		dialog.setProgressText(message);
		return dialog;
	}

	/** 修改设备昵称 */
	public static void renameDevice(DeviceInfo device, Handler handler, Context context) {
		EditText nameInput = new EditText(context);
		nameInput.setText(device.getNickname());
		new AlertDialog.Builder(context)
				.setTitle(R.string.view_dialog_text_rename)
				.setView(nameInput)
				.setPositiveButton(android.R.string.ok,
						new SaveNicknameClickListener(nameInput, device, context, handler))
				.setNegativeButton(android.R.string.cancel, new CancelClickListener())
				.setOnCancelListener(new CancelListener())
				.show();
	}
}
