/*
 * A serializable bean for one device. FindTask fills it from an accepted search reply, and
 * FinderHandler passes it unchanged to the listener.
 */
package com.pritanor.tv.data;

import java.io.Serializable;

/**
 * 设备模型
 * 
 */
public final class DeviceInfo implements Serializable 
{
	private String username;
	private String password;
	private String url;
	/**
	 * Kept as text. FindTask stores either the fixed "8000" or the decimal form of the 16-bit port
	 * field read from the reply.
	 */
	private String port;
	/**
	 * An Android drawable resource id, chosen by FindTask from the nickname.
	 */
	private int imageId;
	/**
	 * Set from flag bit 3 of the reply.
	 */
	private boolean webdavSupported;
	private int status;
	/**
	 * Dotted address with no leading slash.
	 */
	private String ip;
	private String nickname;
	private int id;
	
	public DeviceInfo() {}

	public final String getNickname() {
		return nickname;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public final void setWebdavSupported(boolean webdavSupported) {
		this.webdavSupported = webdavSupported;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setIp(String ip) {
		this.ip = ip;
	}

	public final boolean getWebdavSupported() {
		return webdavSupported;
	}

	public final String getIp() {
		return ip;
	}

	public final void setUsername(String username) {
		this.username = username;
	}

	public final int getImageId() {
		return imageId;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	public final String getUsername() {
		return username;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getPassword() {
		return password;
	}

	public final void setPort(String port) {
		this.port = port;
	}

	public final String getUrl() {
		return url;
	}
	
	public final String getPort() {
		return port;
	}
}
