/*
 * Records, at construction, the calling thread with its id and name, the wall-clock start time and
 * the bytes that thread had allocated so far.
 */
package org.elmelin.monitor.management;

import com.sun.management.ThreadMXBean;

import java.io.Serializable;
import java.lang.management.ManagementFactory;

/**
 * 监控线程信息
 */
public class SetuMonitorThreadInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Transient, so the Thread is not serialized; only the copied id and name are.
     */
    public transient Thread thread = Thread.currentThread();
    /**
     * 线程id
     */
    public long id;
    /**
     * 线程name
     */
    public String name;
    /**
     * 本次请求行为
     */
    public String action;
    /**
     * 开始时获取到的内存
     */
    public long startThreadAllocatedBytes;


    /**
     * 开始执行时间戳
     */
    public long startTime;

    public SetuMonitorThreadInfo() {
        id = thread.getId();
        name = thread.getName();
        startTime = System.currentTimeMillis();
        // The cast needs a JVM whose platform ThreadMXBean implements the com.sun.management
        // extension.
        startThreadAllocatedBytes = ((ThreadMXBean) ManagementFactory.getThreadMXBean()).getThreadAllocatedBytes(id);
    }

    public SetuMonitorThreadInfo(String action) {
        this();
        this.action = action;
    }
}
