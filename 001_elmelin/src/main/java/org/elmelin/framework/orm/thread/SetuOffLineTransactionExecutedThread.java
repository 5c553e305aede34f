/*
 * Runs offline tasks only after the transaction they were created in has gone. createTaskBean
 * wraps the payload with a fresh key, the thread's session and, when a transaction is open, the
 * innermost transaction's id. It records the task key in that transaction's taskList under this
 * runner's taskKey and refreshes a marker for the transaction in the transaction-task cache. run
 * polls until that marker is absent, confirms the task is still in the task cache, and only then
 * calls the subclass's delayRun.
 */
package org.elmelin.framework.orm.thread;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.UUID;

import org.elmelin.framework.cache.console.CacheApplicationUtils;
import org.elmelin.framework.exception.BusinessRuntimeException;
import org.elmelin.framework.jdbc.transaction.SetuTransactionBean;
import org.elmelin.framework.session.thread.SessionThreadLocalHandler;
import org.elmelin.framework.thread.offline.SetuOffLineSessionExecutedThread;
import org.elmelin.framework.thread.offline.SetuOfflineSessionTask;

public abstract class SetuOffLineTransactionExecutedThread extends SetuOffLineSessionExecutedThread{

	private static final long serialVersionUID = 1L;

	/**
	 * Passed with every marker put, together with the current time. It is public, so each instance
	 * can change it.
	 */
	public int  timeDelay=30;

	@Override
	public void createTaskBean(Object taskBean){
		SetuOfflineTransactionTask setuOfflineTransactionTask=new SetuOfflineTransactionTask();
		// The key is a random UUID without its hyphens: 32 hexadecimal characters.
		setuOfflineTransactionTask.setKey(UUID.randomUUID().toString().replaceAll("-", ""));
		// The session is read from the thread-local. Calling this on a thread with no session
		// fails on the next line.
		setuOfflineTransactionTask.setSession(SessionThreadLocalHandler.localSession.get());
		setuOfflineTransactionTask.setSessionContext(setuOfflineTransactionTask.getSession().sessionContenxt);
		Stack<SetuTransactionBean> setuTransactionBeanStack=OrmThreadLocalHandler.getSetuTransactionStack();
		// With no open transaction the task keeps a null transactionId, so run skips the wait
		// entirely.
		if(!setuTransactionBeanStack.isEmpty()){
			SetuTransactionBean setuTransactionBean=setuTransactionBeanStack.peek();
			setuOfflineTransactionTask.setTransactionId(setuTransactionBean.transactionId);
			// The per-taskKey list is created on first use. Later tasks of the same runner in the
			// same transaction are appended to it.
			List<String> list=setuTransactionBean.taskList.get(taskKey);
			if(list==null){
				list=new ArrayList<String>();
				setuTransactionBean.taskList.put(taskKey, list);
			}
			list.add(setuOfflineTransactionTask.getKey());
			// Every new task rewrites the marker with the current time.
			CacheApplicationUtils.getTransactionTaskRediscacheCache().put(setuTransactionBean.transactionId, System.currentTimeMillis(),timeDelay);
		}
		setuOfflineTransactionTask.setObject(taskBean);
		createTask(setuOfflineTransactionTask);
	}

	@Override
	@Deprecated
	public void createTaskBean(SetuOfflineSessionTask t){
		throw new BusinessRuntimeException("该方法不再支持使用");
	}

	/**
	 * The subclass's real work. It is reached only after the transaction wait and the existence
	 * check in run.
	 */
	public abstract void delayRun(SetuOfflineTransactionTask setuOfflineTransactionTask);



	@Override
	public void run(SetuOfflineSessionTask t){
		// The cast assumes the task was built by createTaskBean(Object).
		SetuOfflineTransactionTask setuOfflineTransactionTask=(SetuOfflineTransactionTask)t;

		// 等待所属事务的标记从缓存中消失后再执行
		if(setuOfflineTransactionTask.transactionId!=null){
			// Polls every 50 ms with no upper limit. An interrupt ends the wait and the task is retried.
			while (true){
				Object exist=	CacheApplicationUtils.getTransactionTaskRediscacheCache().get(setuOfflineTransactionTask.transactionId);
				if(exist!=null){
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						throw new BusinessRuntimeException(taskKey + " 任务 " + t.getKey() + " 等待事务时被中断");
					}
				}else{
					break;
				}
			}
		}

		// The task's key must still be in the hash stored under this runner's taskKey. If it was
		// removed, the task is only logged and delayRun is skipped.
		boolean exist = CacheApplicationUtils.getTaskBeanRediscacheCache().hExist(taskKey, t.getKey());
		if(!exist){
			logger.warn("{} 任务 {} 已被清除", taskKey,t.getKey());
		}else{
			delayRun((SetuOfflineTransactionTask) t);
		}
	}

}
