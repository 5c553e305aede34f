/*
 * Unchecked exception made from a plain message, giving code 0, or from a SetuErrorCode that
 * supplies both code and message.
 */
package org.elmelin.framework.exception;

public class JdbcDataWarnException extends AbstractRuntimeException {
    private static final long serialVersionUID = 5173716353978622441L;

    public JdbcDataWarnException(String msg) {
        super(msg);
    }

    public JdbcDataWarnException(SetuErrorCode errorCode) {
        super(errorCode);
    }
}
