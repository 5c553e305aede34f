/*
 * Creates entity objects filled from a parameter map, and reads or writes the parameter map that
 * SetuThreadLocalHandler binds to the current thread. Both model builders make a new instance
 * through the class's no-argument constructor. They hand it, with the map and a callback, to
 * EntityResolve.entityFieldBuilder, and the callback copies one map value into the field it is
 * given. getModel looks values up by field name and getModelByDbColumnName by column name;
 * otherwise their copy rules are the same. The one-argument forms use the current thread's
 * parameter map.
 */
package org.elmelin.framework.util;

import java.util.Map;

import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.exception.DataAccessException;
import org.elmelin.framework.jdbc.resolve.EntityResolve;
import org.elmelin.framework.jdbc.resolve.info.EntityFieldInfo;
import org.elmelin.framework.jdbc.resolve.op.EntityFieldBuilder;
import org.elmelin.framework.thread.SetuThreadLocalHandler;
import org.elmelin.framework.utils.CommonUtil;

/**
 * Builds entity models from request parameters and gives access to the
 * thread-bound parameter map.
 */
public class SetuContextUtil {
	public static <T extends EntityBean<?,?,?>> T getModel(Class<T> cls) {
		return getModel(cls, SetuThreadLocalHandler.getParams());
	}
	
	public static <T extends EntityBean<?,?,?>> T getModel(Class<T> cls, Map<String, ?> pramMap) {
		try {
			return (T) EntityResolve
					.entityFieldBuilder(cls.newInstance(), pramMap, new EntityFieldBuilder() {
						@Override
						public <T extends EntityBean<?,?,?>> void build(T obj, Map<String, ?> paraMap, EntityFieldInfo entityFieldInfo)
								throws IllegalArgumentException, IllegalAccessException {
							// A key that is missing from the map, or mapped to null, leaves the
							// field at the value the constructor gave it.
							String fieldName = entityFieldInfo.fieldName;
							Object value = paraMap.get(fieldName);
							if (value != null) {
								// With checkForNull set, the empty string and the texts null, NULL
								// and undefined are not copied. The field gets the marker string
								// FIELD->NULL instead, so Field.set throws
								// IllegalArgumentException if the field cannot hold a String.
								if (entityFieldInfo.checkForNull) {
									if ((value != null) && !value.equals("") && !value.equals("null")
											&& !value.equals("NULL") && !value.equals("undefined")) {
										// For a field flagged isTrasferByte, a String is stored as
										// the byte array from getBytes in the platform default
										// charset, e.g. "ab" becomes two bytes. Values that are
										// not Strings are copied unchanged.
										if (value instanceof String && entityFieldInfo.isTrasferByte) {
											entityFieldInfo.field.set(obj, ((String) value).getBytes());
										} else {
											entityFieldInfo.field.set(obj, value);
										}

									} else {
										entityFieldInfo.field.set(obj, "FIELD->NULL");
									}
								} else {
									// Without checkForNull, texts such as null or undefined are
									// stored as ordinary values.
									if (value instanceof String && entityFieldInfo.isTrasferByte) {
										entityFieldInfo.field.set(obj, ((String) value).getBytes());
									} else {
										entityFieldInfo.field.set(obj, value);
									}
								}
							}
						}
					});
		} catch (InstantiationException | IllegalAccessException e) {
			// Reflection failures are rethrown as DataAccessException wrapping the original exception.
			throw new DataAccessException(e.getMessage(), e);
		}
	}
	
	public static <T extends EntityBean<?,?,?>> T getModelByDbColumnName(Class<T> cls) {
		return getModelByDbColumnName(cls, SetuThreadLocalHandler.getParams());
	}
	
	public static <T extends EntityBean<?,?,?>> T getModelByDbColumnName(Class<T> cls, Map<String, ?> pramMap) {
		try {
			return (T) EntityResolve.entityFieldBuilder(cls.newInstance(), pramMap, new EntityFieldBuilder() {
				@Override
				public <T extends EntityBean<?,?,?>> void build(T obj, Map<String, ?> paraMap, EntityFieldInfo entityFieldInfo)
						throws IllegalArgumentException, IllegalAccessException {
					// Same rules as getModel, but keyed by column name, so a map whose keys are
					// database column labels fills the entity.
					String fieldName = entityFieldInfo.columnName;
					Object value = paraMap.get(fieldName);
					if (value != null) {
						if (entityFieldInfo.checkForNull) {
							if ((value != null) && !value.equals("") && !value.equals("null") && !value.equals("NULL")
									&& !value.equals("undefined")) {
								if (value instanceof String && entityFieldInfo.isTrasferByte) {
									entityFieldInfo.field.set(obj, ((String) value).getBytes());
								} else {
									entityFieldInfo.field.set(obj, value);
								}

							} else {
								entityFieldInfo.field.set(obj, "FIELD->NULL");
							}
						} else {
							if (value instanceof String && entityFieldInfo.isTrasferByte) {
								entityFieldInfo.field.set(obj, ((String) value).getBytes());
							} else {
								entityFieldInfo.field.set(obj, value);
							}
						}
					}
				}
			});
		} catch (InstantiationException | IllegalAccessException e) {
			throw new DataAccessException(e.getMessage(), e);
		}
	}

	public static String getParam(String paramName) {
		return SetuThreadLocalHandler.getParams().get(paramName);
	}
	public static Map<String, String> getParam() {
		return SetuThreadLocalHandler.getParams();
	}
	public static void setParam(String paramName, String value) {
		SetuThreadLocalHandler.getParams().put(paramName, value);
	}
	/**
	 * 空判断
	 * @param paramName {@link String}
	 * @return true/false
	 */
	public static boolean checkParamNull(String paramName) {
		// CommonUtil.isNull decides what counts as empty; a parameter that is absent reaches it as
		// null.
		String value = SetuThreadLocalHandler.getParams().get(paramName);
		return CommonUtil.isNull(value);
	}
}
