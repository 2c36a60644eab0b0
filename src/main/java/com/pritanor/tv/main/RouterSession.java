/*
 * Process-wide static fields, filled by RouterSaveHandler with the last router that connected and
 * was saved.
 */
package com.pritanor.tv.main;

public final class RouterSession {
    public static String password;
    public static String port;
    public static String username;
    public static String url;
    public static String address;
    public static int imageId;
	public static String nickname;

   
}
