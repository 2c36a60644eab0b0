/*
 * Builds one file-browser entry, either from a WebDAV multistatus response or as a fixed back
 * entry whose path is "/". The response constructor decodes the href, makes it absolute from
 * UrlAuth's scheme, host and port, and picks a folder or file icon from the content type. It then
 * formats size and last-modified time from the properties reported with status 200. Entries sort
 * by name through compareTo. sizeLabel is built once in the constructor, while getSizeText formats
 * the stored byte count on first call and then returns the cached text.
 */
package com.pritanor.tv.filebrowser;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.pritanor.tv.common.AppLog;
import com.pritanor.tv.common.FileUtils;
import com.pritanor.tv.main.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.jackrabbit.webdav.MultiStatusResponse;
import org.apache.jackrabbit.webdav.property.DavProperty;
import org.apache.jackrabbit.webdav.property.DavPropertyName;
import org.apache.jackrabbit.webdav.property.DavPropertySet;

public  final class DavFileEntry implements Comparable {

	protected boolean directory;
	private String path;
    private String sizeText;
	private String name;
	private Drawable icon;
    private String modified;

    private long size;
    private String sizeLabel;

	
	/**
	 * Back entry: only icon, name and path are set, so sizeLabel and modified stay null, size is 0
	 * and directory is false.
	 */
	public DavFileEntry(Context context,String backName) 
	{
		icon = context.getResources().getDrawable(R.drawable.view_back);
		name = backName;
		path = "/";
	}
	
    public DavFileEntry(Context context,MultiStatusResponse response) 
    {

        DavPropertySet properties = response.getProperties(200);
        String  href = response.getHref();

    	//解决webdav不能处理特殊字符的问题
    	try {
			this.path = URLDecoder.decode(href, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        // relative hrefs get the scheme, host and port of the server
    	if(!path.startsWith("http://")&&!path.startsWith("https://")){
    		if(UrlAuth.urlWithPort.startsWith("http://")){ 
    			this.path ="http://"+ UrlAuth.host+":"+ UrlAuth.port+ this.path;
    		}
    		else if(UrlAuth.urlWithPort.startsWith("https://")){ 
    			this.path ="https://"+ UrlAuth.host+":"+ UrlAuth.port+ this.path;
    		}
    	} 
		
		final DavProperty type = properties.get(DavPropertyName.GETCONTENTTYPE); 
		// directories report the content type "httpd/unix-directory"
		if(type != null)
		{
		    // Only an exact match counts; any other content type, such as a file's MIME type,
		    // makes the entry a file.
		    directory = type.getValue().toString().equals("httpd/unix-directory");
		    
            if (directory)
            {				
            	icon = context.getResources().getDrawable(R.drawable.default_folder);
                               
            }
            else
            {
            	icon = FileUtils.getFileIcon(context, this.path);
            	directory = false;
            }
            AppLog.log("           isDirectory ="+directory);
		}else{
			// With no content type at all, the entry is treated as a file and gets its icon from
			// the path.
			icon = FileUtils.getFileIcon(context, this.path);
			directory = false;
		} 
    //显示文件大小
        final DavProperty size = properties.get(DavPropertyName.GETCONTENTLENGTH);
        if (size != null)
        {
            // Long.parseLong throws NumberFormatException if the content length is not a plain
            // decimal integer.
            long cl = Long.parseLong(size.getValue().toString());
            
            DecimalFormat df = new DecimalFormat("#.00");
            // Example: 1536 bytes gives 1536 / 1024 = 1.5, shown as "1.50K"; 500 gives "500.00B";
            // 0 gives ".00B", because "#.00" prints no leading zero.
            sizeLabel = cl < 1024 ? df.format((double) cl) + "B"
                : (cl < 1048576 ? df.format((double) cl / 1024) + "K"
                    : (cl < 1073741824 ? df.format((double) cl / 1048576) + "M"
                        : df.format((double) cl / 1073741824) + "G"));
        }
        // The name comes from the decoded, absolute path, so escaped characters appear decoded.
        name =FileUtils.getFileName(path);
    final DavProperty at = properties.get(DavPropertyName.GETLASTMODIFIED);
        // Modified time and the numeric size are set only when a content length exists, so an
        // entry without one keeps size 0 and no modified text.
        if (size != null)
        {
            // An entry without a last-modified date keeps no modified time.
            if (at != null)
            {
            AppLog.log("  +  atime.getValue().toString()  "+at.getValue().toString());
        	// The deprecated Date(String) parser throws IllegalArgumentException on text it cannot
        	// read; the result is then formatted in the device's default time zone as yyyy/MM/dd
        	// HH:mm.
        	Date date_img = new Date(at.getValue().toString());
        	long lt = date_img.getTime();
        	SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        	modified = sdf.format(lt);
            }
        	this.size=Long.parseLong(size.getValue().toString());
        }
    }
	
	public final String getPath()
	{
		return path;
	}

	
    public final String getName() 
    {
        return name;
    }

    public final String getSizeLabel()
    {
        return sizeLabel;
    }

    /**
     * Orders by name with String.compareTo, which is case-sensitive, so uppercase names sort
     * before lowercase ones; a null name on this entry throws IllegalArgumentException, and a null
     * name on the other entry throws NullPointerException.
     */
    @Override
    public final int compareTo(Object object) {
        DavFileEntry another = (DavFileEntry)object;
        
        if(name == null)
        {
            throw new IllegalArgumentException();
        }                
        
        return name.compareTo(another.name);
    }

    public final String getModified()
    {
        return modified;
    }

    public final Drawable getIcon() 
    {
        return icon;
    }

    public final boolean isDirectory()
    {
        return directory;
    }

    /**
     * Uses the same thresholds as sizeLabel but reads the stored size, which stays 0 for the back
     * entry or an entry without a length, giving ".00B".
     */
    public final String getSizeText() 
    {

        if(sizeText == null)
        {
            long cl = size;
            DecimalFormat df = new DecimalFormat("#.00");
            sizeText = (cl < 1024 ? df.format((double) cl) + "B"
                : (cl < 1048576 ? df.format((double) cl / 1024) + "K"
                    : (cl < 1073741824 ? df.format((double) cl / 1048576) + "M"
                        : df.format((double) cl / 1073741824) + "G")));
        }
        
    	return sizeText;
    }

}
