/*
 * Unchecked exception for task execution failures. It carries a SetuErrorCode, with or without a
 * message, and passes both straight to AbstractRuntimeException.
 */
package org.elmelin.framework.thread.offlinetask.exception;

import org.elmelin.framework.exception.AbstractRuntimeException;
import org.elmelin.framework.exception.SetuErrorCode;

/**
 * 任务运行的异常
 */
public class ThreadTaskRuntimeException extends AbstractRuntimeException {
    private static final long serialVersionUID = 401752855840572189L;

    public ThreadTaskRuntimeException(SetuErrorCode errorCode, String msg) {
        super(errorCode, msg);
    }

    public ThreadTaskRuntimeException(SetuErrorCode errorCode) {
        super(errorCode);
    }
}
