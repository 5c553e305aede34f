/*
 * Unchecked exception with fixed code -1 and the SETU_METHOD_IS_NOT_USED message from
 * CommonSetuErrorCode.
 */
package org.elmelin.framework.exception;

public class SetuMethodNotUsedException extends AbstractRuntimeException {
    private static final long serialVersionUID = 1L;

    public SetuMethodNotUsedException() {
        super(CommonSetuErrorCode.SETU_METHOD_IS_NOT_USED);
    }
}
