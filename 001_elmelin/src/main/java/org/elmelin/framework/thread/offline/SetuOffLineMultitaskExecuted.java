/*
 * A serializable, ordered list of sub-tasks run as one offline job. Each build overload hands it
 * to SetuOffLineMultitaskExecutedThread.createTask, and append stamps every sub-task with its
 * position.
 */
package org.elmelin.framework.thread.offline;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SetuOffLineMultitaskExecuted implements Serializable{


	private static final long serialVersionUID = 1L;
	protected  List<SetuOffLineMultitask> tasks = new ArrayList<SetuOffLineMultitask>();


	/**追加任务
	 * @param task
	 * @return
	 */
	public SetuOffLineMultitaskExecuted append(SetuOffLineMultitask task){
		// The index is the size before adding, so the first appended task gets 0 and the second
		// gets 1.
		task.setIndex(tasks.size());
		tasks.add(task);
		return this;
	}

	public void build(String taskName) {
		SetuOffLineMultitaskExecutedThread.createTask(this,taskName);
	}

	/**
	 * 创建任务
	 *
	 * @param isRunNow 是否立即执行
	 */
	public void build(String taskName, boolean isRunNow) {
		// This overload always passes true for isPersist; only the run-now choice is left to the
		// caller.
		SetuOffLineMultitaskExecutedThread.createTask(this, taskName, true, isRunNow);
	}

	/**
	 * 创建任务
	 * @param isPersist 是否持久化
	 * @param isRunNow 是否立即执行
	 */
	public void build(String taskName, boolean isPersist, boolean isRunNow) {
		SetuOffLineMultitaskExecutedThread.createTask(this, taskName, isPersist, isRunNow);
	}

	/**
	 * 创建任务(自定义taskId)
	 */
	public void build(String taskName, String taskId) {
		// The custom-id path goes through createTask(..., taskId), which passes isRunNow false.
		SetuOffLineMultitaskExecutedThread.createTask(this, taskName, taskId);
	}

	public List<SetuOffLineMultitask> getTasks() {
		return tasks;
	}

	public void setTasks(List<SetuOffLineMultitask> tasks) {
		this.tasks = tasks;
	}





}
