/*
 * Plain holder of per-field mapping metadata: column name, length, nullability, lazy and type
 * flags, description, and a compiled Pattern with its message, on top of the reflected field and
 * name.
 */
package org.elmelin.framework.jdbc.resolve.info;

import java.util.regex.Pattern;

public class EntityFieldInfo extends SetuBeanFieldInfo {
	public String columnName;
	public int length;
	public boolean nullable;
	public boolean lazyload;// lazyload
	public boolean checkForNull;// 是否检测null
	public boolean isTrasferByte;
	public String type;// 对应jdbctype
	public boolean isDateType;// 是否是时间类型
	public boolean isBlobType;
	public boolean isClobType;
	public boolean isNumberType;
	public boolean isFloatType;
	public boolean isBit;
	public String description;
	public Pattern regex;
	public String regxmessage;

}
