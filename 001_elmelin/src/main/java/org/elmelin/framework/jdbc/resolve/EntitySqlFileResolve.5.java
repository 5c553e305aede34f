package org.elmelin.framework.jdbc.resolve;

import java.lang.reflect.Method;
import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.exception.BusinessRuntimeException;
import org.elmelin.framework.extension.automatic.EntityAutomaticBuilder;
import org.elmelin.framework.jdbc.enums.SQLQueryFrom;
import org.elmelin.framework.jdbc.resolve.info.EntityInfo;
import org.elmelin.framework.utils.CommonUtil;
import org.elmelin.framework.utils.RegMatchHelper;

@SuppressWarnings("rawtypes")
public class EntitySqlFileResolve {

	/**
	 * Validates one field of an entity; target names the field to read and defaults to field, and
	 * field is used only in the default messages. A non-empty msg replaces the default message.
	 */
	public static void entityCheck(EntityBean<?, ?, ?> entity, String field, String target, String from, String el,
			String check, String msg) {
		if (CommonUtil.isNull(target))
			target = field;
		Object value = null;
		try {
			// Only reflection access errors are turned into the "does not exist" business
			// exception.
			value = entity.resolve().fieldMap.get(target).field.get(entity);
		} catch (IllegalArgumentException | IllegalAccessException e) {
			throw new BusinessRuntimeException("" + entity.getClass().getName() + " field " + field + " 不存在");
		}
		// "regex" also rejects a null value, so the toString below always has a value to work on.
		if (("required".equals(check) || "regex".equals(check)) && CommonUtil.isNull(value)) {
			if (CommonUtil.isNull(msg))
				throw new BusinessRuntimeException("" + entity.getClass().getName() + " field " + field + " 不能为空");
			else
				throw new BusinessRuntimeException(msg);
		}
		if ("regex".equals(check) && !RegMatchHelper.isMatch(value.toString(), el)) {
			if (CommonUtil.isNull(msg))
				throw new BusinessRuntimeException("" + entity.getClass().getName() + " field " + field + " 格式不正确");
			else
				throw new BusinessRuntimeException(msg);
		}
	}

	/**
	 * Emits Java source text, one static call per nested entitySet or entityCheck parameter, in
	 * declaration order; other nested types are skipped. Each value is put inside quotes, so a
	 * null field becomes the string "null" in the generated call.
	 */
	@SuppressWarnings("unchecked")
	public static void buildEntitySetForEntityType(String entityName, StringBuilder builder,
			EntitySqlFilePrameter prameter) {
		for (EntitySqlFilePrameter temp : prameter.prameters) {
			if ("entitySet".equals(temp.type)) {
				builder.append(
						EntitySqlFileResolve.class.getName()
								+ ".entitySet(" + entityName + ",\"" + temp.param + "\",\"" + temp.target + "\",\""
								+ temp.from + "\",\"" + temp.el + "\",\"" + temp.resultTest + "\",\"" + temp.msg
								+ "\");\n");
			} else if ("entityCheck".equals(temp.type)) {
				builder.append(
						EntitySqlFileResolve.class.getName()
								+ ".entityCheck(" + entityName + ",\"" + temp.param + "\",\"" + temp.target + "\",\""
								+ temp.from + "\",\"" + temp.el + "\",\"" + temp.resultTest + "\",\"" + temp.msg
								+ "\");\n");
			}
		}
	}

	// Generates the statements that insert, create or update the entity of an entity-type parameter;
	// returns false when the parameter is of another type.
	public static boolean buildEntitySqlPrameterForEntityType(String paraName, String itemName, StringBuilder builder,
			EntitySqlFilePrameter prameter, EntitySqlPack sqlPack, Method method, SQLQueryFrom sqQueryFrom,
			EntityInfo entityInfo) {
		if (prameter.type.equals("entityInsert") || prameter.type.equals("entityCreate")) {
			// Index defaults to 0, so generated names look like _result_0, _paramMap_0, _entity_0.
			if (prameter.index == null)
				prameter.index = 0;
			String resultName = "_result_" + prameter.index;
			String paramMapName = "_paramMap_" + prameter.index;
			String entityName = "_entity_" + prameter.index;
			if (CommonUtil.isNull(prameter.target))
				prameter.target = entityInfo.targetClass.getName();

			EntityAutomaticBuilder.getBuilder().checkEntity(prameter.target, entityInfo);

			// An explicit from of "request" or "item" wins over the query source; the query source
			// decides only when from is null.
			if ((sqQueryFrom == SQLQueryFrom.Request && prameter.from == null) || "request".equals(prameter.from)) {
				if (CommonUtil.isNotNull(prameter.param)) {
					// A named parameter prefixes the generated names, so param "user" with index 2
					// gives user_paramMap_2 and user_entity_2.
					paramMapName = prameter.param + paramMapName;
					entityName = prameter.param + entityName;
					// Opens a block that runs only when the request parameter is non-null; the
					// else branch below throws msg or a default "must not be empty" message.
					builder.append("if(!org.elmelin.framework.thread.SetuThreadLocalHandler.checkParamNull(\""
							+ prameter.param + "\")){\n");

					builder.append("\tjava.util.Map " + paramMapName + "=(java.util.Map)" + EntitySqlFileResolve.class.getName() + ".resolve(org.elmelin.framework.thread.SetuThreadLocalHandler.getParam(\""
							+ prameter.param + "\"),\"map\",null);\n");
				} else
					builder.append("\tjava.util.Map " + paramMapName + "=org.elmelin.framework.util.SetuContextUtil"
							+ ".getParam();\n");
				builder.append("\t").append(prameter.target).append(" ").append(entityName)
						.append("=org.elmelin.framework.util.SetuContextUtil.getModel(").append(prameter.target)
						.append(".class," + paramMapName + ");\n");

				// System operation fields are set before the entitySet and entityCheck calls and
				// before the insert or create, so those calls see them.
				builder.append("\torg.setu.framework.extension.sysfield.EntitySysFieldBuilder.getBuilder().setAddOpField(" + entityName
						+ ");\n");
				buildEntitySetForEntityType(entityName, builder, prameter);
				if (prameter.type.equals("entityInsert")) {
					builder.append("\tString " + resultName + "=" + entityName + ".insertSelf();\n");
					// Publishes the insert result under callParam for later statements.
					if (CommonUtil.isNotNull(prameter.callParam))
						builder.append("\torg.setu.framework.util.SetuContextUtil.setParam(\"" + prameter.callParam
								+ "\", " + resultName + ");\n");
				} else
					builder.append("\t" + entityName + ".createSelf();\n");
				if (CommonUtil.isNotNull(prameter.param)) {
					// Removes the first ${param} placeholder from the SQL text. The doubled
					// escapes survive two rounds of Java string parsing and become the regex
					// \$\{user\} for param "user".
					builder.append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName()
							+ ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + prameter.param
							+ "\\\\}\", \"\");\n");
					builder.append("}else{\n");
					if (prameter.msg != null)
						builder.append(
								"\tthrow new org.elmelin.framework.exception.EntitySQLMapperException(\"" + prameter.msg
										+ "\");\n");
					else
						builder.append(
								"\tthrow new org.elmelin.framework.exception.EntitySQLMapperException(\"" + prameter.param
										+ ":的值不能为空\");\n");
					builder.append("}\n");
				}
			} else if ((sqQueryFrom == SQLQueryFrom.Item && prameter.from == null)
					|| "item".equals(prameter.from)) {
				// When the parent parameter has a target, the item is already an entity, so it is
				// cast to EntityBean and inserted as is instead of being built from a Map.
				if (CommonUtil.isNotNull(prameter.pEntitySqlPrameter.target)) {
					builder.append("\torg.setu.framework.extension.sysfield.EntitySysFieldBuilder.getBuilder().setAddOpField(("
							+ EntityBean.class.getName() + ")" + itemName + ");\n");
					buildEntitySetForEntityType(entityName, builder, prameter);
					builder.append(
							"\tString " + resultName + "=((" + EntityBean.class.getName() + ")" + itemName
									+ ").insertSelf();\n");
					if (CommonUtil.isNotNull(prameter.callParam))
						builder.append("\torg.setu.framework.util.SetuContextUtil.setParam(\"" + prameter.callParam
								+ "\"," + resultName + ");\n");
				} else {
					// Otherwise the item is treated as a Map and turned into a new model of the
					// target class.
					builder.append("\t").append(prameter.target).append(" ").append(entityName)
							.append(
									"=org.elmelin.framework.util.SetuContextUtil.getModel(")
							.append(prameter.target)
							.append(".class,(java.util.Map)" + itemName + ");\n");
					builder.append("\torg.setu.framework.extension.sysfield.EntitySysFieldBuilder.getBuilder().setAddOpField("
							+ entityName + ");\n");
					buildEntitySetForEntityType(entityName, builder, prameter);
					if (prameter.type.equals("entityInsert")) {
						builder.append("\tString " + resultName + "=" + entityName + ".insertSelf();\n");
						if (CommonUtil.isNotNull(prameter.callParam))
							builder.append("\torg.setu.framework.util.SetuContextUtil.setParam(\"" + prameter.callParam
									+ "\", " + resultName + ");\n");
					} else
						builder.append("\t" + entityName + ".createSelf();\n");
				}
			}
			buildEntitySqlPrameterForResult(builder, prameter, sqlPack, resultName, method);
		} else if (prameter.type.equals("entityUpdateById")) {
			if (prameter.index == null)
				prameter.index = 0;
			String paramMapName = "_paramMap_" + prameter.index;
			String entityName = "_entity_" + prameter.index;
			String resultName = "_result_" + prameter.index;
			if (CommonUtil.isNull(prameter.target))
				prameter.target = entityInfo.targetClass.getName();
			// Without callParam, the update result is published under the first key field's name.
			if (CommonUtil.isNull(prameter.callParam))
				prameter.callParam = entityInfo.key.keyFieldInfo[0].fieldName;

			EntityAutomaticBuilder.getBuilder().checkEntity(prameter.target, entityInfo);
			if ((sqQueryFrom == SQLQueryFrom.Request && prameter.from == null) || "request".equals(prameter.from)) {
				if (CommonUtil.isNotNull(prameter.param)) {
					paramMapName = prameter.param + paramMapName;
					entityName = prameter.param + entityName;
					builder.append("if(!org.elmelin.framework.thread.SetuThreadLocalHandler.checkParamNull(\""
							+ prameter.param + "\")){\n");
					builder.append("\tjava.util.Map " + paramMapName + "=(java.util.Map)" + EntitySqlFileResolve.class.getName() + ".resolve(org.elmelin.framework.thread.SetuThreadLocalHandler.getParam(\""
							+ prameter.param + "\"),\"map\",null);\n");
				} else
					builder.append("\tjava.util.Map " + paramMapName + "=org.elmelin.framework.util.SetuContextUtil"
							+ ".getParam();\n");
				builder.append("\t").append(prameter.target).append(" ").append(entityName)
						.append("=org.elmelin.framework.util.SetuContextUtil.getModel(").append(prameter.target)
						.append(".class," + paramMapName + ");\n");
				builder.append(
						"\torg.setu.framework.extension.sysfield.EntitySysFieldBuilder.getBuilder().setAddOpField(" + entityName
								+ ");\n");
				buildEntitySetForEntityType(entityName, builder, prameter);
				// ($w) boxes a primitive return value into its wrapper type, as in Javassist
				// source, so it can be held as an Object.
				builder.append("\tObject " + resultName + " =($w)" + entityName + ".updateBySelfId();\n");
				// Unlike insert, result handling is emitted inside the non-null block.
				buildEntitySqlPrameterForResult(builder, prameter, sqlPack, resultName, method);
				if (CommonUtil.isNotNull(prameter.param)) {
					builder.append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName()
							+ ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + prameter.param
							+ "\\\\}\", \"\");\n");
					builder.append("}else{\n");
					if (prameter.msg != null)
						builder.append(
								"\tthrow new org.elmelin.framework.exception.EntitySQLMapperException(\"" + prameter.msg
										+ "\");\n");
					else
						builder.append(
								"\tthrow new org.elmelin.framework.exception.EntitySQLMapperException(\"" + prameter.param
										+ ":的值不能为空\");\n");
					builder.append("}\n");
				}
			} else if ((sqQueryFrom == SQLQueryFrom.Item && prameter.from == null)
					|| "item".equals(prameter.from)) {
				buildEntitySetForEntityType(entityName, builder, prameter);
				if (CommonUtil.isNotNull(prameter.pEntitySqlPrameter.target)) {
					builder.append("\torg.setu.framework.extension.sysfield.EntitySysFieldBuilder.getBuilder().setAddOpField(("
							+ EntityBean.class.getName() + ")" + itemName + ");\n");
					builder.append("\tObject " + resultName + " =($w)((" + EntityBean.class.getName() + ")" + itemName
							+ ").updateBySelfId();\n");
					buildEntitySqlPrameterForResult(builder, prameter, sqlPack, resultName, method);
				} else {
					builder.append("\t").append(prameter.target).append(" ").append(entityName)
							.append(
									"=org.elmelin.framework.util.SetuContextUtil.getModel(")
							.append(prameter.target)
							.append(".class,(java.util.Map)" + itemName + ");\n");
					builder.append(
							"\torg.setu.framework.extension.sysfield.EntitySysFieldBuilder.getBuilder().setAddOpField(" + entityName
									+ ");\n");
					builder.append("\tObject " + resultName + " =($w)" + entityName + ".updateBySelfId();\n");
					buildEntitySqlPrameterForResult(builder, prameter, sqlPack, resultName, method);
				}
			}
		} else
			return false;
		return true;
	}
}
