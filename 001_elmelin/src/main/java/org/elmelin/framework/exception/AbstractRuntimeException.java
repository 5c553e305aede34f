/*
 * Unchecked exception base that pairs a message with an integer error code. The code comes either
 * from an int argument or from a SetuErrorCode constant, together with that constant's message.
 * Constructors without a code leave errorCode at the int default 0.
 */
package org.elmelin.framework.exception;

public abstract class AbstractRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public int errorCode;

    public AbstractRuntimeException(String message) {
        super(message);
    }

    public AbstractRuntimeException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public AbstractRuntimeException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public AbstractRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public AbstractRuntimeException(SetuErrorCode errorCode) {
        super(errorCode.errorMsg);
        this.errorCode = errorCode.errorCode;
    }

    public AbstractRuntimeException(SetuErrorCode errorCode, Throwable cause) {
        super(errorCode.errorMsg, cause);
        this.errorCode = errorCode.errorCode;
    }

    /**
     * The detail follows the constant's message after a colon. A constant with code -3 and message
     * M, plus msg "abc", gives message "M:abc" and getCode() -3.
     */
    public AbstractRuntimeException(SetuErrorCode errorCode, String msg) {
        super(errorCode.errorMsg + ":" + msg);
        this.errorCode = errorCode.errorCode;
    }

    public int getCode() {
        return errorCode;
    }
}
