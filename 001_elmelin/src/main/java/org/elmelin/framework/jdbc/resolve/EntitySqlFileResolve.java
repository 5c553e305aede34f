package org.elmelin.framework.jdbc.resolve;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom.Content;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Text;
import org.jdom.input.SAXBuilder;
import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.constant.SetuSqlResolvePatternConstant;
import org.elmelin.framework.core.properties.SetuSystemUtil;
import org.elmelin.framework.exception.EntitySQLMapperException;
import org.elmelin.framework.extension.automatic.EntityAutomaticBuilder;
import org.elmelin.framework.jdbc.resolve.info.EntityInfo;
import org.elmelin.framework.utils.CommonUtil;
import org.elmelin.framework.utils.FileHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

/**
 * Reads entity SQL definitions from XML files and builds the SQL text and parameter trees from them.
 */
public class EntitySqlFileResolve {

	protected final static transient Logger logger = LoggerFactory.getLogger(EntitySqlFileResolve.class);

	public final static String INSERT_TYPE = "insert";
	public final static String SELECT_TYPE = "select";

	public final static String SQL_TYPE_COUNT = "sqlCount";
	public final static String SQL_TYPE_QUERY = "sqlQuery";
	public final static String SQL_TYPE_UPDATE = "sqlUpdate";

	public final static String SYSFIELD_ADD_SQL = "SYSFIELD_ADD_SQL";
	public final static String SYSFIELD_ADD_VALUE = "SYSFIELD_ADD_VALUE";
	public final static String SYSFIELD_UPDATE = "SYSFIELD_UPDATE";
	public final static String SYSFIELD_DELETE = "SYSFIELD_DELETE";
	public final static String SYSFIELD = SYSFIELD_ADD_SQL + "," + SYSFIELD_ADD_VALUE + "," + SYSFIELD_UPDATE + ","
			+ SYSFIELD_DELETE;

	public final static String ENTITY_UUID_TYPE = "entityUUID";
	public final static String ENTITY_INSERT_TYPE = "entityInsert";
	public final static String ENTITY_CREATE_TYPE = "entityCreate";
	public final static String ENTITY_UPDATE_TYPE = "entityUpdateById";
	public final static String ENTITY_NOT_LAZY_FIELD_TYPE = "entityNotLazyField";
	public final static String ENTITY_NOT_SYS_AND_LAZY_FIELD_TYPE = "entityNotSysAndLazyField";
	public final static String ENTITY_SET = "entitySet";
	public final static String ENTITY_CHECK = "entityCheck";
	/**
	 * entityNotSysAndLazyField is not in this list; it is handled by its own branch before the
	 * list is consulted.
	 */
	public final static String ENTITY_TYPE = ENTITY_INSERT_TYPE + "," + ENTITY_CREATE_TYPE + ","
			+ ENTITY_UPDATE_TYPE + "," + ENTITY_SET + "," + ENTITY_CHECK + "," + ENTITY_UUID_TYPE + ","
			+ ENTITY_NOT_LAZY_FIELD_TYPE;

	public final static String UPDATE_TYPE = "update";
	public final static String DELETE_TYPE = "delete";
	public final static String IS_NULL_TYPE = "isnull";
	public final static String CHECK_NULL_TYPE = "checknull";
	public final static String FOREACH_TYPE = "foreach";
	public final static String IF_TYPE = "if";
	public final static String OP = "#op;";
	public final static String SQL = "sql";
	public final static String BATCH = "batch";

	/**
	 * 生成sql
	 */
	protected static void generateEntitySql(EntityInfo entityInfo) {
		String className = entityInfo.targetClass.getName();
		// For dbName mysql and class com.x.User this gives mysql/User.sql.xml. It is searched
		// under the sqlfile directory, then under the class path prefix, then as a class path
		// resource under sqlfile/.
		String fileName = entityInfo.table.dbName + File.separator + className.substring(className.lastIndexOf(".") + 1) + ".sql.xml";
		String sqlFileName = SetuSystemUtil.sqlfile + fileName;
		File sqlFile = new File(sqlFileName);

		InputStream inputStream = null;
		if (!sqlFile.exists()) {
			sqlFileName = FileHelper.getClassPath() + sqlFileName;
			sqlFile = new File(sqlFileName);
		}

		if (!sqlFile.exists()) {
			Resource resource = new ClassPathResource("sqlfile/" + fileName);
			try {
				inputStream = resource.getInputStream();
			} catch (IOException e) {
				e.printStackTrace();
				inputStream = entityInfo.targetClass.getResourceAsStream("/sqlfile/" + fileName);
			}
		} else {
			try {
				inputStream = new FileInputStream(sqlFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		SAXBuilder builder = new SAXBuilder();
		// do not resolve external entities or DTDs
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		try {
			Document document = builder.build(inputStream);
			Element root = document.getRootElement();
			List<Element> sqlChild = root.getChildren(SQL);

			for (Element sqlElement : sqlChild) {
				List<EntitySql> sqls = new ArrayList<EntitySql>();
				List<Element> batchChild = sqlElement.getChildren(BATCH);
				EntitySqlPack sqlPack = new EntitySqlPack();
				// Each batch child becomes its own statement. Without batch children the sql
				// element itself is the single statement.
				if (batchChild != null && batchChild.size() > 0) {
					for (Element batchElement : batchChild) {
						EntitySql sql = buildEntitySql(batchElement, entityInfo, sqlPack);
						sql.sqlType = batchElement.getAttributeValue("sqlType");
						sql.resultTest = batchElement.getAttributeValue("resultTest");
						sql.el = batchElement.getAttributeValue("el");
						sql.returnParam = batchElement.getAttributeValue("returnParam");
						sql.msg = batchElement.getAttributeValue("msg");
						sql.returnKey = batchElement.getAttributeValue("returnKey");

						// One returnKey in any statement sets the flag for the whole pack.
						if (CommonUtil.isNotNull(sql.returnKey)) {
							sqlPack.togetherReturnMapFlag = true;
						}

						// sqlType overrides exe: sqlUpdate forces update, sqlQuery forces select,
						// and anything else inherits the parent sql element's exe.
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
					EntitySql sql = buildEntitySql(sqlElement, entityInfo, sqlPack);
					sql.exe = sqlElement.getAttributeValue("exe");
					sql.resultTest = sqlElement.getAttributeValue("resultTest");
					sql.el = sqlElement.getAttributeValue("el");
					sql.msg = sqlElement.getAttributeValue("msg");
					sqls.add(sql);
				}

				sqlPack.setSqls(sqls);
				entityInfo.entitySqlMap.put(sqlElement.getAttributeValue("name"), sqlPack);
			}

		} catch (Exception e) {
			// Any read or parse failure is rethrown with the file path in front. That path may
			// name a file that does not exist when the stream came from the class path.
			throw new EntitySQLMapperException(sqlFile + "   " + e.getMessage());
		}
	}

	protected static EntitySql buildEntitySql(Element batchElement, EntityInfo entityInfo, EntitySqlPack sqlPack) {
		EntitySql entitySql = new EntitySql();

		// One counter serves the field element and the body, and its final value becomes the
		// statement's length.
		EntitySqlFilePrameterIndex index = new EntitySqlFilePrameterIndex();
		EntitySqlFilePrameter entitySqlFilePrameter = new EntitySqlFilePrameter();

		Element field = batchElement.getChild("field");
		if (field != null) {
			entitySql.fieldPrameter = new EntitySqlFilePrameter();
			entitySql.field = generateEntitySqlForElement(entityInfo, field, entitySql.fieldPrameter, index, sqlPack);
		}

		// The camel-case tag is read first and the lower-case spelling only when the first is
		// absent.
		String value = batchElement.getChildText("orderBy");
		if (value == null) {
			value = batchElement.getChildText("orderby");
		}

		if (!CommonUtil.isNull(value)) {
			entitySql.orderBy = clearOther(value).trim();
			if (!entitySql.orderBy.toLowerCase().contains("order")) {
				entitySql.orderBy = entitySql.orderBy.replaceFirst("(?i)(ORDER)\\\\s+(?i)(BY)", "");
			}
		}

		value = batchElement.getChildText("groupBy");
		if (value == null) {
			value = batchElement.getChildText("groupby");
		}
		if (!CommonUtil.isNull(value)) {
			entitySql.groupBy = clearOther(value).trim();
			if (!entitySql.groupBy.toLowerCase().contains("group")) {
				// The prefix is added only when the text has no "group" in any case.
				entitySql.groupBy = "GROUP BY " + entitySql.groupBy;
			}
		}

		entitySql.sql = generateEntitySqlForElement(entityInfo, batchElement, entitySqlFilePrameter, index, sqlPack);
		entitySql.prameter = entitySqlFilePrameter;
		entitySql.name = batchElement.getAttributeValue("name");
		entitySql.length = index.index;
		return entitySql;
	}

	/**
	 * Prints the parameter tree to standard output, recursing into nodes that have children.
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

		StringBuffer sql = new StringBuffer();
		String value = null;
		for (Object ob : sqlElement.getContent()) {
			if (ob instanceof Text) {
				// The trailing space keeps this text from joining the output of the next node.
				String str = clearOther(((Text) ob).getTextTrim()) + " ";
				if (CommonUtil.isNotNull(entityInfo.table.schema)) {
					// With a schema, ${TABLE_SCHEMA} becomes that schema. Without one, the token
					// and the following character are removed, so ${TABLE_SCHEMA}.t_user becomes
					// t_user.
					str = str.replaceAll("\\" + "$\\{TABLE_SCHEMA\\}", entityInfo.table.schema);
				} else {
					str = str.replaceAll("\\" + "$\\{TABLE_SCHEMA\\}.", "");
				}
				sql.append(generateEntitySqlPrameter(str, parameter.prameters, index, parameter));
			} else if (ob instanceof Element) {
				Element node = (Element) ob;
				// The field child is built separately by buildEntitySql, so it is skipped here.
				if ("field".equals(node.getName())) {
					continue;
				}
				EntitySqlFilePrameter entitySqlFilePrameter = new EntitySqlFilePrameter();
				entitySqlFilePrameter.type = node.getName();

				// These tags insert a column list directly. With a target, the target entity's
				// fieldNotLazy list is used for both tags.
				if (ENTITY_NOT_LAZY_FIELD_TYPE.equals(entitySqlFilePrameter.type) || ENTITY_NOT_SYS_AND_LAZY_FIELD_TYPE.equals(entitySqlFilePrameter.type)) {
					value = node.getAttributeValue("target");
					if (CommonUtil.isNull(value)) {
						if (ENTITY_NOT_LAZY_FIELD_TYPE.equals(entitySqlFilePrameter.type)) {
							sql.append(entityInfo.fieldNotLazy);
						} else {
							sql.append(entityInfo.fieldNotSysAndLazy);
						}
					} else {
						@SuppressWarnings("unchecked")
						Class<EntityBean<?, ?, ?>> clazz = (Class<EntityBean<?, ?, ?>>) EntityAutomaticBuilder.getBuilder().checkEntity(value, entityInfo);
						sql.append(EntityResolve.getEntityInterface(clazz).fieldNotLazy);
					}
				} else if (ENTITY_TYPE.indexOf(entitySqlFilePrameter.type) > -1) {
					entitySqlFilePrameter.index = index.index++;
					sqlPack.needTransaction = true;
				}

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

					String sqlStr = generateEntitySqlForElement(entityInfo, node, entitySqlFilePrameter, index, sqlPack);
					// A test node leaves only a ${TEST} marker in the parent SQL. Its own SQL goes
					// into its text, and markers appear in the order the nodes are added to
					// parameter.prameters.
					sql.append("${TEST}");
					entitySqlFilePrameter.text = sqlStr;

					parameter.prameters.add(entitySqlFilePrameter);
				} else {
					// A node with none of test, param or from is not recorded and its inner
					// content is dropped, although an entity-type node has already used an index
					// slot and marked the pack transactional.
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

						// The same index attribute is copied to itemIndex here and to
						// parameterIndex below.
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

						value = node.getAttributeValue("returnKey");
						if (value != null) {
							entitySqlFilePrameter.returnKey = value;
							sqlPack.togetherReturnMapFlag = true;
						}

						value = node.getAttributeValue("resultMsg");
						if (value != null) {
							entitySqlFilePrameter.resultMsg = value;
						}

						String sqlStr = generateEntitySqlForElement(entityInfo, node, entitySqlFilePrameter, index, sqlPack);

						entitySqlFilePrameter.text = sqlStr;
						entitySqlFilePrameter.pEntitySqlPrameter = parameter;
						parameter.prameters.add(entitySqlFilePrameter);
					}
				}
			}
			// A separator follows every content item, including skipped field nodes.
			sql.append(" ");
		}
		return sql.toString();
	}

	private static String generateEntitySqlPrameter(String sql, List<EntitySqlFilePrameter> prameters, EntitySqlFilePrameterIndex index, EntitySqlFilePrameter pEntitySqlPrameter) {
		Matcher m = SetuSqlResolvePatternConstant.POUND_SIGN_VALUE.matcher(sql);
		while (m.find()) {
			EntitySqlFilePrameter entitySqlPrameterTemp = new EntitySqlFilePrameter();
			String str = m.group();
			String field = str.substring(2, str.length() - 1);

			// The matched token is turned into a literal regex for replaceFirst below. Only the
			// dollar form is flagged as replace. The name drops the two-character prefix and the
			// closing brace, so #{name} gives name.
			if (str.startsWith("#")) {
				str = str.replace("{", "\\{");
				str = str.replace("}", "\\}");
				str = str.replaceAll("\\[", "\\\\[");
				str = str.replaceAll("\\]", "\\\\]");
			} else {
				str = str.replace("$", "\\" + "$");
				str = str.replace("{", "\\{");
				str = str.replace("}", "\\}");
				entitySqlPrameterTemp.replace = true;
			}

			entitySqlPrameterTemp.param = field;
			entitySqlPrameterTemp.text = "?";
			entitySqlPrameterTemp.type = "";
			// Each placeholder takes the next slot from the counter shared by the field element,
			// the statement body and every nested node, so slots follow document order with field
			// placeholders first.
			entitySqlPrameterTemp.index = index.index++;
			entitySqlPrameterTemp.pEntitySqlPrameter = pEntitySqlPrameter;
			prameters.add(entitySqlPrameterTemp);
			if (pEntitySqlPrameter.type.equals("if")) {
				// The token becomes a placeholder whose escape depth depends on the enclosing
				// node: inside "if" the text reads ${f}, inside another typed node \\$\\{f\\}, and
				// at top level \$\{f\}.
				sql = sql.replaceFirst(str, "\\" + "$\\{" + field + "\\}");
			} else {
				if (!CommonUtil.isNull(pEntitySqlPrameter.type)) {
					sql = sql.replaceFirst(str, "\\\\\\\\\\" + "$\\\\\\\\\\{" + field + "\\\\\\\\\\}");
				} else {
					sql = sql.replaceFirst(str, "\\\\\\" + "$\\\\\\{" + field + "\\\\\\}");
				}

			}
		}
		// The result always ends with exactly one space so the next piece can be appended
		// directly.
		return sql.trim() + " ";
	}

	// matches newlines and tabs
	private static final Pattern CLEAR_BLANK_NEWLINE = Pattern.compile("\n|\t");
}
