/*
 * Turns FindTask's messages into listener calls on the thread whose Looper the handler was created
 * with. A start message calls onSearchStarted, a found message passes its DeviceInfo or null, and
 * the no-device code shows a toast.
 */
package com.pritanor.tv.device.finder;

import android.os.Handler;
import android.os.Message;

import com.pritanor.tv.data.DeviceInfo;
import com.pritanor.tv.common.AppLog;
import com.pritanor.tv.common.ToastUtil;

/**
 * 异步处理器
 * 
 */
final class FinderHandler extends Handler 
{
    final DeviceFinder finder;

    FinderHandler(DeviceFinder finder) 
    {
        super();
        this.finder = finder;
    }

    @Override
    public final void handleMessage(Message message) 
    {
        super.handleMessage(message);
        switch (message.what) 
        {
        
		// 设备开始搜索
		case DeviceFinder.MSG_SEARCH_START: 
			this.finder.listener.onSearchStarted();
			break;
			
		// 显示提示消息
		case DeviceFinder.MSG_NO_DEVICE: 
			ToastUtil.showToast(this.finder.context, "没有设备信息，请检查当前设备是否支持。");
			break;
			
		// 捕获到设备后的消息处理
		case DeviceFinder.MSG_DEVICE_FOUND: 
			AppLog.log("   -------handleMessage---------");
            // obj is null when the search ended with no accepted reply, so onDeviceFound must
            // handle null.
            this.finder.listener.onDeviceFound((DeviceInfo) message.obj);
			break;
        }
    }
}
