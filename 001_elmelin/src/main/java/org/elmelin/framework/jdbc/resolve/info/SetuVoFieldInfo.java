/*
 * Field info that can mark a nested bean and link its field info.
 */
package org.elmelin.framework.jdbc.resolve.info;

public class SetuVoFieldInfo extends SetuBeanFieldInfo {
	public boolean isBean = false;
	public SetuVoFieldInfo beanFieldInfo;
}
