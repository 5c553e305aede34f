/*
 * Carries the creating thread's session over to the worker thread. createTaskBean copies the
 * session and its context from SessionThreadLocalHandler into the task before queueing it.
 * run(SetuOfflineTask) puts them back into the worker's thread local and then calls the subclass's
 * run(SetuOfflineSessionTask).
 */
package org.elmelin.framework.thread.offline;

import org.elmelin.framework.session.SessionContext;
import org.elmelin.framework.session.thread.SessionThreadLocalHandler;

public abstract class SetuOffLineSessionExecutedThread extends SetuOffLineExecutedThread{
	private static final long serialVersionUID = 1L;

	public abstract void run(SetuOfflineSessionTask task);
	
	public SetuOffLineSessionExecutedThread() {

	}

	/**
	 * @param corePoolSize 核心线程池大小
	 * @param maximumPoolSize 最大线程池大小
	 * @param keepAliveTime 线程最大空闲时间
	 */
	public SetuOffLineSessionExecutedThread(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
		super(corePoolSize, maximumPoolSize, keepAliveTime);
	}

	/**
	 * 创建任务
	 * @param taskBean
	 */
	public void createTaskBean(Object taskBean) {
	    SetuOfflineSessionTask task = new SetuOfflineSessionTask();
        // Must be called on a thread whose session thread local is set; a null session fails on
        // the next line.
        task.session = SessionThreadLocalHandler.localSession.get();
        // The context is captured separately from the session object, so the value current at
        // creation time is what the worker gets back.
        task.sessionContext = task.session.sessionContenxt;
	    task.setObject(taskBean);
	    createTask(task);
    }

	/**
	 * 创建任务
	 * @param task
	 */
	public void createTaskBean(SetuOfflineSessionTask task) {
		    task.session =  SessionThreadLocalHandler.localSession.get();
		    task.sessionContext = task.session.sessionContenxt;
		createTask(task);
	}

	@Override
	public void run(SetuOfflineTask task) {
		SetuOfflineSessionTask sessionTask = (SetuOfflineSessionTask) task;
	    // Installed before the subclass runs, so code inside the task sees the creator's session.
	    SessionThreadLocalHandler.localSession.set(sessionTask.getSession());
	    sessionTask.getSession().sessionContenxt = sessionTask.getSessionContext();
		// A task created without a context still gets an empty SessionContext instead of null.
		if(sessionTask.getSession().sessionContenxt == null){
            sessionTask.getSession().sessionContenxt =  new SessionContext();
        }
			run(sessionTask);
	}


}
