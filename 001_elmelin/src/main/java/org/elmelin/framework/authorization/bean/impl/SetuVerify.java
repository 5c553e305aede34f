package org.elmelin.framework.authorization.bean.impl;

/**
 * One open-API caller from the authority section: its ip, name, token and whether it is open.
 */
public class SetuVerify {
	private String ip;

	private String name;

	private String token;

	private boolean open;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}
}
