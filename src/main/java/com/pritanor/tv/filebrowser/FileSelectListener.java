/*
 * Callbacks for a tap on a row's action area, by position, or on the row itself, with its entry.
 */
package com.pritanor.tv.filebrowser;

public  interface FileSelectListener 
{
    void onPositionClicked(int position);
    void onItemClicked(DavFileEntry browserFile, int position);
}
