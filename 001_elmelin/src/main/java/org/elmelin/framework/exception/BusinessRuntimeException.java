/*
 * Unchecked exception that passes every argument straight to AbstractRuntimeException, so its
 * message and getCode() follow the base class rules.
 */
package org.elmelin.framework.exception;

public class BusinessRuntimeException extends AbstractRuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * Without a code argument, getCode() returns 0.
     */
    public BusinessRuntimeException(String message) {
        super(message);

    }

    public BusinessRuntimeException(String message, int errorCode) {
        super(message, errorCode);
    }

    public BusinessRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public BusinessRuntimeException(String message, Throwable cause, int errorCode) {
        super(message, cause, errorCode);

    }

    /**
     * Takes both code and message from the constant. No overload here appends extra detail text to
     * it.
     */
    public BusinessRuntimeException(SetuErrorCode errorCode) {
        super(errorCode);
    }

    public BusinessRuntimeException(SetuErrorCode errorCode, Throwable cause) {
        super(errorCode, cause);
    }
}
