/*
 * Downloads a URL into a local file over HTTP, sending Basic credentials taken from UrlAuth.
 * downloadFile gets the stream from openStream, copies it in 1 KB chunks and closes both streams
 * whatever happens. Failures are only printed and never thrown, so callers can only tell something
 * went wrong because the file is absent.
 */
package com.pritanor.tv.common;

import com.pritanor.tv.filebrowser.UrlAuth;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 下载文件
 * 
 */
public final class FileDownloader {

	/*
	 * 打开连接，认证
	 */
	private static InputStream openStream(String url) {
		// Stays null for any non-200 status or exception, which downloadFile treats as nothing to
		// save.
		InputStream input = null;
		// The URL is percent-encoded first so spaces and non-ASCII path bytes survive; for
		// example, a space becomes %20.
		String encodedUrl = UrlEncoder.encode(url, "utf-8");
		try {
			HttpGet getRequest = new HttpGet(encodedUrl);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			// Connect timeout in milliseconds; no read timeout is set here.
			httpClient.getParams().setIntParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			AuthScope scope = new AuthScope(AuthScope.ANY_HOST, -1);
			UsernamePasswordCredentials loginuser = new UsernamePasswordCredentials(
					UrlAuth.user, UrlAuth.password);
			httpClient.getCredentialsProvider().setCredentials(scope, loginuser);
			BasicScheme scheme = new BasicScheme();
			// The Basic header is added up front, so the credentials go out with the first request
			// rather than after a 401 challenge.
			Header authHeader = scheme.authenticate(loginuser, getRequest);
			getRequest.addHeader(authHeader);
			HttpResponse response = httpClient.execute(getRequest);
			if (response.getStatusLine().getStatusCode() == 200)
				input = response.getEntity().getContent();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (AuthenticationException e) {
			e.printStackTrace();
		}
		return input;
	}

	/*
	 * 下载文件
	 */
	public static void downloadFile(String url, File saveDir) {
		InputStream in = null;
		FileOutputStream out = null;
		try {
			// 打开流
			in = openStream(url);
			// Returning before the output stream is opened means no file is created when the
			// download could not start.
			if (in == null)
				return;
			// 写文件
			byte buffer[] = new byte[1024];
			int read;
			out = new FileOutputStream(saveDir);
			// 循环写文件
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
			// A download cut short leaves no part of the file in the cache.
			saveDir.delete();
		} finally {
			// 关闭文件流若干
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
