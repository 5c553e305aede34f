/*
 * Runs a SetuOffLineMultitaskExecuted as one offline job on a single shared executor instance.
 * createTask wraps the job in a SetuOfflineSessionTask with a unique key and sets the run-now and
 * persist flags. It then hands the task to createTaskBean, which attaches the caller's session.
 * When the task runs, run walks the sub-tasks in order, skips those already marked complete and
 * marks each success complete. It throws on the first failure, so later sub-tasks do not run, and
 * a rerun of the same object skips the finished steps.
 */
package org.elmelin.framework.thread.offline;

import java.util.UUID;

/**离线执行多任务管理
 */
public class SetuOffLineMultitaskExecutedThread extends SetuOffLineSessionExecutedThread{

	private static final long serialVersionUID = 1L;

	public SetuOffLineMultitaskExecutedThread(){
		super();
	}

	/**
	 * @param corePoolSize    核心线程池大小
	 * @param maximumPoolSize 最大线程池大小
	 * @param keepAliveTime   线程最大空闲时间
	 */
	public SetuOffLineMultitaskExecutedThread(int corePoolSize, int maximumPoolSize, long keepAliveTime){
		super( corePoolSize,   maximumPoolSize,   keepAliveTime  );
	}

	/**
	 * 创建任务
	 */
	public static void createTask(SetuOffLineMultitaskExecuted dubboOffLineExecuted,String taskName){
		createTask(dubboOffLineExecuted, taskName, true, true);
	}

	/**
	 * 创建任务
	 *
	 * @param isPersist 是否持久化
	 * @param isRunNow  是否立即执行
	 */
	public static void createTask(SetuOffLineMultitaskExecuted dubboOffLineExecuted, String taskName, boolean isPersist, boolean isRunNow) {
		final SetuOfflineSessionTask task = new SetuOfflineSessionTask();
		task.setObject(dubboOffLineExecuted);
		// With the dashes removed the UUID is 32 hex characters, giving keys like "report_"
		// followed by those 32 characters.
		task.setKey(taskName + "_"+ UUID.randomUUID().toString().replaceAll("-", ""));
		task.setRunNow(isRunNow);
		task.setPersist(isPersist);
		getMultitaskInstance().createTaskBean(task);
	}


	/**
	 * 创建任务(自定义taskId)
	 */
	public static void createTask(SetuOffLineMultitaskExecuted dubboOffLineExecuted,String taskName,String taskId){
		createTask(dubboOffLineExecuted, taskName, taskId, false);
	}

	/**
	 * 创建任务(自定义taskId)
	 */
	public static void createTask(SetuOffLineMultitaskExecuted dubboOffLineExecuted,String taskName,String taskId, boolean isRunNow){
		final SetuOfflineSessionTask task = new SetuOfflineSessionTask();
		task.setObject(dubboOffLineExecuted);
		// The taskId sits between underscores so the "*_" + taskId + "_*" patterns in
		// SetuOffLineMultitaskExectuedUtil can find it.
		task.setKey(taskName +"_"+taskId+"_"+ UUID.randomUUID().toString().replaceAll("-", ""));
		task.setRunNow(isRunNow);
		// isPersist is not set on this path.
		getMultitaskInstance().createTaskBean(task);
	}

	@Override
	public void run(SetuOfflineSessionTask task) {
		try {
				SetuOffLineMultitaskExecuted executed=(SetuOffLineMultitaskExecuted)task.getObject();
				for(SetuOffLineMultitask dubboOffLineTask:executed.getTasks()) {
					if(dubboOffLineTask.isComplete())continue;
					// Each sub-task runs against its own target; a true result marks it complete
					// before moving on.
					if(dubboOffLineTask.execute(dubboOffLineTask.getTarget())){
						dubboOffLineTask.setComplete(true);
						continue;
					}
					// A false result stops the loop here, leaving this and all later sub-tasks
					// incomplete.
					throw new RuntimeException("任务执行失败"+task.getKey());
				}
		} catch (Exception e) {
			throw e;
		}
	}


	/**
	 * Shared by both instance accessors and assigned through the setInstance override.
	 */
	private static SetuOffLineMultitaskExecutedThread instance = null;



	@Override
	protected void setInstance() {
		instance =this;
	}
	//实现单例
	@Override
	protected SetuOffLineExecutedThread getInstance() {
		// The new object is discarded; instance is filled only if construction calls setInstance.
		if(instance ==null)new 	SetuOffLineMultitaskExecutedThread();
		return instance;
	}


	protected static SetuOffLineMultitaskExecutedThread getMultitaskInstance(){
		if(instance ==null)new 	SetuOffLineMultitaskExecutedThread();
		return instance;
	}



}
