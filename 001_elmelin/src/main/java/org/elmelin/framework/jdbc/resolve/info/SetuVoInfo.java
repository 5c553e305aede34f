/*
 * Resolved metadata for a value class: fields by name, plus nested bean fields mapped to their own
 * metadata.
 */
package org.elmelin.framework.jdbc.resolve.info;

import java.util.HashMap;
import java.util.Map;

public class SetuVoInfo {
	public Class<?> targetClass;
	public Map<String, SetuVoFieldInfo> fieldResolvMap = new HashMap<String, SetuVoFieldInfo>();
	public Map<SetuVoFieldInfo, SetuVoInfo> injectBeanInterfaces = new HashMap<SetuVoFieldInfo, SetuVoInfo>();
}
