package org.elmelin.framework.extension.automatic.support;

import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.exception.EntityResolveException;
import org.elmelin.framework.extension.automatic.EntityAutomaticBuilder;
import org.elmelin.framework.jdbc.resolve.info.EntityInfo;

/**
 * Resolves the entity class an sql file names (target), through the class loader of the entity
 * the file belongs to.
 */
public class BaseEntityAutomaticBuilder implements EntityAutomaticBuilder {

	@Override
	public Class<?> checkEntity(String schemeName, EntityInfo tab) {
		Class<?> clazz;
		try {
			clazz = Class.forName(schemeName, true, tab.targetClass.getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new EntityResolveException(tab.targetClass.getName() + " sql 文件中的 entity 不存在: " + schemeName);
		}
		if (!EntityBean.class.isAssignableFrom(clazz)) {
			throw new EntityResolveException(tab.targetClass.getName() + " sql 文件中的 " + schemeName + " 不是 EntityBean");
		}
		return clazz;
	}
}
