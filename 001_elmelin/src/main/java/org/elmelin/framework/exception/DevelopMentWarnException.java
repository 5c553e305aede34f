/*
 * Unchecked exception carrying a message, optional cause and error code, all handled by
 * AbstractRuntimeException. It adds no fields or logic.
 */
package org.elmelin.framework.exception;

public class DevelopMentWarnException extends AbstractRuntimeException{
    private static final long serialVersionUID = 1L;

    public DevelopMentWarnException(String message) {
        super(message);

    }

    public DevelopMentWarnException(String message, int errorCode) {
        super(message, errorCode);
    }

    public DevelopMentWarnException(String message, Throwable cause) {
        super(message, cause);
    }

    public DevelopMentWarnException(String message, Throwable cause, int errorCode) {
        super(message, cause, errorCode);

    }

    /**
     * getCode() and getMessage() come from the constant. For example,
     * CommonSetuErrorCode.SETU_METHOD_IS_NOT_USED gives code -1 and its message.
     */
    public DevelopMentWarnException(SetuErrorCode errorCode) {
        super(errorCode);
    }

    public DevelopMentWarnException(SetuErrorCode errorCode, Throwable cause) {
        super(errorCode, cause);
    }
}
