/*
 * Writes one log pack to the database on a log pool thread. run gives every entry in the pack the
 * same timestamp, then inserts each one as a SetuLogEntity. The work is wrapped in initAll and
 * clearAll, so the thread-local handlers are set up before the inserts and torn down after them.
 */
package org.elmelin.framework.module.logdb;

import java.util.Date;

import org.elmelin.framework.core.log.SetuLog;
import org.elmelin.framework.log.AbstractSetuLogExecutor;
import org.elmelin.framework.log.SetuLogPack;
import org.elmelin.framework.module.logdb.bean.entity.SetuLogEntity;
import org.elmelin.framework.thread.AbstractSetuThreadLocalHandler;
import org.elmelin.framework.utils.DateTimeHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 框架的日志执行器：把日志包中的 SetuLogEntity 写入 SETU_LOG（DC$LOG）。
 * 作为 Spring bean 注册自己，SetuLogMonitor 为每个日志包另建一个实例交给日志线程池
 */
@Component
public class SetuLogDbExecutor extends AbstractSetuLogExecutor {

	private static final transient Logger logger = LoggerFactory.getLogger(SetuLogDbExecutor.class);

	public SetuLogDbExecutor() {
	}

	public SetuLogDbExecutor(String logPackType, SetuLogPack logPack) {
		super(logPackType, logPack);
	}

	@Override
	public void run() {
		// clearAll in the finally block removes this state even when an insert fails, so the
		// reused pool thread keeps nothing into its next task.
		AbstractSetuThreadLocalHandler.initAll();
		try {
			String logTime = DateTimeHelper.formatDateTimetoString(new Date());
			for (SetuLog setuLog : logPack) {
				setuLog.setLogTime(logTime);
				((SetuLogEntity) setuLog).insertSelf();
			}
		} catch (Exception e) {
			// The first entry that fails, for example one that is not a SetuLogEntity, stops the
			// rest of the pack; the error is only logged, not rethrown.
			logger.error("{} 日志包写入 SETU_LOG 失败", logPackType, e);
		} finally {
			AbstractSetuThreadLocalHandler.clearAll();
		}
	}
}
