package org.elmelin.framework.exception;

/**
 * Checked base carrying a numeric code, the twin of AbstractRuntimeException. Constructors
 * without a code leave errorCode at 0, which getCode() then returns.
 */
public abstract class AbstractException extends Exception {
    private static final long serialVersionUID = 1L;

    public int errorCode;

    public AbstractException(String message) {
        super(message);
    }

    public AbstractException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public AbstractException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public AbstractException(String message, Throwable cause) {
        super(message, cause);
    }

    public AbstractException(SetuErrorCode errorCode) {
        super(errorCode.errorMsg);
        this.errorCode = errorCode.errorCode;
    }

    public AbstractException(SetuErrorCode errorCode, Throwable cause) {
        super(errorCode.errorMsg, cause);
        this.errorCode = errorCode.errorCode;
    }

    /**
     * Appends the caller's detail to the registered message and keeps the registered code.
     */
    public AbstractException(SetuErrorCode errorCode, String msg) {
        super(errorCode.errorMsg + ":" + msg);
        this.errorCode = errorCode.errorCode;
    }

    public int getCode() {
        return errorCode;
    }
}
