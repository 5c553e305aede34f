/*
 * Generates source and resource files for one database table: an entity, a DTO, a mapper
 * interface, an empty SQL descriptor, an XML describe file, and action, service and service-impl
 * classes from templates. A constructor fixes the project paths and connection settings. One of
 * the init overloads must run before any generation method, because it derives the package and
 * class-name prefixes and loads the table's column metadata into tableColumnInfo. createDescribe,
 * createPo and createOther all read that shared state and write through the two createFile
 * overloads, which back up, overwrite or skip existing files depending on isCheck and their check
 * flag.
 */
package org.elmelin.framework.jdbc.develop.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.aspectj.util.FileUtil;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;
import org.elmelin.framework.jdbc.datasource.AbstractDbConnStructure;
import org.elmelin.framework.jdbc.enums.DbDialect;
import org.elmelin.framework.jdbc.handler.EntityDbConnResolve;
import org.elmelin.framework.utils.CamelCaseHelper;

public class CodeGenerator extends AbstractCodeGenerator {


	/**
	 * Project root as given; the source and resource roots below are all built from it.
	 */
	protected String projectPathStr;

	/**
	 * Root of Java sources; each generated package path is appended to it to place the files.
	 */
	protected String projectPath;

	public CodeGenerator(String projectPathStr, boolean isCamelCase, String ip, String port, String user,
			String pwd, String dbConnName, String dbName, Class<? extends AbstractDbConnStructure> dbConnStructureClazz,
			DbDialect dbDialect, Class<? extends EntityDbConnResolve> dbConnResolveClass, String creator) {
		this.projectPathStr = projectPathStr;
		// All three constructors derive the same roots; createPo and createDescribe later add a
		// dbName subdirectory under the sqlfile and describe roots.
		this.sqlFile = projectPathStr + "/src/main/resources/sqlfile/";
		this.describeFile = projectPathStr + "/src/main/resources/describe/";
		this.projectPath = projectPathStr + "/src/main/java/";
		this.dbName = dbName;
		this.dbConnName = dbConnName;
		this.dbConnStructureClazz = dbConnStructureClazz;
		this.isCamelCase = isCamelCase;
		this.ip = ip;
		this.port = port;
		this.user = user;
		this.pwd = pwd;
		this.dbDialect = dbDialect;
		this.dbConnResolveClass = dbConnResolveClass;
		this.creator = creator;
	}

	public CodeGenerator(String projectPathStr, boolean isCamelCase, String ip, String port, String user,
			String pwd, String dbConnName, String dbName, Class<? extends AbstractDbConnStructure> dbConnStructureClazz,
			DbDialect dbDialect, String creator) {
		this.projectPathStr = projectPathStr;
		this.sqlFile = projectPathStr + "/src/main/resources/sqlfile/";
		this.describeFile = projectPathStr + "/src/main/resources/describe/";
		this.projectPath = projectPathStr + "/src/main/java/";
		this.dbName = dbName;
		this.dbConnName = dbConnName;
		this.dbConnStructureClazz = dbConnStructureClazz;
		this.isCamelCase = isCamelCase;
		this.ip = ip;
		this.port = port;
		this.user = user;
		this.pwd = pwd;
		this.dbDialect = dbDialect;
		this.creator = creator;
	}

	/**
	 * Takes a full JDBC URL instead of ip and port, which stay unset here, so the column lookup in
	 * init must go through fullUrl.
	 */
	public CodeGenerator(String projectPathStr, boolean isCamelCase, String jdbcUrl, String user,
			String pwd, String dbConnName, String dbName, Class<? extends AbstractDbConnStructure> dbConnStructureClazz,
			DbDialect dbDialect, String creator) {
		this.projectPathStr = projectPathStr;
		this.sqlFile = projectPathStr + "/src/main/resources/sqlfile/";
		this.describeFile = projectPathStr + "/src/main/resources/describe/";
		this.projectPath = projectPathStr + "/src/main/java/";
		this.dbName = dbName;
		this.dbConnName = dbConnName;
		this.dbConnStructureClazz = dbConnStructureClazz;
		this.isCamelCase = isCamelCase;
		this.user = user;
		this.pwd = pwd;
		this.dbDialect = dbDialect;
		this.creator = creator;
		this.fullUrl = jdbcUrl;
	}

	/**
	 * Validates the metadata loaded by init and throws RuntimeException when the table has no
	 * columns or no primary-key column, so it can only run after init.
	 */
	public void check() {
		if (tableColumnInfo.columns.size() == 0) {
			throw new RuntimeException(tableColumnInfo.tableName + ":数据库列不能为零");
		}
		if (tableColumnInfo.pramaryColumn == null) {
			throw new RuntimeException(tableColumnInfo.tableName + ":主键不能为空");
		}
	}

	public TableColumnInfo getTableColumnInfo() {
		return tableColumnInfo;
	}

	/**
	 * Prints two listings of the loaded columns, name=description and then name with type and
	 * description; when tableColumnInfo is null both listings come out empty.
	 */
	public void printPara() {
		StringBuffer sb = new StringBuffer();
		StringBuffer sb1 = new StringBuffer();
		if (tableColumnInfo != null) {
			Iterator<TableColumn> iterator = tableColumnInfo.columns.iterator();
			while (iterator.hasNext()) {
				TableColumn column = iterator.next();
				sb.append(column.name).append("=").append(column.description).append("\n");
				sb1.append(column.name).append("  //类型:" + column.type).append("  ")
						.append(column.getDescription()).append("\n");
			}
		}

		System.out.println("输入参数：\n" + sb.toString() + "\n\n返回参数:\n" + sb1.toString());
	}

	/**
	 * The shorter init overloads fill in defaults and delegate: the table name doubles as the real
	 * table name, then the schema becomes null, then the primary key becomes null.
	 */
	public void init(boolean isCheck, String packagePath, String tableName, String sequenceName, boolean isUUIdPK)
			throws SQLException {
		init(isCheck, packagePath, tableName, tableName, sequenceName, isUUIdPK);
	}
	
	public void init(boolean isCheck, String packagePath, String tableName, String tableReallyName, String sequenceName,
			boolean isUUIdPK) throws SQLException {
		init(isCheck, packagePath, tableName, tableReallyName, sequenceName, isUUIdPK, null);
	}

	public void init(boolean isCheck, String packagePath, String tableName, String tableReallyName, String sequenceName,
			boolean isUUIdPK, String schema) throws SQLException {
		init(isCheck, packagePath, tableName, tableReallyName, sequenceName, null, isUUIdPK, schema);
		
	}
	
	public void init(boolean isCheck, String packagePath, String tableName, String tableReallyName, String sequenceName,
			String primaryKey, boolean isUUIdPK, String schema) throws SQLException {
		this.schema = schema;
		this.isUUIdPK = isUUIdPK;
		this.packagePrefixR = packagePath;

		// Package prefix example: packagePath "com.acme" with dbName "ORDER_DB" gives
		// "com.acme.orderdb", while dbName "default" gives "com.acme.defaultdb"; a null dbName
		// throws here.
		if (dbName.equals("default")) {
			packagePrefix = packagePath + ".defaultdb";
		} else {
			packagePrefix = packagePath + "." + dbName.replaceAll("_", "").toLowerCase();
		}

		// The upper-cased name feeds only the ${tableName} template placeholder; the class name is
		// built from the parameter as passed.
		this.tableName = tableName.toUpperCase();
		this.isCheck = isCheck;
		// Class name example: "sys_user_role" splits into sys, user, role, each is lower-cased and
		// capitalised, and classNamePrefix becomes "SysUserRole"; doubled underscores give empty
		// parts that add nothing.
		String[] strs = tableName.split("_");
		for (int i = 0; i < strs.length; i++) {
			strs[i] = StringUtils.capitalize(strs[i].toLowerCase());
		}

		classNamePrefix = "";
		for (String str : strs) {
			classNamePrefix = classNamePrefix + str;
		}

		// A sequence name clears only the local isUUIdPK. The field set above keeps the caller's
		// value, and generation reads that field.
		if (sequenceName != null) {
			isUUIdPK = false;
			sequenceName = sequenceName.toUpperCase();
		}
		// The fallback keeps the table name in its original case, not the upper-cased field value.
		if (tableReallyName == null) {
			tableReallyName = tableName;
		}
		this.tableReallyName = tableReallyName;
		this.primaryKey = primaryKey;
		// The lookup connects through fullUrl when it is set, otherwise through ip and port.
		tableColumnInfo = TableColumnUtil.getColumnName(dbDialect, ip, port, user, pwd, dbName, tableReallyName,
				isCamelCase, sequenceName, schema, false, fullUrl, primaryKey);
	}

	/**
	 * Stores fullUrl on the field before delegating with a null sequence name, so this URL is also
	 * used by any later init call on the same generator.
	 */
	public void init(boolean isCheck, String packagePath, String tableName, String tableReallyName, String jdbcType,
			String fullUrl, String primaryKey, boolean isUUIdPK, String schema) throws SQLException {
		this.fullUrl = fullUrl;
		init(isCheck, packagePath, tableName, tableReallyName, null,primaryKey, isUUIdPK, schema);
	}

	/**
	 * Writes a Javadoc block naming the creator; in the entity it goes into the body builder, so
	 * it lands after the imports.
	 */
	private void addCreatorInfo(StringBuilder builder) {
		builder.append("/**\r\n * \r\n * @author: ").append(creator).append(" \r\n */\n");
	}

	/**
	 * 生成mapper接口文件
	 * 
	 * @return
	 */
	private String getMapperContent() {
		StringBuilder builder = new StringBuilder();
		builder.append("package " + packagePrefix + ".bean.mapper;\n");
		builder.append("import org.elmelin.framework.bean.EntityMapper;\n");
		addCreatorInfo(builder);
		if (dbConnResolveClass != null) {
			builder.append("import org.elmelin.framework.jdbc.annotation.TableMapper;\n");
			builder.append("@TableMapper(dbConnResolveClass=" + dbConnResolveClass.getCanonicalName() + ".class)\n");
		}
		// The interface is emitted with an empty body; createPo writes it with check=true, so a
		// mapper that already exists is never replaced.
		builder.append("public interface " + classNamePrefix + "Mapper extends EntityMapper{\n\n");
		builder.append("}\n\n");
		return builder.toString();
	}

	/**
	 * 生成描述文件
	 * 
	 * @param file
	 * @throws IOException
	 * @throws Exception
	 */
	private void createDescribeFileContent(File file) throws Exception {
		// When the describe file is missing, a skeleton with an empty Entity element is written
		// first, so the parse below always has a file to read.
		if (!file.exists()) {
			StringBuilder builder = new StringBuilder();
			builder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			builder.append("<Describe>\n");
			builder.append("<Entity>\n");
			builder.append("</Entity>\n");
			builder.append("</Describe>\n");
			createFile(builder.toString(), file.getPath(), true);
		}
		System.out.println(file.getPath());
		SAXBuilder builder = new SAXBuilder();
		// 不解析外部实体
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document document = builder.build(file);
		Element root = document.getRootElement();
		// Requires an Entity child under the root; a describe file without one makes the column
		// loop throw.
		Element entity = root.getChild("Entity");
		Iterator<TableColumn> it = tableColumnInfo.columns.iterator();
		while (it.hasNext()) {
			TableColumn column = it.next();
			Element field = null;
			// Looks for an existing Field with the same column attribute; a Field with no column
			// attribute returns null here and the equals call throws.
			for (Element ele : entity.getChildren()) {
				if (ele.getAttributeValue("column").equals(column.name)) {
					field = ele;
					break;
				}
			}
			if (field == null) {
				field = new Element("Field");
				entity.addContent(field);
			}
			// column, property and jdbcType are rewritten on every run so database changes reach
			// the file, while javaType and format are only filled in when absent, so hand edits to
			// them survive.
			field.setAttribute("column", column.name);
			// With isCamelCase set, column names are already used as property names, so no
			// conversion is applied.
			if (!isCamelCase) {
				field.setAttribute("property", CamelCaseHelper.toCamelCase(column.name));
			} else {
				field.setAttribute("property", column.name);
			}

			field.setAttribute("jdbcType", column.type);

			// On first sight of a column, a javaTypeMapper entry keyed by column name may set
			// column.javaType, and a "Date" entry also adds the default format before
			// getPropertyType supplies the attribute.
			if (field.getAttribute("javaType") == null) {
				String type = javaTypeMapper.get(column.name);
				if (type != null) {
					column.javaType = type;
					if ("Date".equals(type)) {
						field.setAttribute("format", "yyyy-MM-dd HH:mm:ss");
					}
				}
				field.setAttribute("javaType", getPropertyType(column));
			} else {
				// An existing javaType is copied back into the column so that getDtoContent, which
				// prefers column.javaType, uses the edited type.
				column.javaType = field.getAttributeValue("javaType");
			}

			// A format from the file, whether hand-written or the default set above, is copied
			// into column.format and later passed to the DTO's Date getter.
			String format = field.getAttributeValue("format");
			if (format != null) {
				column.format = format;
			}
			checkJavaType(column);
		}
		XMLOutputter xmlopt = new XMLOutputter();
		// The whole document, with any Field elements it already had, is rewritten to the same
		// file in pretty-printed form.
		FileWriter writer = new FileWriter(file);

		Format fm = Format.getPrettyFormat();
		fm.setEncoding("UTF-8");
		xmlopt.setFormat(fm);
		xmlopt.output(document, writer);
		writer.close();

	}

	/**
	 * 获取sql文件的内容
	 * 
	 * @return
	 */
	private String getSqLFileContent() {
		// Only an empty SQLDescribe root; createPo writes it once and leaves later edits alone.
		StringBuilder builder = new StringBuilder();
		builder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		builder.append("<SQLDescribe>\n");
		builder.append("</SQLDescribe>\n");
		return builder.toString();
	}

	/**
	 * The generated DTO wraps the entity as po and converts the entity's String values into typed
	 * values in its getters and setters.
	 */
	private String getDtoContent() {
		StringBuilder builder = new StringBuilder();
		builder.append("package " + packagePrefix + ".bean.dto;\n");
		builder.append("import " + packagePrefix + ".bean.entity." + classNamePrefix + "Entity;\n");
		if (hasUtilType) {
			builder.append("import java.util.*;\n");
		}

		builder.append("import org.elmelin.framework.bean.BaseDto;\n");
		builder.append("import org.elmelin.framework.jdbc.core.Column;\n");

		if (hasDateType) {
			builder.append("import org.elmelin.framework.utils.DateTimeHelper;\n");
		}
		addCreatorInfo(builder);
		builder.append(
				"public class " + classNamePrefix + "Dto extends BaseDto<" + classNamePrefix + "Entity>{\n\n");
		builder.append("\tprivate static  final long serialVersionUID = 1L;\n\n");

		// 构造方法
		builder.append("\tpublic " + classNamePrefix + "Dto(){\n");
		builder.append("\t}\n\n");
		builder.append("\tpublic static final String TABLE_NAME").append("= \"").append(tableReallyName).append("\";\n\n");
		Iterator<TableColumn> it = tableColumnInfo.columns.iterator();
		TableColumn column;
		it = tableColumnInfo.columns.iterator();
		while (it.hasNext()) {
			column = it.next();

			String columnName = column.name;
			String fieldName = column.name;
			// Constant names example with isCamelCase off: column "user_name" becomes field
			// "userName" and constant base USER_NAME; with it on, the field is the column name
			// itself and the constant base comes from toUnderlineName.
			if (!isCamelCase) {
				fieldName = CamelCaseHelper.toCamelCase(column.name);
				columnName = columnName.toUpperCase();
			} else {
				columnName = CamelCaseHelper.toUnderlineName(columnName);
			}

			// When field and column names match, one string constant holds the column name;
			// otherwise _D holds the column name, _J the field name, and _C is built from _D.
			if (column.name.equals(fieldName)) {
				builder.append("\tpublic static final String ").append(columnName).append("= \"").append(column.name)
						.append("\";\n");
				builder.append("\tpublic static final Column ").append(columnName).append("_C= new Column(")
						.append(columnName).append(");\n");
			} else {
				builder.append("\tpublic static final String ").append(columnName).append("_D = \"").append(column.name)
						.append("\";\n");
				builder.append("\tpublic static final String ").append(columnName).append("_J = \"").append(fieldName)
						.append("\";\n");
				builder.append("\tpublic static final Column ").append(columnName).append("_C= new Column(")
						.append(columnName).append("_D);\n");
			}
			builder.append("\n");

		}

		builder.append("\n\n");
		// 所有属性的get和set 方法
		it = tableColumnInfo.columns.iterator();
		while (it.hasNext()) {
			column = it.next();
			// 处理相关的字段
			String fieldName = column.name;
			if (!isCamelCase) {// 非驼峰式命名
				fieldName = CamelCaseHelper.toCamelCase(column.name);
			}
			// column.javaType is only set by the describe step, so running createDescribe before
			// createPo changes the types used in the DTO.
			String type = column.javaType;
			if (type == null) {
				type = getPropertyType(column);
			}

			// get 方法
			builder.append("\tpublic " + type + " get" + StringUtils.capitalize(fieldName) + "(){\n");
			// Getter conversion: Integer uses parseInt, Date uses DateTimeHelper with the column
			// format when there is one, Boolean treats "1" as true and otherwise uses
			// parseBoolean, and String and byte[] pass the value through.
			switch (type) {
			case "Integer":
				builder.append(
						"\t\treturn " + type + ".parseInt(po.get" + StringUtils.capitalize(fieldName) + "());\n");
				break;
			case "byte[]":
				builder.append("\t\treturn po.get" + StringUtils.capitalize(fieldName) + "();\n");
				break;
			case "Date":
				if (column.format != null) {
					builder.append("\t\treturn  DateTimeHelper.parseToDate(po.get" + StringUtils.capitalize(fieldName)
							+ "(),\"" + column.format + "\");\n");
				} else {
					builder.append("\t\treturn  DateTimeHelper.parseToDate(po.get" + StringUtils.capitalize(fieldName)
							+ "());\n");
				}
				break;
			case "String":
				builder.append("\t\treturn po.get" + StringUtils.capitalize(fieldName) + "();\n");
				break;
			case "Boolean":
				builder.append("\t\treturn \"1\".equals(po.get" + StringUtils.capitalize(fieldName)
						+ "())?true:Boolean.parseBoolean(po.get" + StringUtils.capitalize(fieldName) + "());\n");
				break;
			// Any other type must have a matching static parse method; for example "Long" emits
			// Long.parseLong(po.getX()) and "Double" emits Double.parseDouble.
			default:
				builder.append("\t\treturn " + type + ".parse" + type + "(po.get" + StringUtils.capitalize(fieldName)
						+ "());\n");
				break;
			}

			builder.append("\t}\n\n");

			// set方法
			builder.append("\tpublic void set" + StringUtils.capitalize(fieldName) + "("
					+ getPropertyBaseType(column) + " " + fieldName + "){\n");
			// Setters convert back into the entity's stored form: Date through
			// formatDateTimetoString, Boolean to "1" or "0", String and byte[] unchanged, and
			// every other type through String.valueOf.
			switch (type) {
			case "Date":
				builder.append("\t\t po.set" + StringUtils.capitalize(fieldName) + "(DateTimeHelper.formatDateTimetoString("
						+ fieldName + "));\n");
				break;
			case "String":
				builder.append("\t\t po.set" + StringUtils.capitalize(fieldName) + "(" + fieldName + ");\n");
				break;
			case "Boolean":
				builder.append("\t\t po.set" + StringUtils.capitalize(fieldName) + "(" + fieldName + "?\"1\":\"0\");\n");
				break;
			case "byte[]":
				builder.append("\t\t po.set" + StringUtils.capitalize(fieldName) + "(" + fieldName + ");\n");
				break;
			default:
				builder.append("\t\t po.set" + StringUtils.capitalize(fieldName) + "(String.valueOf(" + fieldName
						+ "));\n");
				break;
			}
			builder.append("\t}\n\n");
		}
		builder.append("}\n");
		return builder.toString();
	}

	/**
	 * Matches the shortest run from "import" up to the next semicolon, even across line breaks,
	 * and is applied to the whole existing entity source.
	 */
	private static final Pattern IMPORT_PATTERN = Pattern.compile("import[\\s\\S]+?;");

	private String getPoContent(String poPath) {
		Class<?> clazz = null;
		String poContent = null;
		try {
			// Existing imports are reused only when the compiled entity class loads and its source
			// file can be read; if either step fails, clazz ends up null and the default imports
			// are used.
			clazz = Class.forName(packagePrefix + ".bean.entity." + classNamePrefix + "Entity");
			poContent = FileUtil.readAsString(new File(poPath));
		} catch (ClassNotFoundException | IOException e) {
			clazz = null;

		}
		// The body is built apart from the imports because importBuilder is also handed to
		// matcherAnnotation for each field, and the two are joined only at the end.
		StringBuilder builder = new StringBuilder();
		StringBuilder importBuilder = new StringBuilder();
		importBuilder.append("package " + packagePrefix + ".bean.entity;\n");
		if (clazz != null) {
			Matcher matcher = IMPORT_PATTERN.matcher(poContent);
			while (matcher.find()) {
				String value = matcher.group();
				importBuilder.append(value).append("\n");
			}
		} else {
			importBuilder.append("import javax.persistence.*;\n");
			importBuilder.append("import " + packagePrefix + ".bean.mapper." + classNamePrefix + "Mapper;\n");
			importBuilder.append("import " + packagePrefix + ".bean.dto." + classNamePrefix + "Dto;\n");
			importBuilder.append("import org.elmelin.framework.bean.EntityBean;\n");
			importBuilder.append("import org.elmelin.framework.jdbc.annotation.TableInfo;\n");
			importBuilder.append("import org.elmelin.framework.annotation.description.SetuDescription;\n");
			importBuilder.append("import " + dbConnStructureClazz.getName() + ";\n");
		}

		addCreatorInfo(builder);

		// 对象声明
		builder.append("\n@Entity\n");
		if (schema != null) {
			builder.append("@Table(name=\"" + tableReallyName + "\",schema=\"" + schema + "\")\n");
		} else {
			builder.append("@Table(name=\"" + tableReallyName + "\")\n");
		}
		// @TableInfo refers to constants on the connection-structure class by simple name, so for
		// example dbConnName "MAIN" becomes dbConn=Struct.MAIN; the default database is written as
		// a literal instead.
		builder.append("@TableInfo(dbConn=" + dbConnStructureClazz.getSimpleName() + "." + dbConnName);
		if (dbName.equals("default")) {
			builder.append(",dbName=\"default\"");
		} else {
			builder.append(",dbName=" + dbConnStructureClazz.getSimpleName() + "." + dbName);
		}

		if (tableResolveClass != null) {
			builder.append(",tableResolveClass=" + tableResolveClass.getCanonicalName() + ".class");
		}
		builder.append(")\n");
		builder.append("public class " + classNamePrefix + "Entity extends EntityBean<"
				+ classNamePrefix + "Entity," + classNamePrefix + "Dto," + classNamePrefix + "Mapper>{\n\n");
		builder.append("\tprivate static final long serialVersionUID = 1L;\n\n");

		// 属性
		Iterator<TableColumn> it = tableColumnInfo.columns.iterator();
		TableColumn column = null;
		while (it.hasNext()) {
			column = it.next();
			// A column counts as nullable only when its flag is present and is neither "0" nor
			// "N", so missing nullability info produces nullable=false.
			boolean nullable = column.getNullAble() != null && !"0".equals(column.getNullAble())
					&& !"N".equals(column.getNullAble());
			if (column.isPramary) {
				builder.append("\t@Id\n");
			}
			// Id generation is chosen in priority order: identity columns, then a sequence (a
			// TABLE generator over SEQUENCES on MySQL, a SEQUENCE generator elsewhere), then a
			// UUID generator for the primary key when the isUUIdPK field is set.
			if (column.isIdentity) {
				builder.append("\t@GeneratedValue(strategy=GenerationType.IDENTITY)\n");
			} else if (column.sequence != null) {
				if (dbDialect == DbDialect.MySQLDialect) {// mysql 数据库生成id的方式
					builder.append(
							"\t@GeneratedValue(strategy=GenerationType.TABLE,generator=\"TableGenerator\")\n");
					builder.append(
							"\t@TableGenerator(name =\"TableGenerator\",table =\"SEQUENCES\",pkColumnName =\"NAME\", valueColumnName = \"CURRENT_VALUE\", pkColumnValue = \""
									+ column.sequence + "\")\n");
				} else {
					builder.append(
							"\t@GeneratedValue(strategy=GenerationType.SEQUENCE,generator=\"SeqGenerator\")\n");
					builder.append("\t@SequenceGenerator(name=\"SeqGenerator\",sequenceName=\"" + column.sequence
							+ "\")\n");
				}
			} else if (isUUIdPK && column.isPramary) {
				builder.append(
						"\t@GeneratedValue(strategy=GenerationType.AUTO,generator=\"UUIDGenerator\")\n");
			}

			// Only a Date property type adds @Temporal, always with TemporalType.DATE.
			String javaType = getPropertyType(column);
			if (javaType.equals("Date")) {
				builder.append("\t@Temporal(TemporalType.DATE)\n");
			}

			// The length is always written, scale only when it is non-zero, and columnDefinition
			// carries the raw database type.
			builder.append("\t@Column(name=\"" + column.name + "\",length=" + column.length);
			if (column.scale != 0) {
				builder.append(",scale=" + column.scale);
			}

			if (nullable == false) {
				builder.append(",nullable=false");
			}

			if (column.isUnique) {
				builder.append(",unique=true");
			}
			builder.append(",columnDefinition=\"" + column.type + "\")\n");

			// 处理相关的字段
			String fieldName = column.name;
			if (!isCamelCase) {
				fieldName = CamelCaseHelper.toCamelCase(column.name);
			}
			if (column.description != null) {
				builder.append("\t@SetuDescription(describe=\"" + column.description + "\")\n");
			}

			// Called for every field with the loaded class, or null, plus the old source and the
			// import builder, after this field's generated annotations and before its declaration.
			matcherAnnotation(clazz, fieldName, poContent, importBuilder);

			// BLOB becomes a lazy transient byte[]; CLOB and any type containing TEXT become lazy
			// Strings; every other column is a plain String whatever its Java type, leaving
			// conversion to the DTO.
			if (column.type.equalsIgnoreCase("BLOB")) {
				builder.append("\t@Basic(fetch=FetchType.LAZY)\n");
				builder.append("\tprivate transient  byte[] " + fieldName + ";\n\n");
			} else if (column.type.equalsIgnoreCase("CLOB")) {
				builder.append("\t@Basic(fetch=FetchType.LAZY)\n");
				builder.append("\tprivate String " + fieldName + ";\n\n");
			} else if (column.type.toUpperCase().contains("TEXT")) {
				builder.append("\t@Basic(fetch=FetchType.LAZY)\n");
				builder.append("\tprivate String " + fieldName + ";\n\n");
			} else {
				builder.append("\tprivate String " + fieldName + ";\n\n");
			}
		}

		// 所有属性的get和set 方法
		it = tableColumnInfo.columns.iterator();

		// 构造方法
		builder.append("\tpublic " + classNamePrefix + "Entity(){\n");
		builder.append("\t}\n\n");

		while (it.hasNext()) {
			column = it.next();
			// 处理相关的字段
			String fieldName = column.name;
			if (!isCamelCase) {
				fieldName = CamelCaseHelper.toCamelCase(column.name);
			}

			// set 方法
			if (column.type.equalsIgnoreCase("BLOB")) {
				builder.append(
						"\tpublic void set" + StringUtils.capitalize(fieldName) + "(byte[] " + fieldName + "){\n");
			} else {
				builder.append(
						"\tpublic void set" + StringUtils.capitalize(fieldName) + "(String " + fieldName + "){\n");
			}

			builder.append("\t\tthis." + fieldName + "=" + fieldName + ";\n");
			builder.append("\t}\n\n");

			// get 方法
			if (column.type.equalsIgnoreCase("BLOB")) {
				builder.append("\tpublic byte[] get" + StringUtils.capitalize(fieldName) + "(){\n");
			} else {
				builder.append("\tpublic String get" + StringUtils.capitalize(fieldName) + "(){\n");
			}
			builder.append("\t\treturn this." + fieldName + ";\n");
			builder.append("\t}\n\n");
		}
		builder.append("}\n");
		// Imports go first and the body after them, so the package line and imports head the
		// entity file.
		importBuilder.append(builder);
		return importBuilder.toString();
	}

	/**
	 * 创建文件
	 * 
	 * @param content
	 * @param path
	 * @throws IOException
	 */
	private void createFile(String content, String path) throws IOException {
		// An existing file under isCheck is first copied to path.back, which keeps only the last
		// previous version, then overwritten; without isCheck it is overwritten with no backup,
		// and parent directories are created only for new files.
		File file = new File(path);
		if (file.exists() && isCheck) {
			File backFile = new File(path + ".back");
			if (!backFile.exists()) {
				backFile.createNewFile();
			}
			FileUtil.writeAsString(backFile, FileUtil.readAsString(file));
		} else {
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			file.createNewFile();
		}
		System.out.println(file.getPath());
		FileUtil.writeAsString(file, content);
	}

	/**
	 * 创建文件，check 为 true 且文件已存在时不覆盖
	 * 
	 * @param content
	 * @param path
	 * @param check
	 * @throws IOException
	 */
	private void createFile(String content, String path, boolean check) throws IOException {
		File file = new File(path);
		// With check set, an existing file is left untouched and nothing is printed or written.
		if (file.exists() && check) {
			return;
		}
		if (file.exists() && isCheck) {
			File backFile = new File(path + ".back");
			if (!backFile.exists()) {
				backFile.createNewFile();
			}
			FileUtil.writeAsString(backFile, FileUtil.readAsString(file));
		} else {
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			file.createNewFile();
		}
		System.out.println(file.getPath());
		FileUtil.writeAsString(file, content);
	}

	/**
	 * Substitutes template placeholders; for example classNamePrefix "SysUser" gives
	 * ${classNamePrefix_L} "sysUser", and ${tableName} gets the upper-cased table name.
	 */
	private String replace(String dep) {
		dep = dep.replaceAll("\\$\\{packagePrefix\\}", packagePrefix);
		dep = dep.replaceAll("\\$\\{packagePrefix_r\\}", packagePrefixR);
		dep = dep.replaceAll("\\$\\{classNamePrefix\\}", classNamePrefix);
		dep = dep.replaceAll("\\$\\{tableName\\}", tableName);
		dep = dep.replaceAll("\\$\\{classNamePrefix_L\\}", StringUtils.uncapitalize(classNamePrefix));
		return dep;
	}

	public void createPo() {
		try {
			// Path example: projectPath "/p/src/main/java/" with prefix "com.acme.orderdb" gives
			// "/p/src/main/java/com//acme//orderdb//bean//entity/SysUserEntity.java", since each
			// dot becomes a doubled slash.
			String poPath = projectPath + (packagePrefix + ".bean.entity").replaceAll("\\.", "//") + File.separator + classNamePrefix + "Entity.java";
			String dtoPath = projectPath + (packagePrefix + ".bean.dto").replaceAll("\\.", "//") + File.separator + classNamePrefix + "Dto.java";
			String mapperPath = projectPath + (packagePrefix + ".bean.mapper").replaceAll("\\.", "//") + File.separator + classNamePrefix + "Mapper.java";
			String sqlFilePath = sqlFile + dbName + File.separator + classNamePrefix + "Entity.sql.xml";
			// The entity and DTO are regenerated on every call, while the mapper and SQL file are
			// written only when missing; an IOException is printed, not rethrown, and stops the
			// remaining files.
			createFile(getPoContent(poPath), poPath);
			createFile(getDtoContent(), dtoPath);
			createFile(getMapperContent(), mapperPath, true);
			createFile(getSqLFileContent(), sqlFilePath, true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void createDescribe() {
		try {
			String describeFilePath = describeFile + dbName + File.separator + classNamePrefix + "Entity.describe.xml";
			// Any failure here, XML parsing included, is rethrown as a RuntimeException, unlike
			// createPo and createOther, which only print it.
			createDescribeFileContent(new File(describeFilePath));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void createOther() {
		try {
			// Templates are read from the class path, org/elmelin/development/templet/.
			createFile(
					replace(readTemplet("action.dep")),
					projectPath + (packagePrefix + ".action").replaceAll("\\.", "/") + File.separator + classNamePrefix
							+ "Action.java",
					true);

			if (isCacheable) {
				createFile(
						replace(readTemplet("cacheService.dep")),
						projectPath + (packagePrefix + ".service").replaceAll("\\.", "/") + File.separator
								+ classNamePrefix + "Service.java",
						true);
			} else {
				createFile(
						replace(readTemplet("service.dep")),
						projectPath + (packagePrefix + ".service").replaceAll("\\.", "/") + File.separator
								+ classNamePrefix + "Service.java",
						true);
			}

			createFile(replace(readTemplet("serviceImpl.dep")),
					projectPath + (packagePrefix + ".service.impl").replaceAll("\\.", "//") + File.separator
							+ classNamePrefix + "ServiceImpl.java",
					true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
