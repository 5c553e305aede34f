/*
 * Marks the start and end of HTTP, Dubbo and Quartz work for the monitor. The static increase
 * methods store the action in a per-thread slot and forward it to SetuMonitorStatManager, and
 * decreaseCounter later routes the finishing call by the action's prefix. Dubbo actions get
 * "dubbo:" and Quartz actions "thread:", so decreaseCounter must receive the prefixed value, such
 * as the one left in actionLocal. The increase methods and registApp do nothing while
 * SetuSystemUtil.monitorSwitch is off; decreaseCounter has no such check. On refresh of the root
 * Spring context it registers the application name and, when remote JMX is configured, its address
 * in the shared cache.
 */
package org.elmelin.monitor.action;

import org.elmelin.framework.cache.console.CacheApplicationUtils;
import org.elmelin.framework.core.properties.SetuSystemUtil;
import org.elmelin.framework.thread.AbstractSetuThreadLocalHandler;
import org.elmelin.framework.utils.CommonUtil;
import org.elmelin.framework.utils.EnvironmentHelper;
import org.elmelin.monitor.exception.SetuMonitorException;
import org.elmelin.monitor.management.SetuMonitorStatManager;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.stereotype.Component;

@Component
public class SetuActionMonitor extends AbstractSetuThreadLocalHandler implements
        ApplicationListener<ContextRefreshedEvent> {


    //当前线程的请求地址
    public static ThreadLocal<String> actionLocal = new ThreadLocal<String>();

    /**
     * 优先级 9999，用于判定线程执行顺序
     */
    public SetuActionMonitor() {
        super(9999);
    }

    /**
     * 增加http 请求数
     *
     * @param action 无
     */
    public static void increaseCounter(String action) {
        try {
            // The switch is tested before the CommonUtil.isNull check here; if either fails,
            // actionLocal is left untouched.
            if (SetuSystemUtil.monitorSwitch && !CommonUtil.isNull(action)) {
                // The action is stored before the manager call, so it stays in actionLocal even if
                // that call throws a limit exception.
                actionLocal.set(action);
                // The limit exceptions from increaseHttpCounter reach the caller, which refuses the
                // request; any other exception is printed and swallowed.
                SetuMonitorStatManager.increaseHttpCounter(action);
            }
        } catch (SetuMonitorException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 增加dubbo 请求数
     *
     * @param action 无
     */
    public static void increaseDubboCounter(String action) {
        try {
            if (!CommonUtil.isNull(action)) {
                // "order.query" is counted under "dubbo:order.query", which keeps Dubbo keys apart
                // from HTTP keys in the manager's shared map.
                action = "dubbo:" + action;
                if (SetuSystemUtil.monitorSwitch) {
                    actionLocal.set(action);
                    SetuMonitorStatManager.increaseDubboCounter(action);
                }
            }
        } catch (Exception e) {
            // Any exception raised here is printed and swallowed, so none reaches the caller.
            e.printStackTrace();
        }

    }

    /**
     * 增加quartz 请求数
     *
     * @param action 无
     */
    public static void increaseQuartzCounter(String action) {
        try {
            if (!CommonUtil.isNull(action)) {
                // Quartz work uses the "thread:" prefix, which decreaseCounter tests for first.
                action = "thread:" + action;
                if (SetuSystemUtil.monitorSwitch) {
                    actionLocal.set(action);
                    SetuMonitorStatManager.increaseQuartzCounter(action);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 按请求类型（quartz、dubbo、http）减少并发数
     *
     * @param action 无
     */
    public static void decreaseCounter(String action, Throwable e,
                                       int sqlCount, int dataSourceCount, long threadId, long time) {
        try {
            // Dispatch relies on the prefixes added by the increase methods. An HTTP action that
            // itself begins with "thread:" or "dubbo:" is routed to the Quartz or Dubbo method. A
            // null action throws NullPointerException here, and the catch below only prints it.
            if (action.startsWith("thread:")) {
                SetuMonitorStatManager.decreaseQuartzCounter(action, e, sqlCount,
                        dataSourceCount, threadId, time);
            } else if (action.startsWith("dubbo:")) {
                SetuMonitorStatManager.decreaseDubboCounter(action, e, sqlCount,
                        dataSourceCount, threadId, time);
            } else {
                SetuMonitorStatManager.decreaseHttpCounter(action, e, sqlCount,
                        dataSourceCount, threadId, time);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }


    /**
     * No per-thread setup is needed; actionLocal is filled by the increase methods.
     */
    @Override
    public void init() {

    }


    @Override
    public void clear() {
        // Clears the current thread's action, so the next use of the thread starts without one.
        actionLocal.set(null);
    }

    /**
     * Adds the application name to the "APPLICATION" set. The JMX entry is the local IP and the
     * port joined by a colon, stored under applicationName + "_JMX".
     */
    public static void registApp() {
        if (SetuSystemUtil.monitorSwitch) {
            //在 redis 中登记应用及其 JMX 地址
            CacheApplicationUtils.getUrlRediscacheCache().sAdd("APPLICATION",
                    SetuSystemUtil.applicationName);
            if (System.getProperty("com.sun.management.jmxremote.port") != null) {
                // The local IP is looked up once and then cached in SetuSystemUtil.localIp for
                // later calls.
                if (SetuSystemUtil.localIp == null) {
                    SetuSystemUtil.localIp = EnvironmentHelper.getIp();
                }
                CacheApplicationUtils.getUrlRediscacheCache().sAdd(SetuSystemUtil.applicationName + "_JMX",
                        SetuSystemUtil.localIp + ":" +
                                System.getProperty("com.sun.management.jmxremote.port")
                );
            }
        }
    }


    @Override
    public void onApplicationEvent(ContextRefreshedEvent event) {
        // Spring also delivers child contexts' refresh events to listeners in the parent; only a
        // context without a parent triggers registration.
        if (event.getApplicationContext().getParent() == null) {
            registApp();
        }
    }
}
