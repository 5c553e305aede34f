/*
 * Per-action statistics shared by the HTTP, Dubbo and Quartz beans. increaseCounter runs when a
 * request for the action starts and decreaseCounter when it ends. Between them they move the
 * in-flight count and add to the totals, SQL and data source counts and recent durations. Both
 * methods are synchronized on the bean. The counters are atomics, so JMX getters read them without
 * the lock. isLimit and limitCount are kept here, but SetuMonitorStatManager is what reads them.
 */
package org.elmelin.monitor.management;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.elmelin.framework.utils.collection.CircleQueue;

public abstract class SetuMonitorBean implements Serializable {
    private static final long serialVersionUID = 1L;
    //请求地址
    protected String action;
    //最近请求用时
    protected volatile  CircleQueue<Long> queue=new CircleQueue<Long>(50);
    //http 当前请求数
    protected final AtomicInteger currentCount = new AtomicInteger(0);
    //当前执行总数
    protected final AtomicInteger totalCount = new AtomicInteger(0);
    //总错误数
    protected final AtomicInteger totalErrorCount = new AtomicInteger(0);
    //	执行SQL总数
    protected final AtomicInteger totalSqlCount = new AtomicInteger(0);
    //	数据源计数总数
    protected final AtomicInteger totalDataSourceCount = new AtomicInteger(0);
    //重置次数
    protected final AtomicInteger totalReSetCount = new AtomicInteger(0);
    //最大并发请求数量
    protected final AtomicInteger limitCount =  new AtomicInteger(50);
    //是否限制访问量
    protected final AtomicBoolean isLimit = new AtomicBoolean(false);
    /**
     * Entries go in under SetuMonitorThreadInfo.id and come out under the threadId given to
     * decreaseCounter, so the two must match. Being transient, this field is null in a
     * deserialized copy.
     */
    protected transient Map<Long, SetuMonitorThreadInfo> threads = Collections
            .synchronizedMap(new HashMap<Long, SetuMonitorThreadInfo>());

    /**
     * Clears the totals and the duration history. It leaves currentCount, the limits and threads
     * unchanged, so requests still in flight finish with a matching decrease.
     */
    public void reset() {
        this.totalSqlCount.set(0);
        this.totalErrorCount.set(0);
        this.totalDataSourceCount.set(0);
        this.totalCount.set(0);
        this.totalReSetCount.incrementAndGet();
        // A new queue replaces the old one; the field is volatile so readers see the new
        // reference.
        queue=new CircleQueue<Long>(50);
    }

    public int getTotalErrorCount() {
        return totalErrorCount.get();
    }

    public void setTotalErrorCount(int totalErrorCount) {
        this.totalErrorCount.set(totalErrorCount);
    }

    public int getTotalReSetCount() {
        return totalReSetCount.get();
    }

    public void setTotalReSetCount(int totalReSetCount) {
        this.totalReSetCount.set(totalReSetCount);
    }


    public String getAction() {
        return this.action;
    }

    public void setAction(String action) {
        this.action = action;
    }


    public int getCurrentCount() {
        return currentCount.get();
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount.set(currentCount);
    }

    public int getTotalCount() {
        return totalCount.get();
    }

    public void setTotalCount(int totalCount) {
        this.totalCount.set(totalCount);
    }

    public int getTotalSqlCount() {
        return totalSqlCount.get();
    }

    public void setTotalSqlCount(int totalSqlCount) {
        this.totalSqlCount.set(totalSqlCount);
    }

    public int getTotalDataSourceCount() {
        return totalDataSourceCount.get();
    }

    public void setTotalDataSourceCount(int totalDataSourceCount) {
        this.totalDataSourceCount.set(totalDataSourceCount);
    }


    public synchronized void increaseCounter(String action) {
        this.action = action;
        currentCount.incrementAndGet();
        SetuMonitorThreadInfo info = new SetuMonitorThreadInfo();
        threads.put(info.id, info);
    }

    public CircleQueue<Long> getQueue() {
        return queue;
    }

    public void setQueue(CircleQueue<Long> queue) {
        this.queue = queue;
    }

    public synchronized void decreaseCounter(Throwable e, int sqlCount,
                                             int dataSourceCount, long threadId, long time) {

        // A request counts as finished only here, where currentCount drops and totalCount rises; a
        // non-null e also counts it as an error.
        currentCount.decrementAndGet();
        totalCount.incrementAndGet();
        if (e != null) {
            totalErrorCount.incrementAndGet();
        }
        totalSqlCount.addAndGet(sqlCount);
        totalDataSourceCount.addAndGet(dataSourceCount);
        threads.remove(threadId);
        queue.add(time);
    }
    /**
     * With isLimit true, a limitCount of 0 stops the action, and a positive value caps its
     * concurrent requests when increaseHttpCounter checks it.
     */
    public void setLimitCount(boolean isLimit, int limitCount) {
        this.isLimit.set(isLimit);
        this.limitCount.set(limitCount);
    }
}
