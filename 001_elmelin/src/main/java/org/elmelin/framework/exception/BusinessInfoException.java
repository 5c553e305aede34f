/*
 * Exception whose constructors each forward a message, cause and int code, or a SetuErrorCode with
 * optional cause, unchanged to the matching AbstractException constructor.
 */
package org.elmelin.framework.exception;

public class BusinessInfoException extends AbstractException {
    private static final long serialVersionUID = 1L;

    public BusinessInfoException(String message) {
        super(message);

    }

    /**
     * The int code is passed on as given and is not checked against any registered SetuErrorCode.
     */
    public BusinessInfoException(String message, int errorCode) {
        super(message, errorCode);
    }

    public BusinessInfoException(String message, Throwable cause) {
        super(message, cause);
    }

    public BusinessInfoException(String message, Throwable cause, int errorCode) {
        super(message, cause, errorCode);

    }

    public BusinessInfoException(SetuErrorCode errorCode) {
        super(errorCode);
    }

    public BusinessInfoException(SetuErrorCode errorCode, Throwable cause) {
        super(errorCode, cause);
    }
}
