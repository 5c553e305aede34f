package org.elmelin.framework.jdbc.resolve;
import java.lang.reflect.Method;
import java.util.regex.Pattern;
import org.elmelin.framework.exception.BusinessRuntimeException;
import org.elmelin.framework.utils.CommonUtil;

public class EntitySqlFileResolve {

	/**
	 * 清理空白字符
	 * 
	 */
	private static final Pattern CLEAR_BLANK_NEWLINE = Pattern.compile("\n|\t");

	private static final Pattern CLEAR_BLANK_GT = Pattern.compile("[<]\\s*=");
	private static final Pattern CLEAR_BLANK_LT = Pattern.compile("[>]\\s*=");

	private static final Pattern CLEAR_BLANK_NOT = Pattern.compile("[!]\\s*=");
	private static final Pattern CLEAR_BLANK_NOT2 = Pattern.compile("[<]\\s*[>]");

	/**
	 * Turns newlines and tabs into spaces and joins spaced operators, e.g. "a < = 1\nAND b ! = 2"
	 * becomes "a <= 1 AND b != 2".
	 */
	private static String clearOther(String sql) {
		String temp = CLEAR_BLANK_NEWLINE.matcher(sql).replaceAll(" ");
		temp = CLEAR_BLANK_GT.matcher(temp).replaceAll("<=");
		temp = CLEAR_BLANK_LT.matcher(temp).replaceAll(">=");
		temp = CLEAR_BLANK_NOT.matcher(temp).replaceAll("!=");
		temp = CLEAR_BLANK_NOT2.matcher(temp).replaceAll("<>");
		return temp;
	}

	/**
	 * The generated put calls use a variable of this name, so the generated method body must
	 * declare it.
	 */
	private static final String GET_TOGETHER_MAP_NAME = "getTogetherMap";

	protected static void buildEntitySqlForResult(StringBuilder bodyBuilder, EntitySql entitySql, String resultName,
			boolean endEntitySql, EntitySqlPack sqlPack, Method method) {

		// getName gives "[B" and "[I" for byte[] and int[], which cannot be used as a cast in
		// source, so those become "byte[] " and "int[] ". Object is shortened to "Object ", and
		// any other type is cast by its fully qualified name.
		String methodResultType = method.getReturnType().getName();
		if (method.getReturnType().getName().contains("java.lang.Object")) {
			methodResultType = "Object ";
		} else if (method.getReturnType().isAssignableFrom(byte[].class)) {
			methodResultType = "byte[] ";
		} else if (method.getReturnType().isAssignableFrom(int[].class)) {
			methodResultType = "int[] ";
		}

		// el and msg are pasted inside string literals of the generated source, so they must be
		// valid literal content.
		if (CommonUtil.isNotNull(entitySql.resultTest)) {
			// 校验结果集
			if (CommonUtil.isNull(entitySql.el)) {
				throw new BusinessRuntimeException("batch resultTest 时   el的值 不能为空");
			}
			if ("check".equals(entitySql.resultTest)) {
				// 不符合就会抛出异常
				if (CommonUtil.isNull(entitySql.msg)) {
					throw new BusinessRuntimeException("enittyUpdateById resultTest check 时   msg的值 不能为空");
				}

				if ("sqlUpdate".equals(entitySql.sqlType)) {
					bodyBuilder.append("if(!org.elmelin.framework.jdbc.resolve.ResolveUtil.executeElForUpdate("
							+ resultName + ",\"result\",\"" + entitySql.el + "\")){\n");
				} else {
					bodyBuilder.append("if(!org.elmelin.framework.jdbc.resolve.ResolveUtil.executeElForAll(" + resultName
							+ ",\"result\",\"" + entitySql.el + "\")){\n");
				}

				bodyBuilder.append(
						"\tthrow new org.elmelin.framework.exception.EntitySQLMapperException(\"" + entitySql.msg + "\");\n");
				bodyBuilder.append("}");
			} else {
				if ("sqlUpdate".equals(entitySql.sqlType)) {
					bodyBuilder.append("if(!org.elmelin.framework.jdbc.resolve.ResolveUtil.executeElForUpdate("
							+ resultName + ",\"result\",\"" + entitySql.el + "\")){\n");
				} else {
					bodyBuilder.append("if(!org.elmelin.framework.jdbc.resolve.ResolveUtil.executeElForAll(" + resultName
							+ ",\"result\",\"" + entitySql.el + "\")){\n");
				}

				if (CommonUtil.isNotNull(entitySql.returnKey) && sqlPack.togetherReturnMapFlag) {
					// getTogetherMap
					bodyBuilder.append(GET_TOGETHER_MAP_NAME).append(".put(\"" + entitySql.returnKey + "\","
							+ resultName + ");\n");
				} else {
					if (endEntitySql) {
						bodyBuilder.append("return (" + methodResultType + ")" + resultName + ";\n");
					}
				}
				
				bodyBuilder.append("}");
			}
		}

		// This runs whether or not a test was emitted. Only the last entitySql returns, because
		// Java rejects generated statements that follow a return.
		if (CommonUtil.isNotNull(entitySql.returnKey) && sqlPack.togetherReturnMapFlag) {
			// getTogetherMap
			bodyBuilder.append(GET_TOGETHER_MAP_NAME).append(".put(\"" + entitySql.returnKey + "\"," + resultName
					+ ");\n");
		} else {
			if (endEntitySql && !sqlPack.togetherReturnMapFlag) {
				bodyBuilder.append("return (" + methodResultType + ")" + resultName + ";\n");
			}
		}

	}

	/**
	 * Same as buildEntitySqlForResult, but for a parameter. "entityUpdateById" selects the update
	 * check, and after the checks only the map put is emitted, never a return.
	 */
	protected static void buildEntitySqlPrameterForResult(StringBuilder bodyBuilder, EntitySqlFilePrameter prameter,
			EntitySqlPack sqlPack, String resultName, Method method) {

		if (CommonUtil.isNotNull(prameter.resultTest)) {
			// 校验结果集
			if (CommonUtil.isNull(prameter.el)) {
				throw new BusinessRuntimeException("enittyUpdateById resultTest 时   el的值 不能为空");
			}
			if ("check".equals(prameter.resultTest)) {
				if (CommonUtil.isNull(prameter.resultMsg)) {
					throw new BusinessRuntimeException("enittyUpdateById resultTest check 时   msg的值 不能为空");
				}

				// 不符合就会抛出异常
				if ("entityUpdateById".equals(prameter.type)) {
					bodyBuilder.append("if(!org.elmelin.framework.jdbc.resolve.ResolveUtil.executeElForUpdate("
							+ resultName + ",\"result\",\"" + prameter.el + "\")){\n");
				} else {
					bodyBuilder.append("if(!org.elmelin.framework.jdbc.resolve.ResolveUtil.executeElForAll(" + resultName
							+ ",\"result\",\"" + prameter.el + "\")){\n");
				}

				bodyBuilder.append("\tthrow new org.elmelin.framework.exception.EntitySQLMapperException(\""
						+ prameter.resultMsg + "\");\n");
				bodyBuilder.append("}");
			} else {
				if ("entityUpdateById".equals(prameter.type)) {
					bodyBuilder.append("if(!org.elmelin.framework.jdbc.resolve.ResolveUtil.executeElForUpdate("
							+ resultName + ",\"result\",\"" + prameter.el + "\")){\n");
				} else {
					bodyBuilder.append("if(!org.elmelin.framework.jdbc.resolve.ResolveUtil.executeElForAll(" + resultName
							+ ",\"result\",\"" + prameter.el + "\")){\n");
				}

				if (CommonUtil.isNotNull(prameter.returnKey) && sqlPack.togetherReturnMapFlag) {
					// getTogetherMap
					bodyBuilder.append(GET_TOGETHER_MAP_NAME).append(".put(\"" + prameter.returnKey + "\","
							+ resultName + ");\n");
				} else {
					// Unlike the entity variant, this early return does not depend on being the
					// last statement.
					if (!sqlPack.togetherReturnMapFlag) {
						String methodResultType = method.getReturnType().getName();
						if (method.getReturnType().getName().contains("java.lang.Object")) {
							methodResultType = "Object ";
						} else if (method.getReturnType().isAssignableFrom(byte[].class)) {
							methodResultType = "byte[] ";
						} else if (method.getReturnType().isAssignableFrom(int[].class)) {
							methodResultType = "int[] ";
						}
						bodyBuilder.append("return (" + methodResultType + ")" + resultName + ";\n");
					}
				}

				bodyBuilder.append("}");
			}
		}

		if (CommonUtil.isNotNull(prameter.returnKey) && sqlPack.togetherReturnMapFlag) {
			// getTogetherMap
			bodyBuilder.append(GET_TOGETHER_MAP_NAME).append(".put(\"" + prameter.returnKey + "\"," + resultName
					+ ");\n");
		}

	}
	

}
