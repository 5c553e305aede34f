/*
 * Runtime exception for HTTP data errors; the no-argument constructor uses SETU_HTTP_IO_ERROR
 * (-102), while the other accepts any error code.
 */
package org.elmelin.framework.http.exception;

import org.elmelin.framework.exception.AbstractRuntimeException;
import org.elmelin.framework.exception.SetuErrorCode;

public class HttpDataErrorException extends AbstractRuntimeException { // NOPMD
	private static final long serialVersionUID = 1L;

	public HttpDataErrorException(SetuErrorCode sec) {
		super(sec);
	}

	public HttpDataErrorException() {
		super(HttpSetuErrorCode.SETU_HTTP_IO_ERROR);
	}

}
