package org.elmelin.framework.utils;

import java.util.UUID;

public class UuidHelper {

	/**
	 * A random UUID as 32 hex digits, without "-".
	 */
	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
