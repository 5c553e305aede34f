/*
 * Error codes for the monitor's request limiting: -601 when an action's limit is zero and -602
 * when its in-flight count has reached the limit. SetuMonitorStatManager.increaseHttpCounter
 * throws both.
 */
package org.elmelin.monitor.exception;

import org.elmelin.framework.exception.SetuErrorCode;

public final class MonitorSetuErrorCode extends SetuErrorCode {

    protected MonitorSetuErrorCode(int errorCode, String errorMsg) {
        super(errorCode, errorMsg);
    }

    public static final SetuErrorCode ACTION_IS_STOP_SERVICE = new MonitorSetuErrorCode(-601,
            "由于系统业务调整，该功能暂时停止服务");
    public static final SetuErrorCode ACTION_IS_EXCEEDS_LIMIT = new MonitorSetuErrorCode(-602,
            "当前请求服务过多，未保证服务质量，该功能已开启并发控制，请稍后再试");

    /**
     * Returns -6, the prefix of the -60x codes above.
     */
    public int registerErrorCode() {
        return -6;
    }


}
