/*
 * Wraps one HttpClient to carry out WebDAV operations against the server. list sends a PROPFIND
 * and turns the replies into sorted DavFileEntry items. rename, delete, copy and makeDirectory
 * send MOVE, DELETE, COPY and MKCOL and report success from the returned status code. Paths are
 * URL-encoded with UrlEncoder before sending, except a listed path that already ends with the
 * separator. Credentials from UrlAuth are set on the client state only in list, so the other
 * methods send whatever credentials an earlier list left there.
 */
package com.pritanor.tv.filebrowser;

import android.content.Context;

import com.pritanor.tv.common.AppLog;
import com.pritanor.tv.common.FileUtils;
import com.pritanor.tv.common.UrlEncoder;
import com.pritanor.tv.main.R;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.DeleteMethod;
import org.apache.jackrabbit.webdav.DavException;
import org.apache.jackrabbit.webdav.MultiStatusResponse;
import org.apache.jackrabbit.webdav.client.methods.CopyMethod;
import org.apache.jackrabbit.webdav.client.methods.DavMethod;
import org.apache.jackrabbit.webdav.client.methods.MkColMethod;
import org.apache.jackrabbit.webdav.client.methods.MoveMethod;
import org.apache.jackrabbit.webdav.client.methods.PropFindMethod;

public final class WebDavClient {

	/**
	 * Each instance owns its own HttpClient, so credentials set by list stay with this instance.
	 */
	public WebDavClient(Context context) {
        client = new HttpClient();
        this.context = context;
    }

    public final ArrayList list(String path)
    {
        String currenturl = "";
    	// Only a path without a trailing separator is encoded, with the separator appended; a path
    	// already ending in it is sent as given.
    	if (!path.endsWith(FileUtils.PATH_SEPARATOR))
        {
            currenturl = UrlEncoder.encode(path + FileUtils.PATH_SEPARATOR, "utf-8");
        } else
        {
        	currenturl = path;
        }
    	DavMethod call = null;
        UsernamePasswordCredentials credentials = null;
        MultiStatusResponse responses[] = null;
        ArrayList list = null;
        try
        {
        	AppLog.log("     openopen     " + currenturl);
            // Depth 1 asks for the folder itself plus its direct children, with no deeper
            // descendants.
            call = new PropFindMethod(currenturl, 1, 1);
            credentials = new UsernamePasswordCredentials(UrlAuth.user, UrlAuth.password);
            // AuthScope.ANY lets these credentials answer a challenge from any host, port or
            // realm. They stay in the client state for the later methods.
            client.getState().setCredentials(AuthScope.ANY, credentials);
            client.executeMethod(call);
            responses = call.getResponseBodyAsMultiStatus().getResponses();
            list = new ArrayList();
            // the decoded lower-case form replaces the current url for the checks below
            currenturl = URLDecoder.decode(currenturl.toLowerCase(), "UTF-8");
            
            for (int i = 0; i < responses.length; i++)
            {
                MultiStatusResponse response = responses[i];
                String href = response.getHref();
				// The href is lowercased and decoded like the folder url, so the comparison below
				// ignores case and percent-encoding.
				href = href.toLowerCase();
                href = URLDecoder.decode(href, "UTF-8");
                // Drops the folder's own entry, whether its href is the full url or a server path
                // the url ends with, and hidden names starting with a dot. For example, for a
                // folder url ending in /a/, the href /a/ is dropped while /a/b.txt is kept.
                if (!href.equals(currenturl) && !currenturl.endsWith(href) && !FileUtils.getFileName(href).startsWith("."))
                {
                    DavFileEntry davfileentry = new DavFileEntry(context, response);
                    list.add(davfileentry);
                }
            }
            // Sorted in DavFileEntry's natural order before the back entry is inserted, so the
            // back entry always stays first.
            Collections.sort(list);
            // The url counts as root when it equals urlWithPort plus the separator, as the root is
            // opened, in any case.
            if(!currenturl.equalsIgnoreCase(UrlAuth.urlWithPort + FileUtils.PATH_SEPARATOR)){
            	DavFileEntry davfileentry = new DavFileEntry(context, context.getResources().getString(R.string.view_text_back));
            	list.add(0, davfileentry);
            	// batchPasteEnabled is a static FileBrowser flag, true only when the last listed
            	// folder was the root.
            	FileBrowser.batchPasteEnabled = false;
            }else{
            	FileBrowser.batchPasteEnabled = true;
            }
	    	System.out.println("     ISROOT    2222       " + FileBrowser.batchPasteEnabled);
	        AppLog.log("       1     open   return   " + list);
        } catch (IOException e)
        {
        	e.printStackTrace();
        	AppLog.log("       2     open  return   null ");
            return null;
        } catch (DavException e)
        {
        	e.printStackTrace();
        	AppLog.log("       2     open  return   null ");
            return null;
        } catch (Exception e) {
        	e.printStackTrace();
        	AppLog.log("       2     open  return   null ");
            return null;
		}
        
        return list;
    }

    /**
     * Moves currentUrl to desPath with overwrite on. Equal paths return true without a request;
     * otherwise only status 201 or 204 counts as success.
     */
    public final boolean rename(String currentUrl, String desPath)
    {
        boolean flag = false;
        int result = 0;
        AppLog.log("           rename        source  " + desPath.contains(currentUrl) + "   " + currentUrl.contains(desPath) + "   " + currentUrl + "  reach  " + desPath);
        if (currentUrl.equals(desPath)) {
        	flag = true;
        }else{
        	MoveMethod call = null;
			try {
				call = new MoveMethod(UrlEncoder.encode(currentUrl, "utf-8"), UrlEncoder.encode(desPath, "utf-8"), true);
				result = client.executeMethod(call);
			} catch (HttpException e) {
				e.printStackTrace();
				AppLog.log("   -----HttpException---------     " + e.toString());
			} catch (IOException e) {
				AppLog.log("   -----IOException---------     " + e.toString());
				e.printStackTrace();
			} catch (Exception e) {
				AppLog.log("   -----Exception---------     " + e.toString());
				e.printStackTrace();
			}
	        AppLog.log("     rename   result  " + result);
	        // Any exception leaves result at 0, which maps to false.
	        flag = result == 201 || result == 204;
        }
        return flag;
    }

    /**
     * Sends DELETE for the encoded url; status 201 or 204 means success, and any HTTP or IO
     * exception leaves result 0, giving false.
     */
    public final boolean delete(String url)
    {
        int result = 0;
        boolean deleteFlag = true;
        AppLog.log("      deletefile  result source  " + url);
        DeleteMethod call;
		try {
			call = new DeleteMethod(UrlEncoder.encode(url, "utf-8"));
			result = client.executeMethod(call);
		} catch (HttpException e) {
			AppLog.log("      HttpException  result  ");
			e.printStackTrace();
		} catch (IOException e) {
			AppLog.log("      IOException  result  ");
			e.printStackTrace();
		}
        AppLog.log("      deletefile  result  " + result);
        deleteFlag = result == 201 || result == 204;
        return deleteFlag;
    }
    
    /**
     * Sends COPY with overwrite on; status 201 or 204 means success, and an HTTP or IO exception
     * gives false.
     */
    public final boolean copy(String source, String aim)
    {
        boolean copyFlag = true;
        int result = 0;
		try {
			AppLog.log("          source  " + source + " reach " + aim);
			// Copying onto itself writes a sibling instead: the text up to the last slash, then
			// the view_text_copy_file string, then the file name. For example, an aim ending in
			// dir/a.txt gives the part up to dir, the string, then a.txt, with no slash added by
			// this code.
			if(source.equals(aim)){
            	String substrUrl = aim.substring(0, aim.lastIndexOf("/"));
            	String newUrl = substrUrl + context.getResources().getString(R.string.view_text_copy_file) + (new File(aim)).getName();
            	AppLog.log("          reach  " + newUrl);
            	copyMethod = new CopyMethod(UrlEncoder.encode(source, "utf-8"), UrlEncoder.encode(newUrl, "utf-8"), true);
				result = client.executeMethod(copyMethod);
			}else{
				copyMethod = new CopyMethod(UrlEncoder.encode(source, "utf-8"), UrlEncoder.encode(aim, "utf-8"), true);
				result = client.executeMethod(copyMethod);
			}
			AppLog.log("  copy        result  " + result);
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        copyFlag = result == 201 || result == 204;
        return copyFlag;
    }

    /**
     * Sends MKCOL for the encoded path; only status 201 counts as success, and an HTTP or IO
     * exception gives false.
     */
    public final boolean makeDirectory(String createPath)
    {
    	boolean makeFlag = true;
        int result = 0;
        MkColMethod call = null;
		try {
			call = new MkColMethod(UrlEncoder.encode(createPath, "utf-8"));
			result = client.executeMethod(call);
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        makeFlag = result == 201;
        return makeFlag;
    }

    private HttpClient client;
    /**
     * Holds the last COPY request built by copy.
     */
    private CopyMethod copyMethod;
    /**
     * Used for resource strings and passed to each DavFileEntry that list creates.
     */
    private Context context;
}
