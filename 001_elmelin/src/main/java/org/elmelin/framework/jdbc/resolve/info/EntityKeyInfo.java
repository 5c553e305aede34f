/*
 * Primary-key metadata; key fields and their infos are held in two fixed arrays of five slots.
 */
package org.elmelin.framework.jdbc.resolve.info;

import java.lang.reflect.Field;

public class EntityKeyInfo {
	
	public String sequence;
	public boolean isIdentity = false;
	public boolean isUUid = false;
	public String mainColumnName;
	public Field[] keyField = new Field[5];//主键字段
	public EntityFieldInfo[] keyFieldInfo = new EntityFieldInfo[5];
	
	
}
