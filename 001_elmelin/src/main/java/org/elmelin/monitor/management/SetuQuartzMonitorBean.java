/*
 * Task monitor record that adds nothing to SetuMonitorBean but its type.
 */
package org.elmelin.monitor.management;

/**
 * 记录任务信息
 */
public class SetuQuartzMonitorBean extends SetuMonitorBean {
    private static final long serialVersionUID = 1L;

}
