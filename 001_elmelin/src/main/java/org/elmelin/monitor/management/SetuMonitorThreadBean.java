/*
 * Serializable holder for what one monitored thread is doing: session info and context, SQL text,
 * current action, allocated bytes and start timestamp. Fields are public and also reachable
 * through plain getters and setters, so callers may use either. It is the return type of the
 * MBean's getMonitoThreadBean, so JMX clients read it through these getters.
 */
package org.elmelin.monitor.management;

import java.io.Serializable;

/**
 * 监控线程信息
 */
public class SetuMonitorThreadBean implements Serializable {
    /**
     * A fixed id keeps serialized instances readable while the field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * session信息
     */
    public String sessionInfo;
    /**
     * session信息
     */
    public String sessionContext;
    /**
     * sql信息
     */
    public String sqlInfo;
    /**
     * 本次请求行为
     */
    public String action;
    /**
     * 分配了的内存
     */
    public long allocatedBytes;
    /**
     * 开始执行时间戳
     */
    public long startTime;

    /**
     * Accessors only read or assign the field, with no copying or validation.
     */
    public String getSessionInfo() {
        return sessionInfo;
    }

    public void setSessionInfo(String sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    public String getSqlInfo() {
        return sqlInfo;
    }

    public void setSqlInfo(String sqlInfo) {
        this.sqlInfo = sqlInfo;
    }

    public long getAllocatedBytes() {
        return allocatedBytes;
    }

    public void setAllocatedBytes(long allocatedBytes) {
        this.allocatedBytes = allocatedBytes;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getSessionContext() {
        return sessionContext;
    }

    public void setSessionContext(String sessionContext) {
        this.sessionContext = sessionContext;
    }
}
