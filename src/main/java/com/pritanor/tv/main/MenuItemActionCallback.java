/*
 * Receives the chosen MenuEntry, along with the list view and the row position the menu was opened
 * for.
 */
package com.pritanor.tv.main;

import android.content.Context;
import android.widget.AdapterView;

public interface MenuItemActionCallback {

    void onItemAction(Context context, MenuEntry item, AdapterView adapterView,
            int position);
}
