/*
 * Callback run by reloadProperies when it first loads the configuration.
 */
package org.elmelin.framework.core.properties;

/**
 * 重置配置回调
 */
public interface ReloadExcutor {

	 void reload();
}
