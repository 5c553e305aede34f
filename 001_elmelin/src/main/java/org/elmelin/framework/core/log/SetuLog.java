/*
 * Receives log start and end time strings and reports a sharding flag.
 */
package org.elmelin.framework.core.log;

public interface SetuLog {

	void setLogTime(String logtime);

	void setLogEndTime(String logEndTime);

	String getShardingFlag();//分表标识
}
