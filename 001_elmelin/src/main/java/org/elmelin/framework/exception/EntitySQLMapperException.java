/*
 * Unchecked exception carrying a message and optionally a SetuErrorCode's number. That constant's
 * errorMsg is not used; the given message is kept instead.
 */
package org.elmelin.framework.exception;

public class EntitySQLMapperException extends AbstractRuntimeException {
    private static final long serialVersionUID = 1L;

    public EntitySQLMapperException(SetuErrorCode errorCode, String message) {
        super(message, errorCode.errorCode);
    }

    public EntitySQLMapperException(String message) {
        super(message);
    }
}
