package org.elmelin.framework.utils;

import org.apache.commons.lang.exception.ExceptionUtils;

public class ExceptionHelper {

	/**
	 * The full stack trace as text, causes included.
	 */
	public static String getException(Throwable e) {
		return ExceptionUtils.getFullStackTrace(e);
	}
}
