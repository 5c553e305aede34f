/*
 * Maps database column type names to Java type names for generated code, and holds the settings a
 * generator works from: connection details, package and class prefixes, the current table and its
 * metadata. getJavaType, getPropertyType and getPropertyBaseType each pick a type by testing the
 * lower-cased column type against prefixes in a fixed order. The two instance variants also raise
 * the shared hasDateType and hasUtilType flags, and nothing here ever clears them. readTemplet
 * loads a UTF-8 template from the classpath. matcherAnnotation copies a field's non-JPA
 * annotations from source text into a builder.
 */
package org.elmelin.framework.jdbc.develop.util;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.TableGenerator;
import javax.persistence.Temporal;

import org.apache.commons.lang.StringUtils;
import org.elmelin.framework.annotation.description.SetuDescription;
import org.elmelin.framework.jdbc.datasource.AbstractDbConnStructure;
import org.elmelin.framework.jdbc.enums.DbDialect;
import org.elmelin.framework.jdbc.handler.EntityDbConnResolve;
import org.elmelin.framework.jdbc.handler.TableResolver;
import org.elmelin.framework.utils.FileHelper;
import org.springframework.core.io.ClassPathResource;
import org.springframework.util.StreamUtils;

/**
 * Generator state lives in mutable protected fields, and the type-mapping methods below set some
 * of it as a side effect.
 */
public class AbstractCodeGenerator {

	protected String sqlFile;

	protected String describeFile;
	
	/****
	 * 取出classPath
	 */
	protected static String projectPath = FileHelper.getClassPath();

	/**
	 * Starts as the same classpath string as projectPath, computed once when the class loads.
	 */
	protected static String setuAllJars = projectPath;
	
	protected boolean isCamelCase = false;
	/**
	 * 当前数据源的名称
	 */
	protected String dbConnName;
	/**
	 * 当前数据库名称
	 */
	protected String dbName;

	protected String fullUrl;
	/** IP地址 **/
	protected String ip;
	/** 端口 **/
	protected String port;
	/** 用户名 **/
	protected String user;
	/** 密码 **/
	protected String pwd;
	/**
	 * 创建者
	 */
	protected String creator;

	/**
	 * 表的解释器
	 */
	protected Class<? extends TableResolver<?>> tableResolveClass;

	/**
	 * 数据源的解释器
	 */
	protected Class<? extends EntityDbConnResolve> dbConnResolveClass;
	
	protected Class<? extends AbstractDbConnStructure> dbConnStructureClazz;

	/** 数据库类型 **/
	protected DbDialect dbDialect;

	protected boolean isUUIdPK = false;

	protected String schema = null;

	protected String flagNull = "";

	/**
	 * 基础包名的前缀
	 */
	protected String packagePrefixR;

	protected String packagePrefix;
	/**
	 * 类名的前缀
	 */
	protected String classNamePrefix;
	/**
	 * 表名
	 */
	protected String tableName;

	protected boolean isCheck = true;

	protected boolean isCacheable = false;
	/**
	 * 主键名
	 */
	protected String primaryKey;

	protected String tableReallyName;
	/***
	 * 表对应的对象信息
	 */
	protected TableColumnInfo tableColumnInfo;
	/***
	 * 是否有时间的属性
	 */
	protected boolean hasDateType;
	/***
	 * 是否有对象类型
	 */
	protected boolean hasUtilType;

	protected Map<String, String> javaTypeMapper = new HashMap<String, String>();

	protected static final String PACKAGE_PATH = "main/java";

	/**
	 * Wraps getJavaType and records Date results in the instance flags. For example, 'DATETIME'
	 * gives 'Date' and sets both hasDateType and hasUtilType, while 'VARCHAR(32)' leaves them as
	 * they were. An unknown type propagates the IllegalAccessError thrown by getJavaType.
	 */
	public String getPropertyType(TableColumn column) {
		column.type.toLowerCase();
		String propertyType = getJavaType(column);
		if (propertyType.equals("Date")) {
			hasDateType = true;
			hasUtilType = true;
		}
		return propertyType;
	}

	/**
	 * Returns the first prefix that matches, so length or precision suffixes don't matter:
	 * 'varchar(64)' gives 'String' and 'bigint(20)' gives 'Long'. Being static, it sets no flags.
	 * A type that matches no branch throws IllegalAccessError, which is an Error rather than an
	 * exception, so catch (Exception) blocks won't stop it.
	 */
	public static String getJavaType(TableColumn column) {
		String columnType = column.type.toLowerCase();
		String propertyType = null;
		// 'int' also matches 'integer'. 'tinyint' and 'bigint' don't start with 'int', so they
		// reach their own branches below.
		if (StringUtils.startsWithAny(columnType, new String[] { "int", "mediumint", "year" })) {
			propertyType = "Integer";
		} else if (StringUtils.startsWith(columnType, "bigint")) {
			propertyType = "Long";
		} else if (StringUtils.startsWith(columnType, "long") && !StringUtils.startsWith(columnType, "longtext")) {
			propertyType = "Long";
		} else if (StringUtils.startsWith(columnType, "tinyint")) {
			propertyType = "Integer";
		} else if (StringUtils.startsWith(columnType, "smallint")) {
			propertyType = "Short";
		} else if (StringUtils.startsWith(columnType, "double")) {
			propertyType = "Double";
		} else if (StringUtils.startsWith(columnType, "float")) {
			propertyType = "Float";
		} else if (StringUtils.startsWith(columnType, "varchar")) {
			propertyType = "String";
		} else if (StringUtils.startsWith(columnType, "string")) {
			propertyType = "String";
		} else if (StringUtils.startsWithAny(columnType, new String[] { "char", "nchar", "nvarchar", "ntext", "nclob", "uniqueidentifier", "xml" })) {
			propertyType = "String";
		} else if (StringUtils.startsWith(columnType, "text")) {
			propertyType = "String";
		} else if (StringUtils.startsWith(columnType, "longtext")) {
			propertyType = "String";
		} else if (StringUtils.startsWith(columnType, "mediumtext")) {
			propertyType = "String";
		} else if (StringUtils.startsWith(columnType, "date")) {
			propertyType = "Date";
		} else if (StringUtils.startsWith(columnType, "datetime")) {
			propertyType = "Date";
		} else if (StringUtils.startsWith(columnType, "time")) {
			propertyType = "Date";
		} else if (StringUtils.startsWith(columnType, "bit")) {
			propertyType = "Boolean";
		} else if (StringUtils.startsWith(columnType, "boolean")) {
			propertyType = "Boolean";
		} else if (StringUtils.startsWithAny(columnType, new String[] { "decimal", "numeric", "real", "money" })) {
			propertyType = "Float";
		} else if (StringUtils.startsWith(columnType, "number")) {
			propertyType = "Double";
		} else if (StringUtils.startsWith(columnType, "clob")) {
			propertyType = "String";
		} else if (StringUtils.startsWith(columnType, "blob")) {
			propertyType = "byte[]";
		} else if (StringUtils.startsWith(columnType, "binary")) {
			propertyType = "byte[]";
		} else if (StringUtils.startsWith(columnType, "map")) {
			propertyType = "java.util.Map<String,Object>";
		} else if (StringUtils.startsWith(columnType, "array")) {
			propertyType = "String[]";
		} else if (StringUtils.startsWith(columnType, "enum")) {
			propertyType = "String";
		} else
			  if (StringUtils.startsWith(columnType, "json")) {
			//如果以json开头的数据类型默认按字符串处理
			propertyType = "String";
		}else 
			{
			throw new IllegalAccessError("==类型[" + columnType + "]解析尚不支持==");
		} 
		return propertyType;
	}
	
	/**
	 * Works on columns whose javaType is already set. It raises the same flags as getPropertyType
	 * when that value is 'Date', and does nothing for null or any other value.
	 */
	public void checkJavaType(TableColumn column) {
		if(column.javaType == null) return;
		if ("Date".equals(column.javaType)) {
			hasDateType = true;
			hasUtilType = true;
		}
	}

	/**
	 * Uses the same prefix order as getJavaType but returns primitive names where one exists
	 * ('int', 'long', 'short', 'double', 'float', 'boolean'), keeping reference types for text,
	 * dates, binary and collections. Unlike getPropertyType, it sets hasUtilType for every result
	 * except 'String': 'int(11)' raises it, while 'varchar(20)' does not. A 'Date' result also
	 * raises hasDateType.
	 */
	public String getPropertyBaseType(TableColumn column) {
		String type = column.type.toLowerCase();
		String propertyType = null;
		if (StringUtils.startsWithAny(type, new String[] { "int", "mediumint", "year" })) {
			propertyType = "int";
		} else if (StringUtils.startsWith(type, "bigint")) {
			propertyType = "long";
		} else if (StringUtils.startsWith(type, "long") && !StringUtils.startsWith(type, "longtext")) {
			propertyType = "long";
		} else if (StringUtils.startsWith(type, "tinyint")) {
			propertyType = "int";
		} else if (StringUtils.startsWith(type, "smallint")) {
			propertyType = "short";
		} else if (StringUtils.startsWith(type, "double")) {
			propertyType = "double";
		} else if (StringUtils.startsWith(type, "float")) {
			propertyType = "float";
		} else if (StringUtils.startsWith(type, "varchar")) {
			propertyType = "String";
		} else if (StringUtils.startsWith(type, "string")) {
			propertyType = "String";
		} else if (StringUtils.startsWithAny(type, new String[] { "char", "nchar", "nvarchar", "ntext", "nclob", "uniqueidentifier", "xml" })) {
			propertyType = "String";
		} else if (StringUtils.startsWith(type, "text")) {
			propertyType = "String";
		} else if (StringUtils.startsWith(type, "longtext")) {
			propertyType = "String";
		} else if (StringUtils.startsWith(type, "mediumtext")) {
			propertyType = "String";
		} else if (StringUtils.startsWith(type, "date")) {
			propertyType = "Date";
		} else if (StringUtils.startsWith(type, "datetime")) {
			propertyType = "Date";
		} else if (StringUtils.startsWith(type, "time")) {
			propertyType = "Date";
		} else if (StringUtils.startsWith(type, "bit")) {
			propertyType = "boolean";
		} else if (StringUtils.startsWith(type, "boolean")) {
			propertyType = "boolean";
		} else if (StringUtils.startsWithAny(type, new String[] { "decimal", "numeric", "real", "money" })) {
			propertyType = "float";
		} else if (StringUtils.startsWith(type, "number")) {
			propertyType = "double";
		} else if (StringUtils.startsWith(type, "clob")) {
			propertyType = "String";
		} else if (StringUtils.startsWith(type, "blob")) {
			propertyType = "byte[]";
		} else if (StringUtils.startsWith(type, "binary")) {
			propertyType = "byte[]";
		} else if (StringUtils.startsWith(type, "map")) {
			propertyType = "java.util.Map<String,Object>";
		} else if (StringUtils.startsWith(type, "array")) {
			propertyType = "String[]";
		}else if (StringUtils.startsWith(type, "enum")) {
			propertyType = "String";
		} else if (StringUtils.startsWith(type, "json")) {
			//如果以json开头的数据类型默认按字符串处理
			propertyType = "String";
		}
		else  
			{
			throw new IllegalAccessError("==类型[" + type + "]解析尚不支持==");
		}
		if (propertyType.equals("Date")) {
			hasDateType = true;
			hasUtilType = true;
		}
		if(!propertyType.equals("String"))
			hasUtilType = true;
		return propertyType;
	}

	/**
	 * 读取类路径下 org/elmelin/development/templet/ 中的模板(.dep)
	 */
	protected static String readTemplet(String name) throws IOException {
		// Try-with-resources closes the stream even when reading fails. A missing template
		// surfaces as an IOException from getInputStream.
		try (InputStream in = new ClassPathResource("org/elmelin/development/templet/" + name).getInputStream()) {
			return StreamUtils.copyToString(in, StandardCharsets.UTF_8);
		}
	}

	/**
	 * 将字段上非JPA的注解原样从源码中复制到builder
	 */
	protected void matcherAnnotation(Class<?> clazz, String fieldName, String poContent, StringBuilder builder) {
		if (clazz != null) {
			// A null clazz copies nothing. Only the class's own declared fields are searched. Any
			// exception, including a missing field, is caught at the end and stops the copy
			// quietly, leaving whatever was already appended in builder.
			try {
				Field field = clazz.getDeclaredField(fieldName);
				if (field != null) {
					Annotation[] annotations = field.getAnnotations();

					for (Annotation annotation : annotations) {
						// JPA mapping annotations and SetuDescription are skipped, so only the
						// remaining annotations are reproduced.
						if (annotation instanceof Column || annotation instanceof Id || annotation instanceof Temporal
								|| annotation instanceof GeneratedValue || annotation instanceof SequenceGenerator
								|| annotation instanceof TableGenerator || annotation instanceof Basic
								|| annotation instanceof SetuDescription) {
							continue;
						}
						// The lazy [^;]*? lets the match run across line breaks but not past another
						// declaration, and stop at the first whole "fieldName;".
						Pattern pattern = Pattern.compile(
								"@" + annotation.annotationType().getSimpleName() + "[^;]*?\\b" + fieldName + ";");

						Matcher matcher = pattern.matcher(poContent);
						// Only the first match in poContent is used. For field 'name' with source
						// '@Size(max = 10)\n\tprivate String name;', the match runs from '@Size'
						// to 'name;'.
						if (matcher.find()) {
							String value = matcher.group();
							String head = "@" + annotation.annotationType().getSimpleName();
							// When the text after the annotation name doesn't begin with '(', the
							// annotation has no arguments, so only '@Name' is kept.
							if (!value.substring(head.length()).trim().startsWith("(")) {
								value = head;
							}
							// The loop copies characters while tracking parenthesis depth and
							// stops just after the parenthesis that closes the first '('. Nested
							// parentheses inside the arguments are therefore kept, and '@Size(max
							// = 10)\n\tprivate...' yields '@Size(max = 10)'. With no '(' the flag
							// stays false, and the already shortened value is copied whole.
							int index = 0;

							boolean flag = false;
							StringBuilder annotationbuilder = new StringBuilder();
							for (char c : value.toCharArray()) {
								if (c == '(') {
									index++;
									flag = true;
								} else if (c == ')') {
									index--;
								}
								annotationbuilder.append(c);
								if (index == 0 && flag) {
									break;
								}
							}
							// Each copied annotation goes on its own line, indented by one tab.
							builder.append("\t").append(annotationbuilder.toString()).append("\n");
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

}
