/*
 * Base pairing of a reflected Field with its name.
 */
package org.elmelin.framework.jdbc.resolve.info;

import java.lang.reflect.Field;

public class SetuBeanFieldInfo {
	public Field field;
	public String fieldName;
}
