/*
 * Registers one SetuMonitorStatManager MBean with the JVM's platform MBean server when the root
 * Spring application context is refreshed. A static flag checked inside a synchronized method
 * keeps later refresh events from registering it again.
 */
package org.elmelin.monitor.management;

import java.lang.management.ManagementFactory;

import javax.management.JMException;
import javax.management.MBeanServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.stereotype.Component;

/**
 * 监控注册
 */
@Component
public class SetuMonitorStatRegister implements ApplicationListener<ContextRefreshedEvent> {
    private static final transient Logger logger = LoggerFactory.getLogger(SetuMonitorStatRegister.class);
    /**
     * Static, so it is shared by every instance of this listener; it is set before the attempt, so
     * later calls skip even if that attempt threw.
     */
    private static boolean mbeanRegistered;

    /**
     * 注册mbean到mbeanServer
     */
    public synchronized void registerMbean() {
        if (!mbeanRegistered) {
            mbeanRegistered = true;
            MBeanServer mbeanServer = ManagementFactory.getPlatformMBeanServer();
            try {
                SetuMonitorStatManager mbean = new SetuMonitorStatManager();
                // If the object name is already taken, nothing is registered, yet success is still
                // logged.
                if (!mbeanServer.isRegistered(SetuMonitorStatManager.objectName)) {
                    mbeanServer.registerMBean(mbean, SetuMonitorStatManager.objectName);
                }
                logger.info("register SetuMonitorStatManager mbean success");
            } catch (JMException ex) {
                ex.printStackTrace();
                logger.error("register mbean error", ex);
            }
        }
    }

    /**
     * 上下文刷新时注册mbean
     */
    @Override
    public void onApplicationEvent(ContextRefreshedEvent event) {
        // Child contexts also publish ContextRefreshedEvent, so this check ties registration to
        // the root refresh alone.
        if (event.getApplicationContext().getParent() == null) {//root application context 没有parent，他就是老大.
            registerMbean();
        }
    }
}
