/*
 * Position in ms and its "HH:mm:ss/HH:mm:ss" label, posted by SeekWorker as message 2.
 */
package com.pritanor.tv.videoplayer;

public final class SeekProgress {
    int position;
    String label;
}
