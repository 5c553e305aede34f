/*
 * Error codes for cache and task failures: a failed cache creation, an empty shard flag, and a
 * task that has already run or is running. Each instance reports -3 from registerErrorCode.
 */
package org.elmelin.framework.cache.exception;

import org.elmelin.framework.exception.SetuErrorCode;

public final class CacheSetuErrorCode  extends SetuErrorCode {
	
	public final static SetuErrorCode CACHE_CREATE_ERROR = new CacheSetuErrorCode(-301, "缓存创建失败");
	
	public final static SetuErrorCode CACHE_SHARD_FLAG_IS_NULL = new CacheSetuErrorCode(-302, "缓存分区标志为空");
	
	public final static SetuErrorCode TASK_HAS_RUN = new CacheSetuErrorCode(-303, "该任务已经执行");
	
	public final static SetuErrorCode TASK_IS_RUN = new CacheSetuErrorCode(-304, "该任务正在执行执行");
	

	protected CacheSetuErrorCode(int errorCode, String errorMsg) {
		super(errorCode, errorMsg);
	}

	@Override
	public int registerErrorCode() {
		return -3;
	}

}
