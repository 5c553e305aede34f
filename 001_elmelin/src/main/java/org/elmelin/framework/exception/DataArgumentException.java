/*
 * Message-and-cause wrapper over AbstractRuntimeException with no error code, so getCode() returns
 * 0.
 */
package org.elmelin.framework.exception;

public class DataArgumentException extends AbstractRuntimeException {
    private static final long serialVersionUID = 1L;
    public DataArgumentException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
