/*
 * Forwards a menu dialog click to the callback. It turns the clicked index into the MenuEntry at
 * the same index of the array the dialog's labels were built from. The list view and row position
 * stored at construction go with it.
 */
package com.pritanor.tv.main;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.AdapterView;

final  class MenuItemClickListener
 implements DialogInterface.OnClickListener {

    MenuItemClickListener(ViewMode mode, MenuItemActionCallback callback,
            Context context, MenuEntry[] menuItems, AdapterView adapterView,
            int position) {
        this.mode = mode;
        this.callback = callback;
        this.context = context;
        this.menuItems = menuItems;
        this.adapterView = adapterView;
        this.position = position;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Both modes make the same call; it passes the stored row position, not the clicked index.
        switch (mode) {
        case main:
            // which indexes menuItems directly. Example: which=2 in main mode gives the RENAME
            // entry.
            callback.onItemAction(context, menuItems[which], adapterView,
                    position);
            break;
        case manager:
            callback.onItemAction(context, menuItems[which], adapterView,
                    position);
            break;
        default:
            break;
        }
    }

    private final ViewMode mode;
    private final MenuItemActionCallback callback;
    private final Context context;
    private final MenuEntry[] menuItems;
    private final AdapterView adapterView;
    private final int position;
}
