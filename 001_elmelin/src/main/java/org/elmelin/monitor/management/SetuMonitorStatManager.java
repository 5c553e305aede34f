/*
 * Collects request statistics for the whole process and for each action, and exposes them as one
 * JMX MBean. Each increase method finds or creates the action's bean in both monitorBeanMap and
 * its type-specific map. It then raises the type counter and the bean, and records the current
 * thread in thraedBeanMap. The matching decrease method lowers the in-flight counts and adds to
 * the totals. All of these are static synchronized, so every start and finish in the process takes
 * the class lock in turn. getMonitoThreadBean builds a detailed view of one running thread.
 */
package org.elmelin.monitor.management;

import com.sun.management.ThreadMXBean;

import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicInteger;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectInstance;
import javax.management.ObjectName;

import org.elmelin.framework.utils.JsonHelper;
import org.elmelin.monitor.exception.MonitorSetuErrorCode;
import org.elmelin.monitor.exception.SetuMonitorException;
import org.elmelin.monitor.util.SetuMonitorThreadLocalUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 单例bean 管理
 * 作为 JMX MBean 暴露请求监控数据
 */
public class SetuMonitorStatManager extends ObjectInstance implements SetuMonitorStatManagerMBean {
    private static final long serialVersionUID = 1L;
    /**
     * Set by the first constructor call; any later construction is refused.
     */
    private static SetuMonitorStatManager instance;
    protected static final transient Logger logger = LoggerFactory
            .getLogger(SetuMonitorStatManager.class);
    /**
     * Built in the static block and handed to ObjectInstance by the constructor, so it is ready
     * before any instance exists.
     */
    public static ObjectName objectName;

    static {
        try {
            objectName = new ObjectName("org.elmelin.monitor:type="
                    + "SetuMonitor");
        } catch (MalformedObjectNameException e) {
            e.printStackTrace();
        }
    }

    private static final String className = SetuMonitorStatManager.class.getName();
    //当前http 请求数
    public static final AtomicInteger currentHttpRequestCount = new AtomicInteger(0);
    //当前dubbo 请求数
    public static final AtomicInteger currentDubboRequestCount = new AtomicInteger(0);
    //当前Quartz 请求数
    public static final AtomicInteger currentQuartzRequestCount = new AtomicInteger(0);
    //当前总请求数
    public static final AtomicInteger currentTotalRequestCount = new AtomicInteger(0);
    //总请求数
    public static final AtomicInteger totalCount = new AtomicInteger(0);
    //SQL总数
    public static final AtomicInteger totalSqlCount = new AtomicInteger(0);
    //总错误数
    public static final AtomicInteger totalErrorCount = new AtomicInteger(0);
    // 数据源计数总数
    public static final AtomicInteger totalDataSourceCount = new AtomicInteger(0);
    //总重置数
    public static final AtomicInteger totalReSetCount = new AtomicInteger(0);
    /**
     * Running requests, keyed by the id of the thread that started them; filled by increaseCounter
     * and emptied by decreaseCounter.
     */
    public static final Map<Long, SetuMonitorThreadInfo> thraedBeanMap = Collections
            .synchronizedMap(new HashMap<Long, SetuMonitorThreadInfo>());
    /**
     * Holds every action of all three types. The prefixes that SetuActionMonitor adds keep Dubbo
     * and Quartz keys apart from plain HTTP keys.
     */
    public static final Map<String, SetuMonitorBean> monitorBeanMap = Collections
            .synchronizedMap(new HashMap<String, SetuMonitorBean>());
    public static final Map<String, SetuHttpMonitorBean> httpMonitorBeanMap = Collections
            .synchronizedMap(new HashMap<String, SetuHttpMonitorBean>());
    public static final Map<String, SetuQuartzMonitorBean> quartzMonitorBeanMap = Collections
            .synchronizedMap(new HashMap<String, SetuQuartzMonitorBean>());
    public static final Map<String, SetuDubboMonitorBean> dubboMonitorBeanMap = Collections
            .synchronizedMap(new HashMap<String, SetuDubboMonitorBean>());

    public SetuMonitorStatManager() {
        super(objectName, className);
        // The check runs after ObjectInstance is built, so a second construction throws without
        // replacing instance.
        if (instance != null) {
            throw new RuntimeException("不允许注册多个SetuMonitorStatManager");
        }
        instance = this;
    }
    /**
     * 公共方法
     * 阻塞锁机制
     */
    private static synchronized void increaseCounter(String action) {
        // Counts all request types together and stores the record under
        // Thread.currentThread().getId(); decreaseCounter must receive that same id to remove it.
        currentTotalRequestCount.incrementAndGet();
        thraedBeanMap.put(Thread.currentThread().getId(), new SetuMonitorThreadInfo(
                action));
    }
    /**
     * 更新公共请求统计并移除线程信息
     * 阻塞锁
     */
    private static synchronized void decreaseCounter(Throwable e, int sqlCount,
                                                     int dataSourceCount, long threadId) {
        // Mirrors increaseCounter. Errors count when e is non-null, and totalCount rises once per
        // finished request of any type.
        currentTotalRequestCount.decrementAndGet();
        if (e != null) {
            totalErrorCount.incrementAndGet();
        }
        totalSqlCount.addAndGet(sqlCount);
        totalDataSourceCount.addAndGet(dataSourceCount);
        totalCount.incrementAndGet();
        thraedBeanMap.remove(threadId);
    }
    /**
     * 同步锁
     * 增加http 请求数据
     *
     * @param action 请求地址
     */
    public static synchronized void increaseHttpCounter(String action) {
        /**
         * 简单的http 请求监控的容器
         */
        SetuHttpMonitorBean monitorBean = httpMonitorBeanMap.get(action);
        // On first sight of an action, its bean is created and the same object goes into both
        // maps, so a reset through monitorBeanMap affects what httpMonitorBeanMap returns.
        if (monitorBean == null) {
            monitorBean = new SetuHttpMonitorBean();
            monitorBeanMap.put(action, monitorBean);
            httpMonitorBeanMap.put(action, monitorBean);
        }
        /**
         * 开启限流时校验是否停止服务或超过并发上限
         */
        if (monitorBean.isLimit.get()) {
            // This check comes before the concurrency test, so a stopped action reports -601
            // rather than -602.
            if (monitorBean.limitCount.get() == 0) {
                throw new SetuMonitorException(MonitorSetuErrorCode.ACTION_IS_STOP_SERVICE);
            }
            // The check runs before incrementing. With a limit of 50, a request is admitted while
            // fewer than 50 are in flight, so up to 50 can run at once.
            if (monitorBean.limitCount.get() <= monitorBean.currentCount.get()) {
                // Neither rejection has changed any counter, so the caller must not send a
                // decrease for a rejected request.
                throw new SetuMonitorException(MonitorSetuErrorCode.ACTION_IS_EXCEEDS_LIMIT);
            }
        }
        //累加http 请求数
        currentHttpRequestCount.incrementAndGet();
        // The class lock is held from the limit check through these increments, so two starts
        // cannot both pass the check on the same free slot.
        monitorBean.increaseCounter(action);
        /**
         * 公共http   dubbo  Quartz  整合数据接口
         */
        increaseCounter(action);
    }
    /**
     * 减少http 请求数并更新公共请求统计
     */
    public static synchronized void decreaseHttpCounter(String action,
                                                        Throwable e, int sqlCount, int dataSourceCount, long threadId, long time) {
        // Assumes an earlier increaseHttpCounter created the bean. For an unknown action, get
        // returns null and the next line throws NullPointerException before any counter changes.
        SetuHttpMonitorBean monitorBean = httpMonitorBeanMap.get(action);
        monitorBean.decreaseCounter(e, sqlCount, dataSourceCount, threadId, time);
        currentHttpRequestCount.decrementAndGet();
        decreaseCounter(e, sqlCount, dataSourceCount, threadId);
    }
    /**
     * Quartz work is counted like HTTP, but no limit is checked.
     */
    public static synchronized void increaseQuartzCounter(String action) {
        /**
         * 简单的Quartz 请求监控的容器
         */
        SetuQuartzMonitorBean monitorBean = quartzMonitorBeanMap.get(action);
        if (monitorBean == null) {
            monitorBean = new SetuQuartzMonitorBean();
            monitorBeanMap.put(action, monitorBean);
            quartzMonitorBeanMap.put(action, monitorBean);
        }
        currentQuartzRequestCount.incrementAndGet();
        monitorBean.increaseCounter(action);
        increaseCounter(action);
    }
    public static synchronized void decreaseQuartzCounter(String action,
                                                          Throwable e, int sqlCount, int dataSourceCount, long threadId, long time) {
        SetuQuartzMonitorBean monitorBean = quartzMonitorBeanMap.get(action);
        monitorBean.decreaseCounter(e, sqlCount, dataSourceCount, threadId, time);
        currentQuartzRequestCount.decrementAndGet();
        decreaseCounter(e, sqlCount, dataSourceCount, threadId);
    }
    /**
     * Dubbo work is also counted without a limit check.
     */
    public static synchronized void increaseDubboCounter(String action) {
        SetuDubboMonitorBean monitorBean = dubboMonitorBeanMap.get(action);
        if (monitorBean == null) {
            monitorBean = new SetuDubboMonitorBean();
            monitorBeanMap.put(action, monitorBean);
            dubboMonitorBeanMap.put(action, monitorBean);
        }
        currentDubboRequestCount.incrementAndGet();
        monitorBean.increaseCounter(action);
        increaseCounter(action);
    }
    /**
     * 减少dubbo 请求数并更新公共请求统计
     */
    public static synchronized void decreaseDubboCounter(String action,
                                                         Throwable e, int sqlCount, int dataSourceCount, long threadId, long time) {
        SetuDubboMonitorBean monitorBean = dubboMonitorBeanMap.get(action);
        monitorBean.decreaseCounter(e, sqlCount, dataSourceCount, threadId, time);
        currentDubboRequestCount.decrementAndGet();
        decreaseCounter(e, sqlCount, dataSourceCount, threadId);
    }
    /**
     * Clears only the process-wide totals. Current counts and thraedBeanMap stay, so running
     * requests still finish consistently; resetAll also resets the per-action beans.
     */
    public static synchronized void reset() {
        totalSqlCount.set(0);
        totalErrorCount.set(0);
        totalDataSourceCount.set(0);
        totalCount.set(0);
        totalReSetCount.incrementAndGet();
    }

    @Override
    public int getCurrentHttpRequestCount() {
        return currentHttpRequestCount.get();
    }

    @Override
    public int getCurrentDubboRequestCount() {
        return currentDubboRequestCount.get();
    }

    @Override
    public int getCurrentQuartzCount() {
        return currentQuartzRequestCount.get();
    }

    @Override
    public int getCurrentTotalCount() {
        return currentTotalRequestCount.get();
    }

    @Override
    public String[] getMonitorBeanKeySet() {
        // Each key-set getter copies the keys into a new array, a snapshot taken under the map's
        // lock.
        return monitorBeanMap.keySet().toArray(new String[]{});
    }

    @Override
    public SetuMonitorBean getMonitorBean(String actionName) {
        return monitorBeanMap.get(actionName);
    }

    @Override
    public String[] getHttpMonitorBeanMapKeySet() {
        return httpMonitorBeanMap.keySet().toArray(new String[]{});

    }

    @Override
    public SetuHttpMonitorBean getHttpMonitorBean(String actionName) {
        return httpMonitorBeanMap.get(actionName);
    }

    @Override
    public String[] getQuartzMonitorBeanMapKeySet() {
        return quartzMonitorBeanMap.keySet().toArray(new String[]{});
    }

    @Override
    public SetuQuartzMonitorBean getQuartzMonitorBean(String actionName) {
        return quartzMonitorBeanMap.get(actionName);
    }

    @Override
    public String[] getDubboMonitorBeanMapKeySet() {
        return dubboMonitorBeanMap.keySet().toArray(new String[]{});
    }

    @Override
    public SetuDubboMonitorBean getDubboMonitorBean(String actionName) {
        return dubboMonitorBeanMap.get(actionName);
    }

    @Override
    public void resetAll() {
        reset();
        // Iterating a synchronized map's values requires holding the map's own lock; this also
        // blocks increase calls from adding beans during the loop.
        synchronized (monitorBeanMap) {
            for (SetuMonitorBean bean : monitorBeanMap.values()) {
                bean.reset();
            }
        }
    }

    @Override
    public void reset(String action) {
        // Unknown actions are ignored here, unlike in setLimitCount.
        SetuMonitorBean bean = monitorBeanMap.get(action);
        if (bean != null) {
            bean.reset();
        }
    }

    @Override
    public String[] getMonitoThreadInfoKeySet() {
        // 键为线程 id（Long），需逐个转换为字符串
        Long[] ids = thraedBeanMap.keySet().toArray(new Long[]{});
        String[] keys = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            keys[i] = String.valueOf(ids[i]);
        }
        return keys;
    }

    @Override
    public Map<Long, SetuMonitorThreadInfo> getMonitoThreadInfo() {
        // Returns the live map rather than a copy; anyone iterating it must hold its lock.
        return thraedBeanMap;
    }

    @Override
    public void setLimitCount(String action, boolean isLimit, int limitCount) {
        // The action must already have passed through an increase method; otherwise bean is null
        // and this throws NullPointerException. Dubbo and Quartz beans accept the setting, but
        // only increaseHttpCounter reads it. With isLimit true and limitCount 0, every new request
        // for that action gets -601.
        SetuMonitorBean bean = monitorBeanMap.get(action);
        bean.isLimit.set(isLimit);
        bean.limitCount.set(limitCount);
    }

    @Override
    public SetuMonitorThreadBean getMonitoThreadBean(long id) {
        SetuMonitorThreadBean bean = new SetuMonitorThreadBean();
        SetuMonitorThreadInfo threadInfo = thraedBeanMap.get(id);
        // An id with no running request gets an empty bean rather than null.
        if (threadInfo == null) {
            return bean;
        }
        // Uses SetuMonitorThreadLocalUtil to fetch the "localSession" value of the monitored
        // thread, not of the thread making this call.
        Object session = SetuMonitorThreadLocalUtil.getThreadLocalVlaue("localSession",
                threadInfo.thread);

        if (session != null) {
            try {
                // Any failure while loading the class or reading sessionContenxt is swallowed.
                // Only sessionContext stays unset, and sessionInfo below is still filled.
                Class<?> sessionClazz = Class
                        .forName("org.elmelin.framework.session.AbStractSetuSession");
                Field field = sessionClazz.getDeclaredField("sessionContenxt");
                bean.sessionContext = JsonHelper.toJsonString(field.get(session));
            } catch (Exception e) {
            }
            bean.sessionInfo = JsonHelper.toJsonString(session);
        }

        // Holds the thread's recorded SQL beans; Stack iterates in push order, so statements
        // appear oldest first.
        @SuppressWarnings("unchecked")
        Stack<Object> sqlBeans = (Stack<Object>) SetuMonitorThreadLocalUtil
                .getThreadLocalVlaue("threadAnalysisExecuteSqls", threadInfo.thread);
        if (sqlBeans != null) {
            try {
                Class<?> sqlBeanClazz = Class
                        .forName("org.elmelin.framework.jdbc.datasource.druid.filter.SetuDruidSqlLogBean");
                Method method = sqlBeanClazz.getMethod("dealSQLBean");
                Field startField = sqlBeanClazz.getDeclaredField("startTime");
                Field endField = sqlBeanClazz.getDeclaredField("endTime");
                Field throwableField = sqlBeanClazz.getDeclaredField("throwable");
                StringBuilder buffer = new StringBuilder();
                Long endTime = null;
                Long endTimeTemp = null;
                Long startTime = null;
                // Each line shows end minus start, and from the second statement on, the gap since
                // the previous end. Example: A runs 100 to 130 and B starts at 150 and is still
                // running at 170. A shows 30ms; B shows 20ms and a 20ms gap.
                for (Object sqlBean : sqlBeans) {
                    String sql = (String) method.invoke(sqlBean);
                    buffer.append("\t");
                    startTime = startField.getLong(sqlBean);
                    endTimeTemp = endField.getLong(sqlBean);
                    // An end time of 0 marks a statement still running, so its elapsed time so far
                    // is measured to the current time.
                    if (endTimeTemp == 0) {
                        endTimeTemp = System.currentTimeMillis();
                    }
                    buffer.append("\t用时：")
                            .append(endTimeTemp - startTime).append("ms");

                    if (endTime != null) {
                        buffer.append("\t间隔用时：")
                                .append(startTime - endTime).append("ms");
                    }
                    endTime = endTimeTemp;
                    Throwable throwable = (Throwable) throwableField.get(sqlBean);
                    if (throwable != null) {
                        buffer.append("\n\t\t\t错误信息：");
                        String message = throwable.getLocalizedMessage();
                        // Line breaks are removed so the error stays on one line; toString is used
                        // when the message is null.
                        buffer.append((message != null ? message : throwable.toString()).replace("\n", ""));
                    }
                    buffer.append("\n\t\t\t").append(sql).append("\n");
                }
                bean.sqlInfo = buffer.toString();
            } catch (Exception e) {
                // On any reflection or invocation failure, the stack trace is printed and sqlInfo
                // stays unset.
                e.printStackTrace();
            }
        }
        // Bytes the thread has allocated since the request began: the JVM's current per-thread
        // total minus the value captured in threadInfo at start.
        bean.allocatedBytes = ((ThreadMXBean) ManagementFactory.getThreadMXBean())
                .getThreadAllocatedBytes(id) - threadInfo.startThreadAllocatedBytes;
        bean.action = threadInfo.action;
        bean.startTime = threadInfo.startTime;
        return bean;
    }

}
