package org.elmelin.framework.util;

import javax.servlet.http.HttpServletRequest;

public class HttpUtil {

	/**
	 * The client address behind proxies: the first X-Forwarded-For entry, else X-Real-IP,
	 * Proxy-Client-IP or WL-Proxy-Client-IP, else the address of the peer.
	 */
	public static String getRemoteIp(HttpServletRequest request) {
		for (String header : new String[] { "X-Forwarded-For", "X-Real-IP", "Proxy-Client-IP", "WL-Proxy-Client-IP" }) {
			String ip = request.getHeader(header);
			if (ip != null && ip.length() > 0 && !"unknown".equalsIgnoreCase(ip)) {
				return ip.split(",")[0].trim();
			}
		}
		return request.getRemoteAddr();
	}
}
