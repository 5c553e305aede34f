/*
 * A Spring component that forwards every task lifecycle call to the injected
 * SetuThreadTaskService. The static getInstence gives code outside Spring injection access to it.
 */
package org.elmelin.framework.thread.offline;

import javax.annotation.Resource;

import org.elmelin.framework.util.SetuApplicationUtil;
import org.springframework.stereotype.Component;

@Component
public class SetuThreadTaskHandler {
	
	@Resource
	private SetuThreadTaskService setuThreadTaskService;
	/**
	 * Filled lazily by getInstence rather than by Spring.
	 */
	private static SetuThreadTaskHandler instence;

	public void insert(SetuOfflineTask task,String taskKey) {
		setuThreadTaskService.insert(task,taskKey);
	}

	public void success(SetuOfflineTask task) {
		setuThreadTaskService.success(task);
	}
	
	public boolean isComplete(SetuOfflineTask task) {
		return setuThreadTaskService.isComplete(task);
	}
	 
	public void fail(SetuOfflineTask task, String errorMsg) {
		setuThreadTaskService.fail(task,errorMsg);
	}
	
	public void synchrodata(SetuOffLineExecutedThread executor) {
			setuThreadTaskService.synchrodata(executor);
	}

	public void recovery(SetuOffLineExecutedThread executor) {
			setuThreadTaskService.recovery(executor);
	}
	
	public static SetuThreadTaskHandler getInstence(){
		// Looked up from the application context on the first call and reused afterwards.
		if(instence == null)instence =SetuApplicationUtil.getBean(SetuThreadTaskHandler.class);
		return instence;
	}

}
