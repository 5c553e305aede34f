/*
 * Forwards a plain message or a SetuErrorCode unchanged to the matching AbstractException
 * constructor.
 */
package org.elmelin.framework.exception;

public class AuthException extends AbstractException{

    private static final long serialVersionUID = 1L;// 验证错误ExceptionAuthSetuErrorCode

    public AuthException(String msg) {
        super(msg);
    }

    public AuthException(SetuErrorCode errorCode) {
        super(errorCode);
    }
}
