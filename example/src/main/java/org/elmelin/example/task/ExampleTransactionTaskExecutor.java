/*
 * Lazily creates one executor per JVM. delayRun logs each task together with the transaction id it
 * was created in.
 */
package org.elmelin.example.task;

import org.elmelin.framework.orm.thread.SetuOffLineTransactionExecutedThread;
import org.elmelin.framework.orm.thread.SetuOfflineTransactionTask;
import org.elmelin.framework.thread.offline.SetuOffLineExecutedThread;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs each task after the transaction that created it commits, and never when it rolls back.
 */
public class ExampleTransactionTaskExecutor extends SetuOffLineTransactionExecutedThread {

	private static final long serialVersionUID = 1L;

	private static final Logger logger = LoggerFactory.getLogger(ExampleTransactionTaskExecutor.class);

	private static ExampleTransactionTaskExecutor instance;

	public static synchronized ExampleTransactionTaskExecutor getExecutor() {
		// The object built here is not stored directly; instance is filled only through
		// setInstance.
		if (instance == null) new ExampleTransactionTaskExecutor();
		return instance;
	}

	@Override
	public void delayRun(SetuOfflineTransactionTask task) {
		// The method is delayRun rather than run, and its log line reports the creating
		// transaction's id as committed.
		logger.info("任务 {} 执行: {}, 事务 {} 已提交", task.getKey(), task.getObject(), task.getTransactionId());
	}

	@Override
	protected void setInstance() {
		instance = this;
	}

	@Override
	protected SetuOffLineExecutedThread getInstance() {
		return getExecutor();
	}
}
