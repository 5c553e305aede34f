package org.elmelin.framework.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Collections;

import org.apache.commons.lang.SystemUtils;

public class EnvironmentHelper {

	public static boolean isWindows() {
		return SystemUtils.IS_OS_WINDOWS;
	}

	/**
	 * The first IPv4 address of an interface that is up and not loopback; without one, the
	 * address of the local host name.
	 */
	public static String getIp() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (ni.isUp() && !ni.isLoopback()) {
					for (InetAddress address : Collections.list(ni.getInetAddresses())) {
						if (address instanceof Inet4Address) {
							return address.getHostAddress();
						}
					}
				}
			}
			return InetAddress.getLocalHost().getHostAddress();
		} catch (SocketException | UnknownHostException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Names this host, "host : <name> ip : <address> ", to mark who holds a lock.
	 */
	public static String getInetConfig() {
		String host;
		try {
			host = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			host = "unknown";
		}
		return "host : " + host + " ip : " + getIp() + " ";
	}
}
