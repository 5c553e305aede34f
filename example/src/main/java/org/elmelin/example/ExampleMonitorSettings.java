package org.elmelin.example;

import java.util.Properties;

import org.elmelin.framework.core.properties.SetuSystemUtil;
import org.springframework.stereotype.Component;

/**
 * The example's monitor and log settings, added to SetuSystemUtil's properties while the context
 * starts: MonitorSwitch (the JMX monitor counts only when the JVM also has
 * -Dcom.sun.management.jmxremote.port) and LogHandler (each request's operators become rows of
 * SETU_LOG on DC$LOG).
 */
@Component
public class ExampleMonitorSettings {

	public ExampleMonitorSettings() {
		Properties properties = SetuSystemUtil.properties != null ? SetuSystemUtil.properties : new Properties();
		properties.put("MonitorSwitch", "true");
		properties.put("LogHandler", "true");
		SetuSystemUtil.properties = properties;
		SetuSystemUtil.reloadProperies();
	}
}
