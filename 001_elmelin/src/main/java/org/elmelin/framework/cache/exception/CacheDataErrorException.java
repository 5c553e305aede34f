/*
 * Unchecked exception for cache data errors; it carries only the given SetuErrorCode, which it
 * passes unchanged to AbstractRuntimeException.
 */
package org.elmelin.framework.cache.exception;

import org.elmelin.framework.exception.AbstractRuntimeException;
import org.elmelin.framework.exception.SetuErrorCode;

public class CacheDataErrorException extends AbstractRuntimeException {

	private static final long serialVersionUID = 1L;

	public CacheDataErrorException(SetuErrorCode errorCode) {
		super(errorCode);
	}

}
