/*
 * Generates code artifacts for one database table: init loads the table's column metadata through
 * TableColumnUtil and derives the package and class-name prefixes, and the create methods then
 * build Java source text from those columns. createPo, createDto, createMapper and createVo
 * compile their source in memory with ClassHelper.compile and write the bytecode under
 * projectPath. createMapper also writes an SQL mapping XML, createDescribe merges column
 * attributes into a describe XML, and createOther fills Action and Service templates. Run init
 * before any create or check method, because they all read the state it sets. createDescribe
 * writes javaType and format back onto the shared column objects.
 */
package org.elmelin.framework.jdbc.develop.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.aspectj.util.FileUtil;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;
import org.elmelin.framework.jdbc.enums.DbDialect;
import org.elmelin.framework.jdbc.handler.EntityDbConnResolve;
import org.elmelin.framework.utils.CamelCaseHelper;
import org.elmelin.framework.utils.classes.ClassHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fields such as projectPath, tableColumnInfo, packagePrefix and isCheck are assigned here but not
 * declared, so they are inherited from AbstractCodeGenerator.
 */
public class AutomaticCodeGenerator extends AbstractCodeGenerator{



	/**
	 * createFile and writeBytesToFile log every path they write through this logger.
	 */
	protected static final transient Logger logger = LoggerFactory.getLogger(AutomaticCodeGenerator.class);

	protected String tableFlag="";
	


	

	
	/**
	 * ip，port，user，pwd        数据库访问
	 * dbName                      数据库名字
	 * dbConnName                 数据库连接名称
	 * dbDialect                  数据库方言
	 * dbConnResolveClass         数据库连接解析类
	 */
	public AutomaticCodeGenerator(boolean isCamelCase
            ,String ip
            ,String port
            ,String user
            ,String pwd
            ,String dbConnName
            ,String dbName
            ,DbDialect dbDialect
            ,Class<? extends EntityDbConnResolve> dbConnResolveClass
			,String creator) {
		// Delegates all connection settings, then keeps the resolver class, which makes
		// getMapperContent add a @TableMapper annotation to the generated mapper.
		this(isCamelCase,ip,port,user,pwd,dbConnName,dbName,dbDialect,creator);
		this.dbConnResolveClass = dbConnResolveClass;
		
	}
	/**
	 * ip，port，user，pwd        数据库访问
	 * dbName                      数据库名字
	 * dbConnName                 数据库连接名称
	 * dbDialect                  数据库方言

	 */
	public AutomaticCodeGenerator(
			boolean isCamelCase
			,String ip
			,String port
			,String user
			,String pwd
			,String dbConnName
			,String dbName
			,DbDialect dbDialect
			,String creator){
		super();

		// Both output roots are fixed from projectPath at construction, so changing projectPath
		// later does not move the SQL or describe files.
		sqlFile=projectPath+"sqlfile/";
		describeFile=projectPath+"describe/";
		
		this.dbName=dbName;
		this.dbConnName=dbConnName;
		this.isCamelCase=isCamelCase;
		this.ip=ip;
		this.port=port;
		this.user=user;
		this.pwd=pwd;
		this.dbDialect=dbDialect;
		this.creator=creator;
	}

	
	/**
	 * Reads the tableColumnInfo that init loads, so call it only after init; the thrown messages
	 * carry the table name.
	 */
	public void check() {
		if(tableColumnInfo.columns.size() == 0) {
			throw new RuntimeException(tableColumnInfo.tableName + ":数据库列不能为零");
		}
		
		if (tableColumnInfo.pramaryColumn == null){
			throw new RuntimeException(tableColumnInfo.tableName + ":主键不能为空");
		}
	}
	
	
	public TableColumnInfo getTableColumnInfo(){
		return tableColumnInfo;
		
	}
	
	/** 
	 * 打印表的输入参数与返回参数
	 */
	public void printPara(){
		
		// Builds two listings in one pass over the columns: sb pairs each column name with its
		// description, and sb1 adds the column type. If nothing has been loaded, both headings
		// print with empty bodies.
		StringBuffer sb=new StringBuffer();
		StringBuffer sb1=new StringBuffer();
		
		if(tableColumnInfo!=null){
			for (Iterator<TableColumn> iterator = tableColumnInfo.columns.iterator(); iterator
					.hasNext();) {
				TableColumn column = iterator.next();
				sb.append(column.name).append("=").append(column.description).append("\n");
				sb1.append(column.name).append("  //类型:"+column.type).append("  ").append(column.getDescription()).append("\n");
			}
		}
		System.out.println("输入参数：\n"+sb.toString()+"\n\n返回参数:\n"+sb1.toString());
	}
	
	/**
	 * 文件生成类
	 * @param isUUIdPK 是否自动生成0－uuid
	 * @param packagePath 基础包名
	 * @param tableName 数据库表名
	 * @param tableReallyName 数据实际表名
	 * @param sequenceName 序列名
	 * @param schema  shcmameName 如果有可以为null
	 * @param fullUrl 全路径连接
	 * @throws SQLException
	 */
	public void init(boolean isCheck, String packagePath,String tableName,String tableReallyName,String sequenceName,boolean isUUIdPK,String schema,String fullUrl) throws SQLException{
		// Passes a null primaryKey, which keeps the lookup on the ip/port/fullUrl path described
		// below.
		init(isCheck, packagePath, tableName, tableReallyName, sequenceName, isUUIdPK, schema, fullUrl,null);
	}
	
	
	/**
	 * 文件生成类
	 * @param isUUIdPK 是否自动生成0－uuid
	 * @param packagePath 基础包名
	 * @param tableName 数据库表名
	 * @param tableReallyName 数据实际表名
	 * @param sequenceName 序列名
	 * @param schema  shcmameName 如果有可以为null
	 * @param fullUrl 全路径连接
	 * @throws SQLException
	 */
	public void init(boolean isCheck, String packagePath,String tableName,String tableReallyName,String sequenceName,boolean isUUIdPK,String schema,String fullUrl,String primaryKey) throws SQLException{
		// Ends the chain with a null connection, so the full init opens no caller-supplied
		// connection and uses the stored ip, port, user and pwd.
		init(isCheck, packagePath, tableName, tableReallyName, sequenceName, isUUIdPK, schema, fullUrl,primaryKey,null);
	}




	
	/**
	 * 文件生成类
	 * @param isUUIdPK 是否自动生成0－uuid
	 * @param packagePath 基础包名
	 * @param tableName 数据库表名
	 * @param tableReallyName 数据实际表名
	 * @param sequenceName 序列名
	 * @param schema  shcmameName 如果有可以为null
	 * @param connection 自动连接connection
	 * @throws SQLException
	 */
	public void init(boolean isCheck, String packagePath,String tableName,String tableReallyName,String sequenceName,boolean isUUIdPK,String schema,Connection connection) throws SQLException{
		// Passes null for both fullUrl and primaryKey, so only the supplied connection is used for
		// the column lookup.
		init(isCheck, packagePath, tableName, tableReallyName, sequenceName, isUUIdPK, schema, null, null,connection);
	}
	
	/**
	 * 文件生成类
	 * @param isUUIdPK 是否自动生成0－uuid
	 * @param packagePath 基础包名
	 * @param tableName 数据库表名
	 * @param tableReallyName 数据实际表名
	 * @param sequenceName 序列名
	 * @param schema  shcmameName 如果有可以为null
	 * @param connection 自动连接connection
	 * @throws SQLException
	 */
	public void init(boolean isCheck, String packagePath,String tableName,String tableReallyName,String sequenceName,boolean isUUIdPK,String schema,Connection connection,String primaryKey) throws SQLException{
		// Same as the previous overload, with an explicit primary key column passed through.
		init(isCheck, packagePath, tableName, tableReallyName, sequenceName, isUUIdPK, schema, null, primaryKey,connection);
	}
	

	/**
	 * 文件生成类
	 * @param isUUIdPK 是否自动生成0－uuid
	 * @param packagePath 基础包名
	 * @param tableName 数据库表名
	 * @param tableReallyName 数据实际表名
	 * @param sequenceName 序列名
	 * @param schema  shcmameName 如果有可以为null
	 * @param connection 自动连接connection
	 * @param fullUrl 全路径连接
	 * @throws SQLException
	 */
	public void init(boolean isCheck,String packagePath,String tableName,String tableReallyName,String sequenceName,boolean isUUIdPK,String schema,String fullUrl,String primaryKey, Connection connection) throws SQLException{

		// The full init that every overload reaches. It stores the naming state later read by the
		// content builders and by replace, then loads tableColumnInfo.
		this.isUUIdPK=isUUIdPK;
        // packagePrefixR keeps the raw base package for the ${packagePrefix_r} template
        // placeholder. The next line appends dbName with underscores removed and lower-cased, so a
        // packagePath of "com.example" and a dbName of "ORDER_DB" give "com.example.orderdb".
        this.packagePrefixR=packagePath;
		//将数据库名的下划线去掉作为包名
        this.packagePrefix=packagePath+"."+dbName.replaceAll("_","").toLowerCase();
		// The upper-cased copy feeds only the ${tableName} placeholder. The class-name prefix
		// below is split from the tableName argument as passed.
		this.tableName=tableName.toUpperCase();
		//已有文件是否先备份
		this.isCheck=isCheck;
		// Each underscore-separated part is lower-cased and then capitalized, so "user_order_item"
		// becomes "User", "Order", "Item", which join into "UserOrderItem".
		String[] strs=tableName.split("_");
		for(int i=0;i<strs.length;i++){
			strs[i]=StringUtils.capitalize(strs[i].toLowerCase());
		}

		// Reset before concatenating so that a second init call does not append to the previous
		// table's prefix.
		this.classNamePrefix="";

		for(String str:strs){
			this.classNamePrefix+=str;		
		}
		
		// A sequence name clears the local UUID flag, which the lookups below do not read, and the
		// name is upper-cased before it is passed on.
		if(sequenceName!=null){
			isUUIdPK=false;
			sequenceName=sequenceName.toUpperCase();
		}
		
		// Without an explicit real table name, the tableName argument is used as given, not
		// upper-cased.
		if(tableReallyName==null){
			tableReallyName=tableName;
		}
		
		this.primaryKey=primaryKey;
		this.tableReallyName=tableReallyName;
		this.schema=schema;
		// With no connection, TableColumnUtil connects using the stored credentials or fullUrl.
		// Otherwise the caller's connection is reused.
		if(connection==null){
			tableColumnInfo=TableColumnUtil.getColumnName(dbDialect,ip,port,user,pwd,dbName,tableReallyName,isCamelCase,sequenceName,schema, fullUrl,primaryKey);
		} else{
			tableColumnInfo=TableColumnUtil.getColumnName(dbDialect,dbName,tableReallyName,isCamelCase,sequenceName,schema,false,connection,primaryKey);

		}
	}


	
	/**
	 * 增加作者信息
	 * @param builder
	 */
	private void addCreatorInfo(StringBuilder builder){
		// Appends a Javadoc-style block naming the creator. The content builders call it after
		// their import lines, so it sits just above the generated type declaration.
		builder.append("/**\r\n * \r\n * @author: ").append(creator).append(" \r\n */\n");
	}
	
	
	//Mapper 文件生成
	private String getMapperContent(String mapperSrc){

		// The generated interface lives in packagePrefix.bean.mapper. Any mapperSrc text is pasted
		// into its body unchanged, and a null mapperSrc yields an empty interface.
		StringBuilder builder=new StringBuilder();

		builder.append("package "+packagePrefix+".bean.mapper;\n");
		builder.append("import org.elmelin.framework.bean.EntityMapper;\n");
		builder.append("import  java.util.*;\n");
		builder.append("import  org.elmelin.framework.jdbc.annotation.*;\n");
		builder.append("import  org.elmelin.framework.jdbc.enums.*;\n");

		addCreatorInfo(builder);
		// dbConnResolveClass is set only by the longer constructor, so the annotation and its
		// import appear only for generators built that way.
		if(dbConnResolveClass!=null){
			builder.append("import org.elmelin.framework.jdbc.annotation.TableMapper;\n");
			builder.append("@TableMapper(dbConnResolveClass="+dbConnResolveClass.getCanonicalName()+".class)\n");
		}


		builder.append("public interface "+classNamePrefix+"Mapper extends EntityMapper{\n\n");
		if(mapperSrc!=null){
			builder.append(mapperSrc);
		}
		builder.append("}\n\n");

		return builder.toString();
	}
	
	//Describe 文件生成
	private void createDescribeFileContent(File file) throws Exception{
		// A missing file is first seeded with an empty Describe/Entity skeleton, so the parse
		// below always finds an Entity element. With check set to true, createFile leaves an
		// existing file untouched.
		if(!file.exists()){
			StringBuilder builder=new StringBuilder();
			builder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			builder.append("<Describe>\n");
			builder.append("<Entity>\n");
			builder.append("</Entity>\n");
			builder.append("</Describe>\n");
			createFile(builder.toString(), file.getPath(), true);
		}
		System.out.println(file.getPath());
		SAXBuilder builder=new SAXBuilder();
		// Turning on this parser feature makes the build fail on any describe file that contains a
		// DOCTYPE declaration.
		builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Document document =builder.build(file);
		Element root=document.getRootElement();
		Element entity=root.getChild("Entity");
		Iterator<TableColumn> it = tableColumnInfo.columns.iterator();
		while(it.hasNext()){
			TableColumn column = it.next();
			Element field=null;
			// Existing Field elements are matched by their column attribute, so attributes edited
			// by hand survive regeneration. A column with no match gets a new Field appended.
			for (Element ele : entity.getChildren()) {
				if(ele.getAttributeValue("column").equals(column.name)){
					field=ele;
					break;
				}
			}
			
			if(field==null){
				field=new Element("Field");
				entity.addContent(field);
			}
			
			// column, property and jdbcType are always overwritten from the database metadata.
			// javaType and format are kept when they are already present.
			field.setAttribute("column", column.name);
			if(!isCamelCase){
				field.setAttribute("property",CamelCaseHelper.toCamelCase(column.name));
			}else{
				field.setAttribute("property", column.name);
			}
			
			field.setAttribute("jdbcType",column.type);
			
			
			// Only when javaType is absent is javaTypeMapper consulted by column name. A "Date"
			// mapping also adds a default format, and the value from getPropertyType is then
			// written.
			if(field.getAttribute("javaType")==null){
				
				String type=javaTypeMapper.get(column.name);
				if(type!=null){
					column.javaType=type;
					if("Date".equals(type)){
						field.setAttribute("format", "yyyy-MM-dd HH:mm:ss");
					}
				}
				
				field.setAttribute("javaType",getPropertyType(column));
			}else{
				// An existing javaType attribute wins over the database type and is copied onto
				// the shared column object.
				column.javaType=field.getAttributeValue("javaType");
			}
			
			// Copies any format attribute onto the column, including the default just set for Date
			// types.
			String format = field.getAttributeValue("format");
			if(format!=null){
				column.format=format;
			}
			
			checkJavaType(column);
		}
		// The whole document is rewritten in pretty-printed form. Fields for columns no longer in
		// the table are kept, since nothing removes elements.
		XMLOutputter xmlopt = new XMLOutputter();
		FileWriter writer=new FileWriter(file);
		Format fm = Format.getPrettyFormat();
		fm.setEncoding("UTF-8");
		xmlopt.setFormat(fm);
		xmlopt.output(document, writer);
		writer.close();
	}
	
	
	//sql映射文件 生成
	private String getSqLFileContent(String sqlFileSrc){

		// Wraps the caller's SQL fragments in an SQLDescribe root. A null source yields an empty
		// root.
		StringBuilder builder=new StringBuilder();
		builder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		builder.append("<SQLDescribe>\n");

		if(sqlFileSrc!=null){
			builder.append(sqlFileSrc);
		}
		
		builder.append("\n</SQLDescribe>\n");

		return builder.toString();
	}
	
	
	
	//Dto 文件 生成
	private String getDtoContent(){

		// The DTO carries only constants: TABLE_NAME and, for each column, a name string plus a
		// Column object built from it.
		StringBuilder builder=new StringBuilder();
		builder.append("package "+packagePrefix+".bean.dto;\n");

		if(hasUtilType){
			builder.append("import java.util.*;\n");
		}
		builder.append("import org.elmelin.framework.bean.BaseDto;\n");
		builder.append("import org.elmelin.framework.jdbc.core.Column;\n");
		
		if(hasDateType){
			builder.append("import org.elmelin.framework.utils.DateTimeHelper;\n");
		}
		addCreatorInfo(builder);
		
		builder.append("public class "+classNamePrefix+"Dto extends BaseDto{\n\n");

		builder.append("\tprivate static  final long serialVersionUID = 1L;\n\n");
		builder.append("\tpublic "+classNamePrefix+"Dto(){\n");
		builder.append("\t}\n\n");
		
		// TABLE_NAME uses tableReallyName, which may differ from the tableName used for the class
		// name.
		builder.append("\tpublic static final String TABLE_NAME").append("= \"").append(tableReallyName).append("\";\n\n");


		
		Iterator<TableColumn> it = tableColumnInfo.columns.iterator();
	    it = tableColumnInfo.columns.iterator();
		while(it.hasNext()){
			TableColumn column = it.next();
			
			String columnName=column.name;
			String fieldName=column.name;
			// When names are not camel case, the Java field is the camel form and the constant is
			// the upper-cased column name. When they are camel case, the constant name is the
			// underline form of the column.
			if(!isCamelCase){
				fieldName=CamelCaseHelper.toCamelCase(column.name);
				columnName=columnName.toUpperCase();
			}else {
				columnName = CamelCaseHelper.toUnderlineName(columnName);
			}
			// If the Java field name equals the column name, one string constant is enough.
			// Otherwise _D holds the database name and _J holds the Java name, and the Column
			// constant is built from _D.
			if(column.name.equals(fieldName)){
				builder.append("\tpublic static final String "+columnName+"= \"").append(column.name).append("\";\n");
				builder.append("\tpublic static final Column "+columnName+"_C= new Column("+columnName+");\n");
			}else{
				builder.append("\tpublic static final String "+columnName+"_D = \"").append(column.name).append("\";\n");
				builder.append("\tpublic static final String "+columnName+"_J = \"").append(fieldName).append("\";\n");
				builder.append("\tpublic static final Column "+columnName+"_C= new Column("+columnName+"_D);\n");
			}
			builder.append("\n");
		}
		
		builder.append("}\n");
		return builder.toString();
	}
	
	
	//Po文件 生成
	private String getPoContent(){

		// Imports go into a separate builder that starts with the package line. The class body is
		// appended to it at the end, so the package declaration comes first.
		StringBuilder builder=new StringBuilder();
		StringBuilder importBuilder=new StringBuilder();
		importBuilder.append("package "+packagePrefix+".bean.entity;\n");

		importBuilder.append("import javax.persistence.*;\n");

		importBuilder.append("import "+packagePrefix+".bean.mapper."+classNamePrefix+"Mapper;\n");
		importBuilder.append("import "+packagePrefix+".bean.dto."+classNamePrefix+"Dto;\n");
		importBuilder.append("import org.elmelin.framework.bean.EntityBean;\n");
		importBuilder.append("import org.elmelin.framework.jdbc.annotation.TableInfo;\n");
		importBuilder.append("import org.elmelin.framework.annotation.description.SetuDescription;\n");

		addCreatorInfo(builder);
		builder.append("\n@Entity\n");
		if (schema != null) {
			builder.append("@Table(name=\"" + tableReallyName + "\",schema=\"" + schema + "\")\n");
		} else {
			builder.append("@Table(name=\"" + tableReallyName + "\")\n");
		}
		builder.append("@TableInfo(dbConn=\"" + dbConnName + "\"");
		builder.append(",dbName=\"" + dbName + "\"");
		if (this.tableResolveClass != null) {
			builder.append(",tableResolveClass=" + this.tableResolveClass.getCanonicalName() + ".class");
		}
		builder.append(")\n");
		builder.append ("public class "+classNamePrefix+"Entity extends EntityBean<"+classNamePrefix+"Entity,"+classNamePrefix+"Dto,"+classNamePrefix+"Mapper>{\n\n");
		builder.append("\tprivate static final long serialVersionUID = 1L;\n\n");



		Iterator<TableColumn> it = tableColumnInfo.columns.iterator();

		while(it.hasNext()){
			TableColumn column = it.next();
			// A column counts as nullable only when getNullAble is non-null and is neither "0" nor
			// "N". A null flag therefore produces nullable=false.
			boolean nullable=column.getNullAble()!=null&&!"0".equals(column.getNullAble())&&!"N".equals(column.getNullAble());

			// The generation strategy is chosen by precedence: identity first, then a sequence,
			// then UUID, which applies only to a primary key with isUUIdPK set.
			if(column.isPramary){
				builder.append("\t@Id\n");
			}
			if(column.isIdentity){
				builder.append("\t@GeneratedValue(strategy=GenerationType.IDENTITY)\n");

			}else if(column.sequence!=null){
				//MySQL 使用 TABLE 形式的主键生成
				if(this.dbDialect == DbDialect.MySQLDialect){
					// MySQL has no sequences here, so the sequence name becomes the pkColumnValue
					// row key in a SEQUENCES table with NAME and CURRENT_VALUE columns.
					builder.append("\t@GeneratedValue(strategy=GenerationType.TABLE,generator=\"TableGenerator\")\n");
					builder.append("\t@TableGenerator(name =\"TableGenerator\",table =\"SEQUENCES\",pkColumnName =\"NAME\", valueColumnName = \"CURRENT_VALUE\", pkColumnValue = \""+column.sequence+"\")\n");
				}else{
					builder.append("\t@GeneratedValue(strategy=GenerationType.SEQUENCE,generator=\"SeqGenerator\")\n");
					builder.append ("\t@SequenceGenerator(name=\"SeqGenerator\",sequenceName=\""+column.sequence+"\")\n");
				}
			}else if(isUUIdPK && column.isPramary){
				builder.append("\t@GeneratedValue(strategy=GenerationType.AUTO,generator=\"UUIDGenerator\")\n");
			}
			// The property type is used only to decide on @Temporal. The declared field type below
			// is always String, except for BLOB columns.
			String javaType = getPropertyType(column);

			if(javaType.equals("Date")){
				builder.append("\t@Temporal(TemporalType.DATE)\n");
			}

		
			// length is always emitted and scale only when it is non-zero. columnDefinition
			// repeats the raw database type.
			builder.append("\t@Column(name=\"").append(column.name).append("\"").append(",length=").append(column.length);

			if (column.scale != 0) {
				builder.append(",scale=").append(column.scale);
			}
			if (!nullable) {
				builder.append(",nullable=false");
			}
			if (column.isUnique) {
				builder.append(",unique=true");
			}
			builder.append(",columnDefinition=\""+column.type+"\")\n");

			String fieldName=column.name;
			if(!isCamelCase){
				fieldName=CamelCaseHelper.toCamelCase(column.name);
			}

			if(column.description!=null){
				builder.append("\t@SetuDescription(describe=\""+column.description+"\")\n");
			}
			//BLOB、CLOB 及 TEXT 类型延迟加载
			if(column.type.equalsIgnoreCase("BLOB")){
				builder.append("\t@Basic(fetch=FetchType.LAZY)\n");
				builder.append("\tprivate transient  byte[] "+fieldName+";\n\n");
			}else if(column.type.equalsIgnoreCase("CLOB")){
				builder.append("\t@Basic(fetch=FetchType.LAZY)\n");
				builder.append("\tprivate String "+fieldName+";\n\n");
			}else if(column.type.toUpperCase().contains("TEXT")){
				builder.append("\t@Basic(fetch=FetchType.LAZY)\n");
				builder.append("\tprivate String "+fieldName+";\n\n");				
			}else{
				builder.append("\tprivate String "+fieldName+";\n\n");
			}
		}

		// A second pass emits the constructor and then the accessors, so that every field
		// declaration precedes them. BLOB accessors use byte[] to match their field.
		it = tableColumnInfo.columns.iterator();

		builder.append("\tpublic "+classNamePrefix+"Entity(){\n");
		builder.append("\t}\n\n");
		while(it.hasNext()){
			TableColumn column = it.next();
			String fieldName= column.name;
			if(!isCamelCase){
			fieldName=CamelCaseHelper.toCamelCase(column.name);
			}
			if(column.type.equalsIgnoreCase("BLOB")){
				builder.append("\tpublic void set").append(StringUtils.capitalize(fieldName)).append("(byte[] ").append(fieldName).append("){\n");
			}else{
				builder.append("\tpublic void set").append(StringUtils.capitalize(fieldName)).append("(String ").append(fieldName).append("){\n");
			}
			builder.append("\t\tthis.").append(fieldName).append("=").append(fieldName).append(";\n");
			builder.append("\t}\n\n");

			if(column.type.equalsIgnoreCase("BLOB")){
				builder.append("\tpublic byte[] get").append(StringUtils.capitalize(fieldName)).append("(){\n");
			}else{
				builder.append("\tpublic String get").append(StringUtils.capitalize(fieldName)).append("(){\n");
			}
			builder.append("\t\treturn this.").append(fieldName).append(";\n");
			builder.append("\t}\n\n");
		}


		builder.append("}\n");

		// Prepends the package and import lines to the annotated class body.
		importBuilder.append(builder);

		return importBuilder.toString();
	}
	

	
	/**
	 * If the file exists and isCheck is set, its old contents are first copied to path plus
	 * ".back", replacing any earlier backup. Otherwise the parent directories are created. The new
	 * content then overwrites the file in either case.
	 */
	private void createFile(String content,String path)throws IOException{
		File file=new File(path);
		logger.info("创建文件: {}",file.getPath());

		if(file.exists()&&isCheck){
			File backFile=new File(path+".back");
			if(!backFile.exists()){
				backFile.createNewFile();
			}
			
			FileUtil.writeAsString(backFile, FileUtil.readAsString(file));
		}else{
			if(!file.getParentFile().exists()){
				file.getParentFile().mkdirs();
			}
			file.createNewFile();
		}
		
		FileUtil.writeAsString(file,content);
	}
	
/**
 * With check set to true, an existing file is left as it is and no backup is made. Otherwise the
 * method behaves like the two-argument version.
 */
private void createFile(String content,String path,boolean check)throws IOException{
		File file=new File(path);
		logger.info("创建文件: {}",file.getPath());

		if(file.exists()&&check){
			return;
		}
		
		if(file.exists()&&isCheck){
			File backFile=new File(path+".back");
			if(!backFile.exists()){
				backFile.createNewFile();
			}
			
			FileUtil.writeAsString(backFile, FileUtil.readAsString(file));
		}else{
			if(!file.getParentFile().exists()){
				file.getParentFile().mkdirs();
			}
			file.createNewFile();
		}
		
		FileUtil.writeAsString(file,content);
		
	}
	
	/**
	 * Substitutes the template placeholders. ${classNamePrefix_L} gets the prefix with its first
	 * letter lower-cased, so "UserOrder" becomes "userOrder".
	 */
	private String replace(String dep){
		dep=dep.replaceAll("\\$\\{packagePrefix\\}", packagePrefix);
		dep=dep.replaceAll("\\$\\{packagePrefix_r\\}", packagePrefixR);
		dep=dep.replaceAll("\\$\\{classNamePrefix\\}", classNamePrefix);
		dep=dep.replaceAll("\\$\\{tableName\\}", tableName);
		dep=dep.replaceAll("\\$\\{classNamePrefix_L\\}", StringUtils.uncapitalize(classNamePrefix));
		return dep;
	}

	/**
	 * The entity source imports the generated Mapper and Dto types, so the compile step needs
	 * those types to be resolvable. Every entry of the returned map is written to the same
	 * Entity.class path.
	 */
	public Map<String,byte[]> createPo() throws IOException{

		String poClass=classNamePrefix+"Entity.java";
		String poClassPath=projectPath+(packagePrefix+".bean.entity").replaceAll("\\.", "//")+File.separator+classNamePrefix+"Entity.class";
		String poContent=getPoContent();
		Map<String,byte[]> classMap=ClassHelper.compile(poClass, poContent, setuAllJars,projectPath);
		for (String key:classMap.keySet()) {
			writeBytesToFile(poClassPath,classMap.get(key));
		}
		return classMap;
	}
	/**
	 * 输出所有字节码到指定文件
	 * @param fileStr  输出文件绝对路径
	 * @param bytes    字节码
	 * @throws IOException
	 */
	private static  void writeBytesToFile(String fileStr, byte[] bytes) throws IOException {
		// Creates missing parent directories and overwrites the target by copying the bytes
		// through a 1024-byte buffer. Both streams are closed even when a write fails.
		File file = new File(fileStr);
		logger.info("创建类: {}",file);

		if(!file.getParentFile().exists()){
			file.getParentFile().mkdirs();
		}
		OutputStream out = new FileOutputStream(file);
		InputStream is = new ByteArrayInputStream(bytes);
		try {
			byte[] buff = new byte[1024];
			int len = 0;
			while((len=is.read(buff))!=-1){
				out.write(buff, 0, len);
			}
		} finally {

			is.close();
			out.close();
		}
	}
	
	/**
	 * funResultField is a comma-separated list of field names used as written. With "id,userName"
	 * and funName "query", it generates QueryVo with String fields id and userName and their
	 * getters and setters.
	 */
	public Map<String,byte[]> createVo(String funResultField,String funName) throws IOException{
		
		//生成源码并编译为字节码
		StringBuilder voBuilder=new StringBuilder();
		voBuilder.append("package "+packagePrefix+".bean.vo;\n");
		voBuilder.append("import org.elmelin.framework.bean.*;");
		addCreatorInfo(voBuilder);
		voBuilder.append("public class "+ StringUtils.capitalize(funName)+"Vo extends BaseVo{\n\n");

		String[] fields=funResultField.split(",");
		for(String field:fields){
			voBuilder.append("\tprivate  String ").append(field).append(";\n");
		}

		voBuilder.append("\n");
		
		for (String field : fields) {
			voBuilder.append("	public   String get").append(StringUtils.capitalize(field)).append("(){\n");
			voBuilder.append("		return this.").append(field).append(";\n	}\n\n");
			voBuilder.append("	public   void set").append(StringUtils.capitalize(field)).append("(").append("String ").append(field).append("){\n");
			voBuilder.append("		this.").append(field).append("=").append(field).append(";\n	}\n\n");
		}
		voBuilder.append("}");
		
		
		
		
		String voClass=StringUtils. capitalize(funName)+"Vo.java";
		String voClassPath=projectPath+(packagePrefix+".bean.vo").replaceAll("\\.", "//")+File.separator+StringUtils. capitalize(funName)+"Vo.class";
		String voContent=voBuilder.toString();
		Map<String,byte[]> classMap=ClassHelper.compile(voClass, voContent, setuAllJars,projectPath);
		for (String key:classMap.keySet()) {
			writeBytesToFile(voClassPath,classMap.get(key));
		}
		
		return classMap;
		
	}
	
	
	/**
	 * Compiles the DTO from getDtoContent, whose import lines depend on the hasUtilType and
	 * hasDateType flags, and writes each returned class to the Dto.class path.
	 */
	public Map<String,byte[]> createDto()throws IOException{
		
		
		String dtoClass=classNamePrefix+"Dto.java";
		String dtoClassPath=projectPath+(packagePrefix+".bean.dto").replaceAll("\\.", "//")+File.separator+classNamePrefix+"Dto.class";
		String dtoContent=getDtoContent();
		Map<String,byte[]> classMap=ClassHelper.compile(dtoClass, dtoContent, setuAllJars,projectPath);
		for (String key:classMap.keySet()) {
			writeBytesToFile(dtoClassPath,classMap.get(key));
		}
		return classMap;
		
	}


	/**
	 * Writes the SQL XML to sqlFile/dbName/<prefix>Entity.sql.xml with createFile's backup rules,
	 * then compiles the mapper interface.
	 */
	public Map<String,byte[]> createMapper(String sqlFileSrc,String mapperSrc)throws IOException{

		String mapperClass=classNamePrefix+"Mapper.java";
		String sqlFilePath=sqlFile+dbName+File.separator+classNamePrefix+"Entity.sql.xml";
		String mapperContent=getMapperContent(mapperSrc);
		String sqlFileContent=getSqLFileContent(sqlFileSrc);

		createFile(sqlFileContent,sqlFilePath);

		String mapperClassPath=projectPath+(packagePrefix+".bean.mapper").replaceAll("\\.", "//")+File.separator+classNamePrefix+"Mapper.class";
		Map<String,byte[]> classMap=ClassHelper.compile(mapperClass, mapperContent, setuAllJars,projectPath);
		for (String key:classMap.keySet()) {
			writeBytesToFile(mapperClassPath,classMap.get(key));
		}
		return classMap;
	}
	//Describe 文件生成
	public void createDescribe(){
		// Any exception is rethrown unchecked, so the caller learns that the describe file was
		// not written.
		try {
		// For a prefix of "UserOrder", the target is describeFile + dbName + separator +
		// "UserOrderEntity.describe.xml".
		String describeFilePath=describeFile+dbName+File.separator+classNamePrefix+"Entity.describe.xml";
		createDescribeFileContent(new File(describeFilePath));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}


	/**
	 * isCacheable chooses the cacheService template over service for the Service file. Action,
	 * Service and ServiceImpl are created in that order.
	 */
	public void createOther(){

		//根据模板创建 Action、Service 与 ServiceImpl

		try {
			// Templates are read from the class path, org/elmelin/development/templet/. Existing
			// Action, Service and ServiceImpl files are never overwritten.
			createFile(replace(readTemplet("action.dep")),projectPath+(packagePrefix+".action").replaceAll("\\.", "/")+File.separator+classNamePrefix+"Action.java",true);
			if(isCacheable){
				createFile(replace(readTemplet("cacheService.dep")),projectPath+(packagePrefix+".service").replaceAll("\\.", "/")+File.separator+classNamePrefix+"Service.java",true);
			}else{
		createFile(replace(readTemplet("service.dep")),projectPath+(packagePrefix+".service").replaceAll("\\.", "/")+File.separator+classNamePrefix+"Service.java",true);
			}
			createFile(replace(readTemplet("serviceImpl.dep")),projectPath+(packagePrefix+".service.impl").replaceAll("\\.", "//")+File.separator+classNamePrefix+"ServiceImpl.java",true);

		} catch (IOException e) {
			// An IOException is only printed. The templates after the failing one are skipped, and
			// the caller is not told.
			e.printStackTrace();
		}



	}

	
	
}
