/*
 * Fills the system fields named in sysField on an entity and builds SQL fragments for them. The
 * values are the user id, user name, remote IP and request time of the session bound to the
 * current thread. The set*OpField methods write these values into the entity's own fields by
 * reflection. The get*Sql methods check each name against the resolved EntityInfo.fieldMap, build
 * a comma-prefixed fragment and add one bind value to the caller's list for each placeholder. The
 * add and delete paths both end by applying the modify fields, and a request parameter xtZxyy can
 * override the delete reason.
 */
package org.elmelin.framework.extension.sysfield.support;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.extension.sysfield.EntitySysFieldBuilder;
import org.elmelin.framework.jdbc.resolve.info.EntityInfo;
import org.elmelin.framework.session.AbStractSetuSession;
import org.elmelin.framework.session.thread.SessionThreadLocalHandler;
import org.elmelin.framework.thread.SetuThreadLocalHandler;
import org.elmelin.framework.utils.CommonUtil;

public class BaseEntitySysFieldBuilder implements EntitySysFieldBuilder {
	/**
	 * The system field names used by isSysField; the static block below fills in eleven entries
	 * once.
	 */
	public final static Set<String> sysField = new HashSet<String>();

	static {
		sysField.add("xtLrip");
		sysField.add("xtLrrid");
		sysField.add("xtLrrxm");
		sysField.add("xtLrsj");

		sysField.add("xtZxbz");
		sysField.add("xtZxyy");

		sysField.add("xtZhxgip");
		sysField.add("xtZhxgrid");
		sysField.add("xtZhxgrxm");
		sysField.add("xtZhxgsj");
		sysField.add("xtTimestamp");
	}

	/**
	 * Returns the session bound to the current thread; the methods below dereference it without a
	 * check, so a session must be bound before they run.
	 */
	public static AbStractSetuSession getSession() {
		return SessionThreadLocalHandler.localSession.get();
	}

	/**
	 * Reads a per-request parameter through SetuThreadLocalHandler; it is used here to read the
	 * xtZxyy override.
	 */
	protected static String getString(String key){
		return SetuThreadLocalHandler.getParam(key);
	}

	/**
	 * Sets the xtLr* fields and xtZxbz to "0", then delegates to setModifyOpField so the xtZhxg*
	 * fields and xtTimestamp get the same session values and request time.
	 */
	@Override
	public void setAddOpField(EntityBean<?, ?, ?> entityBean) {
		AbStractSetuSession session = getSession();
		setField(entityBean, "xtLrip", session.getRemoteIp());
		setField(entityBean, "xtLrrid", session.getUserId());
		setField(entityBean, "xtLrrxm", session.getUserName());
		setField(entityBean, "xtLrsj", session.sessionContenxt.requestTime);

		setField(entityBean, "xtZxbz", "0");

		setModifyOpField(entityBean);
	}

	/**
	 * When CommonUtil.isNotNull accepts the request parameter xtZxyy, it takes precedence over the
	 * zxyy argument; otherwise the argument is written as given.
	 */
	@Override
	public void setDeleteOpField(EntityBean<?, ?, ?> entityBean, String zxyy) {
		setField(entityBean, "xtZxbz", "1");
		String deleteZxyy = getString("xtZxyy");
		if(CommonUtil.isNotNull(deleteZxyy)){
			zxyy =  deleteZxyy;
		}
		setField(entityBean, "xtZxyy", zxyy);

		setModifyOpField(entityBean);
	}

	/**
	 * Same as the two-argument form, but with no argument to fall back on, a fixed default reason
	 * text is written when CommonUtil.isNull holds for the request parameter.
	 */
	@Override
	public void setDeleteOpField(EntityBean<?, ?, ?> entityBean) {
		setField(entityBean, "xtZxbz", "1");
		String deleteZxyy = getString("xtZxyy");
		if (CommonUtil.isNull(deleteZxyy)) {
			deleteZxyy = "用户注销";
		}
		setField(entityBean, "xtZxyy", deleteZxyy);

		setModifyOpField(entityBean);
	}

	/**
	 * xtZhxgsj and xtTimestamp are both set to the same request time, so within one request they
	 * always match.
	 */
	@Override
	public void setModifyOpField(EntityBean<?, ?, ?> entityBean) {
		AbStractSetuSession session = getSession();
		setField(entityBean, "xtZhxgip", session.getRemoteIp());
		setField(entityBean, "xtZhxgrid", session.getUserId());
		setField(entityBean, "xtZhxgrxm", session.getUserName());
		setField(entityBean, "xtZhxgsj", session.sessionContenxt.requestTime);
		setField(entityBean, "xtTimestamp", session.sessionContenxt.requestTime);
	}

	// Entities without the given field are silently skipped
	private static void setField(Object object, String fieldName, Object fieldValue) {
		try {
			// getDeclaredField only sees fields declared on the runtime class itself, not
			// inherited ones; a value whose type does not fit the field raises
			// IllegalArgumentException, which is swallowed like a missing field and leaves the
			// field unchanged.
			Field field = object.getClass().getDeclaredField(fieldName);
			field.setAccessible(true);
			field.set(object, fieldValue);
		} catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException e) {
		}

	}

	/**
	 * SimpleDateFormat keeps mutable state, so each call creates its own instance rather than
	 * sharing one between threads.
	 */
	protected static String getTimeNow() {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return dateFormat.format(new Date());
	}

	/**
	 * Resolves the bean to its EntityInfo and returns the same column list as the EntityInfo
	 * overload.
	 */
	@Override
	public String getAddSysFieldSqlStr(EntityBean<?, ?, ?> entityBean) {
		return getAddSysFieldSqlStr(entityBean.resolve());
	}

	/**
	 * Appends ",name" for each system column present in fieldMap, so the result starts with a
	 * comma or is empty. For example, a map holding only xtLrrid and xtZxbz gives
	 * ",xtLrrid,xtZxbz". getAddSysFieldSqlValue tests the same ten names and emits one "?" for
	 * each column appended here.
	 */
	@Override
	public String getAddSysFieldSqlStr(EntityInfo entityInfo) {
		StringBuilder fieldStr = new StringBuilder();
		getAddSysFieldSqlStr(entityInfo, "xtLrrid", fieldStr);
		getAddSysFieldSqlStr(entityInfo, "xtLrrxm", fieldStr);
		getAddSysFieldSqlStr(entityInfo, "xtLrsj", fieldStr);
		getAddSysFieldSqlStr(entityInfo, "xtLrip", fieldStr);
		getAddSysFieldSqlStr(entityInfo, "xtZhxgrid", fieldStr);
		getAddSysFieldSqlStr(entityInfo, "xtZhxgrxm", fieldStr);
		getAddSysFieldSqlStr(entityInfo, "xtTimestamp", fieldStr);
		getAddSysFieldSqlStr(entityInfo, "xtZhxgsj", fieldStr);
		getAddSysFieldSqlStr(entityInfo, "xtZhxgip", fieldStr);
		getAddSysFieldSqlStr(entityInfo, "xtZxbz", fieldStr);
		return fieldStr.toString();
	}

	@Override
	public String getAddSysFieldSqlValue(EntityBean<?, ?, ?> entityBean, List<Object> parameters) {
		return getAddSysFieldSqlValue(entityBean.resolve(), parameters);
	}

	/**
	 * For the same example this returns ",?,?" and adds the user id and then "0" to parameters.
	 * The placeholders pair with the columns from getAddSysFieldSqlStr by position, and xtZhxgsj
	 * and xtTimestamp both receive the request time.
	 */
	@Override
	public String getAddSysFieldSqlValue(EntityInfo entityInfo, List<Object> parameters) {
		AbStractSetuSession session = getSession();
		StringBuilder fieldStr = new StringBuilder();
		getAddSysFieldSqlValue(entityInfo, "xtLrrid", session.getUserId(), fieldStr, parameters);
		getAddSysFieldSqlValue(entityInfo, "xtLrrxm", session.getUserName(), fieldStr, parameters);
		getAddSysFieldSqlValue(entityInfo, "xtLrsj", session.sessionContenxt.requestTime, fieldStr,
				parameters);
		getAddSysFieldSqlValue(entityInfo, "xtLrip", session.getRemoteIp(), fieldStr, parameters);

		getAddSysFieldSqlValue(entityInfo, "xtZhxgrid", session.getUserId(), fieldStr, parameters);
		getAddSysFieldSqlValue(entityInfo, "xtZhxgrxm", session.getUserName(), fieldStr, parameters);
		getAddSysFieldSqlValue(entityInfo, "xtZhxgsj", session.sessionContenxt.requestTime, fieldStr,
				parameters);
		getAddSysFieldSqlValue(entityInfo, "xtTimestamp", session.sessionContenxt.requestTime, fieldStr,
				parameters);
		getAddSysFieldSqlValue(entityInfo, "xtZhxgip", session.getRemoteIp(), fieldStr, parameters);

		getAddSysFieldSqlValue(entityInfo, "xtZxbz", "0", fieldStr, parameters);

		return fieldStr.toString();
	}

	/**
	 * Appends nothing when the entity lacks the column, so a missing field drops out of both the
	 * column list and the value list.
	 */
	private void getAddSysFieldSqlStr(EntityInfo entityInfo, String fieldName, StringBuilder fieldStr) {
		if (entityInfo.fieldMap.containsKey(fieldName)) {
			fieldStr.append(",").append(fieldName);
		}
	}

	/**
	 * Each placeholder appended here is matched by exactly one added parameter, which keeps the
	 * "?" count equal to the number of values added.
	 */
	private void getAddSysFieldSqlValue(EntityInfo entityInfo, String fieldName, String fieldValue, StringBuilder fieldStr,
			List<Object> parameters) {
		if (entityInfo.fieldMap.containsKey(fieldName)) {
			fieldStr.append(",").append("?");
			parameters.add(fieldValue);
		}
	}

	@Override
	public String getUpdateSysFieldSql(EntityBean<?, ?, ?> entityBean, List<Object> parameters) {
		return getUpdateSysFieldSql(entityBean.resolve(), parameters);
	}

	/**
	 * Builds a SET fragment such as ",xtZhxgrid=?,xtZhxgip=?" for the columns present, adding the
	 * matching values to parameters in the same order.
	 */
	@Override
	public String getUpdateSysFieldSql(EntityInfo entityInfo, List<Object> parameters) {
		StringBuilder fieldStr = new StringBuilder();
		AbStractSetuSession session = getSession();
		getUpdateSysFieldSql(entityInfo, "xtZhxgrid", session.getUserId(), fieldStr, parameters);
		getUpdateSysFieldSql(entityInfo, "xtZhxgrxm", session.getUserName(), fieldStr, parameters);
		getUpdateSysFieldSql(entityInfo, "xtZhxgsj", session.sessionContenxt.requestTime, fieldStr,
				parameters);
		getUpdateSysFieldSql(entityInfo, "xtTimestamp", session.sessionContenxt.requestTime, fieldStr,
				parameters);
		getUpdateSysFieldSql(entityInfo, "xtZhxgip", session.getRemoteIp(), fieldStr, parameters);
		return fieldStr.toString();
	}

	private void getUpdateSysFieldSql(EntityInfo entityInfo, String fieldName, String fieldValue, StringBuilder fieldStr,
			List<Object> parameters) {
		if (entityInfo.fieldMap.containsKey(fieldName)) {
			fieldStr.append(",").append(fieldName).append("=").append("?");
			parameters.add(fieldValue);
		}
	}

	@Override
	public String getDeleteSysFieldSql(EntityBean<?, ?, ?> entityBean, List<Object> parameters) {
		return getDeleteSysFieldSql(entityBean.resolve(), parameters);
	}

	/**
	 * Extends the update fragment with xtZxbz=? bound to "1", and with xtZxyy=? only when the
	 * request parameter xtZxyy passes CommonUtil.isNotNull; unlike setDeleteOpField, there is no
	 * default reason here.
	 */
	@Override
	public String getDeleteSysFieldSql(EntityInfo entityInfo, List<Object> parameters) {
		StringBuilder fieldStr = new StringBuilder();
		AbStractSetuSession session = getSession();
		getUpdateSysFieldSql(entityInfo, "xtZhxgrid", session.getUserId(), fieldStr, parameters);
		getUpdateSysFieldSql(entityInfo, "xtZhxgrxm", session.getUserName(), fieldStr, parameters);
		getUpdateSysFieldSql(entityInfo, "xtZhxgsj", session.sessionContenxt.requestTime, fieldStr,
				parameters);
		getUpdateSysFieldSql(entityInfo, "xtTimestamp", session.sessionContenxt.requestTime, fieldStr,
				parameters);
		getUpdateSysFieldSql(entityInfo, "xtZhxgip", session.getRemoteIp(), fieldStr, parameters);

		getUpdateSysFieldSql(entityInfo, "xtZxbz", "1", fieldStr, parameters);

		String deleteZxyy = getString("xtZxyy");
		if(CommonUtil.isNotNull(deleteZxyy)){
			getUpdateSysFieldSql(entityInfo, "xtZxyy", deleteZxyy, fieldStr, parameters);
		}

		return fieldStr.toString();
	}

	/**
	 * Checks membership in sysField only; no entity is consulted.
	 */
	@Override
	public boolean isSysField(String fieldName) {
		return sysField.contains(fieldName);
	}
}
