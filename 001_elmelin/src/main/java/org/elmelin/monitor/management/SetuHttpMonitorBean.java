/*
 * Per-action HTTP statistics, the only type whose limits increaseHttpCounter enforces.
 */
package org.elmelin.monitor.management;

public class SetuHttpMonitorBean extends SetuMonitorBean{

	private static final long serialVersionUID = 1L;

	
}
