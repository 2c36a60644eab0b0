package com.pritanor.tv.main;

import com.pritanor.tv.data.DeviceInfo;

/**
 * Row callbacks: onItemSelected gets the list index, onItemOpen the DeviceInfo.
 */
public interface RouterItemListener {
	
    void onItemSelected(int position);

    void onItemOpen(DeviceInfo router);
}
