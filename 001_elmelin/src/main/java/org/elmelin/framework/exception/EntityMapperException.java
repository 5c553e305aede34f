/*
 * Unchecked exception with a message and, optionally, a SetuErrorCode. Only the constant's number
 * is kept; the given message replaces the constant's own text.
 */
package org.elmelin.framework.exception;

public class EntityMapperException extends AbstractRuntimeException {
    private static final long serialVersionUID = 1L;

    public EntityMapperException(SetuErrorCode errorCode, String message) {
        super(message, errorCode.errorCode);
    }

    public EntityMapperException(String message) {
        super(message);
    }
}
