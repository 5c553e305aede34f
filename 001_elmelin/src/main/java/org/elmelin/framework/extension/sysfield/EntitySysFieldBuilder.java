/*
 * Declares a pluggable provider, found through SetuExtensionLoader, that sets system fields on an
 * entity for add, modify and delete, and builds the matching SQL fragments. Each fragment method
 * comes in an EntityBean form and an EntityInfo form, and takes a List<Object> along with the
 * entity or info. The two static getBuilder methods are the lookup path for callers.
 */
package org.elmelin.framework.extension.sysfield;

import java.util.List;

import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.extension.SetuExtensionLoader;
import org.elmelin.framework.extension.annotation.SetuSpi;
import org.elmelin.framework.jdbc.resolve.info.EntityInfo;

@SetuSpi
public interface EntitySysFieldBuilder {

	String XT_ZXBZ_YZX = "1";//已注销
	String XT_ZXBZ_WZX = "0";//未注销
	void setAddOpField(EntityBean<?, ?, ?> entityObject);

	public void setDeleteOpField(EntityBean<?, ?, ?> entityObj, String userId);

	public void setDeleteOpField(EntityBean<?, ?, ?> entityObj);

	public void setModifyOpField(EntityBean<?, ?, ?> entityObj);

	boolean isSysField(String sysFieldStr);

	/**
	 * Fetches the extension registered under the name "base"; the cast assumes the loader hands
	 * back an EntitySysFieldBuilder.
	 */
	static EntitySysFieldBuilder getBuilder(){
		return (EntitySysFieldBuilder) SetuExtensionLoader.getExtensionLoader(EntitySysFieldBuilder.class).getExtension("base");
	}

	/**
	 * Does the same lookup as getBuilder(), but with an extension name the caller chooses instead
	 * of "base".
	 */
	static EntitySysFieldBuilder getBuilder(String name){
		return (EntitySysFieldBuilder) SetuExtensionLoader.getExtensionLoader(EntitySysFieldBuilder.class).getExtension(name);
	}

	String getAddSysFieldSqlStr(EntityInfo info);

	String getAddSysFieldSqlStr(EntityBean<?, ?, ?> entityBean);

	String getAddSysFieldSqlValue(EntityBean<?, ?, ?> entityObj, List<Object> attr);

	String getAddSysFieldSqlValue(EntityInfo info, List<Object> attr);

	String getUpdateSysFieldSql(EntityBean<?, ?, ?> info, List<Object> attr);

	String getUpdateSysFieldSql(EntityInfo info, List<Object> attr);

	String getDeleteSysFieldSql(EntityBean<?, ?, ?> info, List<Object> attr);

	String getDeleteSysFieldSql(EntityInfo info, List<Object> attr);
}
