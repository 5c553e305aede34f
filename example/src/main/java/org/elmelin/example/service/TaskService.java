/*
 * Creates a task on the transaction executor inside a Spring transaction and reads back the key it
 * got. It finds that key in the current transaction bean's task list, and can then force a
 * rollback so the task is dropped with the transaction.
 */
package org.elmelin.example.service;

import java.util.List;

import org.elmelin.example.task.ExampleTransactionTaskExecutor;
import org.elmelin.framework.exception.BusinessWarnException;
import org.elmelin.framework.jdbc.transaction.SetuTransactionBean;
import org.elmelin.framework.orm.thread.OrmThreadLocalHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TaskService {

	private static final Logger logger = LoggerFactory.getLogger(TaskService.class);

	/**
	 * Creates a transaction task (its row joins this transaction) and gives its key; with rollback
	 * the transaction rolls back and the task never runs.
	 */
	@Transactional(rollbackFor = BusinessWarnException.class)
	public String createInTransaction(String text, boolean rollback) throws BusinessWarnException {
		ExampleTransactionTaskExecutor executor = ExampleTransactionTaskExecutor.getExecutor();
		executor.createTaskBean(text);
		// peek takes the top of this thread's transaction stack, which is the one opened for this
		// call.
		SetuTransactionBean transaction = OrmThreadLocalHandler.getSetuTransactionStack().peek();
		// The list holds the keys this transaction created under the executor's taskKey. Its last
		// entry is the one createTaskBean just added.
		List<String> keys = transaction.taskList.get(executor.taskKey);
		String key = keys.get(keys.size() - 1);
		logger.info("事务 {} 中创建任务 {}", transaction.transactionId, key);
		// BusinessWarnException is checked, so it rolls back only because rollbackFor names it.
		if (rollback) {
			throw new BusinessWarnException("事务 " + transaction.transactionId + " 回滚, 任务 " + key + " 不执行");
		}
		return key;
	}
}
