package org.elmelin.framework.utils;

import java.util.regex.Pattern;

public class RegMatchHelper {

	/**
	 * True when the whole value matches regex, not just a part of it.
	 */
	public static boolean isMatch(String value, String regex) {
		return Pattern.matches(regex, value);
	}
}
