/*
 * Runs a Redis-backed offline task queue for one key. Each task is stored as a bean in a hash and
 * queued by id in a pending list, optionally after being persisted through SetuThreadTaskHandler.
 * The object submits itself to a lazily built pool. Each runCustom call moves at most one id from
 * the pending or retry list into a temp list and runs the abstract run(task). It then clears the
 * task on success, or routes it to retry, the failure store or the error hash. recovery pushes
 * overdue temp ids back to pending, and init rejects a second object with the same derived key,
 * registering each object in two static maps.
 */
package org.elmelin.framework.thread.offline;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

import org.elmelin.framework.cache.console.CacheApplicationUtils;
import org.elmelin.framework.core.properties.SetuSystemUtil;
import org.elmelin.framework.thread.SetuThread;
import org.elmelin.framework.thread.SetuThreadPoolExecutor;
import org.elmelin.framework.thread.offline.timertask.SetuThreadTaskTimerTask;
import org.elmelin.framework.thread.offline.timertask.SetuThreadTempRecoveryTimerTask;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SetuOffLineExecutedThread extends SetuThread implements Serializable {

    public static final transient Logger logger = LoggerFactory.getLogger(SetuOffLineExecutedThread.class);
    /**
     * Full key, such as shop_OrderThread_a. It names both the pending id list in the task cache
     * and the bean hash in the bean cache.
     */
    public String taskKey;
    public String _RETRY;// 重试任务列表
    public String _TEMP;// 临时任务列表
    /**
     * This is a hash from task id to stack-trace text, not a list, which is why countErrorTask
     * uses hSize.
     */
    public String _ERROR_TASK;// 错误任务列表

    /**
     * 300000 ms. recovery compares it against runTime, or against startTime while runTime is 0.
     */
    public long overTime = 1000 * 60 * 5;// 任务执行超时时间 默认5分钟
    /**
     * Both this flag and the task's own isPersist must be true before SetuThreadTaskHandler is
     * used for a task.
     */
    public boolean isPersist = true;// 是否需要持久化,任务存库

    private int thread_corePoolSize = 5;// 线程池大小
    private int thread_maximumPoolSize = 20;// 最大线程数
    /**
     * Passed to the pool with TimeUnit.SECONDS.
     */
    private long thread_keepAliveTime = 30;// 单位S 闲置超过该时间,线程销毁
    // 线程池由单例实例持有
    protected SetuThreadPoolExecutor threadPoolExecutor;

    /**
     * Registry of live objects keyed by full taskKey. init rejects a repeated key, and shutdown
     * removes the entry.
     */
    public static Map<String, SetuOffLineExecutedThread> offLineExecutedMap = Collections.synchronizedMap(new HashMap<String, SetuOffLineExecutedThread>());

    /**
     * Keyed by simple class name, so a second key from the same class replaces the earlier entry.
     */
    protected static Map<String, SetuOffLineExecutedThread> instenceMap = Collections.synchronizedMap(new HashMap<String, SetuOffLineExecutedThread>());

    private static final long serialVersionUID = 1L;

    public SetuOffLineExecutedThread() {
        init(null);
    }

    public SetuOffLineExecutedThread(String taskKey) {
        init(taskKey);
    }

    /**
     * Pool sizes are stored before init. getThreadPoolExecutor reads them from whichever object
     * first builds the pool.
     */
    public SetuOffLineExecutedThread(int thread_corePoolSize, int thread_maximumPoolSize, long thread_keepAliveTime) {
        this.thread_corePoolSize = thread_corePoolSize;// 线程池大小
        this.thread_maximumPoolSize = thread_maximumPoolSize;// 最大线程数
        this.thread_keepAliveTime = thread_keepAliveTime;// 闲置超过该时间,线程销毁(单位S)
        init(null);
    }

    public SetuOffLineExecutedThread(int thread_corePoolSize, int thread_maximumPoolSize, long thread_keepAliveTime, String taskKey) {
        this.thread_corePoolSize = thread_corePoolSize;// 线程池大小
        this.thread_maximumPoolSize = thread_maximumPoolSize;// 最大线程数
        this.thread_keepAliveTime = thread_keepAliveTime;// 闲置超过该时间,线程销毁(单位S)
        init(taskKey);
    }

    /**
     * Derives the key and list names, then registers the object. Example: applicationName shop,
     * class OrderThread and taskKey a give shop_OrderThread_a and shop_OrderThread_a_RETRY. A null
     * taskKey gives shop_OrderThread.
     */
    private void init(String taskKey) {
        this.taskKey = SetuSystemUtil.applicationName + "_" + getClass().getSimpleName();
        if (taskKey != null) {
            this.taskKey = this.taskKey + "_" + taskKey;
        }
        _RETRY = this.taskKey + "_RETRY";
        _TEMP = this.taskKey + "_TEMP";
        _ERROR_TASK = this.taskKey + "_ERROR_TASK";
        // The unlocked check throws for a key already registered. The check under the class lock
        // is repeated so that concurrent constructors with one key register only once.
        if (!offLineExecutedMap.containsKey(this.taskKey)) {
            synchronized (SetuOffLineExecutedThread.class) {
                if (!offLineExecutedMap.containsKey(this.taskKey)) {
                    setInstance();// 使单例
                    offLineExecutedMap.put(this.taskKey, this);
                    instenceMap.put(this.getClass().getSimpleName(), this);
                    // Both timer-task classes get init called on every new registration.
                    SetuThreadTaskTimerTask.init(1); 
                    SetuThreadTempRecoveryTimerTask.init(60);
                }
            }
        } else {
            throw new RuntimeException("SetuOffLineSessionExecutedThread 的实现类必须是单例");
        }
    }

    public long countTask() {
        return CacheApplicationUtils.getTaskRediscacheCache().lSize(taskKey);
    }

    public long countRetryTask() {
        return CacheApplicationUtils.getTaskRediscacheCache().lSize(_RETRY);
    }

    public long countTempTask() {
        return CacheApplicationUtils.getTaskRediscacheCache().lSize(_TEMP);
    }

    public long countErrorTask() {
        return CacheApplicationUtils.getTaskRediscacheCache().hSize(_ERROR_TASK);
    }

    /**
     * Moves the rightmost pending id onto the temp list and loads its bean. Ids are pushed on the
     * left, so this is first in, first out. An id whose bean is gone is dropped from temp, and the
     * method recurses until a bean is found or the list is empty.
     */
    protected SetuOfflineTask getTask() {
        String key = (String) CacheApplicationUtils.getTaskRediscacheCache().rightPopAndLeftPush(taskKey, _TEMP);// 移入临时列表
        if (key == null) {
            return null;
        }
        SetuOfflineTask offlineTask = (SetuOfflineTask) CacheApplicationUtils.getTaskBeanRediscacheCache().hMember(taskKey, key);
        if (offlineTask == null) {
            CacheApplicationUtils.getTaskRediscacheCache().removeListValue(_TEMP, key);
            // 再次获取
            return getTask();
        }
        return offlineTask;
    }

    /**
     * Same as getTask, but reads from the retry list.
     */
    protected SetuOfflineTask getReTryTask() {
        String key = (String) CacheApplicationUtils.getTaskRediscacheCache().rightPopAndLeftPush(_RETRY, _TEMP);// 移入临时列表
        if (key == null) {
            return null;
        }
        SetuOfflineTask offlineTask = (SetuOfflineTask) CacheApplicationUtils.getTaskBeanRediscacheCache().hMember(taskKey, key);
        if (offlineTask == null) {
            // 再次获取
            return getReTryTask();
        }
        return offlineTask;
    }

    /**
     * Removes the id by value, wherever it sits in temp. runCustom calls this in its finally block
     * after every fetched task.
     */
    protected void removeTemp(SetuOfflineTask task) {
        CacheApplicationUtils.getTaskRediscacheCache().removeListValue(_TEMP, task.key);
    }

    /**
     * 恢复超时没有执行完成的任务 在自定义的overtime后再恢复
     */
    public void recovery() {
        if (!isEnabled()) {
            return;
        }
        // 获取执行中的任务
        String key = (String) CacheApplicationUtils.getTaskRediscacheCache().index(_TEMP, -1);
        if (key == null) {
            return;
        }
        // 判断执行中的任务是否超时
        SetuOfflineTask offlineTask = (SetuOfflineTask) CacheApplicationUtils.getTaskBeanRediscacheCache().hMember(taskKey, key);
        // A temp id without a bean is simply dropped, and checking stops there.
        if (offlineTask == null) {
            CacheApplicationUtils.getTaskRediscacheCache().removeListValue(_TEMP, key);
        } else {
            long now = System.currentTimeMillis();
            // 如果任务已经开始执行 则从开始算超时时间
            // 如果任务只是开始加入执行缓存中 但是没有开始执行 则以开始时间为准,未开始时间为0
            if (((offlineTask.runTime != 0) && (now - offlineTask.runTime) > overTime)
                    || (offlineTask.runTime == 0 && now - offlineTask.startTime > overTime)) {// 超过超时时间
                // 将执行中的列表中的任务放回任务列表
                CacheApplicationUtils.getTaskRediscacheCache().rightPopAndLeftPush(_TEMP, taskKey);
                // 继续检查下一个
                recovery();
            }
        }
    }

    /**
     * Persistent objects hand themselves to SetuThreadTaskHandler.recovery; otherwise nothing
     * happens. isEnabled is not checked here.
     */
    public void recoverySynchrodata() {
        if (isPersist) {
            // 重载入Thread
            SetuThreadTaskHandler.getInstence().recovery(this);
        }

    }

    /**
     * Loads persisted tasks into the cache, then submits this object once per waiting pending or
     * retry id, bounded by free slots in the pool.
     */
    public void addThread() {
        if (!isEnabled()) {
            return;
        }
        if (isPersist) {
            // 从持久化载入redis
            SetuThreadTaskHandler.getInstence().synchrodata(this);
        }
        // Only active threads count here, whereas createTaskForRedis compares getPoolSize instead.
        int poolSize = getThreadPoolExecutor().getActiveCount();// 获取正在执行任务的线程数
        int maxPoolSize = getThreadPoolExecutor().getMaximumPoolSize();// 获取线程池最大线程数
        if (poolSize >= maxPoolSize) {
            return;
        }
        int count = 0;// 本次添加的线程数
        // Example: max 20, 17 active, 2 pending and 0 retry. The loop submits twice and breaks
        // when the counter reaches 0. It also stops early once active threads reach the maximum,
        // which is re-read on each pass.
        int actualTaskNum = (int) countTask() + (int) countRetryTask();
        while (getThreadPoolExecutor().getActiveCount() < getThreadPoolExecutor().getMaximumPoolSize()) {
            if (actualTaskNum-- == 0) {// 最多创建待执行的任务数
                break;
            }
            try {
                // Incremented before submit, so a rejected submission still counts in the logged
                // number.
                count++;
                getThreadPoolExecutor().submit(this);
            } catch (Exception e) {
                break;
            }
        }
        logger.info("taskKey:{} 添加线程 {}", taskKey, count);
    }

    /**
     * Removes only the bean; the id lists are left to removeTemp.
     */
    protected void clear(SetuOfflineTask task) {
        CacheApplicationUtils.getTaskBeanRediscacheCache().hRemove(taskKey, task.key);
        logger.info("完成任务task:{}  key:{}", taskKey, task.key);
    }

    /**
     * Retries while the count before the increment is at most 5. At times 5 the task still retries
     * and is saved as 6, and its next failure takes the failure path. A task starting at 0
     * therefore runs at most seven times.
     */
    protected void reTryTask(SetuOfflineTask task, Exception e) {
        //任务重试
        if (task.times++ <= 5) {
            // The bean is rewritten before the id is pushed, so the next fetch sees the increased
            // count.
            CacheApplicationUtils.getTaskBeanRediscacheCache().hAdd(taskKey, task.key, task);
            CacheApplicationUtils.getTaskRediscacheCache().leftPush(_RETRY, task.key);
            try {
                // The id is already in the retry list, so when disabled it waits there for a later
                // fetch.
                if (!isEnabled()) {
                    return;
                }
                getThreadPoolExecutor().submit(this);
            } catch (Exception ex) {
                logger.debug("线程池已满,任务task:{} ", taskKey);
            }
            logger.info("任务重试task:{}  key:{}", _RETRY, task.key);
            return;
        }
        //任务执行失败结束
        try {
        	errorProcessing(task);
            // The full stack trace is kept only for the error hash. The failure store receives
            // getMessage, which can be null.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            String msg = sw.toString();
            // Persisted failures go to the store and lose their cached bean. Other failures keep
            // their bean, so reCoverErrorTask can requeue the id alone.
            if (task.isPersist() && isPersist) {
                SetuThreadTaskHandler.getInstence().fail(task,e.getMessage());
                clear(task);
                logger.info("任务执行失败记录错误日志 任务task:{}  key:{}", taskKey, task.key);
            } else {
                logger.info("任务执行失败移动至错误队列{}  任务task:{}  key:{}", _ERROR_TASK, taskKey, task.key);
                CacheApplicationUtils.getTaskRediscacheCache().hAdd(_ERROR_TASK, task.key, msg);
            }
        } catch (Exception ef) {
            ef.printStackTrace();
        }
    }
    /**
     * 重试错误任务
     * @param key 任务key
     */
    public void reCoverErrorTask(String key) {
        // Pushing only the id works because non-persisted failures keep their bean; getTask drops
        // ids whose bean is gone.
        CacheApplicationUtils.getTaskRediscacheCache().leftPush(taskKey, key);
        CacheApplicationUtils.getTaskRediscacheCache().hRemove(_ERROR_TASK, key);
        try {
            if (!isEnabled()) {
                return;
            }
            getThreadPoolExecutor().submit(this);
        } catch (Exception e) {
            logger.error("线程池已满,任务task:{} ", taskKey);
        }
    }
    /**
     * 重试全部错误任务
     */
    public void reCoverAllErrorTask() {
        // Each entry of the error hash is requeued and removed. When disabled, only the submission
        // is skipped, so entries are still moved.
        for (Object key : CacheApplicationUtils.getTaskRediscacheCache().hMembers(_ERROR_TASK)) {
            CacheApplicationUtils.getTaskRediscacheCache().leftPush(taskKey, key);
            CacheApplicationUtils.getTaskRediscacheCache().hRemove(_ERROR_TASK, key);
            try {
                if (!isEnabled()) {
                    continue;
                }
                getThreadPoolExecutor().submit(this);
            } catch (Exception e) {
                logger.error("线程池已满,任务task:{} ", taskKey);
            }
        }

    }
    
    /**
     * 删除错误任务
     * @param key 任务key
     */
    public void deleteErrorTask(String key) {
        // Removes both the bean and the error entry. The id is not taken out of any list.
        CacheApplicationUtils.getTaskBeanRediscacheCache().hRemove(taskKey, key);
        CacheApplicationUtils.getTaskRediscacheCache().hRemove(_ERROR_TASK, key);
    }
    /**
     * Static form for any key. It rebuilds the error hash name from the given taskKey the same way
     * init does.
     */
    public static void deleteTask(String taskKey, String key) {
        CacheApplicationUtils.getTaskBeanRediscacheCache().hRemove(taskKey, key);
        CacheApplicationUtils.getTaskRediscacheCache().hRemove(taskKey + "_ERROR_TASK", key);
    }

    public void createTask(SetuOfflineTask task) {
        //如果任务没有标识自动生成以标识
        if (task.getKey() == null) {
            // A random UUID with its dashes removed, giving 32 hex characters.
            task.setKey(UUID.randomUUID().toString().replaceAll("-", ""));
        }
        if (task.isPersist() && isPersist) {//持久化数据库
            SetuThreadTaskHandler.getInstence().insert(task,taskKey);
            if (!task.isRunNow()) {// 默认储存并非立刻执行,将会等待计划任务的扫描
                return;
            }
            try {
                // When the pool is already at its maximum size, or a cache call throws, the
                // persisted task stays only in the store.
                int poolSize = getThreadPoolExecutor().getPoolSize();
                if (poolSize >= getThreadPoolExecutor().getMaximumPoolSize()) {
                    return;
                }
                createTaskForRedis(task);
            } catch (Exception e) {
            }

        } else {//不做持久化，直接进入redis缓存
            createTaskForRedis(task);
        }
    }

    public void synchrodata(SetuOfflineTask task) {
        // Skips tasks whose bean is already cached, so reloading from the store does not queue an
        // id twice.
        if (!CacheApplicationUtils.getTaskBeanRediscacheCache().hExist(taskKey, task.key)) {// 缓存中不存在时才加入
            createTaskForRedis(task);
        }
    }

    public void createTaskForRedis(SetuOfflineTask task) {
        // The bean is written before the id is pushed, so a worker that pops the id can load it.
        // The startTime set here is what recovery measures while runTime is still 0.
        task.setStartTime(System.currentTimeMillis());
        CacheApplicationUtils.getTaskBeanRediscacheCache().hAdd(taskKey, task.key, task);
        CacheApplicationUtils.getTaskRediscacheCache().leftPush(taskKey, task.key);
        logger.info("添加任务task:{}  key:{} ", taskKey, task.key);
        if (getThreadPoolExecutor().getPoolSize() >= getThreadPoolExecutor().getMaximumPoolSize()) {
            // 超出最大线程，不再提交
            return;
        }
        try {
            if (!isEnabled()) {
                return;
            }
            getThreadPoolExecutor().submit(this);
        } catch (Exception e) {
            logger.error("线程池已满,任务task:{} ", taskKey);
        }
    }

    @Override
    public void runCustom() {
        SetuOfflineTask task = getTask();// 触发第一条之后,直到没有数据停止
        if (task == null) {
            // 再取重试
            task = getReTryTask();
            if (task == null) {
                return;
            }
        }
        // Once runTime is nonzero, recovery measures the timeout from it instead of startTime, so
        // the bean it reads is written back.
        task.setRunTime(System.currentTimeMillis());
        CacheApplicationUtils.getTaskBeanRediscacheCache().hAdd(taskKey, task.key, task);
        // Timing starts after the bean write, so the logged duration excludes the fetch.
        long begin = System.currentTimeMillis();
        try {
            // With persistence on both sides, a task the store already marks complete is cleared
            // without running. The finally block still removes its temp id.
            if (task.isPersist() && isPersist && SetuThreadTaskHandler.getInstence().isComplete(task)) {
                // 数据本身已执行过,取消
                logger.info("任务已执行task:{}  key:{}", taskKey, task.key);
                clear(task);
                return;
            }
            // 任务执行
            run(task);
            if (task.isPersist() && isPersist) {
                logger.info("任务 task:{}  key:{} 修改为“已完成”", taskKey, task.key);
                SetuThreadTaskHandler.getInstence().success(task);
            }
            clear(task);
        } catch (Exception e) {
            e.printStackTrace();
            reTryTask(task, e);
        } finally {
            removeTemp(task);
            long end = System.currentTimeMillis();
            logger.info("任务 task:{}  key:{} 执行耗时{} ms", taskKey, task.key, end - begin);
        }
    }

    /**
     * Returns at once. A background thread polls every second until the pending and retry lists
     * are both empty, then shuts the pool down and removes the key from offLineExecutedMap. The
     * temp list is not checked, and instenceMap keeps its entry.
     */
    public void shutdown() {
        // 等待任务执行完成后关闭线程池
        Thread t = new Thread() {

            @Override
            public void run() {

                while (true) {
                    try {
                        while (true) {
                            // These values only feed the log line; the check below reads the
                            // counts again.
                            long task = countTask();
                            long reTrytask = countRetryTask();
                            if (countTask() == 0 && countRetryTask() == 0) {
                                getThreadPoolExecutor().shutdown();
                                offLineExecutedMap.remove(taskKey);
                                return;
                            }
                            Thread.sleep(1000);
                            logger.info("任务 task:{}  taskNum:{} reTrytaskNum:{} 尚未执行完成，执行完成后shutdown", taskKey, task, reTrytask);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        };
        t.start();

    }

    /**
     * Subclass work for one task. Any Exception thrown here sends the task to reTryTask.
     */
    public abstract void run(SetuOfflineTask task);

    /**
     * Hook called once, before a task that has used up its retries is recorded as failed. It does
     * nothing by default.
     */
    public void errorProcessing(SetuOfflineTask task) {

    }

    /**
     * Returning false stops addThread, recovery and every submission of this object, though new
     * and retried ids are still queued.
     */
    public boolean isEnabled() {
        return true;
    }

    /**
     * Builds the pool once, on the object returned by getInstance, so objects sharing that
     * singleton share one pool. The sizes and taskKey come from the calling object. A
     * SynchronousQueue stores no tasks, so each submission must be handed straight to a thread.
     */
    public SetuThreadPoolExecutor getThreadPoolExecutor() {
        if (getInstance().threadPoolExecutor == null) {
            synchronized (SetuOffLineSessionExecutedThread.class) {
                if (getInstance().threadPoolExecutor == null) {
                    getInstance().threadPoolExecutor = new SetuThreadPoolExecutor(thread_corePoolSize, thread_maximumPoolSize, thread_keepAliveTime, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), taskKey);
                }
            }
        }
        return getInstance().threadPoolExecutor;
    }

    public void setOverTime(long overTime) {
        this.overTime = overTime;
    }

    public boolean isPersist() {
        return isPersist;
    }

    // 是否持久化任务到数据库
    public void setPersist(boolean isPersist) {
        this.isPersist = isPersist;
    }

    /**
     * Subclasses store this object as their singleton. init calls it before registering the object
     * in either map.
     */
    protected abstract void setInstance();

    // 单例
    protected abstract SetuOffLineExecutedThread getInstance();

    /**
     * Synchronized on this object only. The four counts are separate reads and can shift between
     * them.
     */
    public synchronized Map<String, Object> getDescribeTaskPool() {
        Map<String, Object> map = new HashMap<>();
        map.put("poolSize", countTask());
        map.put("tempPoolSize", countTempTask());
        map.put("reTryPoolSize", countRetryTask());
        map.put("errorPoolSize", countErrorTask());
        return map;
    }

}
