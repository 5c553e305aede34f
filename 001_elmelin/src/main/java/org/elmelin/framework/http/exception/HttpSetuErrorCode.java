/*
 * Holds HTTP error codes: SETU_HTTP_IO_ERROR carries code -102, and registerErrorCode returns -1
 * for this class.
 */
package org.elmelin.framework.http.exception;

import org.elmelin.framework.exception.SetuErrorCode;

public final class HttpSetuErrorCode extends SetuErrorCode {

	protected HttpSetuErrorCode(int errorCode, String errorMsg) {
		super(errorCode, errorMsg);
	}

    public static final SetuErrorCode SETU_HTTP_IO_ERROR =new HttpSetuErrorCode(-102,"http IO 异常");
    
	@Override
	public int registerErrorCode() {
		return -1;
	}
}
