/*
 * Builds and shows a pick-one menu dialog for a list row. showActionDialog picks the action set
 * from the ViewMode, and in manager mode also from whether the row's DavFileEntry is a directory.
 * It turns each action into a labelled MenuEntry via createMenuItem. It then passes the same array
 * to MenuItemClickListener, so the tapped index maps back to its entry.
 */
package com.pritanor.tv.main;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.AdapterView;

import com.pritanor.tv.filebrowser.DavFileEntry;

public final class MenuDialogHelper {
    /**
     * Overwritten on every showActionDialog call and read straight back into ctx; it holds the
     * last context passed in.
     */
    private static Context currentContext;
    /**
     * Looks up the localized label for the action. ADDFOLDER, OPEN and any other unlisted action
     * keep a null label but still get menuType.
     */
    private static MenuEntry createMenuItem(final Context context, final MenuAction action) {
        final MenuEntry item = new MenuEntry();
        switch (action) {

        case EDIT:
            item.label = context.getResources()
                    .getString(R.string.view_dialog_text_edit);
            break;
        case DELETE:
            item.label = context.getResources().getString(R.string.view_dialog_text_delete);
            break;
        case RENAME:
            item.label = context.getResources().getString(R.string.view_dialog_text_rename);
            break;
        case COPY:
            item.label = context.getResources().getString(R.string.view_dialog_text_copy);
            break;
        case CUT:
            item.label = context.getResources().getString(R.string.view_dialog_text_cut);
            break;
        case MoreDetail:
            item.label = context.getResources().getString(R.string.view_dialog_text_MoreDetail);
            break;
		case otheropen:
			item.label = context.getResources().getString(R.string.view_dialog_text_otheropen);
			break;
		default:
			break;
		}
		item.menuType = action;
		return item;
	}

	/**
	 * The same MenuEntry array supplies the labels and the click lookup, so their order must stay
	 * identical.
	 */
	public static void showActionDialog(final Context context, final AdapterView adapterView,
			final int position, final MenuItemActionCallback callback, final ViewMode mode) {
		currentContext = context;
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
				context);
		dialogBuilder.setTitle(R.string.view_dialog_select);
		
		 // Stays null if the adapter lookup throws, because the exception is swallowed. Main mode
		 // never reads it.
		 DavFileEntry fileItem = null;
		try {
			fileItem= (DavFileEntry) adapterView.getAdapter().getItem(position);
		} catch (Exception e) {
		}
		final Context ctx = currentContext;
        MenuEntry[] menuItems = null;
        switch (mode) {

        // Main mode offers edit, delete and rename whatever the row holds.
        case main:
            menuItems = new MenuEntry[] {
                    createMenuItem(ctx, MenuAction.EDIT),
                    createMenuItem(ctx, MenuAction.DELETE),
                    createMenuItem(ctx, MenuAction.RENAME)};
            break;
        case manager:
        	 // Files get an extra leading open-with entry. For a file, index 0 is otheropen and
        	 // COPY is index 1; for a directory, COPY is index 0.
        	 if(fileItem.isDirectory())
             {
        		 menuItems = new MenuEntry[] { createMenuItem(ctx, MenuAction.COPY),
                     createMenuItem(ctx, MenuAction.CUT), createMenuItem(ctx, MenuAction.DELETE),
                     createMenuItem(ctx, MenuAction.RENAME), createMenuItem(ctx, MenuAction.MoreDetail) };
             }
        	 else {
        		 menuItems = new MenuEntry[] { createMenuItem(ctx, MenuAction.otheropen),
                         createMenuItem(ctx, MenuAction.COPY), createMenuItem(ctx, MenuAction.CUT),
                         createMenuItem(ctx, MenuAction.DELETE), createMenuItem(ctx, MenuAction.RENAME),
                         createMenuItem(ctx, MenuAction.MoreDetail) };
			}
             
        // The manager case falls through to here, where it only breaks.
        default:
            break;
        }

        final String[] items = new String[menuItems.length];
        for (int index = 0; index < items.length; index++) {
            items[index] = menuItems[index].label;
        }
		// The listener keeps the adapterView and the row position, so the callback learns which
		// row the menu was opened for.
		dialogBuilder.setItems(items, new MenuItemClickListener(mode, callback, context, menuItems, adapterView, position));

		AlertDialog dialog = dialogBuilder.create();
		dialog.show();
	}

}
