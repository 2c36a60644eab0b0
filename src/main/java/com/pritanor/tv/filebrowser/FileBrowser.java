/*
 * Runs a TV file browser over a remote folder tree, built as a list screen with a paste bar and an
 * embedded music preview panel. createView builds the views and hooks the list adapter back to
 * this object, so row clicks, action-menu picks and paste-bar clicks all return here. Loading a
 * folder, cut, copy and refresh go through the shared OperationQueue singleton, each request
 * carrying the path and the OperateHandler, usually after a progress dialog is shown. Cut and copy
 * only record a source path and a mode; the paste button later queues the real move or copy into
 * the current folder. createView must run before any click or key arrives, and openPath before
 * paste or the root and refresh menu items, since fileOperator is assigned only there.
 */
package com.pritanor.tv.filebrowser;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pritanor.tv.common.AppLog;
import com.pritanor.tv.common.CustomDialog;
import com.pritanor.tv.common.FileInfoView;
import com.pritanor.tv.common.FileUtils;
import com.pritanor.tv.common.ToastUtil;
import com.pritanor.tv.common.UrlEncoder;
import com.pritanor.tv.main.MenuAction;
import com.pritanor.tv.main.MenuDialogHelper;
import com.pritanor.tv.main.MenuEntry;
import com.pritanor.tv.main.MenuItemActionCallback;
import com.pritanor.tv.main.R;
import com.pritanor.tv.main.ViewMode;
import com.pritanor.tv.photo.Imageview;
import com.pritanor.tv.photo.PhotoStore;
import com.pritanor.tv.player.MusicPlayer;
import com.pritanor.tv.videoplayer.VideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FileBrowser implements View.OnClickListener, FileSelectListener,
		MenuItemActionCallback {
	/**
	 * Read by refreshBatchState: true selects and disables the paste button and hides the
	 * adapter's row actions, which also makes the new-folder menu item refuse with a toast.
	 */
	public static boolean batchPasteEnabled = true;
	private MusicPlayer previewPanel;
	private LinearLayout pasteLayout;
	private LinearLayout pasteButton;
	private LinearLayout pasteCancelButton;
	private ListView fileList;
	TextView pathView;
	FileListAdapter fileAdapter;
	public String currentPath = null;
	OperationQueue fileOperator;
	/**
	 * An OperateHandler bound to this browser, passed along with every queued request.
	 */
	Handler handler;
	ArrayList selection = null;
	/**
	 * Pending paste mode: 0 means none, 1 cut, 2 copy. Set by the CUT and COPY actions and read by
	 * the paste button; a finished or cancelled paste does not reset it.
	 */
	private int state = 0;
	/**
	 * Written only when a copy meets a name clash: false when the source path equals the target
	 * path, that is, a copy into the same folder; true when another folder already holds that
	 * name.
	 */
	boolean batchPasteFlag = false;
	AlertDialog dialog;
	/**
	 * Full path of the item marked for cut or copy. Set to "" when a file is opened while the
	 * paste bar is shown, and to null by the cancel button.
	 */
	String tempFilePath;
	ProgressDialog progressDialog;
	Context context;

	public FileBrowser(Context context) {
		handler = new OperateHandler(this);
		this.context = context;
	}

	// Dismisses the given dialog if it is currently shown.
	static void dismissDialog(AlertDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Reads the clicked entry's path from the adapter, then branches on FileUtils.getFileType of
	 * that path.
	 */
	private void openItem(AdapterView adapterView, int position) {
		final String selection = ((DavFileEntry) adapterView
				.getAdapter().getItem(position)).getPath();
		Intent intent = new Intent();
		switch (FileUtils.getFileType(selection)) {
		case image:
			// Before leaving for the photo viewer, the preview's progress is stopped, its view
			// hidden, the list selection cleared with -1, and playback stopped.
			if (null != previewPanel) {
				previewPanel.stopProgress();
				if (previewPanel.createView(context).getVisibility() == View.VISIBLE) {
					previewPanel.createView(context).setVisibility(View.GONE);
				}
				fileAdapter.select(-1, true);
				previewPanel.stop();
			}
			// The viewer gets only the images, in list order, and PhotoStore.index is the clicked
			// photo's place among them, not its list position. For rows [folder, a.jpg, song.mp3,
			// b.jpg], clicking b.jpg gives photos [a.jpg, b.jpg] and index 1; with no match the
			// index keeps its old value.
			ArrayList items = ((FileListAdapter) adapterView.getAdapter()).getItems();
			ArrayList photos = new ArrayList();
			for (int i = 0; i < items.size(); i++) {
				switch (FileUtils.getFileType(((DavFileEntry) items.get(i))
						.getPath())) {
				case image:
					photos.add(((DavFileEntry) items.get(i)));
					if (selection.equals(((DavFileEntry) items.get(i))
							.getPath())) {
						PhotoStore.index = photos.size() - 1;
					}
					break;
				default:
					break;
				}
			}
			PhotoStore.photos = photos;
			intent.setClass(context, Imageview.class);
			context.startActivity(intent);
			break;
		// The whole row list, folders included, goes to the preview as the playlist, with the
		// clicked list position as the start; previewPanel is used without a null check, so
		// createView must have run.
		case audio:
			previewPanel.stopProgress();
			ArrayList playlist = ((FileListAdapter) adapterView.getAdapter()).getItems();
			previewPanel.createView(context).setVisibility(View.VISIBLE);
			previewPanel.play(playlist, position, adapterView, (FileListAdapter) adapterView.getAdapter());
			break;
		case video:
			// The music preview is stopped before the player starts. Unsupported videos are handed
			// to another app instead, by their encoded url with the credentials.
			if (FileUtils.isSupportedVideo(selection)) {
				if (null != previewPanel) {
					previewPanel.stopProgress();
					if (previewPanel.createView(context).getVisibility() == View.VISIBLE) {
						previewPanel.createView(context).setVisibility(
								View.GONE);
					}
					fileAdapter.select(-1, true);
					previewPanel.stop();
				}
				intent.putExtra(context.getResources().getString(R.string.view_play_videopath),
						selection);
				intent.setClass(context, VideoPlayer.class);
				context.startActivity(intent);
			} else {
				// The path is URL-encoded as UTF-8 before the credentials are added and the result
				// parsed as a Uri.
				FileUtils.openWithOtherApp(context, Uri.parse(UrlAuth.withCredentials(UrlEncoder.encode(selection, "UTF-8"))));
			}
			break;
		default:
			ToastUtil.showToast(context, R.string.view_toast_to_a_local);
			break;
		}
	}

	/**
	 * Sets currentPath rather than returning it, adding the separator only when the base does not
	 * already end with it. Base "/a" and name "b" give "/a/b", while base "/" and name "b" give
	 * "/b"; a separator base with an empty name leaves just the separator, the root.
	 */
	private void appendPath(String baseUrl, String fileName) {
		if (baseUrl.endsWith(FileUtils.PATH_SEPARATOR))
			currentPath = baseUrl + fileName;
		else
			currentPath = baseUrl + FileUtils.PATH_SEPARATOR + fileName;
	}

	/**
	 * Removes each slash, colon, asterisk, question mark, angle bracket, pipe, double quote,
	 * newline and tab; other characters stay. For example "a/b:c?.txt" becomes "abc.txt". The
	 * pattern is compiled anew on each call.
	 */
	public static String stripIllegalChars(String input) {
		Pattern illegalChars = Pattern.compile("[/\\:*?<>|\"\n\t]");
		Matcher m = illegalChars.matcher(input);
		return m.replaceAll("");
	}

	/**
	 * Keeps the dialog in progressDialog as well as returning it, so callers that assign the
	 * result store the same object.
	 */
	final ProgressDialog showProgress(String message) {
		progressDialog = FileUtils.createProgressDialog(context, message);
		progressDialog.show();
		return progressDialog;
	}

	/**
	 * Returns true only when there is no path yet or the path is the root; then the list is
	 * redrawn and the shared queue stopped, without loading anything. Otherwise a progress dialog
	 * is shown and the parent folder is loaded, so "/a/b" goes to "/a" and "/a" to "/".
	 */
	private boolean navigateUp() {
		boolean flag;
		if (currentPath == null || currentPath.equals(FileUtils.PATH_SEPARATOR)) {
			fileAdapter.notifyDataSetChanged();
			OperationQueue.getInstance().stop();
			flag = true;
		} else {
			progressDialog = showProgress(context.getResources().getString(
					R.string.view_dialog_loading_date));
			currentPath = new File(currentPath).getParent();
			openPath(currentPath);
			flag = false;
		}
		return flag;
	}

	/**
	 * Inflates the layout and wires the paste buttons and list to this object. The preview's view
	 * is added under file_Linear and hidden; other methods test the visibility of
	 * previewPanel.createView(context) to decide whether a preview is showing.
	 */
	public final View createView() {
		View baseLayout = View.inflate(context, R.layout.file_manager, null);
		pasteLayout = (LinearLayout) baseLayout
				.findViewById(R.id.batch_pasteLinear);
		pasteButton = (LinearLayout) baseLayout
				.findViewById(R.id.batch_paste);
		pasteButton.setOnClickListener(this);
		pasteCancelButton = (LinearLayout) baseLayout
				.findViewById(R.id.batch_paste_call_off);
		pasteCancelButton.setOnClickListener(this);
		fileList = (ListView) baseLayout.findViewById(R.id.file_list);
		pathView = (TextView) baseLayout.findViewById(R.id.path);
		pathView.setTextSize(ToastUtil.adjustTextSize(context, 4));
		LinearLayout fileLinear = (LinearLayout) baseLayout
				.findViewById(R.id.file_Linear);
		fileAdapter = new FileListAdapter(context, fileList);
		fileAdapter.setListener(this);
		fileList.setAdapter(fileAdapter);
		// Lets the children inside each row take focus instead of the row only.
		fileList.setItemsCanFocus(true);
		previewPanel = new MusicPlayer();
		fileLinear.addView(previewPanel.createView(context));
		previewPanel.createView(context).setVisibility(View.GONE);
		return baseLayout;
	}

	@Override
	public final void onPositionClicked(int position) {
		pasteLayout.setVisibility(View.GONE);
		MenuDialogHelper.showActionDialog(context, fileList, position,
				this, ViewMode.manager);
	}

	@Override
	public final void onItemAction(Context actionContext,
			MenuEntry item, AdapterView adapterView,
			int position) {
		final DavFileEntry fileEntry = (DavFileEntry) adapterView
				.getAdapter().getItem(position);
		switch (item.menuType) {
		case otheropen:
			// The URL joins UrlAuth.urlWithPort, the current path, a literal slash and the name
			// before encoding; a failure to open it is caught and shown as a toast.
			String url = UrlEncoder.encode(UrlAuth.urlWithPort
					+ currentPath + "/" + fileEntry.getName(), "UTF-8");
			final String urlWithCredentials = UrlAuth
					.withCredentials(url);
			try {
				FileUtils
						.openWithOtherApp(actionContext,
								Uri.parse(urlWithCredentials));
			} catch (Exception ex) {
				ex.printStackTrace();
				ToastUtil.showToast(actionContext,
						R.string.view_toast_no_other_open);
			}
			break;

		case MoreDetail:
			String filePath = fileEntry.getPath();
			// Concatenation with "" turns the size label into a String whatever its type.
			String size = fileEntry.getSizeLabel() + "";
			File file = new File(filePath);
			String type;
			Drawable icon;
			if (fileEntry.isDirectory()) {
				type = ToastUtil.getStringResource(actionContext,
						R.string.view_dialog_folder);
				icon = actionContext.getResources().getDrawable(
						R.drawable.default_folder);
			} else {
				type = ToastUtil.getStringResource(actionContext, R.string.view_dialog_file);
				icon = FileUtils.getFileIcon(actionContext, filePath);
			}

			// The readable and the writable line both show the answer "yes". SizeTask, on its own
			// thread, fills in only the size line, through AttributeHandler.
			String wait = actionContext.getResources().getString(
					R.string.view_dialog_scan_yes);
			FileInfoView infoView = new FileInfoView(actionContext,
					file.getName(), type, filePath, size,
					fileEntry.getModified(), wait, wait, icon);
			final CustomDialog infoDlg = new CustomDialog(actionContext,
					infoView);
			WindowManager.LayoutParams p = infoDlg.getWindow()
					.getAttributes(); // 获取对话框当前的参数值
			infoDlg.getWindow().setAttributes(p);
			p.alpha = 0.9f;
			p.dimAmount = 1.0f;
			infoView.setDialog(infoDlg);
			infoDlg.show();
			// This local AttributeHandler, bound to the info view, shadows the handler field;
			// SizeTask reports to it, not to the browser's handler.
			AttributeHandler handler = new AttributeHandler(infoView);
			new Thread(new SizeTask(fileEntry, handler)).start();
			break;
		case RENAME:
			final EditText nameText;
			// The rename dialog starts with the old name fully selected; RenameClickListener
			// receives the text field, the parent folder and the old full path.
			String oldPath = currentPath + FileUtils.PATH_SEPARATOR
					+ fileEntry.getName();
			nameText = new EditText(context);
			nameText.setSelectAllOnFocus(true);
			nameText.setHorizontallyScrolling(true);
			File oldPathFile = new File(oldPath);
			String oldName = oldPathFile.getName();
			String parent = oldPathFile.getParent();
			nameText.setText(oldName);
			AlertDialog.Builder renameBuilder = new AlertDialog.Builder(
					context);
			renameBuilder.setTitle(context.getResources().getString(
					R.string.view_dialog_rename));
			renameBuilder.setView(nameText);
			renameBuilder.setPositiveButton(android.R.string.ok,
					new RenameClickListener(this, nameText, parent,
							oldPath));
			renameBuilder.setNegativeButton(android.R.string.cancel,
					new CancelClickListener(this));
			renameBuilder.setOnCancelListener(new DialogCancelListener(
					this));
			renameBuilder.show();
			break;

		case CUT:
			String cutPath = currentPath + FileUtils.PATH_SEPARATOR
					+ fileEntry.getName();
			// Cut only records the source and shows the paste bar; nothing moves until the paste
			// button is pressed in the target folder.
			state = 1;
			tempFilePath = cutPath;
			pasteLayout.setVisibility(View.VISIBLE);
			break;
		case COPY:
			String copyPath = currentPath + FileUtils.PATH_SEPARATOR
					+ fileEntry.getName();
			state = 2;
			tempFilePath = copyPath;
			pasteLayout.setVisibility(View.VISIBLE);
			break;
		// Asks for confirmation first; DeleteClickListener gets the entry, and the cancel button
		// uses OkClickListener.
		case DELETE:
			AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(
					actionContext);
			deleteBuilder.setMessage("要删除名为" + fileEntry.getName() + "的文件吗？");
			deleteBuilder.setTitle(R.string.view_dialog_text_prompt);
			deleteBuilder.setPositiveButton(R.string.view_dialog_confirm,
					new DeleteClickListener(this, fileEntry));

			deleteBuilder.setNegativeButton(
					R.string.view_dialog_update_cancel,
					new OkClickListener(this));
			deleteBuilder.create().show();
			break;
		default:
			break;
		}
	}

	/**
	 * Menu ids 1, 2 and 3 mean new folder, go to root and reload; other ids do nothing.
	 */
	public final void onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			AppLog.log("  onOptionsItemSelected "+fileAdapter.isHideActions());
			// New folder is allowed only while the adapter shows row actions, which
			// refreshBatchState turns off when batchPasteEnabled is true.
			if (!fileAdapter.isHideActions()) {
				final EditText mInputEditText = new EditText(context);
				mInputEditText.setSelectAllOnFocus(true);
				mInputEditText.setHorizontallyScrolling(true);
				mInputEditText.setHint(R.string.view_dialog_newfolder);
				AlertDialog.Builder addBuilder = new AlertDialog.Builder(
						context);
				addBuilder.setTitle(context.getResources().getString(
						R.string.view_dialog_newfolder));
				addBuilder.setView(mInputEditText);
				addBuilder.setPositiveButton(android.R.string.ok,
						new AddFolderClickListener(this, mInputEditText,
								currentPath));
				addBuilder.setNegativeButton(android.R.string.cancel,
						new AbortClickListener(this));
				addBuilder.show();
			}else{
				ToastUtil.showToast(context, "当前目录不支持此操作");
			}
			break;
		case 2:
			progressDialog = showProgress(context.getResources().getString(
					R.string.view_dialog_loading_date));
			// Sets currentPath to the root through appendPath before queueing the root listing,
			// which needs fileOperator from an earlier openPath.
			appendPath(FileUtils.PATH_SEPARATOR, "");
			fileOperator.enqueue(MenuAction.OPEN, FileUtils.PATH_SEPARATOR,
					"", handler);
			break;
		case 3:
			progressDialog = showProgress(context.getResources().getString(
					R.string.view_dialog_loading_date));
			fileOperator.enqueue(MenuAction.OPEN, currentPath,
					"", handler);
			break;
		default:
			break;
		}
	}

	@Override
	public final void onItemClicked(DavFileEntry item, int num) {
		AppLog.log("    onItemClick    " + num + "   "
				+ currentPath);
		if (item.getName().equals(
				context.getResources().getString(R.string.view_text_back))) {
			if (null != previewPanel) {
				if (previewPanel.createView(context).getVisibility() == View.VISIBLE) {
					previewPanel.stopProgress();
					previewPanel.createView(context).setVisibility(View.GONE);
					fileAdapter.select(-1, true);
					previewPanel.stop();
				}
			}
			navigateUp();
		} else if (item.isDirectory()) {
			// currentPath is updated before the load is queued, and the list is moved back to its
			// first row.
			appendPath(currentPath, item.getName());
			progressDialog = showProgress(context.getResources().getString(
					R.string.view_dialog_loading_date));
			openPath(currentPath);
			fileList.setSelection(0);
		} else {
			// Opening a file while the paste bar is shown drops the pending paste by clearing
			// tempFilePath to ""; state is left as it was.
			if (pasteLayout.getVisibility() == View.VISIBLE) {
				tempFilePath = "";
				pasteLayout.setVisibility(View.GONE);
			}
			openItem(fileList, num);
		}
	}

	/**
	 * Also fetches the queue singleton into fileOperator, which paste and the menu items use
	 * later.
	 */
	public final void openPath(String path) {
		currentPath = path;
		fileOperator = OperationQueue.getInstance();
		fileOperator.enqueue(MenuAction.OPEN, path, "",
				handler);
	}

	public final void refreshBatchState() {
		if (batchPasteEnabled) {
			pasteButton.setSelected(true);
			fileAdapter.setHideActions(true);
			pasteButton.setEnabled(false);
		} else {
			pasteButton.setSelected(false);
			pasteButton.setEnabled(true);
			fileAdapter.setHideActions(false);
		}
	}

	/**
	 * Up and down, when the list has focus, move the adapter's selection to the neighbouring
	 * position, so selected row 3 becomes 4 on down. Left and right first move focus between the
	 * paste buttons if the bar is shown, then reach the preview checks below. With a preview
	 * showing, BACK closes it and returns false without going up, and left or right schedule a
	 * seek.
	 */
	public final boolean onKeyDown(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (fileList.isFocused()) {
				int nextDownPos = fileList.getSelectedItemPosition() + 1;
				fileAdapter.select(nextDownPos, false);
			}
			return false;
		case KeyEvent.KEYCODE_DPAD_UP:
			if (fileList.isFocused()) {
				int nextUpPos = fileList.getSelectedItemPosition() - 1;
				fileAdapter.select(nextUpPos, false);
			}
			return false;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (pasteLayout.getVisibility() == View.VISIBLE) {
				pasteCancelButton.requestFocus();
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (pasteLayout.getVisibility() == View.VISIBLE) {
				pasteButton.requestFocus();
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			return false;
		case KeyEvent.KEYCODE_0:
		case KeyEvent.KEYCODE_1:
		case KeyEvent.KEYCODE_2:
		case KeyEvent.KEYCODE_3:
		case KeyEvent.KEYCODE_4:
		case KeyEvent.KEYCODE_5:
		case KeyEvent.KEYCODE_6:
		case KeyEvent.KEYCODE_7:
		case KeyEvent.KEYCODE_8:
		case KeyEvent.KEYCODE_9:
		case KeyEvent.KEYCODE_STAR:
		case KeyEvent.KEYCODE_POUND:
		case KeyEvent.KEYCODE_MENU:
			return false;
		default:
			break;
		}
		if (null != previewPanel
				&& previewPanel.createView(context).getVisibility() == View.VISIBLE) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				previewPanel.stopProgress();
				if (previewPanel.createView(context).getVisibility() == View.VISIBLE) {
					previewPanel.createView(context).setVisibility(
							View.GONE);
				}
				fileAdapter.select(-1, true);
				previewPanel.stop();
				return false;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				previewPanel
						.scheduleKeySeek(KeyEvent.KEYCODE_DPAD_LEFT);
				return false;

			case KeyEvent.KEYCODE_DPAD_RIGHT:
				previewPanel
						.scheduleKeySeek(KeyEvent.KEYCODE_DPAD_RIGHT);
				return false;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				return false;
			default:
				break;
			}
		} else {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				return false;
			default:
				break;
			}
		}
		// Any key not returned above ends here, and only BACK, when no preview is showing, goes up.
		// The result is true only when already at the root, so the caller can leave the browser.
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return false;
		return navigateUp();
	}

	public final String getCurrentPath() {
		return currentPath;
	}

	/**
	 * Cancels a pending seek when the preview is showing; the result is false in every case.
	 */
	public final boolean dismissPanel() {
		if (previewPanel != null
				&& previewPanel.createView(context).getVisibility() == View.VISIBLE)
			previewPanel.cancelSeek();
		return false;
	}

	@Override
	public final void onClick(View clickView) {
		int clickViewId = clickView.getId();
		switch (clickViewId) {
		case R.id.batch_paste:
			pasteLayout.setVisibility(View.GONE);
			String fileName = new File(tempFilePath).getName();
			String newPathDesc = currentPath
					+ FileUtils.PATH_SEPARATOR
					+ new File(tempFilePath).getName();
			ArrayList items = fileAdapter.getItems();
			switch (state) {
			case 1:
				boolean sameFileExist = false;
				for (int i = 0; i < items.size(); i++) {
					if (((DavFileEntry) items.get(i)).getName()
							.equals(fileName)) {
						sameFileExist = true;
						AlertDialog.Builder cutRenameBuilder = new AlertDialog.Builder(
								context);
						cutRenameBuilder.setMessage("已存在名为 " + fileName
								+ " 的文件，是否覆盖?");
						cutRenameBuilder
								.setTitle(R.string.view_dialog_text_prompt);
						cutRenameBuilder.setPositiveButton(
								R.string.view_dialog_confirm,
								new CutClickListener(this, newPathDesc));
						cutRenameBuilder.setNegativeButton(
								R.string.view_dialog_update_cancel,
								new HideClickListener(this));
						cutRenameBuilder.create().show();
						break;
					}
				}
				if (sameFileExist == false) {
					showProgress("正在剪切文件...");
					fileOperator.enqueue(MenuAction.CUT, tempFilePath,
							newPathDesc, handler);
				}
				break;
			case 2:
				boolean isFileNameExist = false;
				for (int i = 0; i < items.size(); i++) {
					if (((DavFileEntry) items.get(i)).getName()
							.equals(fileName)) {
						isFileNameExist = true;
						AlertDialog.Builder cutRenameBuilder = new AlertDialog.Builder(
								context);
						// Equal paths mean copying into the source's own folder, so the dialog
						// offers to make a duplicate instead of overwriting.
						if (tempFilePath.equals(newPathDesc)) {
							batchPasteFlag = false;
							cutRenameBuilder.setMessage("是否为" + fileName
									+ "创建副本?");
						} else {
							batchPasteFlag = true;
							cutRenameBuilder.setMessage("已存在名为 " + fileName
									+ " 的文件，是否覆盖?");
						}
						cutRenameBuilder
								.setTitle(R.string.view_dialog_text_prompt);
						cutRenameBuilder.setPositiveButton(
								R.string.view_dialog_confirm,
								new CopyClickListener(this, newPathDesc,
										fileName));
						cutRenameBuilder.setNegativeButton(
								R.string.view_dialog_update_cancel,
								new CloseClickListener(this));
						cutRenameBuilder.create().show();
						break;
					}
				}
				if (isFileNameExist == false) {
					showProgress("正在复制文件...");
					fileOperator.enqueue(MenuAction.COPY, tempFilePath,
							newPathDesc, handler);
				}
				break;
			default:
				break;
			}
			break;
		case R.id.batch_paste_call_off:
			// Cancelling clears the source path but leaves state unchanged.
			tempFilePath = null;
			pasteLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

}
