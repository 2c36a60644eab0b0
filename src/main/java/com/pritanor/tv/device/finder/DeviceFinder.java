/*
 * Starts a UDP device search as soon as it is constructed. The constructor first builds a
 * FinderHandler on the calling thread, then startSearch runs a new FindTask in the background. The
 * task reads context and handler through its finder reference, and the handler turns the task's
 * messages into listener calls.
 */
package com.pritanor.tv.device.finder;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

/**
 * 设备搜索类
 * 
 */
public final class DeviceFinder 
{
	public FindTask task;          	// 设备搜索任务
	Context context;       	// Activity上下文
	Handler handler;			   	// 信息通知处理器
    FinderListener listener;       // 设备搜索监听者
    int pendingTasks;              // 任务挂起个数
    /**
     * The message codes that FindTask sends and FinderHandler handles.
     */
    static final int MSG_SEARCH_START = 1; 	// 设备已开始搜索信息
    static final int MSG_DEVICE_FOUND = 3;	    // 找到设备信息
    /**
     * FinderHandler handles this code, but FindTask reports a failed search as MSG_DEVICE_FOUND
     * with a null object.
     */
    static final int MSG_NO_DEVICE = 4;        // 没有匹配设备信息
    
    /**
     * 构造函数，该类需要由传入的Activity进行初始化
     */
    public DeviceFinder(Context context, FinderListener listener) 
    {
        this.handler = new FinderHandler(this);
        this.listener = listener;
        this.context = context;
        startSearch();
    }

    /**
     * 设备搜索任务
     */
    public final void startSearch() 
    {
        // Each call replaces task with a new FindTask, because an AsyncTask can be executed only
        // once.
        this.task = new FindTask(this);
        if (Build.VERSION.SDK_INT >= 11) 
        {
        	// 安卓版本不低于11，使用线程池执行
        	this.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } 
        else 
        {
        	// 旧版本直接执行
            this.task.execute(new String[0]);
        }
    }
}
