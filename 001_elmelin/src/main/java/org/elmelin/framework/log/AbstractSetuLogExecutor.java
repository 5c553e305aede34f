/*
 * Base for Runnable log executors that each carry one pack and its type; regist, run after
 * construction, registers the concrete class with SetuLogMonitor, which needs this public (String,
 * SetuLogPack) constructor.
 */
package org.elmelin.framework.log;

import javax.annotation.PostConstruct;

abstract public class AbstractSetuLogExecutor implements Runnable {

	public AbstractSetuLogExecutor() {
	}

	public AbstractSetuLogExecutor(String logPackType, SetuLogPack logPack) {
		this.logPackType = logPackType;
		this.logPack = logPack;
	}

	@PostConstruct
	public void regist() {
		SetuLogMonitor.isAllowed = true;
		SetuLogMonitor.setuLogExecutorClazz = (Class<? extends AbstractSetuLogExecutor>) this.getClass();
		SetuLogMonitor.start();
	}

	protected String logPackType;

	protected SetuLogPack logPack;

}
