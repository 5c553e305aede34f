/*
 * Error code type for thread tasks. The class is final and its constructor protected, so instances
 * can only be created inside this package.
 */
package org.elmelin.framework.thread.offlinetask.exception;

import org.elmelin.framework.exception.SetuErrorCode;

/**
 * 任务异常统一管理
 */
public final class ThreadTaskSetuErrorCode extends SetuErrorCode {
    protected ThreadTaskSetuErrorCode(int errorCode, String errorMsg) {
        super(errorCode, errorMsg);
    }

    @Override
    public int registerErrorCode() {
        return -7;
    }
}
