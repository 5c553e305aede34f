/*
 * Runs a prepared SQL object and returns one record, a list of records, or a count.
 */
package org.elmelin.framework.service;

import java.util.List;

import org.elmelin.framework.jdbc.core.SQL;

public interface BaseExecuteService<T> {
	
	T executeForRecord(SQL sql) throws Exception;
	
	List<T> executeForRecords(SQL sql) throws Exception;
	
	int executeForCount(SQL sql) throws Exception;
	
	
}
