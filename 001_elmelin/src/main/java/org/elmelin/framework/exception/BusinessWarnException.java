/*
 * Exception built from a message, cause and code, or from a SetuErrorCode, with each constructor
 * handing its arguments unchanged to AbstractException.
 */
package org.elmelin.framework.exception;

public class BusinessWarnException extends AbstractException {

    private static final long serialVersionUID = 1L;

    public BusinessWarnException(String message) {
        super(message);

    }

    public BusinessWarnException(String message, int errorCode) {
        super(message, errorCode);
    }

    public BusinessWarnException(String message, Throwable cause) {
        super(message, cause);
    }

    public BusinessWarnException(String message, Throwable cause, int errorCode) {
        super(message, cause, errorCode);

    }

    /**
     * No overload appends detail to a constant. For that, pass a message and constant.errorCode to
     * the (String, int) constructor.
     */
    public BusinessWarnException(SetuErrorCode errorCode) {
        super(errorCode);
    }

    public BusinessWarnException(SetuErrorCode errorCode, Throwable cause) {
        super(errorCode, cause);
    }
}
