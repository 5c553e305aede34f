/*
 * Extends ThreadPoolExecutor so every pool registers itself at construction in a global map keyed
 * by a thread flag (a class simple name, a string, or the factory's flag), with pools sharing a
 * key stacked together. Each pool lets idle core threads time out. The static describe methods
 * walk that map and turn each pool's live counters into nested maps or JSON for monitoring.
 */
package org.elmelin.framework.thread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.elmelin.framework.thread.offline.SetuOffLineThreadFactory;
import org.elmelin.framework.utils.JsonHelper;

public class SetuThreadPoolExecutor extends ThreadPoolExecutor {
    /**
     * 以线程标识来管理至上而下的监控(全局)
     */
    public static Map<String, Stack<SetuThreadPoolExecutor>> threadPoolManage = new ConcurrentHashMap<>();

    public SetuThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                  BlockingQueue<Runnable> workQueue, Class<?> clazz) {
        // The thread factory is named after the class's simple name, the same string used as the
        // registry key.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, new SetuOffLineThreadFactory(clazz.getSimpleName()));
        // Core threads also exit after keepAliveTime idle; the JDK rejects this with
        // IllegalArgumentException when keepAliveTime is zero.
        allowCoreThreadTimeOut(true);
        addThreadPool(clazz);
    }

    public SetuThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                  BlockingQueue<Runnable> workQueue, String key) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, new SetuOffLineThreadFactory(key));
        allowCoreThreadTimeOut(true);
        addThreadPool(key);
    }

    public SetuThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                  BlockingQueue<Runnable> workQueue, String key, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, new SetuOffLineThreadFactory(key),
                handler);
        allowCoreThreadTimeOut(true);
        addThreadPool(key);
    }

    public SetuThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                  BlockingQueue<Runnable> workQueue, Class<?> clazz, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, new SetuOffLineThreadFactory(clazz.getSimpleName()),
                handler);
        allowCoreThreadTimeOut(true);
        addThreadPool(clazz);
    }

    public SetuThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                  BlockingQueue<Runnable> workQueue, SetuOffLineThreadFactory threadFactory,
                                  RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory,
                handler);
        allowCoreThreadTimeOut(true);
        // Registers under the factory's own flag, so the key matches whatever the caller built the
        // factory with.
        addThreadPool(threadFactory.getThreadFlag());
    }

    /**
     * Delegates to submit(Runnable), so the task runs through SetuThread.run; the Future yields
     * null, and an Exception from runCustom is caught inside run so get does not report it.
     */
    public Future<?> submit(SetuThread thread) {
        return super.submit(thread);
    }

    public static Map<String, Stack<SetuThreadPoolExecutor>> getThreadPoolManage() {
        return threadPoolManage;
    }

    /**
     * Replaces the whole registry; pools registered earlier remain only in the old map.
     */
    public static void setThreadPoolManage(Map<String, Stack<SetuThreadPoolExecutor>> threadPoolManage) {
        SetuThreadPoolExecutor.threadPoolManage = threadPoolManage;
    }

    private void addThreadPool(Class<?> clazz) {
        addThreadPool(clazz.getSimpleName());
    }

    /**
     * Double-checked creation under the class lock makes concurrent pools with one key share a
     * single stack; Stack extends Vector, whose synchronized add lets them push without extra
     * locking.
     */
    private void addThreadPool(String key) {
        Stack<SetuThreadPoolExecutor> stack = threadPoolManage.get(key);
        if (stack == null) {
            synchronized (SetuThreadPoolExecutor.class) {
                stack = threadPoolManage.get(key);
                if (stack == null) {
                    stack = new Stack<>();
                    threadPoolManage.put(key, stack);
                }
            }
        }
        stack.add(this);
        threadPoolManage.put(key, stack);
    }

    public static String getDescribeThreadPoolManageJson() {
        return JsonHelper.toJsonString(getDescribeThreadPoolManage());
    }

    public static Map<String, List<Map<String, Object>>> getDescribeThreadPoolManage() {
        Map<String, List<Map<String, Object>>> pool = new HashMap<>();

        for (String key : threadPoolManage.keySet()) {
            Stack<SetuThreadPoolExecutor> stack = threadPoolManage.get(key);
            List<Map<String, Object>> list = new ArrayList<>();
            pool.put(key, list);
            // Copying the stack first avoids a ConcurrentModificationException from Vector's
            // fail-fast iterator if another pool registers during the walk, and keeps the
            // snapshots in registration order.
            for (SetuThreadPoolExecutor thread : new ArrayList<>(stack)) {
                Map<String, Object> map = thread.getDescribeThreadPool();
                list.add(map);
            }

        }
        return pool;
    }

    public Map<String, Object> getDescribeThreadPool() {
        Map<String, Object> map = new HashMap<>();
        map.put("corePoolSize", getCorePoolSize());//核心线程数量
        map.put("poolSize", getPoolSize());//当前线程数量
        map.put("activeCount", getActiveCount());//活动线程数量
        map.put("queueSize", getQueue().size());//未执行的线程数
        // Reported in whole seconds, truncated, e.g. a 1500 ms keep-alive shows 1.
        map.put("keepAliveTime", getKeepAliveTime(TimeUnit.SECONDS));
        map.put("maximumPoolSize", getMaximumPoolSize());
        // taskCount is the JDK's approximate total of tasks ever scheduled, including completed
        // and queued ones.
        map.put("taskCount", getTaskCount());
        map.put("isShutdown", isShutdown());
        map.put("isTerminating", isTerminating());
        map.put("isTerminated", isTerminated());
        return map;
    }

}
