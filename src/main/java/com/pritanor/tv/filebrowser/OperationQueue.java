/*
 * Runs WebDAV requests one at a time on a single worker thread, in the order they were enqueued.
 * Callers get the shared queue from getInstance and add requests with enqueue. Each request's
 * outcome goes back as Messages to the Handler given with it: arg1 0 for a listing, 1 or 2 for
 * success or failure, and 222 as a notice before a cut or copy starts. The queue and its worker
 * live until stop; after that, getInstance builds a fresh queue.
 */
package com.pritanor.tv.filebrowser;

import android.os.Handler;
import android.os.Message;

import com.pritanor.tv.main.MenuAction;
import com.pritanor.tv.main.ViewMain;

import java.util.concurrent.LinkedBlockingDeque;

public final class OperationQueue implements Runnable {

    /**
     * Both paths get the server url prefix, so callers pass server-relative paths. An empty aim
     * becomes the bare server url, which DELETE, ADDFOLDER and OPEN never read.
     */
    public final void enqueue(MenuAction menuaction, String source, String aim, Handler handler)
    {
        Operation operation = new Operation(this);
        operation.handler = handler;
        operation.destPath = UrlAuth.urlWithPort + aim;
        operation.path = UrlAuth.urlWithPort + source;
        operation.operation = menuaction;
        queue.add(operation);
        // The request is added before notifying under the worker's monitor, the same one the
        // worker holds while it checks for an empty queue before waiting.
        synchronized (worker)
        {
            worker.notifyAll();
        }
    }

    public final void stop()
    {
        if (worker.isAlive() || !Thread.interrupted())
        {
            // The interrupt ends the worker's wait through the catch in run, and with running
            // cleared its loop ends. Clearing instance makes the next getInstance build a new
            // queue with its own thread.
            running = false;
            worker.interrupt();
            instance = null;
        }
    }

    /**
     * The worker starts at once, so a request enqueued right after construction is picked up with
     * no further call.
     */
    private OperationQueue()
    {
        queue = new LinkedBlockingDeque();
        worker = null;
        running = true;
        worker = new Thread(this);
        worker.start();
    }

    /**
     * Lazily creates the shared queue on the first call, which also starts its worker thread.
     */
    public static OperationQueue getInstance()
    {
        if (instance == null)
            instance = new OperationQueue();
        return instance;
    }

    @Override
    public final void run()
    {
        Message message;
        running = true;
        while(running) 
        {
            // Drains every pending request before the worker waits again.
            while (!queue.isEmpty()) 
            {
                // getFirst reads without removing, so the request stays at the head while it runs;
                // removeFirst below drops it only afterwards.
                Operation request = (Operation)queue.getFirst();
                Handler handler = request.handler;
                String destPath = request.destPath;
                String path = request.path;
                MenuAction operation = request.operation;
                if(path != null){
                    message = new Message();
                    switch (operation)
                    {
                    case RENAME:
                        if (ViewMain.webDavClient.rename(path, destPath))
                            message.arg1 = 1;
                        else
                            message.arg1 = 2;
                        break;
        
                    // CUT and COPY first send a 222 notice so the UI can show a dialog while the
                    // blocking call runs. A new Message is then needed, because Android refuses to
                    // send one that is already in use.
                    case CUT:
                    {
                        message.arg1 = 222;
                        message.obj = MenuAction.CUT;
                        handler.sendMessage(message);
                        message = new Message();
                        if (ViewMain.webDavClient.rename(path, destPath))
                        {
                            message.arg1 = 1;
                        } else
                        {
                            message.arg1 = 2;
                        }
                        break;
                    }
        
                    case COPY:
                    {
                        message.arg1 = 222;
                        message.obj = MenuAction.COPY;
                        handler.sendMessage(message);
                        message = new Message();
                        if (ViewMain.webDavClient.copy(path, destPath))
                        {
                            message.arg1 = 1;
                        } else
                        {
                            message.arg1 = 2;
                        }
                        break;
                    }
        
                    // DELETE, ADDFOLDER and OPEN use only path; destPath is ignored.
                    case DELETE:
                        if (ViewMain.webDavClient.delete(path))
                            message.arg1 = 1;
                        else
                            message.arg1 = 2;
                        break;
        
                    case ADDFOLDER:
                        if (ViewMain.webDavClient.makeDirectory(path))
                            message.arg1 = 1;
                        else
                            message.arg1 = 2;
                        break;
                    case OPEN:
                        // The listing travels in obj with arg1 0, or null if list failed; the
                        // handler treats null as a connection failure.
                        message.obj = ViewMain.webDavClient.list(path);
                        message.arg1 = 0;
                        break;
                    }
                    // Each request with a path sends one result message here, after any 222
                    // notice.
                    handler.sendMessage(message);
	            }
	            queue.removeFirst();
            }
            // The worker waits on its own Thread object until enqueue notifies it, only while the
            // queue is still empty under that monitor, so a notify sent before the wait isn't lost.
            synchronized(worker){
                try {
                    if(worker.isAlive() && queue.isEmpty()){
                        worker.wait();  
                    }
                } catch (InterruptedException e) {
                    
                    e.printStackTrace();
                }
            }
        }
        return;
    }

    /**
     * A thread-safe deque, because enqueue adds from callers' threads while the worker reads and
     * removes from its own thread.
     */
    private LinkedBlockingDeque queue;
    private Thread worker;
    private static OperationQueue instance;
    private boolean running;
}
