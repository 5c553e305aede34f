/*
 * Unchecked exception built from a message, a SetuErrorCode, a constant plus custom message, or a
 * message with cause.
 */
package org.elmelin.framework.exception;

public class JdbcDataErrorException extends AbstractRuntimeException {
    private static final long serialVersionUID = 5173716353978622441L;

    public JdbcDataErrorException(String msg) {
        super(msg);
    }

    public JdbcDataErrorException(SetuErrorCode errorCode) {
        super(errorCode);
    }

    /**
     * Keeps only the constant's number. OrmSetuErrorCode.JDBC_RESULT_IS_NULL with message "id 7"
     * yields getCode() -503 and message "id 7".
     */
    public JdbcDataErrorException(SetuErrorCode errorCode, String message) {
        super(message, errorCode.errorCode);
    }

    public JdbcDataErrorException(String message, Throwable cause) {
        super(message, cause);
    }
}
