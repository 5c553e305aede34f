package org.elmelin.framework.jdbc.resolve;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javassist.CannotCompileException;
import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtMethod;
import javassist.NotFoundException;
import javassist.bytecode.AnnotationsAttribute;
import org.elmelin.framework.bean.BaseBean;
import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.constant.SetuSqlResolvePatternConstant;
import org.elmelin.framework.core.properties.SetuSystemUtil;
import org.elmelin.framework.exception.BusinessRuntimeException;
import org.elmelin.framework.exception.EntitySQLMapperException;
import org.elmelin.framework.extension.automatic.EntityAutomaticBuilder;
import org.elmelin.framework.jdbc.annotation.SetuMapQuery;
import org.elmelin.framework.jdbc.annotation.SetuMapQuerys;
import org.elmelin.framework.jdbc.annotation.SetuPaging;
import org.elmelin.framework.jdbc.annotation.SetuSQLCount;
import org.elmelin.framework.jdbc.annotation.SetuSQLQuery;
import org.elmelin.framework.jdbc.annotation.SetuSQLUpdate;
import org.elmelin.framework.jdbc.enums.ParasFrom;
import org.elmelin.framework.jdbc.enums.SQLQueryFrom;
import org.elmelin.framework.jdbc.resolve.info.EntityInfo;
import org.elmelin.framework.jdbc.resolve.op.EntityPagingUtil;
import org.elmelin.framework.jdbc.runtime.util.JavassistUtil;
import org.elmelin.framework.jdbc.template.SetuJdbcTemplate;
import org.elmelin.framework.jdbc.util.BeanUtil;
import org.elmelin.framework.thread.SetuThreadLocalHandler;
import org.elmelin.framework.utils.CommonUtil;
import org.elmelin.framework.utils.FileHelper;
import org.elmelin.framework.utils.JsonHelper;
import org.elmelin.framework.utils.RegMatchHelper;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import sun.reflect.generics.reflectiveObjects.ParameterizedTypeImpl;



/**
 * Reads entity SQL definitions from XML files and builds the SQL text and parameter trees from them.
 */
@SuppressWarnings("rawtypes")
public class EntitySqlFileResolve {

	protected final static transient Logger logger = LoggerFactory.getLogger(EntitySqlFileResolve.class);

	/**
	 * Values of the exe attribute: parsing derives "select" and "update" for batch children from
	 * their sqlType, and buildEntitySqlForMethod compares against these literals to decide whether
	 * to build count and query calls or to accept an update.
	 */
	public final static String INSERT_TYPE = "insert";
	public final static String SELECT_TYPE = "select";

	/**
	 * Statement kinds. A batch child names one in its sqlType attribute; when a statement has
	 * none, the buildSqlFile*Method caller assigns its own kind for the duration of code
	 * generation and restores the null afterwards.
	 */
	public final static String SQL_TYPE_COUNT = "sqlCount";
	public final static String SQL_TYPE_QUERY = "sqlQuery";
	public final static String SQL_TYPE_UPDATE = "sqlUpdate";

	/**
	 * Reserved parameter names for system fields. Generated code replaces these markers with SQL
	 * and value lists from EntitySysFieldBuilder instead of binding a request or session value.
	 */
	public final static String SYSFIELD_ADD_SQL = "SYSFIELD_ADD_SQL";
	public final static String SYSFIELD_ADD_VALUE = "SYSFIELD_ADD_VALUE";
	public final static String SYSFIELD_UPDATE = "SYSFIELD_UPDATE";
	public final static String SYSFIELD_DELETE = "SYSFIELD_DELETE";
	/**
	 * Comma-joined form of the four system-field names. The parameter builders below test
	 * membership with indexOf on an identical literal, so any name that occurs as a substring of
	 * this text counts as a system field.
	 */
	public final static String SYSFIELD = SYSFIELD_ADD_SQL + "," + SYSFIELD_ADD_VALUE + "," + SYSFIELD_UPDATE + ","
			+ SYSFIELD_DELETE;

	/**
	 * Element names that mark entity operations in the XML, such as generating a UUID, inserting,
	 * creating, updating by id, setting a field or checking a field.
	 */
	public final static String ENTITY_UUID_TYPE = "entityUUID";
	public final static String ENTITY_INSERT_TYPE = "entityInsert";
	public final static String ENTITY_CREATE_TYPE = "entityCreate";
	public final static String ENTITY_UPDATE_TYPE = "entityUpdateById";
	/**
	 * Element names whose only effect is to inline a column list into the SQL at parse time. No
	 * bind slot is created for them.
	 */
	public final static String ENTITY_NOT_LAZY_FIELD_TYPE = "entityNotLazyField";
	public final static String ENTITY_NOT_SYS_AND_LAZY_FIELD_TYPE = "entityNotSysAndLazyField";
	public final static String ENTITY_SET = "entitySet";
	public final static String ENTITY_CHECK = "entityCheck";
	/**
	 * Comma-joined entity element names. generateEntitySqlForElement tests a node name with
	 * indexOf against this text, so a name matches when it occurs anywhere in the list, not only
	 * as a whole entry. entityNotSysAndLazyField is not part of it.
	 */
	public final static String ENTITY_TYPE = ENTITY_INSERT_TYPE + "," + ENTITY_CREATE_TYPE + ","
			+ ENTITY_UPDATE_TYPE + "," + ENTITY_SET + "," + ENTITY_CHECK + "," + ENTITY_UUID_TYPE + ","
			+ ENTITY_NOT_LAZY_FIELD_TYPE;

	/**
	 * Element names that select a branch in buildEntitySqlPrameter. isnull makes a condition
	 * optional, checknull makes it required, foreach repeats a fragment per list item, and if
	 * includes a fragment when an EL test holds.
	 */
	public final static String UPDATE_TYPE = "update";
	public final static String DELETE_TYPE = "delete";
	public final static String IS_NULL_TYPE = "isnull";
	public final static String CHECK_NULL_TYPE = "checknull";
	public final static String FOREACH_TYPE = "foreach";
	public final static String IF_TYPE = "if";
	/**
	 * Operator marker. When opFilter is on, the code generated by buildOp replaces it in the SQL
	 * with the operator chosen at runtime.
	 */
	public final static String OP = "#op;";
	/**
	 * Names of the XML elements read by generateEntitySql. Each <sql> element under the root is
	 * one named pack, and its <batch> children, if any, are the separate statements of that pack.
	 */
	public final static String SQL = "sql";
	public final static String BATCH = "batch";

	/**
	 * 生成sql
	 */
	protected static void generateEntitySql(EntityInfo entityInfo) {
		// The file is looked up as <dbName>/<SimpleClassName>.sql.xml. For class a.b.User in a
		// table whose dbName is main, that is main/User.sql.xml under the configured sqlfile
		// directory.
		String className = entityInfo.targetClass.getName();
		String fileName = entityInfo.table.dbName + File.separator + className.substring(className.lastIndexOf(".") + 1) + ".sql.xml";
		// First candidate: the path relative to SetuSystemUtil.sqlfile, resolved against the
		// working directory.
		String sqlFileName = SetuSystemUtil.sqlfile + fileName;
		File sqlFile = new File(sqlFileName);

		InputStream inputStream = null;
		// Second candidate: the same relative path prefixed with the class-path directory given by
		// FileHelper.
		if (!sqlFile.exists()) {
			sqlFileName = FileHelper.getClassPath() + sqlFileName;
			sqlFile = new File(sqlFileName);
		}

		// Last resort: the class-path resource sqlfile/<dbName>/<SimpleClassName>.sql.xml. If
		// Spring's ClassPathResource cannot open it, the target class's own resource lookup is
		// tried with the same path.
		if (!sqlFile.exists()) {
			Resource resource = new ClassPathResource("sqlfile/" + fileName);
			try {
				inputStream = resource.getInputStream();
			} catch (IOException e) {
				e.printStackTrace();
				// That lookup may yield null. Like a failed FileInputStream below, the stream then
				// reaches the parser, and any exception raised there is rethrown as
				// EntitySQLMapperException carrying the file path.
				inputStream = entityInfo.targetClass.getResourceAsStream("/sqlfile/" + fileName);
			}
		} else {
			try {
				inputStream = new FileInputStream(sqlFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		// The parser features must be set before build is called, because they only take effect
		// for documents parsed afterwards.
		SAXBuilder builder = new SAXBuilder();
		// do not resolve external entities or DTDs
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		try {
			// Only the root's direct <sql> children are read. Each becomes one EntitySqlPack, and
			// the pack's statements share the pack's two flags.
			Document document = builder.build(inputStream);
			Element root = document.getRootElement();
			List<Element> sqlChild = root.getChildren(SQL);

			// A fresh EntitySqlPack per <sql> element receives needTransaction and
			// togetherReturnMapFlag as its statements are parsed, so these flags never leak
			// between names.
			for (Element sqlElement : sqlChild) {
				List<EntitySql> sqls = new ArrayList<EntitySql>();
				List<Element> batchChild = sqlElement.getChildren(BATCH);
				EntitySqlPack sqlPack = new EntitySqlPack();
				// With <batch> children, every batch becomes its own statement and the <sql>
				// element's own text is ignored. Without them, the <sql> element itself is the
				// single statement.
				if (batchChild != null && batchChild.size() > 0) {
					for (Element batchElement : batchChild) {
						EntitySql sql = buildEntitySql(batchElement, entityInfo, sqlPack);
						// sqlType, returnParam and returnKey are read only from batch children. A
						// single-statement pack therefore never has a returnKey and keeps a null
						// sqlType until code generation assigns one.
						sql.sqlType = batchElement.getAttributeValue("sqlType");
						sql.resultTest = batchElement.getAttributeValue("resultTest");
						sql.el = batchElement.getAttributeValue("el");
						sql.returnParam = batchElement.getAttributeValue("returnParam");
						sql.msg = batchElement.getAttributeValue("msg");
						sql.returnKey = batchElement.getAttributeValue("returnKey");

						// One batch with a returnKey switches the whole pack to collecting results
						// in a map keyed by returnKey. The generated method then returns that map
						// instead of the last statement's result.
						if (CommonUtil.isNotNull(sql.returnKey)) {
							sqlPack.togetherReturnMapFlag = true;
						}

						// exe follows sqlType: sqlUpdate gives "update" and sqlQuery gives
						// "select". A sqlCount batch or an untyped batch inherits the exe
						// attribute of the enclosing <sql> element.
						if (SQL_TYPE_UPDATE.equals(sql.sqlType)) {
							sql.exe = UPDATE_TYPE;
						} else if (SQL_TYPE_QUERY.equals(sql.sqlType)) {
							sql.exe = SELECT_TYPE;
						} else {
							sql.exe = sqlElement.getAttributeValue("exe");
						}
						sqls.add(sql);
					}
				} else {
					// Single statement: exe, resultTest, el and msg come from the <sql> element's
					// attributes.
					EntitySql sql = buildEntitySql(sqlElement, entityInfo, sqlPack);
					sql.exe = sqlElement.getAttributeValue("exe");
					sql.resultTest = sqlElement.getAttributeValue("resultTest");
					sql.el = sqlElement.getAttributeValue("el");
					sql.msg = sqlElement.getAttributeValue("msg");
					sqls.add(sql);
				}

				// The pack is stored under the name attribute, which the @SetuSQLCount,
				// @SetuSQLQuery and @SetuSQLUpdate annotations refer to.
				sqlPack.setSqls(sqls);
				entityInfo.entitySqlMap.put(sqlElement.getAttributeValue("name"), sqlPack);
			}

		} catch (Exception e) {
			// Every failure while parsing or building, including a null stream or a malformed
			// attribute, is reported with the candidate file path that was last tried.
			throw new EntitySQLMapperException(sqlFile + "   " + e.getMessage());
		}
	}

	/**
	 * Builds one statement from a <sql> or <batch> element. A single EntitySqlFilePrameterIndex is
	 * shared by the optional <field> child and the body, so bind slots are numbered in one
	 * sequence, field first. For example, a field with one #-placeholder and a body with two give
	 * slots 0, 1 and 2 and a length of 3. The generated code sizes its Object[] arrays with that
	 * length.
	 */
	protected static EntitySql buildEntitySql(Element batchElement, EntityInfo entityInfo, EntitySqlPack sqlPack) {
		EntitySql entitySql = new EntitySql();

		EntitySqlFilePrameterIndex index = new EntitySqlFilePrameterIndex();
		EntitySqlFilePrameter entitySqlFilePrameter = new EntitySqlFilePrameter();

		// The <field> child is parsed into its own tree first. generateEntitySqlForElement skips
		// elements named field, so its text does not appear again in the body.
		Element field = batchElement.getChild("field");
		if (field != null) {
			entitySql.fieldPrameter = new EntitySqlFilePrameter();
			entitySql.field = generateEntitySqlForElement(entityInfo, field, entitySql.fieldPrameter, index, sqlPack);
		}

		// Both orderBy and orderby are accepted. Only the text of the child is used; the element
		// itself adds nothing to the body SQL because it has no param, from or test attribute.
		String value = batchElement.getChildText("orderBy");
		if (value == null) {
			value = batchElement.getChildText("orderby");
		}

		// The stored value is appended after " ORDER BY " or after a comma in the generated query.
		// For that reason, text containing "order" has the first match of DELETE_ORDER_BY removed.
		if (!CommonUtil.isNull(value)) {
			entitySql.orderBy = clearOther(value).trim();
			if (entitySql.orderBy.toLowerCase().contains("order")) {
				entitySql.orderBy = entitySql.orderBy.replaceFirst(SetuSqlResolvePatternConstant.DELETE_ORDER_BY, "");
			}
		}

		// groupBy and groupby are accepted the same way. The value ends up after the body SQL in
		// both count and query statements.
		value = batchElement.getChildText("groupBy");
		if (value == null) {
			value = batchElement.getChildText("groupby");
		}
		// Example: "dept_id" becomes "GROUP BY dept_id", while "group by dept_id" is kept as
		// written because the case-insensitive match already succeeds.
		if (!CommonUtil.isNull(value)) {
			entitySql.groupBy = clearOther(value).trim();
			if (!entitySql.groupBy.toLowerCase().matches("(?s)group\\s+by\\b.*")) {
				// The prefix is added only when the text does not already start with GROUP BY in any case.
				entitySql.groupBy = "GROUP BY " + entitySql.groupBy;
			}
		}

		// The body is parsed after the field, so its placeholders take the slot numbers that
		// follow the field's slots.
		entitySql.sql = generateEntitySqlForElement(entityInfo, batchElement, entitySqlFilePrameter, index, sqlPack);
		entitySql.prameter = entitySqlFilePrameter;
		entitySql.name = batchElement.getAttributeValue("name");
		// The counter's final value is the number of slots used by the field and the body
		// together.
		entitySql.length = index.index;
		return entitySql;
	}

	/**
	 * Prints a parameter tree to standard output, depth first. A node with children is printed as
	 * a block framed by lines carrying its param, and a leaf prints its param, type and slot index
	 * followed by its text.
	 */
	protected static void check(EntitySqlFilePrameter parameter) {
		for (EntitySqlFilePrameter parameter2 : parameter.prameters) {
			if (parameter2.prameters.size() > 0) {
				System.out.println("-----------------" + parameter2.param + "------------------------");
				check(parameter2);
				System.out.println("-----------------" + parameter2.param + "------------------------");
			} else {
				System.out.println(parameter2.param + "  :" + parameter2.type + "  " + parameter2.index);
				System.out.println(parameter2.text);
			}
		}
	}


	/**
	 * 生成entity sql
	 */
	private static String generateEntitySqlForElement(EntityInfo entityInfo, Element sqlElement, EntitySqlFilePrameter parameter,
			EntitySqlFilePrameterIndex index, EntitySqlPack sqlPack) {

		// Walks the element's mixed content in document order, appending text and markers to the
		// returned SQL and child nodes to parameter.prameters. Recursion handles nested elements,
		// and every nested placeholder draws its slot from the shared index, so slot order equals
		// document order. The sqlPack flags are set as a side effect whenever an entity element or
		// a returnKey is met.
		StringBuffer sql = new StringBuffer();
		String value = null;
		for (Object ob : sqlElement.getContent()) {
			// Text node: whitespace and split operators are normalised by clearOther, table-schema
			// markers are resolved, and #/$ placeholders are then turned into markers with leaf
			// parameters.
			if (ob instanceof Text) {
				String str = clearOther(((Text) ob).getTextTrim()) + " ";
				// With schema "hr", "${TABLE_SCHEMA}.emp" becomes "hr.emp". Without a schema, the
				// regex also consumes the one character after the marker (the "." is unescaped and
				// matches any character), which gives "emp".
				if (CommonUtil.isNotNull(entityInfo.table.schema)) {
					str = str.replaceAll("\\" + "$\\{TABLE_SCHEMA\\}", entityInfo.table.schema);
				} else {
					str = str.replaceAll("\\" + "$\\{TABLE_SCHEMA\\}.", "");
				}
				sql.append(generateEntitySqlPrameter(str, parameter.prameters, index, parameter));
			} else if (ob instanceof Element) {
				Element node = (Element) ob;
				if ("field".equals(node.getName())) {
					continue;
				}
				// The new node is only kept when the element has a test, param or from attribute.
				// An element with none of these adds just the trailing space, apart from the
				// column-list and slot-counting effects below.
				EntitySqlFilePrameter entitySqlFilePrameter = new EntitySqlFilePrameter();
				entitySqlFilePrameter.type = node.getName();

				// Column-list elements are expanded now. Without a target they use this entity's
				// non-lazy or non-system-non-lazy columns; with a target, both names insert that
				// entity's fieldNotLazy list.
				if (ENTITY_NOT_LAZY_FIELD_TYPE.equals(entitySqlFilePrameter.type) || ENTITY_NOT_SYS_AND_LAZY_FIELD_TYPE.equals(entitySqlFilePrameter.type)) {
					value = node.getAttributeValue("target");
					if (CommonUtil.isNull(value)) {
						if (ENTITY_NOT_LAZY_FIELD_TYPE.equals(entitySqlFilePrameter.type)) {
							sql.append(entityInfo.fieldNotLazy);
						} else {
							sql.append(entityInfo.fieldNotSysAndLazy);
						}
					} else {
						// The target is checked and resolved to an entity class through
						// EntityAutomaticBuilder, and EntityResolve supplies the column list of
						// that class.
						@SuppressWarnings("unchecked")
						Class<EntityBean<?, ?, ?>> clazz = (Class<EntityBean<?, ?, ?>>) EntityAutomaticBuilder.getBuilder().checkEntity(value, entityInfo);
						sql.append(EntityResolve.getEntityInterface(clazz).fieldNotLazy);
					}
				} else if (ENTITY_TYPE.indexOf(entitySqlFilePrameter.type) > -1) {
					entitySqlFilePrameter.index = index.index++;
					sqlPack.needTransaction = true;
				}

				// Conditional element: its content is parsed into its own subtree, and only a
				// ${TEST} marker is left in the SQL. At runtime the first remaining ${TEST} is
				// replaced by this text or by nothing, so several if elements are consumed in
				// document order.
				if (node.getAttributeValue("test") != null) {
					entitySqlFilePrameter.test = node.getAttributeValue("test").trim();

					value = node.getAttributeValue("from");
					if (value != null) {
						entitySqlFilePrameter.from = value.toLowerCase();
					}

					value = node.getAttributeValue("parameterName");
					if (value != null) {
						entitySqlFilePrameter.parameterName = value;
					}

					// The recursion collects the placeholders inside the condition as children of
					// this node, so the generated code binds them only when the test holds.
					String sqlStr = generateEntitySqlForElement(entityInfo, node, entitySqlFilePrameter, index, sqlPack);
					sql.append("${TEST}");
					entitySqlFilePrameter.text = sqlStr;

					// Unlike the param branch, this node does not get a parent link.
					parameter.prameters.add(entitySqlFilePrameter);
				} else {
					// Parameter element: a ${param} marker is left in the SQL only when param is
					// given. An element with from but no param keeps a null param and contributes
					// only through its children and side effects.
					if (node.getAttributeValue("param") != null || node.getAttributeValue("from") != null) {

						String param = null;
						if (node.getAttributeValue("param") != null) {
							param = node.getAttributeValue("param").trim();
							sql.append("${").append(param).append("}");
						}

						entitySqlFilePrameter.param = param;
						entitySqlFilePrameter.msg = node.getAttributeValue("msg");

						value = node.getAttributeValue("opFilter");
						if (value != null && value.equalsIgnoreCase("true")) {
							entitySqlFilePrameter.opFilter = true;
						}

						// from is lower-cased here, so the comparisons with "request", "session",
						// "map", "object", "entity" and "item" in buildEntitySqlPrameter ignore
						// the case written in the XML.
						value = node.getAttributeValue("from");
						if (value != null) {
							entitySqlFilePrameter.from = value.toLowerCase();
						}

						value = node.getAttributeValue("el");
						if (value != null) {
							entitySqlFilePrameter.el = value;
						}

						value = node.getAttributeValue("item");
						if (value != null) {
							entitySqlFilePrameter.item = value;
						}

						value = node.getAttributeValue("resolve");
						if (value != null) {
							entitySqlFilePrameter.resolve = value;
						}

						// The single index attribute feeds two fields: itemIndex names the loop
						// counter in generated foreach code, and parameterIndex (set below) picks
						// the method argument $n in getMethodParameterName.
						value = node.getAttributeValue("index");
						if (value != null) {
							entitySqlFilePrameter.itemIndex = value;
						}

						value = node.getAttributeValue("separator");
						if (value != null) {
							entitySqlFilePrameter.separator = value;
						}

						value = node.getAttributeValue("paramSeparator");
						if (value != null) {
							entitySqlFilePrameter.paramSeparator = value;
						}

						value = node.getAttributeValue("parameterName");
						if (value != null) {
							entitySqlFilePrameter.parameterName = value;
						}

						value = node.getAttributeValue("paramCheck");
						if (value != null) {
							entitySqlFilePrameter.paramCheck = value;
						}

						value = node.getAttributeValue("index");
						if (value != null) {
							entitySqlFilePrameter.parameterIndex = value;
						}

						value = node.getAttributeValue("defaultOp");
						if (value != null) {
							entitySqlFilePrameter.defaultOp = value;
						}

						value = node.getAttributeValue("callParam");
						if (value != null) {
							entitySqlFilePrameter.callParam = value;
						}

						value = node.getAttributeValue("target");
						if (value != null) {
							entitySqlFilePrameter.target = value;
						}

						value = node.getAttributeValue("resultTest");
						if (value != null) {
							entitySqlFilePrameter.resultTest = value;
						}

						// A returnKey on a nested entity element also switches the whole pack to
						// map-collected results.
						value = node.getAttributeValue("returnKey");
						if (value != null) {
							entitySqlFilePrameter.returnKey = value;
							sqlPack.togetherReturnMapFlag = true;
						}

						value = node.getAttributeValue("resultMsg");
						if (value != null) {
							entitySqlFilePrameter.resultMsg = value;
						}

						// The element's inner content becomes its text. For optional and required
						// conditions this text is substituted for the ${param} marker at runtime
						// when the value is present.
						String sqlStr = generateEntitySqlForElement(entityInfo, node, entitySqlFilePrameter, index, sqlPack);

						entitySqlFilePrameter.text = sqlStr;
						// The parent link lets opFilterHandler reach the enclosing node's operator
						// variables and opFilter flag from a child.
						entitySqlFilePrameter.pEntitySqlPrameter = parameter;
						parameter.prameters.add(entitySqlFilePrameter);
					}
				}
			}
			// A space after every content node keeps adjacent text and markers from running
			// together.
			sql.append(" ");
		}
		return sql.toString();
	}

	/**
	 * Turns every match of POUND_SIGN_VALUE in one text node into a marker and records a leaf
	 * parameter for it. A leaf has type "", text "?", the next slot index and a link to the
	 * enclosing node. The match is read as a two-character opening, a name and a one-character
	 * closing; for example, a 7-character match yields the 4-character name between them.
	 */
	private static String generateEntitySqlPrameter(String sql, List<EntitySqlFilePrameter> prameters, EntitySqlFilePrameterIndex index, EntitySqlFilePrameter pEntitySqlPrameter) {
		Matcher m = SetuSqlResolvePatternConstant.POUND_SIGN_VALUE.matcher(sql);
		while (m.find()) {
			EntitySqlFilePrameter entitySqlPrameterTemp = new EntitySqlFilePrameter();
			String str = m.group();
			String field = str.substring(2, str.length() - 1);

			// The matched text is used as a regex by replaceFirst below, so its brace and bracket
			// characters are escaped to match literally. A match that does not start with # also
			// has its $ escaped and is flagged replace.
			if (str.startsWith("#")) {
				str = str.replace("{", "\\{");
				str = str.replace("}", "\\}");
				str = str.replaceAll("\\[", "\\\\[");
				str = str.replaceAll("\\]", "\\\\]");
			} else {
				str = str.replace("$", "\\" + "$");
				str = str.replace("{", "\\{");
				str = str.replace("}", "\\}");
				// replace leaves are substituted into the SQL as text at runtime by
				// opFilterHandler and their slot is cleared afterwards; other leaves stay "?"
				// binds.
				entitySqlPrameterTemp.replace = true;
			}

			entitySqlPrameterTemp.param = field;
			entitySqlPrameterTemp.text = "?";
			entitySqlPrameterTemp.type = "";
			// Slot numbers increase across the field, the body and every nested element, because
			// the same counter object is passed down the whole recursion.
			entitySqlPrameterTemp.index = index.index++;
			entitySqlPrameterTemp.pEntitySqlPrameter = pEntitySqlPrameter;
			prameters.add(entitySqlPrameterTemp);
			// The replacement string depends on how often the marker is unescaped later. Inside an
			// if node it becomes ${name}. In other typed nodes the regex replacement yields
			// \\$\\{name\\}, and at top level it yields \$\{name\}, because those texts are later
			// embedded in generated Java string literals and regex replacements.
			if (pEntitySqlPrameter.type.equals("if")) {
				sql = sql.replaceFirst(str, "\\" + "$\\{" + field + "\\}");
			} else {
				if (!CommonUtil.isNull(pEntitySqlPrameter.type)) {
					sql = sql.replaceFirst(str, "\\\\\\\\\\" + "$\\\\\\\\\\{" + field + "\\\\\\\\\\}");
				} else {
					sql = sql.replaceFirst(str, "\\\\\\" + "$\\\\\\{" + field + "\\\\\\}");
				}

			}
		}
		// Trims the result and adds one trailing space, like the other text pieces.
		return sql.trim() + " ";
	}



	/**
	 * 清理空白字符
	 * 
	 */
	private static final Pattern CLEAR_BLANK_NEWLINE = Pattern.compile("\n|\t");

	/**
	 * The operator patterns join "<", ">" and "!" to a following "=" across any whitespace, and
	 * "<" to ">", so that "a < = 1" reads "a <= 1" and "a < > b" reads "a <> b".
	 */
	private static final Pattern CLEAR_BLANK_GT = Pattern.compile("[<]\\s*=");
	private static final Pattern CLEAR_BLANK_LT = Pattern.compile("[>]\\s*=");

	private static final Pattern CLEAR_BLANK_NOT = Pattern.compile("[!]\\s*=");
	private static final Pattern CLEAR_BLANK_NOT2 = Pattern.compile("[<]\\s*[>]");

	/**
	 * Replaces newlines and tabs with spaces and then joins split comparison operators, in the
	 * order of the patterns above. The result can still contain runs of spaces.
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
	 * Local variable name of the result map in generated bodies. buildSqlFileGetTogetherReturnMap
	 * and buildSqlFileGetTogetherReturnMethod spell the same name as a literal.
	 */
	private static final String GET_TOGETHER_MAP_NAME = "getTogetherMap";

	/**
	 * Appends the code that follows one statement's execution: an optional EL test of
	 * resultName_n, then either storing it in the together map or returning it. endEntitySql is
	 * true only for the last statement of the pack, so earlier statements never emit a return
	 * outside the test block.
	 */
	protected static void buildEntitySqlForResult(StringBuilder bodyBuilder, EntitySql entitySql, String resultName,
			boolean endEntitySql, EntitySqlPack sqlPack, Method method) {

		// The cast type for the generated return. Class.getName gives descriptor forms for arrays,
		// such as [B, which are not valid source, so byte[] and int[] are spelled out, and names
		// containing java.lang.Object become Object.
		String methodResultType = method.getReturnType().getName();
		if (method.getReturnType().getName().contains("java.lang.Object")) {
			methodResultType = "Object ";
		} else if (method.getReturnType().isAssignableFrom(byte[].class)) {
			methodResultType = "byte[] ";
		} else if (method.getReturnType().isAssignableFrom(int[].class)) {
			methodResultType = "int[] ";
		}

		// A resultTest requires el. The generated call passes the result, the name "result" and
		// the el text, and uses executeElForUpdate for sqlUpdate statements and executeElForAll
		// otherwise.
		if (CommonUtil.isNotNull(entitySql.resultTest)) {
			// 校验结果集
			if (CommonUtil.isNull(entitySql.el)) {
				throw new BusinessRuntimeException("batch resultTest 时   el的值 不能为空");
			}
			// With resultTest "check", a false test throws EntitySQLMapperException with msg,
			// which is why msg is mandatory here.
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
				// Any other resultTest value makes a false test end the statement early: the
				// result is stored under returnKey, or, for the last statement, returned.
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

		// After any test: with a returnKey and the together map, the result is stored in the map.
		// Otherwise the last statement returns it, unless the together map is in use, in which
		// case buildSqlFileGetTogetherReturnMethod emits the final return.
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
	 * Result handling for entity operation nodes (insert, create, update by id), called from
	 * buildEntitySqlPrameterForEntityType. It follows buildEntitySqlForResult but uses resultMsg
	 * for the check message, chooses executeElForUpdate for entityUpdateById, and emits no return
	 * when the test passes.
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
					// resultMsg, not msg, is required here. msg on the same node serves as the
					// message for a missing request value in buildEntitySqlPrameterForEntityType.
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
					// Without the together map, a false test returns the entity operation's result
					// directly from the generated method, skipping the remaining statements.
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

		// Stores the result under returnKey whether or not a test was configured.
		if (CommonUtil.isNotNull(prameter.returnKey) && sqlPack.togetherReturnMapFlag) {
			// getTogetherMap
			bodyBuilder.append(GET_TOGETHER_MAP_NAME).append(".put(\"" + prameter.returnKey + "\"," + resultName
					+ ");\n");
		}

	}
	



    /**
     * Declares the together map at the top of the body, before any statement code, so every
     * statement's put can reach it.
     */
    private static void buildSqlFileGetTogetherReturnMap(List<EntitySql> sqlList, Method method, StringBuilder bodyBuilder, EntitySqlPack sqlPack) {
        if (sqlPack.togetherReturnMapFlag) {
            bodyBuilder.append("java.util.Map ").append("getTogetherMap").
                    append(" =new java.util.HashMap();\n");
        }
    }

    /**
     * Emits the final return of the together map after the last statement, which is the method's
     * only exit when the pack collects results by key.
     */
    private static void buildSqlFileGetTogetherReturnMethod(List<EntitySql> sqlList, Method method, StringBuilder bodyBuilder, EntitySqlPack sqlPack) {
        if (sqlPack.togetherReturnMapFlag) {
            bodyBuilder.append("return ").append("getTogetherMap").append(";\n");
        }
    }

    protected static void buildSqlFileCountMethod(CtClass ctClass, CtClass mockClass, EntityInfo entityInfo) {
        for (Method method : entityInfo.sqlCounts) {
            StringBuilder bodyBuilder = new StringBuilder();
            SetuSQLCount sqlCount = method.getAnnotation(SetuSQLCount.class);
            // Both a missing pack and a pack without statements are reported with the same
            // message.
            EntitySqlPack sqlPack = entityInfo.entitySqlMap.get(sqlCount.name());
            if (sqlPack == null)
                throw new EntitySQLMapperException(SetuSystemUtil.sqlfile + entityInfo.targetClass.getName().substring(entityInfo.targetClass.getName().lastIndexOf(".") + 1) + ".sql.xml 无法找到name:" + sqlCount.name());
            List<EntitySql> sqlList = sqlPack.sqls;
            if (sqlList == null || sqlList.size() == 0)
                throw new EntitySQLMapperException(SetuSystemUtil.sqlfile + entityInfo.targetClass.getName().substring(entityInfo.targetClass.getName().lastIndexOf(".") + 1) + ".sql.xml 无法找到name:" + sqlCount.name());

            buildSqlFileGetTogetherReturnMap(sqlList, method, bodyBuilder, sqlPack);

            // Statements are generated in order with num = i. The last one (size == i + 1) closes
            // the transaction and emits the return.
            for (int i = 0; i < sqlList.size(); i++) {
                EntitySql entitySql = sqlList.get(i);
                String sqlType = entitySql.sqlType;
                String field = entitySql.field;
                // sqlType and field are restored after generation because buildEntitySqlForMethod
                // rewrites field with a SELECT prefix. Without the restore, a query method sharing
                // the pack would see a non-null field and skip adding the entity column list.
                if (CommonUtil.isNull(entitySql.sqlType)) entitySql.sqlType = "sqlCount";
                buildEntitySqlForMethod(entitySql, bodyBuilder, method, sqlCount.from(), i, sqlList.size() == i + 1, sqlPack, entityInfo, sqlCount, null, null);
                entitySql.sqlType = sqlType;
                entitySql.field = field;
            }
            buildSqlFileGetTogetherReturnMethod(sqlList, method, bodyBuilder, sqlPack);
            SetuPaging paging = method.getAnnotation(SetuPaging.class);
            try {
                // Parameter types are converted through the default ClassPool so that
                // getDeclaredMethod can match the exact overload on ctClass.
                Class<?>[] classes = method.getParameterTypes();
                CtClass[] ctClasss = new CtClass[classes.length];
                for (int i = 0; i < classes.length; i++) {
                    ctClasss[i] = ClassPool.getDefault().get(classes[i].getName());
                }
                CtMethod ctMethod = ctClass.getDeclaredMethod(method.getName(), ctClasss);
                // The new method is created in mockClass with the source method's return type,
                // name and parameter types.
                CtMethod newMethod = new CtMethod(ctMethod.getReturnType(), ctMethod.getName(), ctClasss, mockClass);
                // With @SetuPaging, the whole visible-annotations attribute of the source method
                // is copied, not only that annotation.
                if (paging != null) {
                    AnnotationsAttribute attribute = (AnnotationsAttribute) ctMethod.getMethodInfo().getAttribute(AnnotationsAttribute.visibleTag);
                    newMethod.getMethodInfo().addAttribute(attribute);
                }
                // The generated statements are wrapped in braces to form the Javassist body, in
                // which $1, $2, ... denote the method's arguments.
                newMethod.setBody("{" + bodyBuilder.toString() + "}");
                mockClass.addMethod(newMethod);

            } catch (NotFoundException | CannotCompileException e) {
                // Lookup and compile errors are rethrown with the pack name so a broken XML
                // definition can be traced.
                throw new EntitySQLMapperException(SetuSystemUtil.sqlfile + entityInfo.targetClass.getName().substring(entityInfo.targetClass.getName().lastIndexOf(".") + 1) + ".sql.xml " + sqlCount.name() + " 编译错误:" + e.getMessage());
            }

        }
    }

    protected static void buildSqlFileSelectMethod(CtClass ctClass, CtClass mockClass, EntityInfo entityInfo) {
        for (Method method : entityInfo.sqlQuerys) {
            StringBuilder bodyBuilder = new StringBuilder();
            SetuSQLQuery sqlQuery = method.getAnnotation(SetuSQLQuery.class);
            EntitySqlPack sqlPack = entityInfo.entitySqlMap.get(sqlQuery.name());
            if (sqlPack == null)
                throw new EntitySQLMapperException(SetuSystemUtil.sqlfile + entityInfo.targetClass.getName().substring(entityInfo.targetClass.getName().lastIndexOf(".") + 1) + ".sql.xml 无法找到name:" + sqlQuery.name());
            List<EntitySql> sqlList = sqlPack.sqls;
            if (sqlList == null || sqlList.size() == 0)
                throw new EntitySQLMapperException(SetuSystemUtil.sqlfile + entityInfo.targetClass.getName().substring(entityInfo.targetClass.getName().lastIndexOf(".") + 1) + ".sql.xml 无法找到name:" + sqlQuery.name());

            buildSqlFileGetTogetherReturnMap(sqlList, method, bodyBuilder, sqlPack);

            for (int i = 0; i < sqlList.size(); i++) {
                EntitySql entitySql = sqlList.get(i);
                String sqlType = entitySql.sqlType;
                String field = entitySql.field;
                // The default only lasts for this generation pass; the stored sqlType and field
                // are restored right after, for the reason given in buildSqlFileCountMethod.
                if (CommonUtil.isNull(entitySql.sqlType)) entitySql.sqlType = "sqlQuery";
                buildEntitySqlForMethod(entitySql, bodyBuilder, method, sqlQuery.from(), i, sqlList.size() == i + 1, sqlPack, entityInfo, null, sqlQuery, null);
                entitySql.sqlType = sqlType;
                entitySql.field = field;
            }

            buildSqlFileGetTogetherReturnMethod(sqlList, method, bodyBuilder, sqlPack);
            SetuPaging paging = method.getAnnotation(SetuPaging.class);

            try {
                Class<?>[] classes = method.getParameterTypes();
                CtClass[] ctClasss = new CtClass[classes.length];
                for (int i = 0; i < classes.length; i++) {
                    ctClasss[i] = ClassPool.getDefault().get(classes[i].getName());
                }
                CtMethod ctMethod = ctClass.getDeclaredMethod(method.getName(), ctClasss);
                CtMethod newMethod = new CtMethod(ctMethod.getReturnType(), ctMethod.getName(), ctClasss, mockClass);
                if (paging != null) {
                    AnnotationsAttribute attribute = (AnnotationsAttribute) ctMethod.getMethodInfo().getAttribute(AnnotationsAttribute.visibleTag);
                    newMethod.getMethodInfo().addAttribute(attribute);
                }
                newMethod.setBody("{" + bodyBuilder.toString() + "}");
                mockClass.addMethod(newMethod);

            } catch (NotFoundException | CannotCompileException e) {
                throw new EntitySQLMapperException(SetuSystemUtil.sqlfile + entityInfo.targetClass.getName().substring(entityInfo.targetClass.getName().lastIndexOf(".") + 1) + ".sql.xml " + sqlQuery.name() + " 编译错误:" + e.getMessage());
            }
        }
    }

    public static void buildSqlFileUpdateMethod(CtClass ctClass, CtClass mockClass, EntityInfo entityInfo) {
        for (Method method : entityInfo.sqlUpdates) {
            StringBuilder bodyBuilder = new StringBuilder();
            SetuSQLUpdate sqlUpdate = method.getAnnotation(SetuSQLUpdate.class);
            EntitySqlPack sqlPack = entityInfo.entitySqlMap.get(sqlUpdate.name());
            if (sqlPack == null)
                throw new EntitySQLMapperException(SetuSystemUtil.sqlfile + entityInfo.targetClass.getName().substring(entityInfo.targetClass.getName().lastIndexOf(".") + 1) + ".sql.xml 无法找到name:" + sqlUpdate.name());
            List<EntitySql> sqlList = sqlPack.sqls;
            if (sqlList == null || sqlList.size() == 0) {
                throw new EntitySQLMapperException(SetuSystemUtil.sqlfile + entityInfo.targetClass.getName().substring(entityInfo.targetClass.getName().lastIndexOf(".") + 1) + ".sql.xml 无法找到name:" + sqlUpdate.name());
            }
            buildSqlFileGetTogetherReturnMap(sqlList, method, bodyBuilder, sqlPack);

            for (int i = 0; i < sqlList.size(); i++) {
                EntitySql entitySql = sqlList.get(i);
                String sqlType = entitySql.sqlType;
                String field = entitySql.field;
                // A batch child with an explicit sqlType keeps it, so an update pack can also run
                // query or count statements.
                if (CommonUtil.isNull(entitySql.sqlType)) entitySql.sqlType = "sqlUpdate";
                buildEntitySqlForMethod(entitySql, bodyBuilder, method, sqlUpdate.from(), i, sqlList.size() == i + 1, sqlPack, entityInfo, null, null, sqlUpdate);
                entitySql.sqlType = sqlType;
                entitySql.field = field;
            }

            buildSqlFileGetTogetherReturnMethod(sqlList, method, bodyBuilder, sqlPack);
            try {
                Class<?>[] classes = method.getParameterTypes();
                CtClass[] ctClasss = new CtClass[classes.length];
                for (int i = 0; i < classes.length; i++) {
                    ctClasss[i] = ClassPool.getDefault().get(classes[i].getName());
                }
                CtMethod ctMethod = ctClass.getDeclaredMethod(method.getName(), ctClasss);
                CtMethod newMethod = new CtMethod(ctMethod.getReturnType(), ctMethod.getName(), ctClasss, mockClass);
                newMethod.setBody("{" + bodyBuilder.toString() + "}");
                mockClass.addMethod(newMethod);
            } catch (NotFoundException | CannotCompileException e) {
                throw new EntitySQLMapperException(SetuSystemUtil.sqlfile + entityInfo.targetClass.getName().substring(entityInfo.targetClass.getName().lastIndexOf(".") + 1) + ".sql.xml " + sqlUpdate.name() + " 编译错误" + e.getMessage());
            }
        }
    }

    private static void getPagingInfo(SetuPaging paging, StringBuilder bodyBuilder, Method method) {
        // Request paging reads both values through EntityPagingUtil from the object passed as
        // self.
        if (paging.from() == ParasFrom.Request) {
            bodyBuilder.append("int pageOffset=").append(EntityPagingUtil.class.getName()).append(".getPageOffset(self);");
            bodyBuilder.append("int pageRowSize=").append(EntityPagingUtil.class.getName()).append(".getPageRowSize(self);");
        } else if (paging.from() == ParasFrom.Map) {
            // Map paging uses the last Map-typed argument. For parameters (String, Map) that is
            // $2. The keys are pagingInfo.pageOffsetField and pageRowSizeField, and pagingInfo is
            // a local declared earlier in the body.
            Class<?>[] parameterTypes = method.getParameterTypes();
            String parameterName = null;
            for (int i = 0; i < parameterTypes.length; i++) {
                if (Map.class.isAssignableFrom(parameterTypes[i])) {
                    parameterName = "$" + (i + 1);
                }
            }
            if (parameterName == null)
                throw new EntitySQLMapperException("请为 " + method.getName() + " 方法添加Map<String,String>参数");
            bodyBuilder.append("int pageOffset=Integer.parseInt(String.valueOf(" + parameterName + ".get(pagingInfo.pageOffsetField)));");
            bodyBuilder.append("int pageRowSize=Integer.parseInt(String.valueOf(" + parameterName + ".get(pagingInfo.pageRowSizeField)));");
        }
    }

    /**
     * Returns two snippets for a node: [0] declares <param>SearchOperInfoStr and
     * <param>SearchOperInfoObj, and with opFilter also fills them and <param>SearchOper from
     * pagingInfo; [1] replaces the #op; marker in paraName with the chosen operator. Without
     * opFilter, [1] is empty and both variables stay null, so the callers' "...Obj!=null||" guards
     * reduce to the value check.
     */
    public static String[] buildOp(EntitySqlFilePrameter prameters, String paraName) {
        StringBuilder opCheck = new StringBuilder();
        StringBuilder opTransfer = new StringBuilder();
        opCheck.append("\tString " + prameters.param + "SearchOperInfoStr=null;\n");
        opCheck.append("\tObject " + prameters.param + "SearchOperInfoObj=null;\n");
        // opInfo entries are read as an Object[] whose element 0 is the operator text and element
        // 1 the value. When opField has no operator for this param, defaultOp upper-cased is used;
        // defaultOp "like" gives "LIKE", and defaultOp must be set whenever opFilter is true.
        if (prameters.opFilter) {
            opCheck.append("\tString " + prameters.param + "SearchOper=(String)pagingInfo.opField.get(\"" + prameters.param + "\");\n");
            opCheck.append("\tObject[] " + prameters.param + "SearchOperInfo=(Object[])pagingInfo.opInfo.get(\"" + prameters.param + "\");\n");
            opCheck.append("\tif(" + prameters.param + "SearchOperInfo!=null){\n");
            opCheck.append("\t\t" + prameters.param + "SearchOperInfoStr=(String)" + prameters.param + "SearchOperInfo[0];\n");
            opCheck.append("\t\t" + prameters.param + "SearchOperInfoObj=" + prameters.param + "SearchOperInfo[1];\n");
            opCheck.append("\t}\n\tif(" + prameters.param + "SearchOper==null){\n");
            opCheck.append("\t\t" + prameters.param + "SearchOper=\"" + prameters.defaultOp.toUpperCase() + "\";\n\t\t" + prameters.param + "SearchOperInfoStr=" + prameters.param + "SearchOper;\n");
            opCheck.append("\t}\n");
            // The generated replaceAll substitutes every #op; in the current SQL text, not just
            // the first one.
            opTransfer.append("\t" + paraName + "=" + paraName + ".replaceAll(\"" + "#op;" + "\", " + prameters.param + "SearchOper);\n");
        }
        return new String[]{opCheck.toString(), opTransfer.toString()};
    }

    /**
     * Called by generated foreach code to split a request value. The separator is a regex and
     * trailing empty strings are dropped: "1,2,3" with "," gives [1, 2, 3]. The list is a
     * fixed-size view of the split array.
     */
    public static List<String> split(String value, String separator) {
        return Arrays.asList(value.split(separator));
    }

    /**
     * Called by generated code to turn a JSON request value into a list or map. A non-empty target
     * names the element class of the list; otherwise type selects a plain list or a map with
     * String values, with "list" checked before "map". Any other type, or an unknown target class,
     * throws BusinessRuntimeException.
     */
    public static Object resolve(String value, String type, String target) {
        if (CommonUtil.isNotNull(target)) {
            try {
                Class<?> clazz = Class.forName(target);
                return JsonHelper.parseJson2ListPack(value, clazz);
            } catch (ClassNotFoundException e) {
                throw new BusinessRuntimeException(e.getMessage());
            }
        } else {
            if (type.contains("list")) {
                return JsonHelper.parseJson2ListPack(value);
            } else if (type.contains("map")) {
                return JsonHelper.parseJson2Map(value, String.class);
            } else throw new BusinessRuntimeException("请配置 resolve： list  or Map");
        }
    }

    /**
     * Called by generated code before an entity is saved, to fill one field. The value comes from
     * a request parameter named field, from a session EL expression, or, for from "object", from
     * the el text itself; any other from leaves it null.
     */
    public static void entitySet(EntityBean<?, ?, ?> entity, String field, String target, String from, String el, String check, String msg) {
        // target defaults to field, so target only needs setting when the request name and the
        // entity field name differ.
        if (CommonUtil.isNull(target)) target = field;
        Object value = null;
        if ("request".equals(from))
            value = SetuThreadLocalHandler.getParam(field);
        else if ("session".equals(from))
            value = ResolveUtil.getValueFromElForSession(el);
        else if ("object".equals(from))
            value = el;
        // With check "check", a null or empty value throws, using msg when given.
        if ("check".equals(check) && CommonUtil.isNull(value)) {
            if (CommonUtil.isNull(msg))
                throw new BusinessRuntimeException(entity.getClass().getName() + " " + field + " from " + from + " 不能为空");
            else
                throw new BusinessRuntimeException(msg);
        }
        try {
            // The value is set through the Field registered under target in the entity's resolved
            // field map.
            entity.resolve().fieldMap.get(target).field.set(entity, value);
        } catch (IllegalArgumentException | IllegalAccessException e) {
            throw new BusinessRuntimeException(entity.getClass().getName() + " field " + field + " 不存在");
        }
    }


    /**
     * 构建自定义的EntitySQL,方式是先构建SQL,然后构建执行
     *
     * @param bodyBuilder       代码生成Builder
     * @param method            实体类方法
     * @param num               排序
     * @param endEntitySql      结束执行一组EntitySql
     * @param entityInfo        实体类信息
     */
    protected static void buildEntitySqlForMethod(EntitySql entitySql, StringBuilder bodyBuilder, Method method, SQLQueryFrom sqQueryFrom, int num, boolean endEntitySql, EntitySqlPack sqlPack, EntityInfo entityInfo, SetuSQLCount sqlCount, SetuSQLQuery sqlQuery, SetuSQLUpdate sqlUpdate) {
        // Emits the code for one statement of a pack: variables suffixed by num, field and body
        // SQL, parameter binding, cleanup and the execute call with result handling. The
        // transaction opens before statement 0 when the pack has more than one statement or needs
        // one, and closes after the last. For a 3-statement pack it opens at num 0 and closes at
        // num 2; a single statement without entity elements gets no transaction code.
        if ((num == 0 && !endEntitySql) || (sqlPack.needTransaction && num == 0 && endEntitySql)) {
            bodyBuilder.append("org.springframework.transaction.PlatformTransactionManager txManager=org.elmelin.framework.util.SetuApplicationUtil.getBean(org.elmelin.framework.jdbc.transaction.SetuJdbcPlatformTransactionManager.class);\n");
            bodyBuilder.append("org.springframework.transaction.support.DefaultTransactionDefinition definition = new org.springframework.transaction.support.DefaultTransactionDefinition();\n");
            bodyBuilder.append("definition.setPropagationBehavior(org.springframework.transaction.TransactionDefinition.PROPAGATION_REQUIRED);\n");
            bodyBuilder.append("org.springframework.transaction.TransactionStatus status = txManager.getTransaction(definition);\n");
            bodyBuilder.append("boolean rollback=false;\n");
            // Because the generated return statements sit inside this try, the finally block below
            // commits before the method returns.
            bodyBuilder.append("try{\n");
        }
        StringBuilder sqlbuilder = new StringBuilder();
        StringBuilder sqlFieldBuilder = new StringBuilder();
        // Suffixing every local with num keeps the statements of one body apart: statement 1 uses
        // values_1, sql_1, whereValues_1 and resultName_1.
        String objsName = "values_" + num;
        String sqlFieldName = "sqlField_" + num;
        String fieldValuesName = "fieldValues_" + num;
        String whereValuesName = "whereValues_" + num;
        String countSQLName = "countSQL_" + num;
        String resultName = "resultName_" + num;
        String sqlName = "sql_" + num;
        String methodResultType = "Object " + resultName;

        // Count statements build the same SQL as queries and then run a COUNT(*) derived from it,
        // returning the TOTAL column as resultName_n.
        if (entitySql.sqlType.equals("sqlCount")) {
            // A select prefix is only managed when the body does not match SetuJdbcTemplate.sp.
            // Without a field and with a body that does not start with select, the prefix is a
            // bare "SELECT ".
            if ("select".equals(entitySql.exe) && !SetuJdbcTemplate.sp.matcher(entitySql.sql).find()) {
                if (CommonUtil.isNull(entitySql.field)) {
                    if (!entitySql.sql.trim().toLowerCase().startsWith("select")) {
                        entitySql.field = "select".toUpperCase() + " ";
                        sqlFieldBuilder.append(entitySql.field);
                    }
                } else {
                    if (!entitySql.field.toLowerCase().startsWith("select")) {
                        entitySql.field = "select".toUpperCase() + " " + entitySql.field;
                    }
                    sqlFieldBuilder.append(entitySql.field).append(" ");
                }
            }
            // pagingInfo is declared once per statement; later code reads orderBy, paging flags
            // and operator maps from it.
            bodyBuilder.append("org.elmelin.framework.jdbc.resolve.info.EntityPagingInfo pagingInfo=self.pagingInfo();\n");
            bodyBuilder.append("Object[] " + objsName + "=new Object[" + entitySql.length + "];\n");
            bodyBuilder.append("String  " + sqlFieldName + "=\"").append(sqlFieldBuilder.toString()).append("\";\n");
            // Field placeholders are resolved into sqlField_n before sql_n is assembled, because
            // sql_n copies the current sqlField_n value at that point.
            if (entitySql.fieldPrameter != null) {
                bodyBuilder.append("Object[] " + fieldValuesName + "=new Object[" + entitySql.length + "];\n");
                bodyBuilder.append(buildEntitySqlPrameter(sqlFieldName, fieldValuesName, objsName, entitySql.fieldPrameter, sqlPack, method, sqQueryFrom, entityInfo));
            }
            sqlbuilder.append(entitySql.sql).append(" ");
            // sql_n is the field prefix plus the body and the optional GROUP BY, all still
            // containing markers until buildEntitySqlPrameter's code replaces them.
            bodyBuilder.append("String  " + sqlName + "=" + sqlFieldName + "+\" ").append(sqlbuilder.toString());
            if (!CommonUtil.isNull(entitySql.groupBy)) {
                bodyBuilder.append(" ").append(entitySql.groupBy);
            }
            bodyBuilder.append("\";\n");
            bodyBuilder.append("Object[] " + whereValuesName + "=new Object[" + entitySql.length + "];\n");
            bodyBuilder.append(buildEntitySqlPrameter(sqlName, whereValuesName, objsName, entitySql.prameter, sqlPack, method, sqQueryFrom, entityInfo));
            // Dangling AND/OR left by empty optional conditions are removed only after every
            // marker has been replaced.
            sqlCompileHandler(bodyBuilder, sqlName);
            if ("select".equals(entitySql.exe)) {
                // With GROUP BY, or without a managed prefix, the whole query is wrapped: SELECT
                // COUNT(*) AS TOTAL from (sql) a. Otherwise the prefix is swapped: for the body
                // "from emp where x=?", "SELECT  from emp where x=?" becomes "SELECT COUNT(*) AS
                // TOTAL from emp where x=?".
                if (!CommonUtil.isNull(entitySql.groupBy) || sqlFieldBuilder.length() == 0) {
                    bodyBuilder.append("String " + countSQLName + "=\"SELECT COUNT(*) AS TOTAL from (\"+" + sqlName + "+\") a\";");
                } else {
                    bodyBuilder.append("String " + countSQLName + "=" + sqlName + ".replace(" + sqlFieldName + ",\"SELECT COUNT(*) AS TOTAL\");");
                }
                // The count runs with whereValues_n, which the parameter code fills alongside
                // values_n through its valuesName argument.
                bodyBuilder.append(methodResultType + "=self.executeCheckForDbColumnRecord(" + countSQLName + "," + whereValuesName + ").get(\"TOTAL\");\n");
                buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
            }
        } else if (entitySql.sqlType.equals("sqlQuery")) {
            // Query statements default the prefix to SELECT plus the entity's columns: the
            // non-lazy list when @SetuSQLQuery sets lazyload, otherwise all fields.
            if ("select".equals(entitySql.exe) && !SetuJdbcTemplate.sp.matcher(entitySql.sql).find()) {
                if (CommonUtil.isNull(entitySql.field)) {
                    if (!entitySql.sql.trim().toLowerCase().startsWith("select")) {
                        entitySql.field = "select".toUpperCase() + " ";
                        if (sqlQuery != null && sqlQuery.lazyload()) {
                            entitySql.field = entitySql.field + entityInfo.fieldNotLazy + " ";
                        } else {
                            entitySql.field = entitySql.field + entityInfo.fields + " ";
                        }
                        sqlFieldBuilder.append(entitySql.field).append(" ");
                    }
                } else {
                    if (!entitySql.field.toLowerCase().startsWith("select")) {
                        entitySql.field = "select".toUpperCase() + " " + entitySql.field;
                    }
                    sqlFieldBuilder.append(entitySql.field).append(" ");
                }
            }
            bodyBuilder.append("org.elmelin.framework.jdbc.resolve.info.EntityPagingInfo pagingInfo=self.pagingInfo();\n");
            bodyBuilder.append("Object[] " + objsName + "=new Object[" + entitySql.length + "];\n");
            bodyBuilder.append("String  " + sqlFieldName + "=\"").append(sqlFieldBuilder.toString()).append("\";\n");
            if (entitySql.fieldPrameter != null) {
                bodyBuilder.append("Object[] " + fieldValuesName + "=new Object[" + entitySql.length + "];\n");
                bodyBuilder.append(buildEntitySqlPrameter(sqlFieldName, fieldValuesName, objsName, entitySql.fieldPrameter, sqlPack, method, (sqlQuery == null ? SQLQueryFrom.Request : sqlQuery.from()), entityInfo));
            }
            sqlbuilder.append(entitySql.sql).append(" ");
            bodyBuilder.append("String  " + sqlName + "=" + sqlFieldName + "+\" ").append(sqlbuilder.toString());
            if (!CommonUtil.isNull(entitySql.groupBy)) {
                bodyBuilder.append(" ").append(entitySql.groupBy);
            }
            bodyBuilder.append("\";\n");
            bodyBuilder.append("Object[] " + whereValuesName + "=new Object[" + entitySql.length + "];\n");
            bodyBuilder.append(buildEntitySqlPrameter(sqlName, whereValuesName, objsName, entitySql.prameter, sqlPack, method, (sqlQuery == null ? SQLQueryFrom.Request : sqlQuery.from()), entityInfo));
            sqlCompileHandler(bodyBuilder, sqlName);
            // Paging here is decided at build time by @SetuPaging. Without it, the generated code
            // decides at runtime from pagingInfo.isPaging.
            SetuPaging paging = method.getAnnotation(SetuPaging.class);
            if ("select".equals(entitySql.exe)) {
                // The total count is computed only when not already known. Unless realTime is set,
                // a cached total in pageTotalSizeField is reused, and otherwise the count runs
                // when pageTotalField has no total and this.lockEffect is false.
                if (paging != null) {
                    //不需要自动查询总条数
                    if (!paging.realTime()) {
                        bodyBuilder.append("if(").append(EntityPagingUtil.class.getName()).append(".getTotalSize(pagingInfo.pageTotalSizeField)==null){");
                    }
                    // pageTotalField names both the stored total and the upper-cased alias of the
                    // COUNT column.
                    bodyBuilder.append("if(").append(EntityPagingUtil.class.getName()).append(".getTotalSize(pagingInfo.pageTotalField)==null&&!this.lockEffect){");
                    //分页信息不能为空
                    bodyBuilder.append("if(pagingInfo.pageTotalField==null){ throw new org.elmelin.framework.exception.EntitySQLMapperException(\"请注入分页信息\");}");
                    // The same wrap-or-swap rule as for count statements builds the COUNT query.
                    if (!CommonUtil.isNull(entitySql.groupBy) || sqlFieldBuilder.length() == 0) {
                        bodyBuilder.append("String " + countSQLName + "=\"SELECT COUNT(*) AS \"+pagingInfo.pageTotalField.toUpperCase()+\" from (\"+" + sqlName + "+\") a\";");
                    } else {
                        bodyBuilder.append("String " + countSQLName + "=" + sqlName + ".replace(" + sqlFieldName + ",\"SELECT COUNT(*) AS \"+pagingInfo.pageTotalField.toUpperCase());");
                    }
                    bodyBuilder.append("").append(EntityPagingUtil.class.getName()).append(".setTotalSize(pagingInfo.pageTotalField, self.executeCheckForDbColumnRecord(" + countSQLName + "," + whereValuesName + ").get(pagingInfo.pageTotalField.toUpperCase()));\n");
                    bodyBuilder.append("}");
                    // Closes the outer realTime check: when the cached total exists, it is copied
                    // into pageTotalField.
                    if (!paging.realTime()) {
                        bodyBuilder.append("}else{").append(EntityPagingUtil.class.getName()).append(".setTotalSize(pagingInfo.pageTotalField, ").append(EntityPagingUtil.class.getName()).append(".getTotalSize(pagingInfo.pageTotalSizeField));}");
                    }
                }
                // A runtime pagingInfo.orderBy comes first, and the XML orderBy is appended after
                // a comma. With request "name" and XML "id desc", the query gets " ORDER BY
                // name,id desc"; without a request order it gets " ORDER BY id desc".
                if (CommonUtil.isNull(entitySql.orderBy)) {
                    bodyBuilder.append("if(pagingInfo.orderBy!=null){\n");
                    bodyBuilder.append("\t" + sqlName + "+=\" ORDER BY \"+pagingInfo.orderBy;\n");
                    bodyBuilder.append("}\n");
                } else {
                    bodyBuilder.append("if(pagingInfo.orderBy!=null){\n");
                    bodyBuilder.append("\t" + sqlName + "+=\" ORDER BY \"+pagingInfo.orderBy;\n");
                    bodyBuilder.append(" " + sqlName + "+=\"," + entitySql.orderBy + "\";");
                    bodyBuilder.append("}else{\n");
                    bodyBuilder.append(" " + sqlName + "+=\" ORDER BY " + entitySql.orderBy + "\";\n");
                    bodyBuilder.append("}\n");
                }
                //返回值
                if (sqlPack.togetherReturnMapFlag) {
                    // With the together map, rows are always fetched as column-map lists, whatever
                    // the return type.
                    if (paging != null) {
                        getPagingInfo(paging, bodyBuilder, method);
                        bodyBuilder.append(methodResultType + "= self.executeCheckForDbColumnList(" + sqlName + ",pageOffset,pageRowSize," + objsName + ");\n");
                        buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                    } else {
                        // The isPaging flag is cleared before the paged call, so it applies to
                        // this one query only.
                        bodyBuilder.append("if(pagingInfo.isPaging){\n");
                        bodyBuilder.append("	pagingInfo.isPaging=false;\n");
                        bodyBuilder.append(methodResultType + "=  self.executeCheckForDbColumnList(" + sqlName + ",pagingInfo.pageOffset.intValue(),pagingInfo.pageRowSize.intValue()," + objsName + ");\n");
                        buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                        bodyBuilder.append("}else{\n");
                        bodyBuilder.append(methodResultType + "=  self.executeCheckForDbColumnList(" + sqlName + "," + objsName + ");\n");
                        buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                        bodyBuilder.append("}\n");
                    }
                } else if (List.class.isAssignableFrom(method.getReturnType())) {
                    // The generic return type is cast to the JDK's ParameterizedTypeImpl, so the
                    // List element type must be written out in the method signature.
                    ParameterizedTypeImpl parameterizedTypeImpl = (ParameterizedTypeImpl) method.getGenericReturnType();
                    Object object = parameterizedTypeImpl.getActualTypeArguments()[0];
                    // List<Map<K,V>> is handled only when V is Object or String; other value types
                    // emit no query.
                    if (object instanceof ParameterizedTypeImpl) {
                        //返回List<Map<String,Obj>> 或其他的
                        ParameterizedTypeImpl parameterizedTypeImpl2 = (ParameterizedTypeImpl) object;
                        //Map
                        if (Map.class.isAssignableFrom(parameterizedTypeImpl2.getRawType())) {
                            object = parameterizedTypeImpl2.getActualTypeArguments()[1];
                            //Map<String,Object>
                            if (Object.class == object || String.class == object) {
                                if (paging != null) {
                                    getPagingInfo(paging, bodyBuilder, method);
                                    bodyBuilder.append(methodResultType + "= self.executeCheckForDbColumnList(" + sqlName + ",pageOffset,pageRowSize," + objsName + ");\n");
                                    buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                } else {
                                    bodyBuilder.append("if(pagingInfo.isPaging){\n");
                                    bodyBuilder.append("	pagingInfo.isPaging=false;\n");
                                    bodyBuilder.append(methodResultType + "=  self.executeCheckForDbColumnList(" + sqlName + ",pagingInfo.pageOffset.intValue(),pagingInfo.pageRowSize.intValue()," + objsName + ");\n");
                                    buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                    bodyBuilder.append("}else{\n");
                                    bodyBuilder.append(methodResultType + "=  self.executeCheckForDbColumnList(" + sqlName + "," + objsName + ");\n");
                                    buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                    bodyBuilder.append("}\n");
                                }
                            }
                        }
                    } else {
                        // List<Bean>: rows are mapped to the element class through
                        // executeCheckVoForList.
                        Class<?> clazz = (Class<?>) object;
                        if (clazz == null) {
                            throw new EntitySQLMapperException("请为 " + method.getName() + " 方法List<>添加泛型类型");
                        }
                        if (paging != null) {
                            getPagingInfo(paging, bodyBuilder, method);
                            bodyBuilder.append(methodResultType + "=   self.executeCheckVoForList(" + sqlName + ",pageOffset,pageRowSize," + clazz.getName() + ".class," + objsName + ");\n");
                            buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                        } else {
                            bodyBuilder.append("if(pagingInfo.isPaging){\n");
                            bodyBuilder.append("	pagingInfo.isPaging=false;\n");
                            bodyBuilder.append(methodResultType + "=   self.executeCheckVoForList(" + sqlName + ",pagingInfo.pageOffset.intValue(),pagingInfo.pageRowSize.intValue()," + clazz.getName() + ".class," + objsName + ");\n");
                            buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                            bodyBuilder.append("}else{\n");
                            bodyBuilder.append(methodResultType + "=   self.executeCheckVoForList(" + sqlName + "," + clazz.getName() + ".class," + objsName + ");\n");
                            buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                            bodyBuilder.append("}\n");
                        }
                    }
                    //查询单条
                } else if (method.getReturnType().isAssignableFrom(entityInfo.targetClass)) {
                    // This branch takes return types the entity class can be assigned to,
                    // including Object, and fetches one entity with executeCheck.
                    if (paging != null) {
                        getPagingInfo(paging, bodyBuilder, method);
                        bodyBuilder.append(methodResultType + "=   (" + method.getReturnType().getName() + ")self.executeCheck(" + sqlName + ",pageOffset,pageRowSize," + objsName + ");\n");
                        buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                    } else {
                        bodyBuilder.append("if(pagingInfo.isPaging){\n");
                        bodyBuilder.append("	pagingInfo.isPaging=false;\n");
                        bodyBuilder.append(methodResultType + "=   (" + method.getReturnType().getName() + ")self.executeCheck(" + sqlName + ",pagingInfo.pageOffset.intValue(),pagingInfo.pageRowSize.intValue()," + objsName + ");\n");
                        buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                        bodyBuilder.append("}else{\n");
                        bodyBuilder.append(methodResultType + "=   (" + method.getReturnType().getName() + ")self.executeCheck(" + sqlName + "," + objsName + ");\n");
                        buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                        bodyBuilder.append("}\n");
                    }
                } else if (BaseBean.class.isAssignableFrom(method.getReturnType())) {
                    // Any other BaseBean return type is filled from one row by
                    // executeCheckVoForRecord.
                    if (paging != null) {
                        getPagingInfo(paging, bodyBuilder, method);
                        bodyBuilder.append(methodResultType + "=  (" + method.getReturnType().getName() + ")self.executeCheckVoForRecord(" + sqlName + ",pageOffset,pageRowSize," + method.getReturnType().getName() + ".class," + objsName + ");\n");
                        buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                    } else {
                        bodyBuilder.append("if(pagingInfo.isPaging){\n");
                        bodyBuilder.append("	pagingInfo.isPaging=false;\n");
                        bodyBuilder.append(methodResultType + "=   (" + method.getReturnType().getName() + ")self.executeCheckVoForRecord(" + sqlName + ",pagingInfo.pageOffset.intValue(),pagingInfo.pageRowSize.intValue()," + method.getReturnType().getName() + ".class," + objsName + ");\n");
                        buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                        bodyBuilder.append("}else{\n");
                        bodyBuilder.append(methodResultType + "=   (" + method.getReturnType().getName() + ")self.executeCheckVoForRecord(" + sqlName + "," + method.getReturnType().getName() + ".class," + objsName + ");\n");
                        buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                        bodyBuilder.append("}\n");
                    }
                } else if (Map.class.isAssignableFrom(method.getReturnType())) {
                    //Map
                    ParameterizedTypeImpl parameterizedTypeImpl = (ParameterizedTypeImpl) method.getGenericReturnType();
                    //Map Value
                    Object object = parameterizedTypeImpl.getActualTypeArguments()[1];
                    // Map<K,Object> or Map<K,String> receives a single row as a column map.
                    if (Object.class == object || String.class == object) {//Map<String,Object>
                        if (paging != null) {
                            getPagingInfo(paging, bodyBuilder, method);
                            bodyBuilder.append(methodResultType + "=  self.executeCheckForDbColumnRecord(" + sqlName + ",pageOffset,pageRowSize," + objsName + ");\n");
                            buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                        } else {
                            bodyBuilder.append("if(pagingInfo.isPaging){\n");
                            bodyBuilder.append("	pagingInfo.isPaging=false;\n");
                            bodyBuilder.append(methodResultType + "=   self.executeCheckForDbColumnRecord(" + sqlName + ",pagingInfo.pageOffset.intValue(),pagingInfo.pageRowSize.intValue()," + objsName + ");\n");
                            buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                            bodyBuilder.append("}else{\n");
                            bodyBuilder.append(methodResultType + "=   self.executeCheckForDbColumnRecord(" + sqlName + "," + objsName + ");\n");
                            buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                            bodyBuilder.append("}\n");
                        }
                    } else {//value 是自定义实体类
                        // A Map with bean, list or map values needs @SetuMapQuery, whose
                        // keyDbColumn names the column that provides the outer map's keys.
                        SetuMapQuery mapQuery = method.getAnnotation(SetuMapQuery.class);
                        if (mapQuery != null) {
                            Type type = parameterizedTypeImpl.getActualTypeArguments()[1];
                            if (type == null) {
                                throw new EntitySQLMapperException("请为 " + method.getName() + " 方法Map<>添加泛型类型");
                            }
                            // A parameterised value type is reduced to its raw class to pick the
                            // branch; List and Map values then read their own type arguments
                            // below.
                            if (type instanceof ParameterizedTypeImpl) {
                                type = ((ParameterizedTypeImpl) type).getRawType();
                            }
                            if (type == null) {
                                throw new EntitySQLMapperException("请为 " + method.getName() + " 方法Map<>添加泛型类型");
                            }
                            // The value type decides the execute call: a bean gives one bean per
                            // key, a List gives a list per key, and a Map<K,Object|String> gives
                            // one column map per key.
                            if (type instanceof Class) {
                                Class<?> clazz = (Class<?>) type;
                                //Map<String,Bean>
                                if (BaseBean.class.isAssignableFrom(clazz)) {
                                    if (paging != null) {
                                        getPagingInfo(paging, bodyBuilder, method);
                                        bodyBuilder.append(methodResultType + "=   self.executeCheckVoForMap(" + sqlName + ",\"" + mapQuery.keyDbColumn() + "\",pageOffset,pageRowSize," + clazz.getName() + ".class," + objsName + ");\n");
                                        buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                    } else {
                                        bodyBuilder.append("if(pagingInfo.isPaging){\n");
                                        bodyBuilder.append("	pagingInfo.isPaging=false;\n");
                                        bodyBuilder.append(methodResultType + "=   self.executeCheckVoForMap(" + sqlName + ",\"" + mapQuery.keyDbColumn() + "\",pagingInfo.pageOffset.intValue(),pagingInfo.pageRowSize.intValue()," + clazz.getName() + ".class," + objsName + ");\n");
                                        buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                        bodyBuilder.append("}else{\n");
                                        bodyBuilder.append(methodResultType + "=   self.executeCheckVoForMap(" + sqlName + ",\"" + mapQuery.keyDbColumn() + "\"," + clazz.getName() + ".class," + objsName + ");\n");
                                        buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                        bodyBuilder.append("}\n");
                                    }
                                } else if (List.class.isAssignableFrom(clazz)) {//是List
                                    // For Map<K,List<X>>, X decides: a non-Map class means bean
                                    // lists, and a Map means lists of column maps.
                                    parameterizedTypeImpl = ((ParameterizedTypeImpl) parameterizedTypeImpl.getActualTypeArguments()[1]);
                                    if (parameterizedTypeImpl.getActualTypeArguments()[0] instanceof ParameterizedTypeImpl) {
                                        ParameterizedTypeImpl parameterizedTypeImpl2 = (ParameterizedTypeImpl) parameterizedTypeImpl.getActualTypeArguments()[0];
                                        clazz = ((Class<?>) parameterizedTypeImpl2.getRawType());
                                    } else {
                                        clazz = ((Class<?>) parameterizedTypeImpl.getActualTypeArguments()[0]);
                                    }
                                    if (!Map.class.isAssignableFrom(clazz)) {//是不是Map<String,List<Map>>
                                        //Map<String,List<Bean>>
                                        if (paging != null) {
                                            getPagingInfo(paging, bodyBuilder, method);
                                            bodyBuilder.append(methodResultType + "=   self.executeCheckVoForMapPackForList(" + sqlName + ",\"" + mapQuery.keyDbColumn() + "\",pageOffset,pageRowSize," + clazz.getName() + ".class," + objsName + ");\n");
                                            buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                        } else {
                                            bodyBuilder.append("if(pagingInfo.isPaging){\n");
                                            bodyBuilder.append("	pagingInfo.isPaging=false;\n");
                                            bodyBuilder.append(methodResultType + "=  self.executeCheckVoForMapPackForList(" + sqlName + ",\"" + mapQuery.keyDbColumn() + "\",pagingInfo.pageOffset.intValue(),pagingInfo.pageRowSize.intValue()," + clazz.getName() + ".class," + objsName + ");\n");
                                            buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                            bodyBuilder.append("}else{\n");
                                            bodyBuilder.append(methodResultType + "=   self.executeCheckVoForMapPackForList(" + sqlName + ",\"" + mapQuery.keyDbColumn() + "\"," + clazz.getName() + ".class," + objsName + ");\n");
                                            buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                            bodyBuilder.append("}\n");
                                        }
                                    } else {
                                        //Map<String,List<Map>>
                                        if (paging != null) {
                                            getPagingInfo(paging, bodyBuilder, method);
                                            bodyBuilder.append(methodResultType + "=   self.executeCheckForMapPackForDbColumnList(" + sqlName + ",\"" + mapQuery.keyDbColumn() + "\",pageOffset,pageRowSize," + objsName + ");\n");
                                            buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                        } else {
                                            bodyBuilder.append("if(pagingInfo.isPaging){\n");
                                            bodyBuilder.append("	pagingInfo.isPaging=false;\n");
                                            bodyBuilder.append(methodResultType + "=   self.executeCheckForMapPackForDbColumnList(" + sqlName + ",\"" + mapQuery.keyDbColumn() + "\",pagingInfo.pageOffset.intValue(),pagingInfo.pageRowSize.intValue()," + objsName + ");\n");
                                            buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                            bodyBuilder.append("}else{\n");
                                            bodyBuilder.append(methodResultType + "=  self.executeCheckForMapPackForDbColumnList(" + sqlName + ",\"" + mapQuery.keyDbColumn() + "\"," + objsName + ");\n");
                                            buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                            bodyBuilder.append("}\n");
                                        }
                                    }
                                } else if (Map.class.isAssignableFrom(clazz)) {//是否是Map<String,Map<String,Object>>
                                    // For Map<K,Map<K2,V>>, only V of Object or String is
                                    // supported; anything else throws.
                                    parameterizedTypeImpl = ((ParameterizedTypeImpl) parameterizedTypeImpl.getActualTypeArguments()[1]);
                                    clazz = (Class<?>) parameterizedTypeImpl.getActualTypeArguments()[1];
                                    if (Object.class == clazz || String.class == clazz) {//Map<String,Map<String,Object>>
                                        if (paging != null) {
                                            getPagingInfo(paging, bodyBuilder, method);
                                            bodyBuilder.append(methodResultType + "=   self.executeCheckForDbColumnMap(" + sqlName + ",\"" + mapQuery.keyDbColumn() + "\",pageOffset,pageRowSize," + objsName + ");\n");
                                            buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                        } else {
                                            bodyBuilder.append("if(pagingInfo.isPaging){\n");
                                            bodyBuilder.append("	pagingInfo.isPaging=false;\n");
                                            bodyBuilder.append(methodResultType + "=   self.executeCheckForDbColumnMap(" + sqlName + ",\"" + mapQuery.keyDbColumn() + "\",pagingInfo.pageOffset.intValue(),pagingInfo.pageRowSize.intValue()," + objsName + ");\n");
                                            buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                            bodyBuilder.append("}else{\n");
                                            bodyBuilder.append(methodResultType + "=   self.executeCheckForDbColumnMap(" + sqlName + ",\"" + mapQuery.keyDbColumn() + "\"," + objsName + ");\n");
                                            buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                            bodyBuilder.append("}\n");
                                        }
                                    } else {
                                        throw new EntitySQLMapperException("请为 " + method.getName() + " 方法添加MapQuerys注解");
                                    }
                                } else {
                                    throw new EntitySQLMapperException("请为 " + method.getName() + " 方法添加MapQuerys注解");
                                }
                            }
                        } else {//value 是自定义实体类 Map<keyType,Map<KeyType,Bean>>
                            // Without @SetuMapQuery, a two-level map is expected: @SetuMapQuerys
                            // must hold exactly two entries, whose key columns provide the outer
                            // and the inner keys, and the value type must itself be a
                            // parameterised Map.
                            SetuMapQuerys mapQuerys = method.getAnnotation(SetuMapQuerys.class);
                            if (mapQuerys == null) {
                                throw new EntitySQLMapperException("请为 " + method.getName() + " 方法添加MapQuery注解");
                            }
                            SetuMapQuery[] mapQueryArray = mapQuerys.mapQuerys();
                            if (mapQueryArray.length != 2) {
                                throw new EntitySQLMapperException("请为 " + method.getName() + " 方法 的MapQuerys注解必须包含两个 MapQuery注解");
                            }
                            Type type = parameterizedTypeImpl.getActualTypeArguments()[1];
                            if (type == null) {
                                throw new EntitySQLMapperException("请为 " + method.getName() + " 方法Map<>添加泛型类型");
                            }
                            //不是Map
                            if (!(type instanceof ParameterizedTypeImpl)) {
                                throw new EntitySQLMapperException("请为 " + method.getName() + " 方法添加MapQuery注解");
                            }
                            parameterizedTypeImpl = (ParameterizedTypeImpl) type;
                            Class<?> clazz = null;
                            // An inner value that is itself parameterised must be a Map, which
                            // gives three levels of column maps. A plain class gives beans keyed
                            // by both columns.
                            if (parameterizedTypeImpl.getActualTypeArguments()[1] instanceof ParameterizedTypeImpl) {
                                ParameterizedTypeImpl parameterizedTypeImpl2 = (ParameterizedTypeImpl) parameterizedTypeImpl.getActualTypeArguments()[1];
                                clazz = ((Class<?>) parameterizedTypeImpl2.getRawType());
                                if (!Map.class.isAssignableFrom(clazz)) {
                                    throw new EntitySQLMapperException("请为 " + method.getName() + " 方法添加Map<String,Map<String,Map<String,Object>>> 返回值");
                                }
                                if (paging != null) {
                                    getPagingInfo(paging, bodyBuilder, method);
                                    bodyBuilder.append(methodResultType + "=  self.executeCheckForMapPackForDbColumnMap(" + sqlName + ",\"" + mapQueryArray[0].keyDbColumn() + "\",\"" + mapQueryArray[1].keyDbColumn() + "\",pageOffset,pageRowSize," + objsName + ");\n");
                                    buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                } else {
                                    bodyBuilder.append("if(pagingInfo.isPaging){\n");
                                    bodyBuilder.append("	pagingInfo.isPaging=false;\n");
                                    bodyBuilder.append(methodResultType + "=   self.executeCheckForMapPackForDbColumnMap(" + sqlName + ",\"" + mapQueryArray[0].keyDbColumn() + "\",\"" + mapQueryArray[1].keyDbColumn() + "\",pagingInfo.pageOffset.intValue(),pagingInfo.pageRowSize.intValue()," + objsName + ");\n");
                                    buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                    bodyBuilder.append("}else{\n");
                                    bodyBuilder.append(methodResultType + "=   self.executeCheckForMapPackForDbColumnMap(" + sqlName + ",\"" + mapQueryArray[0].keyDbColumn() + "\",\"" + mapQueryArray[1].keyDbColumn() + "\"," + objsName + ");\n");
                                    buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                    bodyBuilder.append("}\n");
                                }
                            } else {
                                clazz = (Class<?>) parameterizedTypeImpl.getActualTypeArguments()[1];
                                if (paging != null) {
                                    getPagingInfo(paging, bodyBuilder, method);
                                    bodyBuilder.append(methodResultType + "=   self.executeCheckVoForMapPackForMap(" + sqlName + ",\"" + mapQueryArray[0].keyDbColumn() + "\",\"" + mapQueryArray[1].keyDbColumn() + "\",pageOffset,pageRowSize," + clazz.getName() + ".class," + objsName + ");\n");
                                    buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                } else {
                                    bodyBuilder.append("if(pagingInfo.isPaging){\n");
                                    bodyBuilder.append("	pagingInfo.isPaging=false;\n");
                                    bodyBuilder.append(methodResultType + "=   self.executeCheckVoForMapPackForMap(" + sqlName + ",\"" + mapQueryArray[0].keyDbColumn() + "\",\"" + mapQueryArray[1].keyDbColumn() + "\",pagingInfo.pageOffset.intValue(),pagingInfo.pageRowSize.intValue()," + clazz.getName() + ".class," + objsName + ");\n");
                                    buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                    bodyBuilder.append("}else{\n");
                                    bodyBuilder.append(methodResultType + "=   self.executeCheckVoForMapPackForMap(" + sqlName + ",\"" + mapQueryArray[0].keyDbColumn() + "\",\"" + mapQueryArray[1].keyDbColumn() + "\"," + clazz.getName() + ".class," + objsName + ");\n");
                                    buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                                    bodyBuilder.append("}\n");
                                }
                            }
                        }
                    }
                    //byte[]
                } else if (byte[].class.isAssignableFrom(method.getReturnType())) {
                    // byte[] results are fetched without paging.
                    bodyBuilder.append(methodResultType + "=   self.executeCheckForByteArray(" + sqlName + "," + objsName + ");\n");
                    buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
                }
            }
        } else if (entitySql.sqlType.equals("sqlUpdate")) {
            // Update statements have no field prefix. Their slots are filled without a separate
            // values array, since no count query needs them.
            sqlbuilder.append(entitySql.sql).append(" ");
            String sql = sqlbuilder.toString();
            bodyBuilder.append("org.elmelin.framework.jdbc.resolve.info.EntityPagingInfo pagingInfo=self.pagingInfo();\n");
            bodyBuilder.append("String  " + sqlName + "=\"").append(sql).append("\";\n");
            bodyBuilder.append("Object[] " + objsName + "=new Object[" + entitySql.length + "];\n");
            // With no @SetuSQLUpdate in hand, as in a count or query pack with a sqlUpdate batch,
            // values are read from the request.
            bodyBuilder.append(buildEntitySqlPrameter(sqlName, null, objsName, entitySql.prameter, sqlPack, method, sqlUpdate != null ? sqlUpdate.from() : SQLQueryFrom.Request, entityInfo));
            // The exe check runs after the parameter code has been generated. A failure therefore
            // throws from code generation, before anything is compiled.
            if (!"update".equals(entitySql.exe)) {
                throw new EntitySQLMapperException(SetuSystemUtil.sqlfile + entityInfo.targetClass.getName().substring(entityInfo.targetClass.getName().lastIndexOf(".") + 1) + ".sql.xml name:" + sqlUpdate.name() + " exe is  not update");
            }
            // Empty optional SET items can leave a comma right after SET or UPDATE. "update t set
            // , a=?" becomes "update t  set  a=?".
            bodyBuilder.append("" + sqlName + "=" + sqlName + ".replaceAll(\"((?i)set[\\\\s]*,)\",\" set \");");
            bodyBuilder.append("" + sqlName + "=" + sqlName + ".replaceAll(\"((?i)update[\\\\s]*,)\",\" update \");");
            sqlCompileHandler(bodyBuilder, sqlName);
            // The result is the string "0" unless the SQL is non-empty after marker replacement,
            // in which case it is the executeUpdateCheckSQL result.
            bodyBuilder.append(methodResultType).append("=\"0\";\n");
            bodyBuilder.append("if(org.elmelin.framework.utils.CommonUtil.isNotNull(" + sqlName + ")){\n");
            bodyBuilder.append(resultName + "=self.executeUpdateCheckSQL(" + sqlName + "," + objsName + ");\n");
            bodyBuilder.append("}");
            // returnParam replaces the result with a request parameter, for example a UUID stored
            // there earlier by an entityUUID element through its callParam.
            if (CommonUtil.isNotNull(entitySql.returnParam)) {
                bodyBuilder.append(resultName + "=org.elmelin.framework.thread.SetuThreadLocalHandler.getParam(\"" + entitySql.returnParam + "\");\n");
            }
            buildEntitySqlForResult(bodyBuilder, entitySql, resultName, endEntitySql, sqlPack, method);
        }
        // Mirrors the opening condition: the last statement closes the try when the pack had more
        // than one statement or needed a transaction. A caught exception rolls back and is
        // rethrown, and the finally block commits when no rollback happened.
        if (endEntitySql && (num > 0 || sqlPack.needTransaction)) {
            bodyBuilder.append("}catch(java.lang.Exception e){\n")
                    .append("	rollback=true;\n")
                    .append("	txManager.rollback(status);\n")
                    .append("	throw e;\n")
                    .append("}finally {\n")
                    .append("	if(!rollback) {\n")
                    .append("		txManager.commit(status);\n")
                    .append("	}\n")
                    .append("}\n");
        }
    }



    /**
     * 判断参数时什么类型，然后采取相应的处理办法
     *
     * @param parameter
     * @return
     */
    @SuppressWarnings("static-access")
    public static String buildEntitySqlPrameter(String paraName, String valuesName, String objsName, EntitySqlFilePrameter parameter, EntitySqlPack sqlPack, Method method, SQLQueryFrom sqQueryFrom, EntityInfo entityInfo) {
        // Emits the runtime code that resolves each child of parameter: it replaces the child's
        // ${param} or ${TEST} marker in the variable paraName and fills slots of objsName, plus
        // valuesName when given. Types are matched ignoring case: isnull (optional), the entity
        // operations, foreach, checknull (required), entityUUID, if, and "" for plain leaves;
        // other types emit nothing. Nodes with children recurse with the same variable names, so
        // nested leaves write into the same arrays.
        StringBuilder builder = new StringBuilder();
        for (EntitySqlFilePrameter prameters : parameter.prameters) {
            if (prameters.type.equalsIgnoreCase("isnull")) {
                // Every isnull node first declares its operator variables, so the guards below can
                // test <param>SearchOperInfoObj even when opFilter is off and it stays null.
                String[] opInfo = buildOp(prameters, paraName);
                String opCheck = opInfo[0];
                String opTransfer = opInfo[1];
                builder.append(opCheck);
                // The value source is the node's from, or the method's from when the node has
                // none. Each branch includes the node's text when a value exists and replaces the
                // marker with "" otherwise.
                if ((sqQueryFrom == sqQueryFrom.Entity && prameters.from == null) || "entity".equals(prameters.from)) {
                    // Entity source: the condition reads the getter of the same-named property on
                    // self.
                    builder.append("if(" + prameters.param + "SearchOperInfoObj!=null||" + "self." + BeanUtil.getReadMethodName(prameters.param) + "()!=null){\n");
                    builder.append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + prameters.param + "\\\\}\", " + "\"" + prameters.text + "\");\n");
                    builder.append(opTransfer);
                    builder.append(buildEntitySqlPrameter(paraName, valuesName, objsName, prameters, sqlPack, method, sqQueryFrom, entityInfo));
                    builder.append("}else{\n") //
                            .append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + prameters.param + "\\\\}\", " + "\"" + "\");\n") //
                            .append("}\n");

                } else if ("object".equals(prameters.from)) {
                    // The argument is located before the EL call below is built, because
                    // getMethodParameterName may fill in prameters.parameterName, which that call
                    // embeds.
                    String parameterName = getMethodParameterName(prameters, method);
                    builder.append("if(" + prameters.param + "SearchOperInfoObj!=null||" + ResolveUtil.class.getName() + ".getValueFromElForObj(" + parameterName + ",\"" + prameters.parameterName + "\",\"" + prameters.el + "\")!=null){\n");
                    builder.append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + prameters.param + "\\\\}\", " + "\"" + prameters.text + "\");\n");
                    builder.append(opTransfer);

                    for (EntitySqlFilePrameter temp : prameters.prameters) {

                        // Every non-system leaf receives the same EL value as text, taken from the
                        // argument.
                        if (("SYSFIELD_ADD_SQL,SYSFIELD_ADD_VALUE,SYSFIELD_UPDATE,SYSFIELD_DELETE").indexOf(temp.param) < 0) {
                            builder.append("\t" + objsName + "[" + temp.index + "]=" + ResolveUtil.class.getName() + ".getValueFromElForObj(" + parameterName + ",\"" + prameters.parameterName + "\",\"" + prameters.el + "\").toString();\n");
                        }

                        opFilterHandler(paraName, valuesName, objsName, temp, builder, entityInfo);
                    }
                    builder.append("}else{\n") //
                            .append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + prameters.param + "\\\\}\", " + "\"" + "\");\n") //
                            .append("}\n");


                } else if ((sqQueryFrom == SQLQueryFrom.Request && prameters.from == null) || "request".equals(prameters.from)) {

                    // Request source: the condition holds when an operator value was supplied or
                    // the request parameter is not empty.
                    builder.append("if(" + prameters.param + "SearchOperInfoObj!=null||" + "!org.elmelin.framework.thread.SetuThreadLocalHandler.checkParamNull(\"" + prameters.param + "\")){\n");
                    // A nested if's ${TEST} marker is escaped so that it survives the
                    // string-literal and regex-replacement round and stays in the SQL for the
                    // nested if to replace. The change is stored on the shared tree; escaped text
                    // no longer contains ${TEST}, so it is applied only once.
                    if (prameters.text.contains("${TEST}")) {
                        prameters.text = prameters.text.replaceAll("\\$\\{TEST\\}", "\\\\\\\\\\\\\\$\\\\\\\\\\\\\\{TEST\\\\\\\\\\\\\\}");
                    }
                    builder.append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + prameters.param + "\\\\}\", " + "\"" + prameters.text + "\");\n");
                    builder.append(opTransfer);

                    // With an explicit from, each leaf is bound here. Nested if nodes are wrapped
                    // in a temporary parent so they pass through the if branch of this method.
                    if (prameters.from != null) {
                        for (EntitySqlFilePrameter temp : prameters.prameters) {
                            if ("if".equals(temp.type)) {
                                EntitySqlFilePrameter prameter = new EntitySqlFilePrameter();
                                prameter.prameters.add(temp);
                                builder.append(buildEntitySqlPrameter(paraName, valuesName, objsName, prameter, sqlPack, method, sqQueryFrom, entityInfo));
                                continue;
                            }
                            if (("SYSFIELD_ADD_SQL,SYSFIELD_ADD_VALUE,SYSFIELD_UPDATE,SYSFIELD_DELETE").indexOf(temp.param) < 0) {

                                // The leaf named like the node is bound directly. Other leaves
                                // must be present in the request, or the generated code throws.
                                if (temp.param.equals(prameters.param)) {
                                    builder.append("\t" + objsName + "[" + temp.index + "]=org.elmelin.framework.thread.SetuThreadLocalHandler.getParam(\"" + temp.param + "\");\n");
                                } else {
                                    builder.append("if(!org.elmelin.framework.thread.SetuThreadLocalHandler.checkParamNull(\"" + temp.param + "\")){\n");
                                    builder.append("\t" + objsName + "[" + temp.index + "]=org.elmelin.framework.thread.SetuThreadLocalHandler.getParam(\"" + temp.param + "\");\n");

                                    builder.append("}else{\n");
                                    builder.append("\tthrow new " + EntitySQLMapperException.class.getName() + "(\"" + temp.param + ":的值不能为空\");\n");
                                    builder.append("}\n");
                                }
                            }
                            opFilterHandler(paraName, valuesName, objsName, temp, builder, entityInfo);

                        }
                    } else {
                        // Without an explicit from, the request value is first copied into self
                        // through the setter, and the recursion binds the leaves.
                        builder.append("\tself." + BeanUtil.getWriteMethodName(prameters.param) + "(org.elmelin.framework.thread.SetuThreadLocalHandler.getParam(\"" + prameters.param + "\"));\n");

                        builder.append(buildEntitySqlPrameter(paraName, valuesName, objsName, prameters, sqlPack, method, sqQueryFrom, entityInfo));
                    }

                    builder.append("}else{\n") //
                            .append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + prameters.param + "\\\\}\", " + "\"" + "\");\n") //
                            .append("}\n");
                } else if ((sqQueryFrom == SQLQueryFrom.Session && prameters.from == null) || "session".equals(prameters.from)) {
                    // Session source: with el, presence is tested by evaluating "<el>==null"
                    // against the session; otherwise by the attribute named param. Leaves receive
                    // the el value or their own attribute.
                    if (prameters.el != null) {
                        builder.append("if(" + prameters.param + "SearchOperInfoObj!=null||" + "!" + ResolveUtil.class.getName() + ".executeElForSession(\"" + prameters.el + "==null\")){\n");

                    } else {
                        builder.append("if(" + prameters.param + "SearchOperInfoObj!=null||" + "!org.elmelin.framework.session.thread.SessionThreadLocalHandler.checkSessionAttributeNull(\"" + prameters.param + "\")){\n");
                    }
                    builder.append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + prameters.param + "\\\\}\", " + "\"" + prameters.text + "\");\n");
                    builder.append(opTransfer);

                    if (prameters.from != null) {

                        for (EntitySqlFilePrameter temp : prameters.prameters) {
                            if (("SYSFIELD_ADD_SQL,SYSFIELD_ADD_VALUE,SYSFIELD_UPDATE,SYSFIELD_DELETE").indexOf(temp.param) < 0) {
                                if (prameters.el != null) {
                                    builder.append("\t" + objsName + "[" + temp.index + "]=" + ResolveUtil.class.getName() + ".getValueFromElForSession(\"" + prameters.el + "\");\n");
                                } else {
                                    builder.append("\t" + objsName + "[" + temp.index + "]=org.elmelin.framework.session.thread.SessionThreadLocalHandler.getSessionAttribute(\"" + temp.param + "\");\n");
                                }
                            }


                            opFilterHandler(paraName, valuesName, objsName, temp, builder, entityInfo);

                        }
                    } else {
                        builder.append("\tself." + BeanUtil.getWriteMethodName(prameters.param) + "(org.elmelin.framework.session.thread.SessionThreadLocalHandler.getSessionAttribute(\"" + prameters.param + "\"));\n");
                        builder.append(buildEntitySqlPrameter(paraName, valuesName, objsName, prameters, sqlPack, method, sqQueryFrom, entityInfo));
                    }

                    builder.append("}else{\n") //
                            .append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + prameters.param + "\\\\}\", " + "\"" + "\");\n") //
                            .append("}\n");


                } else if ((sqQueryFrom == SQLQueryFrom.Map && prameters.from == null) || "map".equals(prameters.from)) {
                    // Map source: the argument chosen by getMethodParameterName is read with param
                    // as key. Each non-system leaf receives that same entry's text, not an entry
                    // of its own name.
                    String parameterName = getMethodParameterName(prameters, method);
                    builder.append("if(" + prameters.param + "SearchOperInfoObj!=null||" + parameterName + ".get(\"" + prameters.param + "\")!=null){\n");
                    builder.append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + prameters.param + "\\\\}\", " + "\"" + prameters.text + "\");\n");
                    builder.append(opTransfer);

                    if (prameters.from != null) {

                        for (EntitySqlFilePrameter temp : prameters.prameters) {

                            if (("SYSFIELD_ADD_SQL,SYSFIELD_ADD_VALUE,SYSFIELD_UPDATE,SYSFIELD_DELETE").indexOf(temp.param) < 0) {

                                builder.append("\t" + objsName + "[" + temp.index + "]=" + parameterName + ".get(\"" + prameters.param + "\").toString();\n");
                            }
                            opFilterHandler(paraName, valuesName, objsName, temp, builder, entityInfo);

                        }
                    } else {
                        builder.append("\tself." + BeanUtil.getWriteMethodName(prameters.param) + "(" + parameterName + ".get(\"" + prameters.param + "\").toString());\n");
                        builder.append(buildEntitySqlPrameter(paraName, valuesName, objsName, prameters, sqlPack, method, sqQueryFrom, entityInfo));
                    }

                    builder.append("}else{\n") //
                            .append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + prameters.param + "\\\\}\", " + "\"" + "\");\n") //
                            .append("}\n");


                }

            } else if (buildEntitySqlPrameterForEntityType(paraName, null, builder, prameters, sqlPack, method, sqQueryFrom, entityInfo)) {

                // Entity operations are fully handled by buildEntitySqlPrameterForEntityType,
                // which returns true for them.
                continue;

            } else if (prameters.type.equalsIgnoreCase("foreach")) {
                //如果是集合类型 循环取值
                String foreachSqlName = prameters.param + "_sql";
                // Names of the loop's locals derive from the node's param, so a second foreach on
                // the same param within one statement would declare them again.
                String foreachArrayName = prameters.param + "_array";
                String foreachValuesName = null;
                if (valuesName != null) {
                    foreachValuesName = valuesName + "_list";
                }
                // Loop values are collected in a List, and the whole list is stored in one slot of
                // objsName after the loop.
                String foreachObjsName = objsName + "_list";

                // Only the request source produces loop code; a foreach with any other source
                // emits nothing.
                if ((sqQueryFrom == SQLQueryFrom.Request && prameters.from == null) || "request".equals(prameters.from)) {

                    // The default separator "," and the default loop names index and item apply
                    // when the XML omits them.
                    if (CommonUtil.isNull(prameters.paramSeparator)) {
                        prameters.paramSeparator = ",";
                    }
                    String foreachItemIndex = prameters.itemIndex;
                    if (CommonUtil.isNull(prameters.itemIndex)) {
                        foreachItemIndex = "index";
                    }

                    String foreachItem = prameters.item;

                    if (CommonUtil.isNull(prameters.item)) {
                        foreachItem = "item";
                    }
                    builder.append("if(!org.elmelin.framework.thread.SetuThreadLocalHandler.checkParamNull(\"" + prameters.param + "\")){\n");

                    // With resolve, the request value is parsed as JSON into a List by resolve;
                    // otherwise it is split by paramSeparator.
                    if (CommonUtil.isNotNull(prameters.resolve)) {
                        builder.append("\tjava.util.List " + foreachArrayName + "=(java.util.List)" + EntitySqlFileResolve.class.getName() + ".resolve(org.elmelin.framework.thread.SetuThreadLocalHandler.getParam(\"" + prameters.param + "\")" + ",\"" + prameters.resolve + "\",\"" + prameters.target + "\");\n");
                    } else {
                        builder.append("\tjava.util.List " + foreachArrayName + "=" + EntitySqlFileResolve.class.getName() + ".split(org.elmelin.framework.thread.SetuThreadLocalHandler.getParam(\"" + prameters.param + "\")" + ",\"" + prameters.paramSeparator + "\");\n");
                    }
                    builder.append("\tjava.util.List " + foreachObjsName + "=new java.util.ArrayList();\n");

                    if (valuesName != null) {
                        builder.append("\tjava.util.List " + foreachValuesName + "=new java.util.ArrayList();\n");

                    }

                    // All backslashes are removed, because this text is embedded afresh as a
                    // literal and repeated each iteration rather than passed through the marker
                    // escapes.
                    String sqlText = prameters.text.replaceAll("\\\\", "");
                    builder.append("\tString " + foreachSqlName + "=\"" + sqlText + "\";\n");
                    builder.append("\tfor(int " + foreachItemIndex + "=0;" + foreachItemIndex + "<" + foreachArrayName + ".size();" + foreachItemIndex + "++){\n");
                    builder.append("\t\tObject " + foreachItem + "=" + foreachArrayName + ".get(" + foreachItemIndex + ");\n");
                    // From the second item on, another copy of the fragment is appended. Each
                    // replaceByRegexForFirst then fills the first remaining marker, so
                    // "(${a},${b})" over two items with separator "," becomes "(?,?),(?,?)" with
                    // four values collected in order.
                    builder.append("\t\tif(" + foreachItemIndex + ">0){" + foreachSqlName + "+=\"" + sqlText + "\";}\n");


                    for (EntitySqlFilePrameter temp : prameters.prameters) {

                        // Entity operations inside the loop work on the current item; they have no
                        // marker to replace in the fragment.
                        if (buildEntitySqlPrameterForEntityType(foreachSqlName, foreachItem, builder, temp, sqlPack, method, sqQueryFrom, entityInfo)) {
                            continue;
                        }

                        // Brackets in the leaf name are escaped so the name can sit inside the
                        // marker regex.
                        String param = temp.param.replaceAll("\\[", "\\\\\\\\[").replaceAll("\\]", "\\\\\\\\]");
                        // Static $ leaves are replaced with text: the system-field builders supply
                        // SQL for the current self, and other names take the EL value "#name" read
                        // from the item.
                        if (temp.replace) { // 静态替换

                            if (temp.param.equals("SYSFIELD_ADD_SQL")) {
                                builder.append("\t" + foreachSqlName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + foreachSqlName + ",\"\\\\$\\\\{" + temp.param + "\\\\}\", " + "org.elmelin.framework.extension.sysfield.EntitySysFieldBuilder.getBuilder().getAddSysFieldSqlStr(self) );\n");

                            } else if (temp.param.equals("SYSFIELD_ADD_VALUE")) {

                                // System-field value lists are collected and appended to the
                                // loop's value list, so their binds keep their place in the
                                // sequence.
                                String listName = objsName + "_sysfield_add_" + temp.index;

                                builder.append("\t\tjava.util.List " + listName + "=new java.util.ArrayList();\n");
                                builder.append("\t\t" + foreachSqlName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + foreachSqlName + ",\"\\\\$\\\\{" + temp.param + "\\\\}\", " + "org.elmelin.framework.extension.sysfield.EntitySysFieldBuilder.getBuilder().getAddSysFieldSqlValue(self," + listName + ") );\n");

                                builder.append("\t\t" + foreachObjsName + ".addAll(" + listName + ");\n");

                            } else if (temp.param.equals("SYSFIELD_UPDATE")) {
                                String listName = objsName + "_sysfield_update_" + temp.index;

                                builder.append("\t\tjava.util.List " + listName + "=new java.util.ArrayList();\n");
                                builder.append("\t\t" + foreachSqlName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + foreachSqlName + ",\"\\\\$\\\\{" + temp.param + "\\\\}\", " + "org.elmelin.framework.extension.sysfield.EntitySysFieldBuilder.getBuilder().getUpdateSysFieldSql(self," + listName + ") );\n");

                                builder.append("\t\t" + foreachObjsName + ".addAll(" + listName + ");\n");


                            } else if (temp.param.equals("SYSFIELD_DELETE")) {
                                String listName = objsName + "_sysfield_delete_" + temp.index;
                                builder.append("\t\tjava.util.List " + listName + "=new java.util.ArrayList();\n");
                                builder.append("\t\t" + foreachSqlName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + foreachSqlName + ",\"\\\\$\\\\{" + temp.param + "\\\\}\", " + "org.elmelin.framework.extension.sysfield.EntitySysFieldBuilder.getBuilder().getDeleteSysFieldSql(self," + listName + ") );\n");
                                builder.append("\t\t" + foreachObjsName + ".addAll(" + listName + ");\n");

                            } else {

                                builder.append("\t\t" + foreachSqlName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + foreachSqlName + ",\"\\\\$\\\\{" + param + "\\\\}\", " + ResolveUtil.class.getName() + ".getValueFromElForObj(" + foreachItem + "," + "\"" + foreachItem + "\"," + "\"#" + temp.param + "\"));\n");

                            }

                        } else {

                            // A typed child of a foreach is an optional or required condition, a
                            // UUID or an if, evaluated once per item.
                            if (CommonUtil.isNotNull(temp.type)) {
                                if (temp.type.equalsIgnoreCase("isnull")) {

                                    String[] opInfo = buildOp(temp, foreachSqlName);
                                    String opCheck = opInfo[0];
                                    String opTransfer = opInfo[1];
                                    builder.append(opCheck);

                                    // Optional condition per item: the values come from the
                                    // request or session and are appended to the loop list, and
                                    // forEachOpFilterHandler then adjusts the last appended value.
                                    if ((sqQueryFrom == sqQueryFrom.Request && temp.from == null) || "request".equals(temp.from)) {

                                        builder.append("if(" + temp.param + "SearchOperInfoObj!=null||" + "!org.elmelin.framework.thread.SetuThreadLocalHandler.checkParamNull(\"" + temp.param + "\")){\n");

                                        builder.append("\t" + foreachSqlName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + foreachSqlName + ",\"\\\\$\\\\{" + temp.param + "\\\\}\", " + "\"" + temp.text + "\");\n");
                                        builder.append(opTransfer);

                                        for (EntitySqlFilePrameter temp2 : temp.prameters) {

                                            if (("SYSFIELD_ADD_SQL,SYSFIELD_ADD_VALUE,SYSFIELD_UPDATE,SYSFIELD_DELETE").indexOf(temp2.param) < 0) {
                                                builder.append("\t" + foreachObjsName + ".add(org.elmelin.framework.thread.SetuThreadLocalHandler.getParam(\"" + temp2.param + "\"));\n");
                                            }
                                            forEachOpFilterHandler(foreachSqlName, foreachValuesName, foreachObjsName, temp2, builder, entityInfo, foreachItem);

                                        }
                                        builder.append("}else{\n") //
                                                .append("\t" + foreachSqlName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + foreachSqlName + ",\"\\\\$\\\\{" + temp.param + "\\\\}\", " + "\"" + "\");\n") //
                                                .append("}\n");

                                    } else if ((sqQueryFrom == SQLQueryFrom.Session && temp.from == null) || "session".equals(temp.from)) {

                                        if (temp.el != null) {
                                            builder.append("if(!" + ResolveUtil.class.getName() + ".executeElForSession(\"" + temp.el + "==null\")){\n");

                                        } else {
                                            builder.append("if(!org.elmelin.framework.session.thread.SessionThreadLocalHandler.checkSessionAttributeNull(\"" + temp.param + "\")){\n");
                                        }

                                        builder.append("\t" + foreachSqlName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + foreachSqlName + ",\"\\\\$\\\\{" + temp.param + "\\\\}\", " + "\"" + temp.text + "\");\n");
                                        builder.append(opTransfer);

                                        for (EntitySqlFilePrameter temp2 : temp.prameters) {

                                            if (("SYSFIELD_ADD_SQL,SYSFIELD_ADD_VALUE,SYSFIELD_UPDATE,SYSFIELD_DELETE").indexOf(temp2.param) < 0) {
                                                if (temp.el != null) {
                                                    builder.append("\t" + foreachObjsName + ".add(" + ResolveUtil.class.getName() + ".getValueFromElForSession(\"" + temp.el + "\"));\n");
                                                } else {
                                                    builder.append("\t" + foreachObjsName + ".add(org.elmelin.framework.session.thread.SessionThreadLocalHandler.getSessionAttribute(\"" + temp2.param + "\"));\n");
                                                }
                                            }
                                            forEachOpFilterHandler(foreachSqlName, foreachValuesName, foreachObjsName, temp2, builder, entityInfo, foreachItem);
                                        }

                                        builder.append("}else{\n") //
                                                .append("\t" + foreachSqlName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + foreachSqlName + ",\"\\\\$\\\\{" + temp.param + "\\\\}\", " + "\"" + "\");\n") //
                                                .append("}\n");

                                    }

                                } else if (temp.type.equalsIgnoreCase("checknull")) {

                                    // Required condition per item: same binding as the optional
                                    // case, but a missing value throws msg or the default message.
                                    String[] opInfo = buildOp(temp, foreachSqlName);
                                    String opCheck = opInfo[0];
                                    String opTransfer = opInfo[1];
                                    builder.append(opCheck);

                                    if ((sqQueryFrom == sqQueryFrom.Request && temp.from == null) || "request".equals(temp.from)) {

                                        builder.append("if(!org.elmelin.framework.thread.SetuThreadLocalHandler.checkParamNull(\"" + temp.param + "\")){\n");
                                        builder.append("\t" + foreachSqlName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + foreachSqlName + ",\"\\\\$\\\\{" + temp.param + "\\\\}\", " + "\"" + temp.text + "\");\n");
                                        builder.append(opTransfer);

                                        for (EntitySqlFilePrameter temp2 : temp.prameters) {


                                            if (("SYSFIELD_ADD_SQL,SYSFIELD_ADD_VALUE,SYSFIELD_UPDATE,SYSFIELD_DELETE").indexOf(temp2.param) < 0) {
                                                builder.append("\t" + foreachObjsName + ".add(org.elmelin.framework.thread.SetuThreadLocalHandler.getParam(\"" + temp2.param + "\"));\n");
                                            }
                                            forEachOpFilterHandler(foreachSqlName, foreachValuesName, foreachObjsName, temp2, builder, entityInfo, foreachItem);
                                        }


                                    } else if ((sqQueryFrom == SQLQueryFrom.Session && temp.from == null) || "session".equals(temp.from)) {

                                        if (temp.el != null) {
                                            builder.append("if(!" + ResolveUtil.class.getName() + ".executeElForSession(\"" + temp.el + "==null\")){\n");

                                        } else {
                                            builder.append("if(!org.elmelin.framework.session.thread.SessionThreadLocalHandler.checkSessionAttributeNull(\"" + temp.param + "\")){\n");
                                        }

                                        builder.append("\t" + foreachSqlName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + foreachSqlName + ",\"\\\\$\\\\{" + temp.param + "\\\\}\", " + "\"" + temp.text + "\");\n");
                                        builder.append(opTransfer);

                                        for (EntitySqlFilePrameter temp2 : temp.prameters) {

                                            if (("SYSFIELD_ADD_SQL,SYSFIELD_ADD_VALUE,SYSFIELD_UPDATE,SYSFIELD_DELETE").indexOf(temp2.param) < 0) {
                                                if (temp.el != null) {
                                                    builder.append("\t" + foreachObjsName + ".add(" + ResolveUtil.class.getName() + ".getValueFromElForSession(\"" + temp.el + "\"));\n");
                                                } else {
                                                    builder.append("\t" + foreachObjsName + ".add(org.elmelin.framework.session.thread.SessionThreadLocalHandler.getSessionAttribute(\"" + temp2.param + "\"));\n");
                                                }
                                            }
                                            forEachOpFilterHandler(foreachSqlName, foreachValuesName, foreachObjsName, temp2, builder, entityInfo, foreachItem);
                                        }


                                    }

                                    // This else belongs to the request or session if opened just
                                    // above.
                                    builder.append("}else{\n");
                                    if (temp.msg != null) {
                                        builder.append("\tthrow new " + EntitySQLMapperException.class.getName() + "(\"" + temp.msg + "\");\n");


                                    } else {
                                        builder.append("\tthrow new " + EntitySQLMapperException.class.getName() + "(\"" + temp.param + ":的值不能为空\");\n");
                                    }


                                    builder.append("}\n");


                                } else if (temp.type.equalsIgnoreCase("entityUUID")) {

                                    // A new UUID is generated for every item, stored as a request
                                    // parameter under callParam or param, and bound to each
                                    // non-system leaf.
                                    builder.append("\t" + foreachSqlName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + foreachSqlName + ",\"\\\\$\\\\{" + temp.param + "\\\\}\", " + "\"" + temp.text + "\");\n");
                                    String uuidName = temp.param + "_UUID";

                                    builder.append("\tString " + uuidName + "=org.elmelin.framework.utils.UuidHelper.getUUID();\n");
                                    builder.append(" \torg.elmelin.framework.thread.SetuThreadLocalHandler.setParam(\"" + ((CommonUtil.isNotNull(temp.callParam) ? temp.callParam : temp.param)) + "\"," + uuidName + ");\n");

                                    for (EntitySqlFilePrameter temp2 : temp.prameters) {

                                        if (("SYSFIELD_ADD_SQL,SYSFIELD_ADD_VALUE,SYSFIELD_UPDATE,SYSFIELD_DELETE").indexOf(temp2.param) < 0) {
                                            builder.append("\t" + foreachObjsName + ".add(" + uuidName + ");\n");
                                        }
                                        forEachOpFilterHandler(foreachSqlName, foreachValuesName, foreachObjsName, temp2, builder, entityInfo, foreachItem);
                                    }


                                } else if (temp.type.equalsIgnoreCase("if")) {
                                    // Per-item if: the test is evaluated against the session or
                                    // the request; any other from throws at build time.
                                    if ((temp.from == null && SQLQueryFrom.Session == sqQueryFrom) || "session".equals(temp.from)) {
                                        builder.append("if(" + ResolveUtil.class.getName() + ".executeElForSession(\"" + temp.test + "\")){\n");
                                    } else if ((sqQueryFrom == SQLQueryFrom.Request && temp.from == null) || "request".equals(temp.from)) {
                                        builder.append("if(" + ResolveUtil.class.getName() + ".executeElForRequest(\"" + temp.test + "\")){\n");
                                    } else {
                                        throw new EntitySQLMapperException(method.getName() + "foreach IF_TYPE 不支持 from " + temp.from + "   ");
                                    }


                                    // The if text is escaped for one more regex replacement before
                                    // it replaces the first ${TEST} in the fragment.
                                    builder.append("\t" + foreachSqlName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + foreachSqlName + ",\"\\\\$\\\\{" + "TEST\\\\}\", " + "\"" + temp.text.replaceAll("\\$", "\\\\\\\\\\$").replaceAll("\\{", "\\\\\\\\\\{").replaceAll("\\}", "\\\\\\\\\\}") + "\");\n");

                                    builder.append(buildEntitySqlPrameter(foreachSqlName, foreachValuesName, foreachObjsName, temp, sqlPack, method, sqQueryFrom, entityInfo));


                                    if (temp.text != null) {
                                        builder.append("}else{\n");
                                        builder.append("\t" + foreachSqlName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + foreachSqlName + ",\"\\\\$\\\\{" + "TEST\\\\}\", " + "\"" + "\");\n");
                                    }

                                    builder.append("}\n");

                                }


                            } else {
                                // Plain leaf in the fragment: its marker becomes "?", and the EL
                                // value "#param" read from the item is appended to the loop
                                // values.
                                builder.append("\t\t" + foreachSqlName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + foreachSqlName + ",\"\\\\$\\\\{" + param + "\\\\}\", " + "\"" + temp.text + "\");\n");
                                builder.append("\t\t" + foreachObjsName + ".add(" + ResolveUtil.class.getName() + ".getValueFromElForObj(" + foreachItem + "," + "\"" + foreachItem + "\"," + "\"#" + temp.param + "\"));\n");
                                if (valuesName != null) {
                                    builder.append("\t\t" + foreachValuesName + ".add(" + ResolveUtil.class.getName() + ".getValueFromElForObj(" + foreachItem + "," + "\"" + foreachItem + "\"," + "\"#" + temp.param + "\"));\n");
                                }
                            }
                        }
                    }

                    //如果分隔符不为空加上
                    if (CommonUtil.isNotNull(prameters.separator)) {
                        // The separator is added after every item except the last.
                        builder.append("\t\tif(" + foreachItemIndex + "<" + foreachArrayName + ".size()-1){\n");
                        builder.append("\t\t\t" + foreachSqlName + "+=\"" + prameters.separator + "\";\n");
                        builder.append("\t\t}\n");

                    }
                    builder.append("\t}\n");
                    // After the loop, the node's ${param} marker in the outer SQL is replaced by
                    // the built fragment.
                    builder.append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + prameters.param + "\\\\}\", " + foreachSqlName + ");\n");

                    // The slot is taken from the first child, or from that child's first child
                    // when the first child is a node without a slot of its own.
                    if (prameters.prameters.size() > 0) {//for  语句下一定只有一个元素
                        Integer index = prameters.prameters.get(0).index;
                        if (index == null) {

                            index = prameters.prameters.get(0).prameters.get(0).index;
                        }
                        builder.append("\t" + objsName + "[" + index + "]=" + foreachObjsName + ";\n");
                        if (valuesName != null) {
                            builder.append("\t" + valuesName + "[" + index + "]=" + foreachValuesName + ";\n");
                        }
                    }
                    // Unless paramCheck is "false", a missing request value throws. With "false",
                    // the marker is blanked after the block; when the loop already replaced it,
                    // that replacement finds nothing.
                    if (!"false".equals(prameters.paramCheck)) {

                        builder.append("}else{\n");

                        if (prameters.msg != null) {
                            builder.append("\tthrow new " + EntitySQLMapperException.class.getName() + "(\"" + prameters.msg + "\");\n");


                        } else {
                            builder.append("\tthrow new " + EntitySQLMapperException.class.getName() + "(\"" + prameters.param + ":的值不能为空\");\n");
                        }


                        builder.append("}\n");
                    }else{

                        builder.append("}\n");
                        builder.append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + prameters.param + "\\\\}\", " + "\"" + "\");\n");


                    }

                }
            } else if (prameters.type.equalsIgnoreCase("checknull")) {


                // Required condition: it binds like isnull, but an absent value throws msg or
                // "<param>:" plus the default message, instead of dropping the text.
                String[] opInfo = buildOp(prameters, paraName);
                String opCheck = opInfo[0];
                String opTransfer = opInfo[1];
                builder.append(opCheck);

                if ((sqQueryFrom == sqQueryFrom.Entity && prameters.from == null) || "entity".equals(prameters.from)) {

                    // Entity source: the getter on self must return non-null.
                    builder.append("if(" + "self." + BeanUtil.getReadMethodName(prameters.param) + "()!=null){\n");
                    builder.append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + prameters.param + "\\\\}\", " + "\"" + prameters.text + "\");\n");
                    builder.append(opTransfer);
                    builder.append(buildEntitySqlPrameter(paraName, valuesName, objsName, prameters, sqlPack, method, sqQueryFrom, entityInfo));
                    builder.append("}else{\n");

                    if (prameters.msg != null) {
                        builder.append("\tthrow new " + EntitySQLMapperException.class.getName() + "(\"" + prameters.msg + "\");\n");


                    } else {
                        builder.append("\tthrow new " + EntitySQLMapperException.class.getName() + "(\"" + prameters.param + ":的值不能为空\");\n");
                    }


                    builder.append("}\n");

                } else if ((sqQueryFrom == SQLQueryFrom.Request && prameters.from == null) || "request".equals(prameters.from)) {

                    builder.append("if(!org.elmelin.framework.thread.SetuThreadLocalHandler.checkParamNull(\"" + prameters.param + "\")){\n");
                    if (prameters.text.contains("${TEST}")) {
                        prameters.text = prameters.text.replaceAll("\\$\\{TEST\\}", "\\\\\\\\\\\\\\$\\\\\\\\\\\\\\{TEST\\\\\\\\\\\\\\}");
                    }
                    builder.append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + prameters.param + "\\\\}\", " + "\"" + prameters.text + "\");\n");
                    builder.append(opTransfer);
                    // The type here is always checknull and never "", so a node without from
                    // copies the request value into self and recurses, while one with from binds
                    // its leaves directly.
                    if (prameters.from == null && !prameters.type.equalsIgnoreCase("")) {

                        builder.append("\tself." + BeanUtil.getWriteMethodName(prameters.param) + "(org.elmelin.framework.thread.SetuThreadLocalHandler.getParam(\"" + prameters.param + "\"));\n");

                        builder.append(buildEntitySqlPrameter(paraName, valuesName, objsName, prameters, sqlPack, method, sqQueryFrom, entityInfo));
                    } else {
                        for (EntitySqlFilePrameter temp : prameters.prameters) {
                            if ("if".equals(temp.type)) {
                                EntitySqlFilePrameter prameter = new EntitySqlFilePrameter();
                                prameter.prameters.add(temp);
                                builder.append(buildEntitySqlPrameter(paraName, valuesName, objsName, prameter, sqlPack, method, sqQueryFrom, entityInfo));
                                continue;
                            }
                            if (("SYSFIELD_ADD_SQL,SYSFIELD_ADD_VALUE,SYSFIELD_UPDATE,SYSFIELD_DELETE").indexOf(temp.param) < 0) {

                                if (temp.param.equals(prameters.param)) {
                                    builder.append("\t" + objsName + "[" + temp.index + "]=org.elmelin.framework.thread.SetuThreadLocalHandler.getParam(\"" + temp.param + "\");\n");
                                } else {
                                    builder.append("if(!org.elmelin.framework.thread.SetuThreadLocalHandler.checkParamNull(\"" + temp.param + "\")){\n");
                                    builder.append("\t" + objsName + "[" + temp.index + "]=org.elmelin.framework.thread.SetuThreadLocalHandler.getParam(\"" + temp.param + "\");\n");

                                    builder.append("}else{\n");
                                    builder.append("\tthrow new " + EntitySQLMapperException.class.getName() + "(\"" + temp.param + ":的值不能为空\");\n");
                                    builder.append("}\n");
                                }
                            }


                            opFilterHandler(paraName, valuesName, objsName, temp, builder, entityInfo);
                        }
                    }

                    builder.append("}else{\n");

                    if (prameters.msg != null) {
                        builder.append("\tthrow new " + EntitySQLMapperException.class.getName() + "(\"" + prameters.msg + "\");\n");


                    } else {
                        builder.append("\tthrow new " + EntitySQLMapperException.class.getName() + "(\"" + prameters.param + ":的值不能为空\");\n");
                    }


                    builder.append("}\n");
                } else if ((sqQueryFrom == SQLQueryFrom.Session && prameters.from == null) || "session".equals(prameters.from)) {

                    // Session source: with el the value is that expression, otherwise the
                    // attribute named param.
                    if (prameters.el != null) {
                        builder.append("if(!" + ResolveUtil.class.getName() + ".executeElForSession(\"" + prameters.el + "==null\")){\n");

                    } else {
                        builder.append("if(!org.elmelin.framework.session.thread.SessionThreadLocalHandler.checkSessionAttributeNull(\"" + prameters.param + "\")){\n");
                    }
                    builder.append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + prameters.param + "\\\\}\", " + "\"" + prameters.text + "\");\n");
                    builder.append(opTransfer);
                    if (prameters.from != null) {
                        for (EntitySqlFilePrameter temp : prameters.prameters) {

                            if (("SYSFIELD_ADD_SQL,SYSFIELD_ADD_VALUE,SYSFIELD_UPDATE,SYSFIELD_DELETE").indexOf(temp.param) < 0) {
                                if (prameters.el != null) {
                                    builder.append("\t" + objsName + "[" + temp.index + "]=" + ResolveUtil.class.getName() + ".getValueFromElForSession(\"" + prameters.el + "\");\n");

                                } else {
                                    builder.append("\t" + objsName + "[" + temp.index + "]=org.elmelin.framework.session.thread.SessionThreadLocalHandler.getSessionAttribute(\"" + temp.param + "\");\n");
                                }
                            }

                            opFilterHandler(paraName, valuesName, objsName, temp, builder, entityInfo);

                        }

                    } else {
                        builder.append("\tself." + BeanUtil.getWriteMethodName(prameters.param) + "(org.elmelin.framework.session.thread.SessionThreadLocalHandler.getSessionAttribute(\"" + prameters.param + "\"));\n");
                        builder.append(buildEntitySqlPrameter(paraName, valuesName, objsName, prameters, sqlPack, method, sqQueryFrom, entityInfo));
                    }

                    builder.append("}else{\n");

                    if (prameters.msg != null) {
                        builder.append("\tthrow new " + EntitySQLMapperException.class.getName() + "(\"" + prameters.msg + "\");\n");


                    } else {
                        builder.append("\tthrow new " + EntitySQLMapperException.class.getName() + "(\"" + prameters.param + ":的值不能为空\");\n");
                    }


                    builder.append("}\n");
                } else if ("object".equals(prameters.from)) {
                    String parameterName = getMethodParameterName(prameters, method);
                    // Object source: the EL value read from the argument must be non-null, and
                    // each non-system leaf receives it as text.
                    builder.append("if(" + ResolveUtil.class.getName() + ".getValueFromElForObj(" + parameterName + ",\"" + prameters.parameterName + "\",\"" + prameters.el + "\")!=null){\n");

                    builder.append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + prameters.param + "\\\\}\", " + "\"" + prameters.text + "\");\n");
                    builder.append(opTransfer);

                    for (EntitySqlFilePrameter temp : prameters.prameters) {
                        if (("SYSFIELD_ADD_SQL,SYSFIELD_ADD_VALUE,SYSFIELD_UPDATE,SYSFIELD_DELETE").indexOf(temp.param) < 0) {
                            builder.append("\t" + objsName + "[" + temp.index + "]=" + ResolveUtil.class.getName() + ".getValueFromElForObj(" + parameterName + ",\"" + prameters.parameterName + "\",\"" + prameters.el + "\").toString();\n");
                        }
                        opFilterHandler(paraName, valuesName, objsName, temp, builder, entityInfo);
                    }
                    builder.append("}else{\n");

                    if (prameters.msg != null) {
                        builder.append("\tthrow new " + EntitySQLMapperException.class.getName() + "(\"" + prameters.msg + "\");\n");


                    } else {
                        builder.append("\tthrow new " + EntitySQLMapperException.class.getName() + "(\"" + prameters.param + ":的值不能为空\");\n");
                    }


                    builder.append("}\n");

                } else if ((sqQueryFrom == SQLQueryFrom.Map && prameters.from == null) || "map".equals(prameters.from)) {
                    // Map source: the argument map must contain param, and each leaf receives that
                    // entry as text.
                    String parameterName = getMethodParameterName(prameters, method);
                    builder.append("if(" + parameterName + ".get(\"" + prameters.param + "\")!=null){\n");
                    builder.append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + prameters.param + "\\\\}\", " + "\"" + prameters.text + "\");\n");
                    builder.append(opTransfer);
                    if (prameters.from != null) {

                        for (EntitySqlFilePrameter temp : prameters.prameters) {
                            if (("SYSFIELD_ADD_SQL,SYSFIELD_ADD_VALUE,SYSFIELD_UPDATE,SYSFIELD_DELETE").indexOf(temp.param) < 0) {
                                builder.append("\t" + objsName + "[" + temp.index + "]=" + parameterName + ".get(\"" + prameters.param + "\").toString();\n");
                            }
                            opFilterHandler(paraName, valuesName, objsName, temp, builder, entityInfo);
                        }

                    } else {
                        builder.append("\tself." + BeanUtil.getWriteMethodName(prameters.param) + "(" + parameterName + ".get(\"" + prameters.param + "\").toString());\n");
                        builder.append(buildEntitySqlPrameter(paraName, valuesName, objsName, prameters, sqlPack, method, sqQueryFrom, entityInfo));
                    }
                    builder.append("}else{\n");

                    if (prameters.msg != null) {
                        builder.append("\tthrow new " + EntitySQLMapperException.class.getName() + "(\"" + prameters.msg + "\");\n");


                    } else {
                        builder.append("\tthrow new " + EntitySQLMapperException.class.getName() + "(\"" + prameters.param + ":的值不能为空\");\n");
                    }


                    builder.append("}\n");

                }

            } else if (prameters.type.equalsIgnoreCase("entityUUID")) {

                // The node's text replaces its marker first; then a fresh UUID from UuidHelper is
                // stored in the request under callParam, or param when callParam is empty, so
                // later statements and returnParam can read it.
                builder.append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + prameters.param + "\\\\}\", " + "\"" + prameters.text + "\");\n");
                String uuidName = prameters.param + "_UUID";

                builder.append("\tString " + uuidName + "=org.elmelin.framework.utils.UuidHelper.getUUID();\n");
                builder.append(" \torg.elmelin.framework.thread.SetuThreadLocalHandler.setParam(\"" + ((CommonUtil.isNotNull(prameters.callParam) ? prameters.callParam : prameters.param)) + "\"," + uuidName + ");\n");


                for (EntitySqlFilePrameter temp : prameters.prameters) {
                    if (("SYSFIELD_ADD_SQL,SYSFIELD_ADD_VALUE,SYSFIELD_UPDATE,SYSFIELD_DELETE").indexOf(temp.param) < 0) {
                        // Each non-system leaf of the node is bound to the same UUID.
                        builder.append("\t" + objsName + "[" + temp.index + "]=" + uuidName + ";\n");
                    }
                    opFilterHandler(paraName, valuesName, objsName, temp, builder, entityInfo);
                }


            } else if (prameters.type.equalsIgnoreCase("if")) {

                // The test runs as EL against the session, the request, a method argument (object
                // or map) or self (entity); any other combination throws at build time.
                if ((prameters.from == null && SQLQueryFrom.Session == sqQueryFrom) || "session".equals(prameters.from)) {
                    builder.append("if(" + ResolveUtil.class.getName() + ".executeElForSession(\"" + prameters.test + "\")){\n");

                } else if ((prameters.from == null && SQLQueryFrom.Request == sqQueryFrom) || "request".equals(prameters.from)) {
                    builder.append("if(" + ResolveUtil.class.getName() + ".executeElForRequest(\"" + prameters.test + "\")){\n");

                } else if ("object".equals(prameters.from) || (prameters.from == null && SQLQueryFrom.Map == sqQueryFrom) || "map".equals(prameters.from)) {
                    String parameterName = getMethodParameterName(prameters, method);

                    // object and map both evaluate the test with the argument chosen by
                    // getMethodParameterName.
                    builder.append("if(" + ResolveUtil.class.getName() + ".executeElForObject(" + parameterName + ",\"" + prameters.parameterName + "\",\"" + prameters.test + "\")){\n");

                } else if ((prameters.from == null && SQLQueryFrom.Entity == sqQueryFrom) || "entity".equals(prameters.from)) {
                    builder.append("if(" + ResolveUtil.class.getName() + ".executeElForEntity(self,\"" + prameters.test + "\")){\n");

                } else {
                    throw new EntitySQLMapperException(method.getName() + "IF_TYPE 不支持 from " + prameters.from + "   ");
                }
                // The first remaining ${TEST} in the SQL receives this node's text. Its $, { and }
                // are escaped once more so that nested markers come through as markers.
                builder.append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + "TEST\\\\}\", " + "\"" + prameters.text.replaceAll("\\$", "\\\\\\\\\\$").replaceAll("\\{", "\\\\\\\\\\{").replaceAll("\\}", "\\\\\\\\\\}") + "\");\n");

                // Leaves inside the if are bound only inside the generated if, so their slots stay
                // null when the test fails.
                builder.append(buildEntitySqlPrameter(paraName, valuesName, objsName, prameters, sqlPack, method, sqQueryFrom, entityInfo));
                if (prameters.text != null) {

                    // A false test replaces ${TEST} with nothing, which keeps the markers of later
                    // if nodes aligned with their order.
                    builder.append("}else{\n");
                    builder.append("\t" + paraName + "=" + EntitySqlFileResolve.class.getName() + ".replaceByRegexForFirst(" + paraName + ",\"\\\\$\\\\{" + "TEST\\\\}\", " + "\"" + "\");\n");
                }

                builder.append("}\n");
            } else if (prameters.type.equalsIgnoreCase("")) {

                // Plain leaf: the source is the enclosing node's from (parameter.from), or the
                // method's from. System-field names skip binding here and go straight to
                // opFilterHandler.
                if (("SYSFIELD_ADD_SQL,SYSFIELD_ADD_VALUE,SYSFIELD_UPDATE,SYSFIELD_DELETE").indexOf(prameters.param) < 0) {

                    // Entity source copies the getter value into both arrays. The other sources
                    // fill objsName only, and opFilterHandler copies non-replace values into
                    // valuesName.
                    if ((sqQueryFrom == SQLQueryFrom.Entity && parameter.from == null) || "entity".equals(parameter.from)) {
                        builder.append("\t" + objsName + "[" + prameters.index + "]=" + "self." + BeanUtil.getReadMethodName(prameters.param) + "();\n");
                        if (valuesName != null) {
                            builder.append("\t" + valuesName + "[" + prameters.index + "]=" + objsName + "[" + prameters.index + "];\n");
                        }
                    } else if ((sqQueryFrom == SQLQueryFrom.Request && parameter.from == null) || "request".equals(parameter.from)) {
                        // A leaf read from the request must be present, or the generated code
                        // throws "<param>:" with the default message.
                        builder.append("if(!org.elmelin.framework.thread.SetuThreadLocalHandler.checkParamNull(\"" + prameters.param + "\")){\n");
                        builder.append("\t" + objsName + "[" + prameters.index + "]=org.elmelin.framework.thread.SetuThreadLocalHandler.getParam(\"" + prameters.param + "\");\n");

                        builder.append("}else{\n");
                        builder.append("\tthrow new " + EntitySQLMapperException.class.getName() + "(\"" + prameters.param + ":的值不能为空\");\n");
                        builder.append("}\n");
                    } else if ((sqQueryFrom == SQLQueryFrom.Session && parameter.from == null) || "session".equals(parameter.from)) {
                        builder.append("\t" + objsName + "[" + prameters.index + "]=org.elmelin.framework.session.thread.SessionThreadLocalHandler.getSessionAttribute(\"" + prameters.param + "\");\n");

                    } else if ((sqQueryFrom == SQLQueryFrom.Map && parameter.from == null) || "map".equals(parameter.from)) {
                        // The map source reads the leaf's own name from the chosen argument and
                        // binds its text.
                        String parameterName = getMethodParameterName(prameters, method);


                        builder.append("\t" + objsName + "[" + prameters.index + "]=" + parameterName + ".get(\"" + prameters.param + "\").toString();\n");
                    }
                }
                // Finally the leaf's marker is replaced with "?" or its value, and any operator
                // filter is applied.
                opFilterHandler(paraName, valuesName, objsName, prameters, builder, entityInfo);
            }
        }

        return builder.toString();
    }




	/**
	 * Called by generated code to validate one entity field before it is saved. "required" rejects
	 * a null or empty value; "regex" also requires value.toString() to match el via
	 * RegMatchHelper. Any other check only reads the field. msg replaces the default messages when
	 * given.
	 */
	public static void entityCheck(EntityBean<?, ?, ?> entity, String field, String target, String from, String el,
			String check, String msg) {
		if (CommonUtil.isNull(target))
			target = field;
		Object value = null;
		try {
			// target defaults to field and is looked up in the entity's resolved field map.
			value = entity.resolve().fieldMap.get(target).field.get(entity);
		} catch (IllegalArgumentException | IllegalAccessException e) {
			throw new BusinessRuntimeException("" + entity.getClass().getName() + " field " + field + " 不存在");
		}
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
	 * Emits entitySet and entityCheck calls for the children of an entity operation, in document
	 * order, with entityName as the entity expression. Attributes that are absent are concatenated
	 * as the text null inside quotes.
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
		// Insert and create read the entity from the request or from the current foreach item.
		// Local names carry the node's slot, or 0 when it has none, and are prefixed by param when
		// given, so that different params do not clash.
		if (prameter.type.equals("entityInsert") || prameter.type.equals("entityCreate")) {
			if (prameter.index == null)
				prameter.index = 0;
			String resultName = "_result_" + prameter.index;
			String paramMapName = "_paramMap_" + prameter.index;
			String entityName = "_entity_" + prameter.index;
			// target defaults to this entity's class and must pass EntityAutomaticBuilder's check.
			if (CommonUtil.isNull(prameter.target))
				prameter.target = entityInfo.targetClass.getName();

			EntityAutomaticBuilder.getBuilder().checkEntity(prameter.target, entityInfo);

			if ((sqQueryFrom == SQLQueryFrom.Request && prameter.from == null) || "request".equals(prameter.from)) {
				if (CommonUtil.isNotNull(prameter.param)) {
					// With param, the request value is parsed as a JSON map; without it, the whole
					// parameter map from SetuContextUtil is used. A missing param value throws msg
					// or the default message.
					paramMapName = prameter.param + paramMapName;
					entityName = prameter.param + entityName;
					builder.append("if(!org.elmelin.framework.thread.SetuThreadLocalHandler.checkParamNull(\""
							+ prameter.param + "\")){\n");

					builder.append("\tjava.util.Map " + paramMapName + "=(java.util.Map)" + EntitySqlFileResolve.class.getName() + ".resolve(org.elmelin.framework.thread.SetuThreadLocalHandler.getParam(\""
							+ prameter.param + "\"),\"map\",null);\n");
				} else
					builder.append("\tjava.util.Map " + paramMapName + "=org.elmelin.framework.util.SetuContextUtil"
							+ ".getParam();\n");
				// The entity is built from the map by SetuContextUtil.getModel. Its add-operation
				// fields are set next, then the entitySet/entityCheck calls run, all before it is
				// saved.
				builder.append("\t").append(prameter.target).append(" ").append(entityName)
						.append("=org.elmelin.framework.util.SetuContextUtil.getModel(").append(prameter.target)
						.append(".class," + paramMapName + ");\n");

				builder.append("\torg.elmelin.framework.extension.sysfield.EntitySysFieldBuilder.getBuilder().setAddOpField(" + entityName
						+ ");\n");
				buildEntitySetForEntityType(entityName, builder, prameter);
				// entityInsert keeps the String result of insertSelf, optionally stored under
				// callParam; entityCreate calls createSelf and uses the entity itself as the
				// result.
				if (prameter.type.equals("entityInsert")) {
					builder.append("\tString " + resultName + "=" + entityName + ".insertSelf();\n");
					if (CommonUtil.isNotNull(prameter.callParam))
						builder.append("\torg.elmelin.framework.util.SetuContextUtil.setParam(\"" + prameter.callParam
								+ "\", " + resultName + ");\n");
				} else {
					builder.append("\t" + entityName + ".createSelf();\n");
					builder.append("\tObject " + resultName + "=" + entityName + ";\n");
				}
				buildEntitySqlPrameterForResult(builder, prameter, sqlPack, resultName, method);
				if (CommonUtil.isNotNull(prameter.param)) {
					// The entity node's ${param} marker is replaced with nothing, since the
					// operation contributes no SQL.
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
				// Item source: when the parent node has a target, the item is used as an
				// EntityBean and always inserted with insertSelf; otherwise the item is a Map and
				// is converted with getModel.
				if (CommonUtil.isNotNull(prameter.pEntitySqlPrameter.target)) {
					builder.append("\torg.elmelin.framework.extension.sysfield.EntitySysFieldBuilder.getBuilder().setAddOpField(("
							+ EntityBean.class.getName() + ")" + itemName + ");\n");
					buildEntitySetForEntityType("((" + EntityBean.class.getName() + ")" + itemName + ")", builder, prameter);
					builder.append(
							"\tString " + resultName + "=((" + EntityBean.class.getName() + ")" + itemName
									+ ").insertSelf();\n");
					if (CommonUtil.isNotNull(prameter.callParam))
						builder.append("\torg.elmelin.framework.util.SetuContextUtil.setParam(\"" + prameter.callParam
								+ "\"," + resultName + ");\n");
				} else {
					builder.append("\t").append(prameter.target).append(" ").append(entityName)
							.append(
									"=org.elmelin.framework.util.SetuContextUtil.getModel(")
							.append(prameter.target)
							.append(".class,(java.util.Map)" + itemName + ");\n");
					builder.append("\torg.elmelin.framework.extension.sysfield.EntitySysFieldBuilder.getBuilder().setAddOpField("
							+ entityName + ");\n");
					buildEntitySetForEntityType(entityName, builder, prameter);
					if (prameter.type.equals("entityInsert")) {
						builder.append("\tString " + resultName + "=" + entityName + ".insertSelf();\n");
						if (CommonUtil.isNotNull(prameter.callParam))
							builder.append("\torg.elmelin.framework.util.SetuContextUtil.setParam(\"" + prameter.callParam
									+ "\", " + resultName + ");\n");
					} else {
						builder.append("\t" + entityName + ".createSelf();\n");
						builder.append("\tObject " + resultName + "=" + entityName + ";\n");
					}
				}
				buildEntitySqlPrameterForResult(builder, prameter, sqlPack, resultName, method);
			}
		} else if (prameter.type.equals("entityUpdateById")) {
			// Update by id follows the same request and item paths, but calls updateBySelfId. Its
			// result is boxed with Javassist's ($w) cast so a primitive return can be held in an
			// Object.
			if (prameter.index == null)
				prameter.index = 0;
			String paramMapName = "_paramMap_" + prameter.index;
			String entityName = "_entity_" + prameter.index;
			String resultName = "_result_" + prameter.index;
			if (CommonUtil.isNull(prameter.target))
				prameter.target = entityInfo.targetClass.getName();
			// callParam defaults to the name of the first key field of this entity.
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
						"\torg.elmelin.framework.extension.sysfield.EntitySysFieldBuilder.getBuilder().setAddOpField(" + entityName
								+ ");\n");
				buildEntitySetForEntityType(entityName, builder, prameter);
				builder.append("\tObject " + resultName + " =($w)" + entityName + ".updateBySelfId();\n");
				// As with insert, result handling is emitted inside the non-null block.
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
				if (CommonUtil.isNotNull(prameter.pEntitySqlPrameter.target)) {
					builder.append("\torg.elmelin.framework.extension.sysfield.EntitySysFieldBuilder.getBuilder().setAddOpField(("
							+ EntityBean.class.getName() + ")" + itemName + ");\n");
					buildEntitySetForEntityType("((" + EntityBean.class.getName() + ")" + itemName + ")", builder, prameter);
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
							"\torg.elmelin.framework.extension.sysfield.EntitySysFieldBuilder.getBuilder().setAddOpField(" + entityName
									+ ");\n");
					buildEntitySetForEntityType(entityName, builder, prameter);
					builder.append("\tObject " + resultName + " =($w)" + entityName + ".updateBySelfId();\n");
					buildEntitySqlPrameterForResult(builder, prameter, sqlPack, resultName, method);
				}
			}
		} else
			return false;
		return true;
	}

	
	/**
	 * Returns the Javassist argument reference ($n, 1-based) for a node that reads a method
	 * argument. A parameterName without index is looked up among the compiled parameter names, and
	 * $1 is returned when no name matches. A given index is used as written. Without
	 * parameterName, the first parameter's name is stored on the node, so later EL calls can embed
	 * it, and $1 is returned.
	 */
	private   static String getMethodParameterName(EntitySqlFilePrameter prameters,Method method){
		String parameterName = "$1";
		try{
			if(prameters.parameterName!=null){
				//没有参数索引号，按参数名查找位置
				if(prameters.parameterIndex==null){
					// Parameter names are only present when the class was compiled with parameter
					// metadata; a null name aborts with instructions.
					String[] params = JavassistUtil.getMethodParamNames(method);
					for(int index=0;index<params.length;index++){
						if(params[index]==null){
							throw new EntitySQLMapperException("请打开 eclipse->jdk Compiler -> Store infomation about method parameters(usable via reflection)");
						}
						if(params[index].equals(prameters.parameterName)){
							parameterName = "$"+(index+1);
							return parameterName;
						}
					}
				}else{//有参数索引号
					parameterName = "$"+prameters.parameterIndex;
				}
			}else{
				//未指定参数名时取方法的第一个参数名
				String[] params = JavassistUtil.getMethodParamNames(method.getDeclaringClass(),method.getName());
				prameters.parameterName = params[0];
			}
			return parameterName;
		}catch(Exception e){
			// Any failure, including the missing-name error above, is rethrown as
			// EntitySQLMapperException naming the method and parameter.
			e.printStackTrace();
			throw new EntitySQLMapperException("请为 "+method.getName()+" 方法添加 "+prameters.parameterName+" 参数, 或则" +
					e.getMessage());
		}
	}
	
	/**
	* @param str       需要改变的字符串
	* @param regex        正则表达式，表示自己的规则；
	* @param replacement  表示用户修改后的字符串，这里是替换;
	* @return  替换完成的字符串
	*/
	public static String replaceByRegexForFirst(String str, String regex, String replacement){ 
	    // Used by every generated body to replace one marker. Regex and replacement errors, as
	    // well as a null input string, surface as BusinessRuntimeException.
	    String rtnStr = null;
	    
	    try{
	        	rtnStr = str.replaceFirst(regex, replacement);
	        	
	    }
	    catch(Exception e){
	    	throw new BusinessRuntimeException(e.getMessage());
	    }
	    
	    return rtnStr;
	}
	
	/**
	 * List version of opFilterHandler for foreach bodies. It always works on the last value
	 * appended to objsName, and entityName stands in for self in the system-field calls.
	 */
	public static void forEachOpFilterHandler(String paraName,String valuesName,
			String objsName,EntitySqlFilePrameter prameters,
			StringBuilder builder,EntityInfo entityInfo,String entityName){
		
		if(prameters!=null&&prameters.pEntitySqlPrameter!=null){
			// With the parent's opFilter, transferOperator rewrites the value. An IS NULL or IS
			// NOT NULL result, or an IN or NOT IN operator, is written into the SQL as text and
			// the bind is cleared; otherwise the marker becomes the node's text.
			if(prameters.pEntitySqlPrameter.opFilter){
				builder.append(""+objsName+".set("+objsName+".size()-1,org.elmelin.framework.search.AbstractSearchUtil.transferOperator("+prameters.pEntitySqlPrameter.param+"SearchOperInfoStr,"+prameters.pEntitySqlPrameter.param+"SearchOperInfoObj,(String)"+objsName+".get("+objsName+".size()-1)));\n");
				if(valuesName!=null){
					builder.append("	"+valuesName+".add("+objsName+".get("+objsName+".size()-1));\n");
				}
				builder.append("if("+objsName+".get("+objsName+".size()-1)!=null&&"
						+ "("+objsName+".get("+objsName+".size()-1).equals(\""+"IS NULL"+"\")"
						+ "||"+objsName+".get("+objsName+".size()-1).equals(\""+"IS NOT NULL"+"\"))){\n");
				builder.append("	"+paraName+"=org.elmelin.framework.jdbc.resolve.EntitySqlFileResolve.replaceByRegexForFirst("+paraName+",\"\\\\$\\\\{"+prameters.param+"\\\\}\", (String)"+objsName+".get("+objsName+".size()-1));\n");
				builder.append("	"+objsName+".set("+objsName+".size()-1,null);\n");
				if(valuesName!=null){
					builder.append("	"+valuesName+".add("+objsName+".get("+objsName+".size()-1));\n");
				}
				builder.append("}else if("+prameters.pEntitySqlPrameter.param+"SearchOper!=null&&"
						+ "("+prameters.pEntitySqlPrameter.param+"SearchOper.equals(\""+"IN"+"\")"
						+ "||"+prameters.pEntitySqlPrameter.param+"SearchOper.equals(\""+"NOT IN"+"\"))){\n");
				builder.append("	"+paraName+"=org.elmelin.framework.jdbc.resolve.EntitySqlFileResolve.replaceByRegexForFirst("+paraName+",\"\\\\$\\\\{"+prameters.param+"\\\\}\",  (String)"+objsName+".get("+objsName+".size()-1));\n");
				builder.append("	"+objsName+".set("+objsName+".size()-1,null);\n");
				if(valuesName!=null){
					builder.append("	"+valuesName+".add("+objsName+".get("+objsName+".size()-1));\n");
				}
				builder.append("}else{\n");
				builder.append("	"+paraName+"=org.elmelin.framework.jdbc.resolve.EntitySqlFileResolve.replaceByRegexForFirst("+paraName+",\"\\\\$\\\\{"+prameters.param+"\\\\}\", \""+prameters.text+"\");\n");
				builder.append("}\n");
			}else{
				// Static leaves: system-field names are replaced with SQL from
				// EntitySysFieldBuilder for the item, with the value list stored in the last slot;
				// other names inline the last value and clear it.
				if(prameters.replace){
					if(prameters.param.equals("SYSFIELD_ADD_SQL")){
						builder.append("	"+paraName+"=org.elmelin.framework.jdbc.resolve.EntitySqlFileResolve.replaceByRegexForFirst("+paraName+",\"\\\\$\\\\{"+prameters.param+"\\\\}\", org.elmelin.framework.extension.sysfield.EntitySysFieldBuilder.getBuilder().getAddSysFieldSqlStr("+entityName+") );\n");
					}else if(prameters.param.equals("SYSFIELD_ADD_VALUE")){
						String listName = ""+objsName+"_sysfield_add_"+prameters.index;
						builder.append("	java.util.List "+listName+"=new java.util.ArrayList();\n");
						builder.append("	"+paraName+"=org.elmelin.framework.jdbc.resolve.EntitySqlFileResolve.replaceByRegexForFirst("+paraName+",\"\\\\$\\\\{"+prameters.param+"\\\\}\", org.elmelin.framework.extension.sysfield.EntitySysFieldBuilder.getBuilder().getAddSysFieldSqlValue("+entityName+","+listName+") );\n");
						builder.append("	"+objsName+".set("+objsName+".size()-1,"+listName+");\n");
					}else if(prameters.param.equals("SYSFIELD_UPDATE")){
						String listName = ""+objsName+"_sysfield_update_"+prameters.index;
						builder.append("	java.util.List "+listName+"=new java.util.ArrayList();\n");
						builder.append("	"+paraName+"=org.elmelin.framework.jdbc.resolve.EntitySqlFileResolve.replaceByRegexForFirst("+paraName+",\"\\\\$\\\\{"+prameters.param+"\\\\}\", org.elmelin.framework.extension.sysfield.EntitySysFieldBuilder.getBuilder().getUpdateSysFieldSql("+entityName+","+listName+") );\n");
						builder.append("	"+objsName+".set("+objsName+".size()-1,"+listName+");\n");
					}else if(prameters.param.equals("SYSFIELD_DELETE")){
						String listName = ""+objsName+"_sysfield_delete_"+prameters.index;
						builder.append("	java.util.List "+listName+"=new java.util.ArrayList();\n");
						builder.append("	"+paraName+"=org.elmelin.framework.jdbc.resolve.EntitySqlFileResolve.replaceByRegexForFirst("+paraName+",\"\\\\$\\\\{"+prameters.param+"\\\\}\", org.elmelin.framework.extension.sysfield.EntitySysFieldBuilder.getBuilder().getDeleteSysFieldSql("+entityName+","+listName+") );\n");
						builder.append("	"+objsName+".set("+objsName+".size()-1,"+listName+");\n");
					}else{
						builder.append("	"+paraName+"=org.elmelin.framework.jdbc.resolve.EntitySqlFileResolve.replaceByRegexForFirst("+paraName+",\"\\\\$\\\\{"+prameters.param+"\\\\}\",  (String)"+objsName+".get("+objsName+".size()-1));\n");
						builder.append("	"+objsName+".set("+objsName+".size()-1,null);\n");
					}
				}else{
					// Ordinary leaves keep their bind, copy it into valuesName when given, and
					// replace the marker with the node's text, normally "?".
					if(valuesName!=null){
						builder.append("	"+valuesName+".add("+objsName+".get("+objsName+".size()-1));\n");
					}
					builder.append("	"+paraName+"=org.elmelin.framework.jdbc.resolve.EntitySqlFileResolve.replaceByRegexForFirst("+paraName+",\"\\\\$\\\\{"+prameters.param+"\\\\}\", \""+prameters.text+"\");\n");
				}
			}
		}
	}
	
	/**
	 * Slot version for non-loop code. It works like forEachOpFilterHandler, but addresses
	 * objsName[index] and passes self to the system-field builders. It does nothing for a node
	 * without a parent link.
	 */
	public static void opFilterHandler(String paraName,String valuesName,String objsName,EntitySqlFilePrameter prameters,
			StringBuilder builder,EntityInfo entityInfo){
		
		if(prameters!=null&&prameters.pEntitySqlPrameter!=null){
			if(prameters.pEntitySqlPrameter.opFilter){
				// transferOperator receives the operator text, the operator value and the bound
				// string, and its result replaces the slot value.
				builder.append(""+objsName+"["+prameters.index+"]=org.elmelin.framework.search.AbstractSearchUtil.transferOperator("+prameters.pEntitySqlPrameter.param+"SearchOperInfoStr,"+prameters.pEntitySqlPrameter.param+"SearchOperInfoObj,(String)"+objsName+"["+prameters.index+"]);\n");
				if(valuesName!=null){
					builder.append("	"+valuesName+"["+prameters.index+"]="+objsName+"["+prameters.index+"];\n");
				}
				// IS NULL and IS NOT NULL cannot be bound, so they are written into the SQL and
				// the slot is nulled.
				builder.append("if("+objsName+"["+prameters.index+"]!=null&&"
						+ "("+objsName+"["+prameters.index+"].equals(\""+"IS NULL"+"\")"
						+ "||"+objsName+"["+prameters.index+"].equals(\""+"IS NOT NULL"+"\"))){\n");
				builder.append("	"+paraName+"=org.elmelin.framework.jdbc.resolve.EntitySqlFileResolve.replaceByRegexForFirst("+paraName+",\"\\\\$\\\\{"+prameters.param+"\\\\}\", (String)"+objsName+"["+prameters.index+"]);\n");
				builder.append("	"+objsName+"["+prameters.index+"]=null;\n");
				if(valuesName!=null){
					builder.append("	"+valuesName+"["+prameters.index+"]="+objsName+"["+prameters.index+"];\n");
				}
				// For IN and NOT IN, the value text is inlined in place of the marker and the slot
				// is nulled.
				builder.append("}else if("+prameters.pEntitySqlPrameter.param+"SearchOper!=null&&"
						+ "("+prameters.pEntitySqlPrameter.param+"SearchOper.equals(\""+"IN"+"\")"
						+ "||"+prameters.pEntitySqlPrameter.param+"SearchOper.equals(\""+"NOT IN"+"\"))){\n");
				builder.append("	"+paraName+"=org.elmelin.framework.jdbc.resolve.EntitySqlFileResolve.replaceByRegexForFirst("+paraName+",\"\\\\$\\\\{"+prameters.param+"\\\\}\",  (String)"+objsName+"["+prameters.index+"]);\n");
				builder.append("	"+objsName+"["+prameters.index+"]=null;\n");
				if(valuesName!=null){
					builder.append("	"+valuesName+"["+prameters.index+"]="+objsName+"["+prameters.index+"];\n");
				}
				builder.append("}else{\n");
				builder.append("	"+paraName+"=org.elmelin.framework.jdbc.resolve.EntitySqlFileResolve.replaceByRegexForFirst("+paraName+",\"\\\\$\\\\{"+prameters.param+"\\\\}\", \""+prameters.text+"\");\n");
				builder.append("}\n");
			}else{
				// Static leaves: system-field markers receive the generated SQL, with their value
				// list placed in the slot; other names are inlined as text, and their slot is set
				// to null.
				if(prameters.replace){
					if(prameters.param.equals("SYSFIELD_ADD_SQL")){
						builder.append("	"+paraName+"=org.elmelin.framework.jdbc.resolve.EntitySqlFileResolve.replaceByRegexForFirst("+paraName+",\"\\\\$\\\\{"+prameters.param+"\\\\}\", org.elmelin.framework.extension.sysfield.EntitySysFieldBuilder.getBuilder().getAddSysFieldSqlStr(self) );\n");
					}else if(prameters.param.equals("SYSFIELD_ADD_VALUE")){
						String listName = ""+objsName+"_sysfield_add_"+prameters.index;
						builder.append("	java.util.List "+listName+"=new java.util.ArrayList();\n");
						builder.append("	"+paraName+"=org.elmelin.framework.jdbc.resolve.EntitySqlFileResolve.replaceByRegexForFirst("+paraName+",\"\\\\$\\\\{"+prameters.param+"\\\\}\", org.elmelin.framework.extension.sysfield.EntitySysFieldBuilder.getBuilder().getAddSysFieldSqlValue(self,"+listName+") );\n");
						builder.append("	"+objsName+"["+prameters.index+"]="+listName+";\n");
					}else if(prameters.param.equals("SYSFIELD_UPDATE")){
						String listName = ""+objsName+"_sysfield_update_"+prameters.index;
						builder.append("	java.util.List "+listName+"=new java.util.ArrayList();\n");
						builder.append("	"+paraName+"=org.elmelin.framework.jdbc.resolve.EntitySqlFileResolve.replaceByRegexForFirst("+paraName+",\"\\\\$\\\\{"+prameters.param+"\\\\}\", org.elmelin.framework.extension.sysfield.EntitySysFieldBuilder.getBuilder().getUpdateSysFieldSql(self,"+listName+") );\n");
						builder.append("	"+objsName+"["+prameters.index+"]="+listName+";\n");
					}else if(prameters.param.equals("SYSFIELD_DELETE")){
						String listName = ""+objsName+"_sysfield_delete_"+prameters.index;
						builder.append("	java.util.List "+listName+"=new java.util.ArrayList();\n");
						builder.append("	"+paraName+"=org.elmelin.framework.jdbc.resolve.EntitySqlFileResolve.replaceByRegexForFirst("+paraName+",\"\\\\$\\\\{"+prameters.param+"\\\\}\", org.elmelin.framework.extension.sysfield.EntitySysFieldBuilder.getBuilder().getDeleteSysFieldSql(self,"+listName+") );\n");
						builder.append("	"+objsName+"["+prameters.index+"]="+listName+";\n");
					}else{
						builder.append("	"+paraName+"=org.elmelin.framework.jdbc.resolve.EntitySqlFileResolve.replaceByRegexForFirst("+paraName+",\"\\\\$\\\\{"+prameters.param+"\\\\}\",  (String)"+objsName+"["+prameters.index+"]);\n");
						builder.append("	"+objsName+"["+prameters.index+"]=null;\n");
					}
				}else{
					// The bound value is copied into valuesName, when given, before the marker is
					// replaced with the leaf's text.
					if(valuesName!=null){
						builder.append("	"+valuesName+"["+prameters.index+"]="+objsName+"["+prameters.index+"];\n");
					}
					builder.append("	"+paraName+"=org.elmelin.framework.jdbc.resolve.EntitySqlFileResolve.replaceByRegexForFirst("+paraName+",\"\\\\$\\\\{"+prameters.param+"\\\\}\", \""+prameters.text+"\");\n");
				}
			}
		}
	}
	
	/**
	 * Emits two cleanups run after all markers are replaced. The first turns "(" followed by AND
	 * or OR into "(", so "( and a=?)" becomes "( a=?)". The second removes AND or OR followed by
	 * an empty pair of parentheses, so "x=1 and ( )" becomes "x=1 ".
	 */
	private static   void sqlCompileHandler(StringBuilder bodyBuilder,String sqlName){
		bodyBuilder.append(""+sqlName+"="+sqlName+".replaceAll(\"\\\\([\\\\s]*\\\\b(?i)(and|or)\\\\b\", \"(\");\n");
		bodyBuilder.append(""+sqlName+"="+sqlName+".replaceAll(\"\\\\b(?i)(and|or)\\\\b\\\\s*\\\\(\\\\s*\\\\)\", \"\");\n");
	}
	
	/**
	 * Prints the escaped form of "${TEST} ${TEST}" produced by the same replacement as in
	 * buildEntitySqlPrameter's request branch, and then the result of using that text as the
	 * replacement for ${dqzt}.
	 */
	public static void main(String[] args){
		String str = "${TEST} ${TEST}";
		if(str.contains("${TEST}")){
			 str = str.replaceAll("\\$\\{TEST\\}", "\\\\\\\\\\\\\\$\\\\\\\\\\\\\\{TEST\\\\\\\\\\\\\\}");
		}
		System.out.println(str);
		System.out.println(EntitySqlFileResolve.replaceByRegexForFirst("${dqzt}","\\$\\{dqzt\\}" , str));
	}

}
