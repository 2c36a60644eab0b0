/*
 * Keeps connection settings in static fields shared by every caller. configure fills user and
 * password, using "admin" for each one that is null or empty. It also derives host and a copy of
 * the URL with the port inserted after the host. withCredentials reads those same static fields,
 * so configure must run before it.
 */
package com.pritanor.tv.filebrowser;

public final class UrlAuth {
	public static String host;
	public static String user;
	public static String password;
	public static String urlWithPort;
	public static String port;

	/** 返回第 serial 个 '/' 的下标，找不到时返回字符串长度 */
	private static int indexOfSlash(String url, int serial) {
		char[] slash = "/".toCharArray();
		int len = url.toCharArray().length;
		int count = 0;
		int pos = 0;
		for (; pos < len && !(slash[0] == url.toCharArray()[pos] && (++count) == serial); pos++)
			;
		return pos;
	}

	/** 在 "scheme://" 之后插入 "用户名:密码@" */
	public static String withCredentials(String url) {
		StringBuffer sb = new StringBuffer(url);
		sb.insert(url.indexOf("://") + 3, user + ":"+password+"@");
		return sb.toString();
	}

	public static void configure(String user, String password, String url,
			String port) {
		UrlAuth.port = port;
		if (user != null && !"".equals(user)) {
			UrlAuth.user = user;
		} else {
			UrlAuth.user = "admin";
		}
		if (password != null && !"".equals(password)) {
			UrlAuth.password = password;
		} else {
			UrlAuth.password = "admin";
		}
		int pos = indexOfSlash(url, 3);
		String header = url.substring(0, pos);
		String path = url.substring(pos, url.length());
		host = extractHost(url);
		urlWithPort = header + ":" + port + path ;
	}

	/** 取第二个与第三个 '/' 之间的部分，越界时返回空串 */
	public static String extractHost(String url) {
		String host = "";
		try {
			host = url.substring(indexOfSlash(url, 2) + 1,
					indexOfSlash(url, 3));
		} catch (IndexOutOfBoundsException e) {
		}
		return host;
	}
}
