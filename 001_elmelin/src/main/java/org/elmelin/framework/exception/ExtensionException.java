/*
 * Unchecked exception whose constructors delegate one-to-one to AbstractRuntimeException, storing
 * a message, optional cause and an error code.
 */
package org.elmelin.framework.exception;

public class ExtensionException extends AbstractRuntimeException {
    private static final long serialVersionUID = 1L;

    public ExtensionException(String message) {
        super(message);

    }

    public ExtensionException(String message, int errorCode) {
        super(message, errorCode);
    }

    public ExtensionException(String message, Throwable cause) {
        super(message, cause);
    }

    public ExtensionException(String message, Throwable cause, int errorCode) {
        super(message, cause, errorCode);

    }

    /**
     * With ExtensionSetuErrorCode.EXTENSION_TYPE_IS_NULL, getCode() returns -801 and the message
     * is that constant's text.
     */
    public ExtensionException(SetuErrorCode errorCode) {
        super(errorCode);
    }

    public ExtensionException(SetuErrorCode errorCode, Throwable cause) {
        super(errorCode, cause);
    }
}
