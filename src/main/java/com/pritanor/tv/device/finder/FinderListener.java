/*
 * Callbacks a DeviceFinder caller supplies; onDeviceFound receives null when no reply was
 * accepted.
 */
package com.pritanor.tv.device.finder;

import com.pritanor.tv.data.DeviceInfo;

/**
 *设备搜索回调接口
 * 
 */
public interface FinderListener 
{
	void onSearchStarted();
	void onDeviceFound(DeviceInfo device);
}
