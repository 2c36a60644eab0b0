/*
 * Runs on the idle Timer's thread and posts message 0, so PhotoHandler hides the controls on the
 * main thread.
 */
package com.pritanor.tv.photo;

import android.os.Message;

import java.util.TimerTask;

final class IdleTimerTask extends TimerTask
{
    final Imageview owner;

     IdleTimerTask(Imageview imageview) {
        owner = imageview;
    }

    public final void run()
    {
        Message msg = new Message();
        msg.what = 0;
        owner.handler.sendMessage(msg);
    }
}
