/*
 * Lazily creates one executor per JVM and logs each task it runs. At run time the thread-local
 * session belongs to the request that created the task, so the log shows that user.
 */
package org.elmelin.example.task;

import org.elmelin.framework.session.thread.SessionThreadLocalHandler;
import org.elmelin.framework.thread.offline.SetuOffLineExecutedThread;
import org.elmelin.framework.thread.offline.SetuOffLineSessionExecutedThread;
import org.elmelin.framework.thread.offline.SetuOfflineSessionTask;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs each task with the session of the request that created it.
 */
public class ExampleSessionTaskExecutor extends SetuOffLineSessionExecutedThread {

	private static final long serialVersionUID = 1L;

	private static final Logger logger = LoggerFactory.getLogger(ExampleSessionTaskExecutor.class);

	private static ExampleSessionTaskExecutor instance;

	public static synchronized ExampleSessionTaskExecutor getExecutor() {
		// The new object is not kept here, because instance is assigned only in setInstance. The
		// class lock serializes first calls.
		if (instance == null) new ExampleSessionTaskExecutor();
		return instance;
	}

	@Override
	public void run(SetuOfflineSessionTask task) {
		// localSession.get() is read without a null check, so it relies on the task's session
		// being in place.
		logger.info("任务 {} 执行: {}, 用户 {}", task.getKey(), task.getObject(), SessionThreadLocalHandler.localSession.get().getUserId());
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
