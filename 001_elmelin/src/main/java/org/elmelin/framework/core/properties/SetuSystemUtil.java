/*
 * Keeps application-wide settings in public static volatile fields with built-in defaults.
 * reloadProperies overwrites them from the attributes of the system element that loadProperties
 * reads. The Properties are loaded only while the properties field is null, so later calls
 * re-apply the cached values; reload callbacks run only on that first load, before any field is
 * updated. Most keys keep their current value when absent, but MonitorSwitch, PageRowSize,
 * MaxPageRowSize and MaxResultSetSize are reset on each call. The static version is pushed to and
 * pulled from SetuStaticVersionHandler.
 */
package org.elmelin.framework.core.properties;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.jdom2.Attribute;
import org.jdom2.Element;
import org.elmelin.framework.config.AbstractSetuXmlPropertyPlaceholderConfigurer;
import org.elmelin.framework.extension.res.SetuStaticVersionHandler;
import org.elmelin.framework.utils.FileHelper;

/**
 * 配置文件VO对象
 */
public class SetuSystemUtil {

	private static final String JMX_PORT_NAME = "com.sun.management.jmxremote.port";
	
	public static volatile boolean devModel = false;
	public static volatile String setuFilePath = null;
	public static volatile boolean reScan = false;
	public static volatile int scanPeriod = 60;
	/**
	 * Raised by refreshStaticVersion and read through getStaticVersion, which first replaces it
	 * with the handler's value.
	 */
	private static volatile double staticVersion = 1;

	public static volatile boolean logHandler = false;
	public static volatile int logPeriod = 3;
	public static volatile int logLevel = 0;// 0-error 1-info 2-debug 默认为error
	public static volatile String agentServer;

	public static volatile boolean onlyOneLogin = true;

	public static volatile List<String> crossDomainList = new ArrayList<String>();
	public static volatile String crossDomain;
	public static volatile String noAuthorityPage;
	public static volatile String loginPage;
	public static volatile String loginAction;
	public static volatile String logoutAction;
	public static volatile int sessionTimeOut = 1700;
	public static volatile Class<?> sessionBeanClazz;
	public static volatile String characterEncoding = "UTF-8";
	public static volatile String localIp;
	public static volatile String localPort;

	/**
	 * These defaults are repeated in reloadProperies, which restores them when the keys are
	 * missing, so change both places together.
	 */
	public static volatile int pageRowSize = 20;

	public static volatile int maxPageRowSize = 100;

	public static volatile int maxResultSetSize = 1000;

	public static volatile int sqlQueryTimeOut = 60;

	public static volatile String applicationName = null;

	public static volatile String tempPath = null;

	/**
	 * Not volatile; defaults to the SqlFile folder under the class path and is replaced when the
	 * SqlFile key is given.
	 */
	public static String sqlfile = FileHelper.getClassPath() + "SqlFile" + File.separator;
	public static volatile boolean xssFilter = false;

	public static volatile boolean monitorSwitch = false;

	public static volatile String setuMonitorPassword = "CHANGE_ME_PASSWORD";

	public static volatile List<ReloadExcutor> reloadExcutors = new ArrayList<ReloadExcutor>();

	/**
	 * Cache of the loaded configuration; while it is null, the next reloadProperies reads the
	 * configuration again.
	 */
	public static volatile Properties properties;

	public static void refreshStaticVersion() {
		// Raises the version by 0.001, for example from 1 to 1.001, and hands the new value to the
		// handler.
		SetuStaticVersionHandler.getHandler().updateStaticVersion(SetuSystemUtil.staticVersion += 0.001);
	}

	public static double getStaticVersion() {
		SetuSystemUtil.staticVersion = SetuStaticVersionHandler.getHandler().synchronizedStaticVersion();
		return SetuSystemUtil.staticVersion;
	}

	public static void reloadProperies() {
		// The callbacks run here, before the fields below change, so they still see the previous
		// settings.
		if (properties == null) {
			properties = loadProperties();
			for (ReloadExcutor reloadExcutor : reloadExcutors) {
				reloadExcutor.reload();
			}
		}
		Object value = null;
		// A boolean value is true only for "true" in any case. A non-numeric integer value throws
		// NumberFormatException, which leaves every later key unapplied.
		value = properties.get("DevModel");
		if (value != null)
			SetuSystemUtil.devModel = Boolean.parseBoolean(String.valueOf(value));
		
		value = properties.get("ReScan");
		if (value != null)
			SetuSystemUtil.reScan = Boolean.parseBoolean(String.valueOf(value));
		value = properties.get("ScanPeriod");
		if (value != null)
			SetuSystemUtil.scanPeriod = Integer.parseInt(String.valueOf(value));
		value = properties.get("SqlFile");
		if (value != null)
			SetuSystemUtil.sqlfile = String.valueOf(value).replace("classpath:", FileHelper.getClassPath()) + "/";
		value = properties.get("LogHandler");
		if (value != null)
			SetuSystemUtil.logHandler = Boolean.parseBoolean(String.valueOf(value));
		value = properties.get("LogPeriod");
		if (value != null)
			SetuSystemUtil.logPeriod = Integer.parseInt(String.valueOf(value));
		value = properties.get("SessionTimeOut");
		if (value != null)
			SetuSystemUtil.sessionTimeOut = Integer.parseInt(String.valueOf(value));
		value = properties.get("AgentServer");
		if (value != null)
			SetuSystemUtil.agentServer = (String) value;
		value = properties.get("OnlyOneLogin");
		if (value != null)
			SetuSystemUtil.onlyOneLogin = Boolean.parseBoolean((String) value);
		value = properties.get("XssFilter");
		if (value != null)
			SetuSystemUtil.xssFilter = Boolean.parseBoolean((String) value);
		value = properties.get("LogLevel");
		if (value != null) {
			String str = ((String) value).trim().toLowerCase();
			// Case and surrounding spaces are ignored, so " Debug " gives 2; any unknown word
			// gives 1, not the error default.
			switch (str) {
			case "error":
				logLevel = 0;
				break;
			case "info":
				logLevel = 1;
				break;
			case "debug":
				logLevel = 2;
				break;
			default:
				logLevel = 1;
				break;
			}
		}
		value = properties.get("NoAuthorityPage");
		if (value != null)
			SetuSystemUtil.noAuthorityPage = String.valueOf(value);
		value = properties.get("ApplicationName");
		if (value != null)
			SetuSystemUtil.applicationName = String.valueOf(value);
		value = properties.get("SqlQueryTimeOut");
		if (value != null)
			SetuSystemUtil.sqlQueryTimeOut = Integer.parseInt(String.valueOf(value));
		value = properties.get("LoginPage");
		if (value != null)
			SetuSystemUtil.loginPage = String.valueOf(value);
		value = properties.get("LoginAction");
		if (value != null)
			SetuSystemUtil.loginAction = String.valueOf(value);
		value = properties.get("TempPath");
		if (value != null)
			SetuSystemUtil.tempPath = String.valueOf(value);
		value = properties.get("LogoutAction");
		if (value != null)
			SetuSystemUtil.logoutAction = String.valueOf(value);
		value = properties.get("CrossDomainList");
		if (value != null) {
			List<String> crossDomainList = new ArrayList<String>();
			// Entries are split on semicolons, so a.com;b.com gives two entries, and a new list
			// replaces the field instead of the old list being changed.
			for (String domain : String.valueOf(value).split(";")) {
				crossDomainList.add(domain);
			}
			SetuSystemUtil.crossDomainList = crossDomainList;
		}
		value = properties.get("CrossDomain");
		if (value != null)
			SetuSystemUtil.crossDomain = String.valueOf(value);
		value = properties.get("SessionBeanClazz");
		// Set only once: after a class is loaded, later reloads ignore this key, while a missing
		// class leaves the field null so the next reload tries again.
		if (value != null && SetuSystemUtil.sessionBeanClazz == null)
			try {
				SetuSystemUtil.sessionBeanClazz = Class.forName((String) value);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		value = properties.get("CharacterEncoding");
		if (value != null) {
			SetuSystemUtil.characterEncoding = String.valueOf(value);
		}
		value = properties.get("SetuMonitorPassword");
		if (value != null) {
			SetuSystemUtil.setuMonitorPassword = String.valueOf(value);
		}
		value = properties.get("MonitorSwitch");
		// Enabled only when the JVM has the JMX remote port property set; otherwise it is forced
		// to false on every reload, whatever the key says.
		if (value != null && System.getProperty(JMX_PORT_NAME) != null) {
			SetuSystemUtil.monitorSwitch = Boolean.parseBoolean(String.valueOf(value));
		} else {
			SetuSystemUtil.monitorSwitch = false;
		}
		if ((value = properties.get("PageRowSize")) != null) {
			SetuSystemUtil.pageRowSize = Integer.parseInt((String) value);
		} else {
			SetuSystemUtil.pageRowSize = 20;
		}
		if ((value = properties.get("MaxPageRowSize")) != null) {
			SetuSystemUtil.maxPageRowSize = Integer.parseInt((String) value);
		} else {
			SetuSystemUtil.maxPageRowSize = 100;
		}
		if ((value = properties.get("MaxResultSetSize")) != null) {
			SetuSystemUtil.maxResultSetSize = Integer.parseInt((String) value);
		} else {
			SetuSystemUtil.maxResultSetSize = 1000;
		}

	}

	/**
	 * The attributes of the system element of setuIntegratedConfiguration.xml, read afresh, e.g.
	 * &lt;system ReScan="true" ScanPeriod="60"/&gt;; none without that element.
	 */
	private static Properties loadProperties() {
		Properties properties = new Properties();
		// Without a system element the Properties stay empty, so reloadProperies applies only its
		// resets for MonitorSwitch and the three size keys.
		Element system = AbstractSetuXmlPropertyPlaceholderConfigurer.reloadConfigurer().getRootElement().getChild("system");
		if (system != null) {
			for (Attribute attribute : system.getAttributes()) {
				properties.put(attribute.getName(), attribute.getValue());
			}
		}
		return properties;
	}

}
