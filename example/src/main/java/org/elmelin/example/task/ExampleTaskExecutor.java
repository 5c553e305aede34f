package org.elmelin.example.task;

import org.elmelin.framework.thread.offline.SetuOffLineExecutedThread;
import org.elmelin.framework.thread.offline.SetuOfflineTask;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The example's plain offline tasks, one executor in the JVM: a task's object is a text, and a
 * text starting with "fail" fails while {@link #failing} is on.
 */
public class ExampleTaskExecutor extends SetuOffLineExecutedThread {

	private static final long serialVersionUID = 1L;

	private static final Logger logger = LoggerFactory.getLogger(ExampleTaskExecutor.class);

	private static ExampleTaskExecutor instance;

	/**
	 * On from /task/fail until /task/recover: failing texts and the chain's second step fail.
	 */
	public static volatile boolean failing;

	public static synchronized ExampleTaskExecutor getExecutor() {
		if (instance == null) new ExampleTaskExecutor();
		return instance;
	}

	@Override
	public void run(SetuOfflineTask task) {
		logger.info("任务 {} 执行: {}", task.getKey(), task.getObject());
		if (failing && String.valueOf(task.getObject()).startsWith("fail")) {
			throw new IllegalStateException("任务 " + task.getKey() + " 失败");
		}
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
