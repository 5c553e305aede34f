package org.elmelin.framework.utils.encrypt;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Standard Base64; text is read and written as UTF-8.
 */
public class Base64Util {

	public static byte[] decode(byte[] value) {
		return Base64.getDecoder().decode(value);
	}

	public static String decode(String value) {
		return new String(decode(value.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
	}

	/**
	 * The Base64 text of value, as bytes.
	 */
	public static byte[] encode(String value) {
		return encodeToByte(value.getBytes(StandardCharsets.UTF_8));
	}

	public static byte[] encodeToByte(byte[] value) {
		return Base64.getEncoder().encode(value);
	}
}
