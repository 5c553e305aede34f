/*
 * Unchecked exception with the same six constructors as BusinessRuntimeException, each delegating
 * to AbstractRuntimeException without adding state.
 */
package org.elmelin.framework.exception;

public class ClassRunTimeException extends AbstractRuntimeException{
    private static final long serialVersionUID = 1L;

    public ClassRunTimeException(String message) {
        super(message);

    }

    public ClassRunTimeException(String message, int errorCode) {
        super(message, errorCode);
    }

    public ClassRunTimeException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The int code is stored as given. Nothing checks that some SetuErrorCode class defines it.
     */
    public ClassRunTimeException(String message, Throwable cause, int errorCode) {
        super(message, cause, errorCode);

    }

    public ClassRunTimeException(SetuErrorCode errorCode) {
        super(errorCode);
    }

    public ClassRunTimeException(SetuErrorCode errorCode, Throwable cause) {
        super(errorCode, cause);
    }

}
