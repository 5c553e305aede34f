package org.elmelin.framework.utils;

public class CommonUtil {

	/**
	 * null, a value whose text is blank after trim, and the text "null" count as null. Generated
	 * code calls this with any object, so there is only the Object form.
	 */
	public static boolean isNull(Object value) {
		if (value == null) {
			return true;
		}
		String str = value.toString().trim();
		return str.length() == 0 || "null".equals(str);
	}

	public static boolean isNotNull(Object value) {
		return !isNull(value);
	}
}
