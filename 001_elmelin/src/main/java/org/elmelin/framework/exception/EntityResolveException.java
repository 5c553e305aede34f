/*
 * Unchecked exception built from a message alone, leaving the error code at 0.
 */
package org.elmelin.framework.exception;

public class EntityResolveException extends AbstractRuntimeException {
    private static final long serialVersionUID = 1L;

    public EntityResolveException(String message) {
        super(message);
    }
}
