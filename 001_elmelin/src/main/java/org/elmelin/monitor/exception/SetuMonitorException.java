/*
 * Unchecked exception for monitoring failures. SetuActionMonitor.increaseCounter rethrows it while
 * swallowing other errors, so a rejected request reaches the caller.
 */
package org.elmelin.monitor.exception;

import org.elmelin.framework.exception.AbstractRuntimeException;
import org.elmelin.framework.exception.SetuErrorCode;

public class SetuMonitorException extends AbstractRuntimeException {

    private static final long serialVersionUID = 5173716353978622441L;

    public SetuMonitorException(String msg) {
        super(msg);
    }

    public SetuMonitorException(SetuErrorCode errorCode) {
        super(errorCode);
    }

    public SetuMonitorException(SetuErrorCode errorCode, String message) {
        // Uses the given message and takes only the numeric code from errorCode.
        super(message, errorCode.errorCode);
    }

    public SetuMonitorException(String message, Throwable cause) {
        super(message, cause);
    }

}
