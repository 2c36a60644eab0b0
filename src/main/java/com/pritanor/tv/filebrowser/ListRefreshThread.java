/*
 * Wakes threads waiting on the adapter's loader, but only while scrollState is 0 and busy is
 * false.
 */
package com.pritanor.tv.filebrowser;

public  final class ListRefreshThread extends Thread
{
	FileListAdapter adapter;
	private boolean busy;
	
	public final void wake()
	{
		if (adapter.scrollState == 0 && ! busy) {
			synchronized (adapter.loader) {
			    adapter.loader.notifyAll();
			}
		 }
	}
}
