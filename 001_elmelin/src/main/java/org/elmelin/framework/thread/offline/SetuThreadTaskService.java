/*
 * Contract for recording offline task lifecycle: insert, success, completion check, failure, and
 * per-executor sync and recovery.
 */
package org.elmelin.framework.thread.offline;

public interface SetuThreadTaskService {

	void insert(SetuOfflineTask task,String applicationKey);


	void success(SetuOfflineTask task);


	boolean isComplete(SetuOfflineTask task);


	void fail(SetuOfflineTask task, String errorMsg);


	void synchrodata(SetuOffLineExecutedThread executor);


	void recovery(SetuOffLineExecutedThread executor);
}
