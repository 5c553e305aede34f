package org.elmelin.framework.utils.encrypt;

import java.nio.charset.StandardCharsets;

import org.springframework.util.DigestUtils;

public class Md5Util {

	/**
	 * MD5 of the UTF-8 bytes, as 32 lower-case hex digits.
	 */
	public static String encode(String value) {
		return DigestUtils.md5DigestAsHex(value.getBytes(StandardCharsets.UTF_8));
	}
}
