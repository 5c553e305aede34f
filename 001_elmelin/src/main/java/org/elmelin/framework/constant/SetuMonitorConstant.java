/*
 * Holds the standard system property name that sets the remote JMX port.
 */
package org.elmelin.framework.constant;

public class SetuMonitorConstant {

    public static final String JMX_PORT_NAME  =                    "com.sun.management.jmxremote.port";

}
