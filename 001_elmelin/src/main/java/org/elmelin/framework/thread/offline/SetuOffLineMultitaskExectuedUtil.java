/*
 * Lists, counts, requeues and deletes failed offline tasks that are held in cache hashes whose
 * keys end with "_SetuOffLineMultitaskExecutedThread_ERROR_TASK". Each requeue method first checks
 * that the error key's first underscore-separated part equals the running application's name. It
 * then takes the executor registered under the second part from
 * SetuOffLineExecutedThread.instenceMap. Each recovered field is pushed onto a list named by the
 * error key without "_ERROR_TASK" and removed from the error hash. The executor is then submitted
 * to its own pool so it picks the work up. The query methods only read the hash, in full, by
 * pattern or a page at a time.
 */
package org.elmelin.framework.thread.offline;

import java.util.Map;
import java.util.Set;

import org.elmelin.framework.cache.console.CacheApplicationUtils;
import org.elmelin.framework.core.properties.SetuSystemUtil;

/**异常时任务获取工具类
 */
public class SetuOffLineMultitaskExectuedUtil {


	/**获取所有Error里key
	 * @return
	 */
	public static Set<String> getAllErrorTaskKey(){
		// The leading wildcard matches the error hashes of every application in the cache, not
		// just this one.
		return CacheApplicationUtils.getTaskRediscacheCache().keys("*_SetuOffLineMultitaskExecutedThread_ERROR_TASK");
	}


	/**获取错误key下有多少条数据
	 * @return
	 */
	public static long countErrorTask(String errorInfoKey){
		// Counts the fields of the error hash, which is one per failed task key.
		return CacheApplicationUtils.getTaskRediscacheCache().hSize(errorInfoKey);
	}

	/**恢复指定Error里的错误任务
	 * @param errorInfoKey 异常key
	 * @param key 错误任务里根据KEY
	 */
	public static void reCoverErrorTask(String errorInfoKey, String key){
		// For example, "app_SetuOffLineMultitaskExecutedThread_ERROR_TASK" splits into "app",
		// "SetuOffLineMultitaskExecutedThread", "ERROR" and "TASK". The check compares only the
		// text before the first underscore.
		String [] appInfo = errorInfoKey.split("_");
		if(!appInfo[0].equals(SetuSystemUtil.applicationName))throw new RuntimeException("所恢复的项目【"+appInfo[0]+"】与所调用项目【"+SetuSystemUtil.applicationName+"】不匹配");
		// The key is pushed before it leaves the error hash, so a failure between the two calls
		// leaves it in both places rather than in neither.
		CacheApplicationUtils.getTaskRediscacheCache().leftPush(errorInfoKey.replace("_ERROR_TASK", ""), key);
		CacheApplicationUtils.getTaskRediscacheCache().hRemove(errorInfoKey, key);
		// If nothing is registered under that name, thread is null and the submit below throws.
		// That exception is caught and printed, and the key stays queued without an immediate run.
		SetuOffLineExecutedThread thread = SetuOffLineExecutedThread.instenceMap.get(appInfo[1]);
		try {
			// Submits the executor itself as the runnable, so it works through its queue; any
			// failure is only printed.
			thread.getThreadPoolExecutor().submit(thread);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**恢复指定Error里的全部错误任务
	 * @param errorInfoKey
	 */
	public static void reCoverAllErrorTask(String errorInfoKey){
		String [] appInfo = errorInfoKey.split("_");
		if(!appInfo[0].equals(SetuSystemUtil.applicationName))throw new RuntimeException("所恢复的项目【"+appInfo[0]+"】与所调用项目【"+SetuSystemUtil.applicationName+"】不匹配");
		SetuOffLineExecutedThread thread = SetuOffLineExecutedThread.instenceMap.get(appInfo[1]);
		// One submission per recovered key, so recovering n keys submits the executor n times.
		for(Object key:CacheApplicationUtils.getTaskRediscacheCache().hMembers(errorInfoKey)) {
			CacheApplicationUtils.getTaskRediscacheCache().leftPush(errorInfoKey.replace("_ERROR_TASK", ""), key);
			CacheApplicationUtils.getTaskRediscacheCache().hRemove(errorInfoKey, key);
			try {
				thread.getThreadPoolExecutor().submit(thread);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**恢复指定Error里对应 TaskId 的全部错误任务
	 * @param errorInfoKey
	 * @param taskId 对应任务Id
	 */
	public static void reCoverErrorTaskForTaskId(String errorInfoKey, String taskId){
		// Task keys built with a custom id look like taskName_taskId_uuid, so "*_" + taskId + "_*"
		// selects exactly that id's tasks.
		reCoverErrorTaskForPatternKey(errorInfoKey, "*_"+taskId+"_*");
	}

	/**恢复指定Error里对应 patternKey 的全部错误任务
	 * @param patternKey 如:*_10001*
	 */
	public static void reCoverErrorTaskForPatternKey(String errorInfoKey, String patternKey){
		String [] appInfo = errorInfoKey.split("_");
		if(!appInfo[0].equals(SetuSystemUtil.applicationName))throw new RuntimeException("所恢复的项目【"+appInfo[0]+"】与所调用项目【"+SetuSystemUtil.applicationName+"】不匹配");
		SetuOffLineExecutedThread thread = SetuOffLineExecutedThread.instenceMap.get(appInfo[1]);
		// The pattern is applied to field names of the error hash; only matching fields are pushed
		// back and removed.
		Map<Object,?>  maps = CacheApplicationUtils.getTaskRediscacheCache().hScan(errorInfoKey, patternKey);
		for(Object key:maps.keySet()) {
			CacheApplicationUtils.getTaskRediscacheCache().leftPush(errorInfoKey.replace("_ERROR_TASK", ""), key);
			CacheApplicationUtils.getTaskRediscacheCache().hRemove(errorInfoKey, key);
			try {
				thread.getThreadPoolExecutor().submit(thread);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}






	/**删除重启过错误任务
	 * @param errorInfoKey
	 */
	public static void deleteErrorTask(String errorInfoKey,String key){
		// Removes the stored task bean from the hash named by the base key as well as the error
		// entry. Unlike recovery, there is no application-name check.
		CacheApplicationUtils.getTaskBeanRediscacheCache().hRemove(errorInfoKey.replace("_ERROR_TASK", ""), key);
		CacheApplicationUtils.getTaskRediscacheCache().hRemove(errorInfoKey, key);
	}

	/**获取所有错误key的任务
	 * @return
	 */
	public static Set<Object> getAllErrorTask(String errorInfoKey){
		return CacheApplicationUtils.getTaskRediscacheCache().hMembers(errorInfoKey);
	}

	/**指定规则查询错误key任务
	 * @param errorInfoKey
	 * @param patternKey
	 * @return
	 */
	public static Map<Object,Object> getErrorTask(String errorInfoKey,String patternKey){
		return CacheApplicationUtils.getTaskRediscacheCache().hScan(errorInfoKey, patternKey);
	}

	/**分页查询错误key下的任务
	 * @param errorInfoKey errorKey
	 * @param pageNum  页码
	 * @param pageSize 页显示条数
	 * @return
	 */
	public static Map<Object,Object> getErrorTaskPaging(String errorInfoKey,int pageNum,int pageSize){
		// The "*" pattern matches every field, so this pages over the whole error hash.
		return CacheApplicationUtils.getTaskRediscacheCache().hScanPaging(errorInfoKey,"*", pageNum, pageSize);
	}

	/**分页查询错误key下的任务
	 * @param errorInfoKey errorKey
	 * @param pageIndex
	 * @param pageSize 页显示条数
	 * @return
	 */
	public static Map<Object,Object> getErrorTask(String errorInfoKey,int pageIndex,int pageSize){
		return CacheApplicationUtils.getTaskRediscacheCache().hScan(errorInfoKey,"*", pageIndex, pageSize);
	}

	/**
	 * 根据taskId分页查询
	 * @param errorInfoKey
	 * @param taskId
	 * @param pageNum
	 * @param pageSize
	 * @return
	 */
	public static Map<Object,Object> getErrorTaskPagingForTaskId(String errorInfoKey,String taskId,int pageNum,int pageSize){
		// Same id pattern as reCoverErrorTaskForTaskId, read one page at a time instead of
		// requeued.
		return CacheApplicationUtils.getTaskRediscacheCache().hScanPaging(errorInfoKey,"*_"+taskId+"_*", pageNum, pageSize);
	}
	
	/**
	 * 根据taskId查询
	 * @param errorInfoKey
	 * @param taskId
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public static Map<Object,Object> getErrorTaskForTaskId(String errorInfoKey,String taskId,int pageIndex,int pageSize){
		return CacheApplicationUtils.getTaskRediscacheCache().hScan(errorInfoKey,"*_"+taskId+"_*", pageIndex, pageSize);
	}
	
	/**
	 * 根据patternKey分页查询
	 * @param errorInfoKey
	 * @param patternKey
	 * @param pageNum
	 * @param pageSize
	 * @return
	 */
	public static Map<Object,Object> getErrorTaskPaging(String errorInfoKey,String patternKey,int pageNum,int pageSize){
		return CacheApplicationUtils.getTaskRediscacheCache().hScanPaging(errorInfoKey,patternKey, pageNum, pageSize);
	}
	
	/**
	 * 根据patternKey查询
	 * @param errorInfoKey
	 * @param patternKey
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public static Map<Object,Object> getErrorTask(String errorInfoKey,String patternKey,int pageIndex,int pageSize){
		return CacheApplicationUtils.getTaskRediscacheCache().hScan(errorInfoKey,patternKey, pageIndex, pageSize);
	}
	
	
}
