/*
 * Per-action Dubbo statistics; all state and behavior come from SetuMonitorBean.
 */
package org.elmelin.monitor.management;

public class SetuDubboMonitorBean extends SetuMonitorBean{

	private static final long serialVersionUID = 1L;

	
}
