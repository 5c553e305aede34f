/*
 * Unchecked exception that only wraps a message and cause, so getCode() stays 0.
 */
package org.elmelin.framework.exception;

public class DataAccessException extends AbstractRuntimeException {
    private static final long serialVersionUID = 1L;
    public DataAccessException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
