package org.elmelin.monitor.management;

import java.util.Map;

/**
 * 监控mbean
 */
public interface SetuMonitorStatManagerMBean {

    /**
     * 重置所有监控数据
     */
    void resetAll();

    /**
     * 重置指定monitor
     */
    void reset(String type);

    /**
     * 获得当期http请求数量
     */
    int getCurrentHttpRequestCount();

    /**
     * 获得当期dubbo请求数量
     */
    int getCurrentDubboRequestCount();

    /**
     * 获得当期任务数量
     */
    int getCurrentQuartzCount();

    /**
     * 获得当期总的请求数量
     */
    int getCurrentTotalCount();
    /**
     * 获得monitorThreadBean所有的key
     */
    String[] getMonitoThreadInfoKeySet();

    /**
     * 获得所有当前的MonitorThreadBean
     */
    Map<Long, SetuMonitorThreadInfo> getMonitoThreadInfo();

    /**
     * 根据id 获取MonitorThreadBean
     */
    SetuMonitorThreadBean getMonitoThreadBean(long id);


    /**
     * 获得monitorBeanMap的所有key
     */
    String[] getMonitorBeanKeySet();

    /**
     * 根据key获取MonitorBean信息
     */
    SetuMonitorBean getMonitorBean(String nodeKey);

    /**
     * 获得getHttpMonitorBeanMap所有的key
     */
    String[] getHttpMonitorBeanMapKeySet();

    /**
     * 根据key获取HttpMonitorBean信息
     */
    SetuHttpMonitorBean getHttpMonitorBean(String nodeKey);

    /**
     * 获得getQuartzMonitorBeanMap()所有的key
     */
    String[] getQuartzMonitorBeanMapKeySet();

    /**
     * 根据key获取QuartzMonitorBean信息
     */
    SetuQuartzMonitorBean getQuartzMonitorBean(String nodeKey);

    /**
     * 获得getDubboMonitorBeanMap()所有的key
     */
    String[] getDubboMonitorBeanMapKeySet();

    /**
     * 根据key获取DubboMonitorBean信息
     */
    SetuDubboMonitorBean getDubboMonitorBean(String nodeKey);

    /**
     * 是否限制请求
     *
     * @param isLimit     true #false
     * @param limitCount
     */
    void setLimitCount(String type, boolean isLimit, int limitCount);
}
