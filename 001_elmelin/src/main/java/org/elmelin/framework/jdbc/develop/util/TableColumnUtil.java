/*
 * Reads column metadata for one database table and returns it as a TableColumnInfo holding ordered
 * columns, a name-keyed map, the primary column, a sequence name and flags for date-typed columns.
 * The overloads of getColumnName copy loose arguments into a TableColumnInfo, open a connection
 * through getConn and pass both to getColumnName(TableColumnInfo, Connection). That method runs
 * dialect-specific catalog queries for Oracle, MySQL, Derby, SQL Server and Hive. It appends to
 * the info's own collections, marks primary, unique and identity columns, and hands the connection
 * to JdbcUtil.release. getPropertyType maps a column's SQL type to a Java type name, and
 * isChineseChar tests sampled values during the Oracle pass.
 */
package org.elmelin.framework.jdbc.develop.util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.elmelin.framework.jdbc.enums.DbDialect;
import org.elmelin.framework.utils.CommonUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All members are static; apart from the logger there is no shared state, and each call works only
 * on the TableColumnInfo it is given.
 */
public class TableColumnUtil {
	
	protected static final transient Logger logger = LoggerFactory.getLogger(TableColumnUtil.class);
	
	/**
	 * 0.获取所有字段信息.
	 * 
	 * @param user
	 * @param pwd
	 * @param tableName
	 */
	public static TableColumnInfo getColumnName(DbDialect dbDialect, String ip,String port,String user, String pwd, String dbName, String tableName, boolean isCamelCase) throws SQLException {
		// Delegates with schema null, which makes the Oracle branch read the USER_ catalog views
		// and the SQL Server branch resolve the table by its bare name.
		return getColumnName(dbDialect,ip, port, user, pwd, dbName, tableName, isCamelCase, null);
	}
	
	/**
	 * 0.获取所有字段信息.
	 * 
	 * @param user
	 * @param pwd
	 * @param tableName
	 */
	public static TableColumnInfo getColumnName(DbDialect dbDialect,String ip,String port,String user, String pwd, String dbName, String tableName, boolean isCamelCase, String schema) throws SQLException {
		// Passes null for sequenceName, fullUrl and primaryKey, so getConn builds the connection
		// from ip, port and dbName. In Hive no column matches a null primaryKey, which leaves only
		// the final fallback to a column named "ID".
		return getColumnName(dbDialect,ip, port, user, pwd, dbName, tableName, isCamelCase,null,schema,null, null);
	}
	
	/**
	 * 0.获取所有字段信息.
	 * 
	 * @param user
	 * @param pwd
	 * @param tableName
	 * @param sequenceName sequenceName 序列名称
	 */
	public static TableColumnInfo getColumnName(DbDialect dbDialect,String ip,String port,String user, String pwd, String dbName, String tableName, boolean isCamelCase,String sequenceName,String schema,String fullUrl,String primaryKey) throws SQLException {
		// Fixes checkChinese to false, so the Oracle branch never samples table rows.
		return getColumnName(dbDialect, ip, port, user, pwd,dbName, tableName, isCamelCase,sequenceName,schema,false,fullUrl,primaryKey);
	}
	
	
	/**
	 * 0.获取所有字段信息.
	 * 
	 * @param user
	 * @param pwd
	 * @param tableName
	 * @param checkChinese 是否检查中文,字符类型字段是否存放的是中文.
	 */
	public static TableColumnInfo getColumnName(DbDialect dbDialect,String ip,String port,String user, String pwd, String dbName, String tableName, boolean isCamelCase,String schema,boolean checkChinese,String fullUrl,String primaryKey) throws SQLException {
		// Passes a null sequenceName, which lets the Oracle and SQL Server branches derive one
		// from the table and primary column names.
		return getColumnName(dbDialect,ip, port, user, pwd, dbName, tableName, isCamelCase, null, schema,checkChinese,fullUrl,primaryKey);
	}
	
	/**
	 * 0.获取所有字段信息.
	 * 
	 * @param user
	 * @param pwd
	 * @param tableName
	 * @param sequenceName sequenceName 序列名称
	 * @param checkChinese 是否检查中文,字符类型字段是否存放的是中文.
	 */
	public static TableColumnInfo getColumnName(DbDialect dbDialect,String ip,String port,String user, String pwd, String dbName, String tableName, boolean isCamelCase,String sequenceName,String schema,boolean checkChinese,String fullUrl,String primaryKey) throws SQLException {
		// Gathers every argument into one object so that getConn can choose between a full URL and
		// host-based settings, and the worker can read all dialect options from a single place.
		TableColumnInfo columnInfo = new TableColumnInfo();
		columnInfo.user = user;
		columnInfo.password = pwd;
		columnInfo.ip=ip;
		columnInfo.isCamelCase = isCamelCase;
		columnInfo.password = pwd;
		columnInfo.dbName = dbName;
		columnInfo.port = port;
		columnInfo.sequenceName = sequenceName;
		columnInfo.tableName = tableName;
		columnInfo.dbDialect = dbDialect;
		columnInfo.schema = schema;
		columnInfo.checkChinese = checkChinese;
		columnInfo.fullUrl = fullUrl;
		columnInfo.primaryKey = primaryKey;
		// getConn runs first; the connection it returns goes straight to the worker, which passes
		// it to JdbcUtil.release before returning.
		return getColumnName(columnInfo, getConn(columnInfo));
	}
	
	/**
	 * 0.获取所有字段信息.
	 * 
	 * @param tableName
	 * @param sequenceName sequenceName 序列名称
	 * @param checkChinese 是否检查中文,字符类型字段是否存放的是中文.
	 */
	public static TableColumnInfo getColumnName(DbDialect dbDialect,String dbName, String tableName, boolean isCamelCase,String sequenceName,String schema,boolean checkChinese,Connection connection,String primaryKey) throws SQLException {
		// Reuses a connection supplied by the caller, so credentials, host and fullUrl stay unset;
		// the Oracle branch logs its SQL only when fullUrl is set, so nothing is logged here. The
		// worker still passes this same connection to JdbcUtil.release.
		TableColumnInfo columnInfo = new TableColumnInfo();
		columnInfo.isCamelCase = isCamelCase;
		columnInfo.dbName = dbName;
		columnInfo.sequenceName = sequenceName;
		columnInfo.tableName = tableName;
		columnInfo.dbDialect = dbDialect;
		columnInfo.schema = schema;
		columnInfo.checkChinese = checkChinese;
		columnInfo.primaryKey = primaryKey;
		return getColumnName(columnInfo, connection);
	}
	
	/**
	 * Picks a driver helper from dbDialect. A fullUrl that CommonUtil.isNotNull accepts takes
	 * precedence over ip, port and dbName. A dialect with no branch here yields null.
	 */
	public static Connection getConn(TableColumnInfo columnInfo) {
		Connection conn = null;
		if(columnInfo.dbDialect == DbDialect.OrcleDialect){
			if(CommonUtil.isNotNull(columnInfo.fullUrl)){
				conn = OracleJdbcUtil.getConnection(columnInfo.fullUrl, columnInfo.user, columnInfo.password);
			}else{
				// Without a URL, the Oracle helper takes the whole info object instead of separate
				// host fields.
				conn = OracleJdbcUtil.getConnection(columnInfo);
			}
		}else if(columnInfo.dbDialect == DbDialect.MySQLDialect){
			if(CommonUtil.isNotNull(columnInfo.fullUrl)){
				conn = MySQLJdbcUtil.getConnection(columnInfo.fullUrl, columnInfo.user, columnInfo.password);
			}else{
				// MySQL connects to information_schema rather than dbName, because its column
				// query reads information_schema.columns and filters on table_schema = dbName
				// instead.
				conn = MySQLJdbcUtil.getConnection(columnInfo.ip,columnInfo.port,"information_schema",columnInfo.user, columnInfo.password);
			}
		}else if(columnInfo.dbDialect == DbDialect.SqlServerDialect){
			if(CommonUtil.isNotNull(columnInfo.fullUrl)){
				conn = SqlServerJdbcUtil.getConnection(columnInfo.fullUrl, columnInfo.user, columnInfo.password);
			}else{
				conn = SqlServerJdbcUtil.getConnection(columnInfo.ip,columnInfo.port,columnInfo.dbName,columnInfo.user, columnInfo.password);
			}
		}else if(columnInfo.dbDialect == DbDialect.DerbyDialect){
			if(CommonUtil.isNotNull(columnInfo.fullUrl)){
				conn = DerbyJdbcUtil.getConnection(columnInfo.fullUrl, columnInfo.user, columnInfo.password);
			}else{
				conn = DerbyJdbcUtil.getConnection(columnInfo.ip,columnInfo.port,columnInfo.dbName,columnInfo.user, columnInfo.password);
			}
		}else if(columnInfo.dbDialect == DbDialect.HiveDialect){
			if(CommonUtil.isNotNull(columnInfo.fullUrl)){
				conn = HiveJdbcUtil.getConnection(columnInfo.fullUrl, columnInfo.user, columnInfo.password);
			}else{
				conn = HiveJdbcUtil.getConnection(columnInfo.ip,columnInfo.port,columnInfo.dbName,columnInfo.user, columnInfo.password);
			}
			
		}
		return conn;
	}

	/**
	 * Requires columnInfo.columns and columnMap to be non-null, since rows are appended to them in
	 * place. Calling it twice with the same info appends each column to the list again, while the
	 * map keeps only the latest entry per name. Only the branch that matches dbDialect runs.
	 */
	public static TableColumnInfo getColumnName(TableColumnInfo columnInfo, Connection conn) throws SQLException {
		ResultSet rs = null;
		Statement stmt = null;
		try {
			// These are aliases to the info's own collections, so every add below lands directly
			// in the returned object.
			List<TableColumn> columns = columnInfo.columns;
			Map<String, TableColumn> columnMap = columnInfo.columnMap;

			String sqlString = null;
			if (columnInfo.dbDialect == DbDialect.OrcleDialect) {
				conn.setAutoCommit(true);
				stmt = conn.createStatement();
				
				// With a schema, the ALL_ views are filtered by OWNER. Without one, the USER_
				// views cover only tables owned by the connecting user. Hidden columns are
				// excluded in both cases. The table name is compared literally, so it must be
				// given in the case the dictionary stores it.
				if(CommonUtil.isNotNull(columnInfo.schema)){
					// 1.构造查询全表字段的SQL
					sqlString = "SELECT ALL_TAB_COLS.TABLE_NAME,ALL_TAB_COLS.COLUMN_NAME,DATA_TYPE,DATA_LENGTH,NULLABLE,DATA_DEFAULT,DATA_PRECISION,DATA_SCALE,ALL_COL_COMMENTS.COMMENTS FROM ALL_TAB_COLS   LEFT JOIN ALL_COL_COMMENTS ON ALL_COL_COMMENTS.TABLE_NAME=ALL_TAB_COLS.TABLE_NAME AND ALL_COL_COMMENTS.COLUMN_NAME=ALL_TAB_COLS.COLUMN_NAME AND ALL_COL_COMMENTS.OWNER=ALL_TAB_COLS.OWNER WHERE ALL_TAB_COLS.TABLE_NAME='"
							+ columnInfo.tableName + "' AND ALL_TAB_COLS.HIDDEN_COLUMN = 'NO' AND ALL_TAB_COLS.OWNER = '"+columnInfo.schema+"'";
				}else{
					// 1.构造查询全表字段的SQL
					sqlString = "SELECT USER_TAB_COLS.TABLE_NAME,USER_TAB_COLS.COLUMN_NAME,DATA_TYPE,DATA_LENGTH,NULLABLE,DATA_DEFAULT,DATA_PRECISION,DATA_SCALE,USER_COL_COMMENTS.COMMENTS FROM USER_TAB_COLS   LEFT JOIN USER_COL_COMMENTS ON USER_COL_COMMENTS.TABLE_NAME=USER_TAB_COLS.TABLE_NAME AND USER_COL_COMMENTS.COLUMN_NAME=USER_TAB_COLS.COLUMN_NAME WHERE USER_TAB_COLS.TABLE_NAME='"
							+ columnInfo.tableName + "' AND USER_TAB_COLS.HIDDEN_COLUMN = 'NO'";
				}
				if(CommonUtil.isNotNull(columnInfo.fullUrl)){
					logger.info("dbUrl:  {}  ,dbUser:  {} ,Sql:  {}",  columnInfo.fullUrl, columnInfo.user, sqlString);
				}
				rs = stmt.executeQuery(sqlString);
				
				while (rs.next()) {
					TableColumn column = new TableColumn();
					// Uses DATA_PRECISION when it is present, otherwise DATA_LENGTH, otherwise 0.
					// For example, NUMBER(12,2) gives 12, VARCHAR2(50) has a null precision and
					// gives 50, and a plain NUMBER has a null precision and gives its DATA_LENGTH.
					column.setLength(rs.getString("DATA_PRECISION") != null ? Integer.parseInt(rs.getString("DATA_PRECISION")) : rs.getString("DATA_LENGTH") == null ? 0 : Integer.parseInt(rs.getString("DATA_LENGTH")));
					if (columnInfo.isCamelCase) {// 驼峰命名时保持原样，其它全部转成大写
						column.setName(rs.getString("COLUMN_NAME"));
					} else {
						column.setName(rs.getString("COLUMN_NAME").toUpperCase());
					}
					column.setType(rs.getString("DATA_TYPE"));
					column.setScale(rs.getString("DATA_SCALE") == null ? 0 : Integer.parseInt(rs.getString("DATA_SCALE")));
					column.setNullAble(rs.getString("NULLABLE"));
					column.setDescription(rs.getString("COMMENTS"));
					if(column.description!=null){
						// Removes LF and CR characters so that each description is a single line.
						column.description = column.description.replaceAll("\n","").replace("\r","");
					}
					// The map is keyed by the name as set above, and the constraint pass below
					// looks columns up in it by COLUMN_NAME.
					columnMap.put(column.name, column);
					columns.add(column);
				}
				// The first result set and statement are released before the constraint query
				// opens a new statement.
				JdbcUtil.releases(rs, stmt);
				stmt = conn.createStatement();
				// This reads every column that takes part in a constraint on the table, together
				// with the constraint type. Only P (primary) and U (unique) are acted on; other
				// types fall through the switch.
				if(CommonUtil.isNotNull(columnInfo.schema)){
					// 2.获得表的主键及唯一约束
					sqlString = "SELECT ALL_CONS_COLUMNS.*,ALL_CONSTRAINTS.CONSTRAINT_TYPE FROM ALL_CONS_COLUMNS  LEFT JOIN ALL_CONSTRAINTS ON ALL_CONS_COLUMNS.CONSTRAINT_NAME=ALL_CONSTRAINTS.CONSTRAINT_NAME AND ALL_CONS_COLUMNS.OWNER=ALL_CONSTRAINTS.OWNER WHERE ALL_CONS_COLUMNS.TABLE_NAME='"
							+ columnInfo.tableName + "'  AND ALL_CONS_COLUMNS.OWNER = '"+columnInfo.schema+"'";
				}else{
					sqlString = "SELECT USER_CONS_COLUMNS.*,USER_CONSTRAINTS.CONSTRAINT_TYPE FROM USER_CONS_COLUMNS  LEFT JOIN USER_CONSTRAINTS ON USER_CONS_COLUMNS.CONSTRAINT_NAME=USER_CONSTRAINTS.CONSTRAINT_NAME  WHERE USER_CONS_COLUMNS.TABLE_NAME='"
							+ columnInfo.tableName + "' ";
				}
				rs = stmt.executeQuery(sqlString);
				while (rs.next()) {
					TableColumn column = columnMap.get(rs.getString("COLUMN_NAME"));
					// defaultString turns a null CONSTRAINT_TYPE from the left join into "",
					// because switching on a null String throws NullPointerException.
					switch (StringUtils.defaultString(rs.getString("CONSTRAINT_TYPE"))) {
						case "P":
							column.setPramary(true);
							// When the key spans several columns, pramaryColumn ends up as the
							// last primary row read.
							columnInfo.pramaryColumn = column;break;
						
						case "U":column.setUnique(true);break;
					}
				}
				JdbcUtil.releases(rs, stmt);
				
				// 获得各个sequence名称
				for (TableColumn column : columns) {
					if (column.isPramary) {
						JdbcUtil.releases(rs, stmt);
						stmt.close();
						// Derives the name only while sequenceName is still null. Table
						// "user_info" with primary column "id" gives SEQ_USER_INFO_ID, and any
						// later primary columns reuse that same name.
						if (columnInfo.sequenceName == null) {
							columnInfo.sequenceName = "SEQ_" + columnInfo.tableName.toUpperCase() + "_" + column.name.toUpperCase();
						}
						stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
						if(CommonUtil.isNotNull(columnInfo.schema)){
							// The column receives the sequence name only when the count is above
							// 0; without a schema, the count spans every owner visible in
							// ALL_SEQUENCES.
							rs = stmt.executeQuery("SELECT COUNT(*) AS NUM FROM ALL_SEQUENCES WHERE SEQUENCE_NAME='" + columnInfo.sequenceName + "' AND SEQUENCE_OWNER = '"+columnInfo.schema+"'");
						}else{
							rs = stmt.executeQuery("SELECT COUNT(*) AS NUM FROM ALL_SEQUENCES WHERE SEQUENCE_NAME='" + columnInfo.sequenceName + "'");
						}
						
						while (rs.next()) {
							int num = rs.getInt("NUM");
							if (num > 0) {
								column.sequence = columnInfo.sequenceName;
							}
						}
					}
					
					JdbcUtil.releases(rs, stmt);
					stmt.close();
					
					
					// For columns that getPropertyType maps to String, this reads up to 100
					// non-null values (ROWNUM < 101) and stops at the first one that contains a
					// Chinese character.
					if (columnInfo.checkChinese) {
						// 检查是否是中文字段
						if (getPropertyType(column).equals("String")) {
							stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
							if(CommonUtil.isNotNull(columnInfo.schema)){
								sqlString = "SELECT " + column.name + " FROM "+columnInfo.schema+"." + columnInfo.tableName + " WHERE " + column.name + " IS NOT NULL AND ROWNUM < 101";
							}else{
								sqlString = "SELECT " + column.name + " FROM " + columnInfo.tableName + " WHERE " + column.name + " IS NOT NULL AND ROWNUM < 101";
							}
							rs = stmt.executeQuery(sqlString);
							while (rs.next()) {
								// getPropertyType maps blob to String, so BLOB columns get this
								// far; they are forced to false instead of being passed to
								// isChineseChar.
								if (column.type.toUpperCase().equals("BLOB")) {
									column.isChinese = false;
								} else {
									if (isChineseChar(rs.getString(column.name))) {
										column.isChinese = true;
										break;
									}
								}
							}
						}
					}
					
					// Any Date-typed column sets both flags. A type that getPropertyType does not
					// recognise throws IllegalAccessError, which ends the whole call.
					String type = getPropertyType(column);
					if (type.equals("Date")) {
						columnInfo.hasDateClass = true;
						columnInfo.hasUtilClass = true;
					}
				}
				JdbcUtil.release(rs, stmt, conn);
			} else if(columnInfo.dbDialect == DbDialect.MySQLDialect){
				// MySQL needs only one metadata query; primary and identity status come from the
				// COLUMN_KEY and EXTRA columns of the same row.
				stmt = conn.createStatement();
				// 1.构造查询全表字段的SQL
				sqlString = "select  *  from information_schema.columns where table_schema ='"+ columnInfo.dbName+"'  and table_name = '" + columnInfo.tableName + "'" ;//INFORMATION_SCHEMA.COLUMNS
				
				rs = stmt.executeQuery(sqlString);
				while (rs.next()) {
					TableColumn column = new TableColumn();
					String COLUMN_KEY =rs.getString("COLUMN_KEY");
					// Only "PRI" is read from COLUMN_KEY, so this branch never sets the unique
					// flag.
					if (COLUMN_KEY != null && COLUMN_KEY.equals("PRI") ) {
						column.setPramary(true);
						columnInfo.pramaryColumn = column;
					}
					String DESCRIPTION = rs.getString("COLUMN_COMMENT");
					
					if(DESCRIPTION!=null){
						column.setDescription(DESCRIPTION);
					}
					column.setType(rs.getString("DATA_TYPE"));
					// Every type ending in blob, such as tinyblob or longblob, collapses to "blob"
					// so that getPropertyType's blob prefix matches it.
					if (column.getType().toLowerCase().endsWith("blob")) {
						column.setType("blob");
					}
					String COLUMN_TYPE = rs.getString("COLUMN_TYPE");
					int COLUMN_LENGTH = 0;
					// The length is parsed from the text inside the parentheses of COLUMN_TYPE.
					// varchar(64) gives 64, and decimal(10,2) gives 10 with the scale dropped.
					// enum('a','bc') gives the longest item text including quotes: 'bc' is 4. A
					// type with no parentheses, such as text, keeps 0.
					if (COLUMN_TYPE.indexOf("(") > 0) {// 获取字段长度
						if(column.getType().equals("enum") || column.getType().equals("set")){ 
							for(String value : COLUMN_TYPE.substring(COLUMN_TYPE.indexOf("(") + 1, COLUMN_TYPE.indexOf(")")).split(",")){
								if(COLUMN_LENGTH < value.length()){
									COLUMN_LENGTH = value.length();
								}
							}
							
						}else{
							String str = COLUMN_TYPE.substring(COLUMN_TYPE.indexOf("(") + 1, COLUMN_TYPE.indexOf(")"));
							if(str.contains(",")){//有小数点
								COLUMN_LENGTH = Integer.parseInt(str.split(",")[0]);
							}else{
								COLUMN_LENGTH = Integer.parseInt(str);
							}
						}
					}
					column.setLength(rs.getString("COLUMN_TYPE") == null ? 0 : COLUMN_LENGTH);
					// Both branches keep the name exactly as MySQL reports it, so isCamelCase has
					// no effect in this dialect.
					if (columnInfo.isCamelCase) {
						column.setName(rs.getString("COLUMN_NAME"));
					} else {
						column.setName(rs.getString("COLUMN_NAME"));
					}
					
					String EXTRA = rs.getString("EXTRA");
					// Only an exact "auto_increment" in EXTRA counts as identity.
					if(EXTRA !=null && EXTRA.equals("auto_increment")){
						column.setIdentity(true);
					}else{
						column.setIdentity(false);
					}
					String IS_NULLABLE = rs.getString("IS_NULLABLE");//是否为null
					// YES and NO are turned into the Y and N letters that Oracle's NULLABLE also
					// uses.
					if(IS_NULLABLE.equals("YES")){
						column.setNullAble("Y");
					}else{
						column.setNullAble("N");
					}
					

					columnMap.put(column.name, column);
					columns.add(column);
				}

				// 获得各个sequence名称
				for (TableColumn column : columns) {
					if (column.isPramary) {
						try {
							if (CommonUtil.isNotNull(columnInfo.sequenceName)) {
								stmt.close();
								stmt = conn.createStatement();
								rs = stmt.executeQuery("SELECT COUNT(*) AS NUM FROM SEQUENCES WHERE NAME='" + columnInfo.sequenceName + "'");
	
								while (rs.next()) {
									int num = rs.getInt("NUM");
									if (num > 0) {
										column.sequence = columnInfo.sequenceName;
									}
								}
							}
						} catch (Exception e) {

						}
					}
				}

				JdbcUtil.release(rs, stmt, conn);
			}  else if (columnInfo.dbDialect == DbDialect.DerbyDialect) {
				// Derby is handled in two passes: constraint columns are first gathered by column
				// number, then columns are read in COLUMNNUMBER order and matched against them.
				stmt = conn.createStatement();
				// 获取主键及唯一约束信息
				sqlString = "SELECT con.DESCRIPTOR,co.TYPE FROM SYS.SYSCONGLOMERATES con LEFT JOIN SYS.SYSKEYS keys ON con.CONGLOMERATEID=keys.CONGLOMERATEID   LEFT JOIN SYS.SYSCONSTRAINTS co ON keys.CONSTRAINTID = co.CONSTRAINTID LEFT JOIN SYS.SYSTABLES t ON co.TABLEID = t.TABLEID WHERE t.TABLENAME = '"+columnInfo.tableName+"'";
				rs = stmt.executeQuery(sqlString);
				List<Map<String, String>> list = new ArrayList<Map<String, String>>();

				while (rs.next()) {
					String DESCRIPTOR = rs.getString("DESCRIPTOR");
					// Takes the column numbers between the first parentheses of the descriptor.
					// "UNIQUE BTREE (1, 3)" yields entries "1" and "3", each marked UNIQUE and
					// carrying the constraint TYPE from the same row.
					String index = DESCRIPTOR.split("\\(")[1].split("\\)")[0].trim();
					for (String COLUMNNUMBER : index.split(",")) {// 处理索引（多个字段一个索引）
						Map<String, String> map = new HashMap<String, String>();
						list.add(map);
						map.put("DESCRIPTOR", DESCRIPTOR);
						if (DESCRIPTOR.contains("UNIQUE")) {
							map.put("UNIQUE", "true");
						}
						map.put("COLUMNNUMBER", COLUMNNUMBER.trim());
						map.put("TYPE", rs.getString("TYPE"));
					}
				}

				stmt.close();
				stmt = conn.createStatement();
				// 1.构造查询全表字段的SQL
				sqlString = "SELECT t.TABLENAME,t.TABLEID,c.COLUMNNUMBER,c.COLUMNNAME, c.COLUMNDATATYPE, c.COLUMNDEFAULT,c.AUTOINCREMENTCYCLE,c.AUTOINCREMENTVALUE,c.AUTOINCREMENTSTART,c.AUTOINCREMENTINC FROM SYS.SYSTABLES t  LEFT JOIN SYS.SYSCOLUMNS c ON c.REFERENCEID = t.TABLEID WHERE t.TABLENAME = '"
						+ columnInfo.tableName + "' ORDER BY c.COLUMNNUMBER";
				rs = stmt.executeQuery(sqlString);
				while (rs.next()) {
					TableColumn column = new TableColumn();
					String COLUMNNUMBER = rs.getString("COLUMNNUMBER");
					for (Map<String, String> map : list) {
						// A column that belongs to several indexes matches several entries, and
						// the primary and unique flags accumulate across them.
						if (map.get("COLUMNNUMBER").equals(COLUMNNUMBER)) {
							if ("P".equals(map.get("TYPE"))) {
								column.setPramary(true);
								columnInfo.pramaryColumn = column;
							}
							if ("true".equals(map.get("UNIQUE"))) {
								column.setUnique(true);
							}
						}
					}
					String COLUMNDATATYPE = rs.getString("COLUMNDATATYPE");

					// DECIMAL(10,2) NOT NULL gives length 10 and scale 2, and VARCHAR(50) gives
					// length 50 and scale 0. A type without parentheses sets length 0 and leaves
					// scale unset.
					if (COLUMNDATATYPE.contains("(")) {
						// DECIMAL(10,2): 长度与小数位
						String[] size = COLUMNDATATYPE.split("\\(")[1].split("\\)")[0].split(",");
						column.setLength(Integer.parseInt(size[0].trim()));
						column.setScale(size.length > 1 ? Integer.parseInt(size[1].trim()) : 0);
					} else {
						column.setLength(0);
					}
					// "DECIMAL(10,2) NOT NULL" becomes "DECIMAL" once the NOT NULL suffix and the
					// size are stripped.
					String COLUMN_TYPE = COLUMNDATATYPE.replace(" NOT NULL", "").split("\\(")[0].trim();
					column.setType(COLUMN_TYPE);
					if (columnInfo.isCamelCase) {// 驼峰命名时保持原样，其它全部转成大写
						column.setName(rs.getString("COLUMNNAME"));
					} else {
						column.setName(rs.getString("COLUMNNAME").toUpperCase());
					}
					// The column counts as identity if any of the three auto-increment attributes
					// is non-empty.
					if (CommonUtil.isNotNull(rs.getString("AUTOINCREMENTINC")) || CommonUtil.isNotNull(rs.getString("AUTOINCREMENTVALUE")) || CommonUtil.isNotNull(rs.getString("AUTOINCREMENTSTART"))) {
						column.setIdentity(true);
					} else {
						column.setIdentity(false);
					}
					// Derby puts NOT NULL inside the datatype text, so nullability is read from
					// there.
					if (COLUMNDATATYPE.contains("NOT NULL")) {
						column.setNullAble("N");
					} else {
						column.setNullAble("Y");
					}
					
					columnMap.put(column.name, column);
					columns.add(column);
				}

				JdbcUtil.release(rs, stmt, conn);
			}  else if (columnInfo.dbDialect == DbDialect.SqlServerDialect) {
				// One query joins SYSCOLUMNS with three CTEs that flag primary-key columns,
				// unique-constraint columns and extended-property descriptions. A schema makes
				// every OBJECT_ID lookup schema-qualified; without one, the CTEs match the table
				// by its bare name.
				stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				if(CommonUtil.isNotNull(columnInfo.schema)){
					// OBJECT_ID()根据对象名取系统里对象的ID
					// 查询所有字段信息：1.主键 2.唯一 3. 说明 4.名字 5.是否为空（NULL/NOT NULL） 6.字段类型
					sqlString = "WITH PRIMARYINFO( COLUMNNAME ,ISPRAMARY) AS ( SELECT C.NAME AS COLUMNNAME,'1' AS ISPRAMARY FROM SYSINDEXES I JOIN SYSINDEXKEYS K ON I.ID = K.ID AND I.INDID = K.INDID JOIN SYSOBJECTS O ON I.ID = O.ID JOIN SYSCOLUMNS C ON I.ID=C.ID AND K.COLID = C.COLID WHERE O.XTYPE = 'U' AND EXISTS(SELECT 1 FROM "
							+ "SYSOBJECTS WHERE XTYPE = 'PK' AND NAME = I.NAME) AND O.ID = OBJECT_ID('"+columnInfo.schema+"."+columnInfo.tableName+"') )  " + ",UNIQUEINFO( COLUMNNAME ,ISUNIQUE) AS (  SELECT COL.NAME AS COLUMNNAME,'1' AS ISUNIQUE     FROM "
							+"SYS.INDEXES IDX     JOIN SYS.INDEX_COLUMNS IDXCOL  ON (IDX.OBJECT_ID = IDXCOL.OBJECT_ID AND IDX.INDEX_ID = IDXCOL.INDEX_ID AND IDX.IS_UNIQUE_CONSTRAINT = 1)     JOIN SYS.TABLES TAB ON (IDX.OBJECT_ID = TAB.OBJECT_ID)     JOIN "
							+ "SYS.COLUMNS COL ON (IDX.OBJECT_ID = COL.OBJECT_ID AND IDXCOL.COLUMN_ID = COL.COLUMN_ID)     WHERE TAB.OBJECT_ID = OBJECT_ID('"+columnInfo.schema+"."+columnInfo.tableName+"')) "
							+ ",PROPERTYINFO( COLUMNNAME ,DESCRIPTION) AS (  SELECT COL.NAME AS COLUMNNAME,PRO.VALUE AS DESCRIPTION     FROM SYS.TABLES TAB     \u3000   INNER JOIN "
							+ "SYS.COLUMNS COL ON COL.OBJECT_ID = TAB.OBJECT_ID    LEFT  JOIN "
							+ "SYS.EXTENDED_PROPERTIES PRO ON PRO.MAJOR_ID = COL.OBJECT_ID AND PRO.MINOR_ID = COL.COLUMN_ID    WHERE TAB.OBJECT_ID = OBJECT_ID('"+columnInfo.schema+"."+columnInfo.tableName+"')) "
							+ "SELECT SYSCOLUMNS.NAME NAME,(SELECT IS_IDENTITY FROM SYS.ALL_COLUMNS WHERE SYS.ALL_COLUMNS.NAME=SYSCOLUMNS.NAME AND OBJECT_ID = OBJECT_ID('"+columnInfo.schema+"."+columnInfo.tableName+"') ) ISIDENTITY," +
							"SYSTYPES.NAME TYPE,SYSCOLUMNS.ISNULLABLE NULLABLE,SYSCOLUMNS.LENGTH LENGTH,SYSCOLUMNS.SCALE SCALE,PRIMARYINFO.ISPRAMARY,UNIQUEINFO.ISUNIQUE,PROPERTYINFO.DESCRIPTION FROM SYSCOLUMNS LEFT JOIN PRIMARYINFO  ON PRIMARYINFO.COLUMNNAME=NAME LEFT JOIN UNIQUEINFO   ON UNIQUEINFO.COLUMNNAME=NAME LEFT JOIN PROPERTYINFO   ON PROPERTYINFO.COLUMNNAME=NAME LEFT JOIN "
							+"SYSTYPES     ON SYSCOLUMNS.XUSERTYPE = SYSTYPES.XUSERTYPE WHERE SYSCOLUMNS.ID = OBJECT_ID('"+columnInfo.schema+"."+columnInfo.tableName+"') ";
				}else{
					sqlString = "WITH PRIMARYINFO( COLUMNNAME ,ISPRAMARY) AS ( SELECT C.NAME AS COLUMNNAME,'1' AS ISPRAMARY FROM SYSINDEXES I JOIN SYSINDEXKEYS K ON I.ID = K.ID AND I.INDID = K.INDID JOIN SYSOBJECTS O ON I.ID = O.ID JOIN SYSCOLUMNS C ON I.ID=C.ID AND K.COLID = C.COLID WHERE O.XTYPE = 'U' AND EXISTS(SELECT 1 FROM SYSOBJECTS WHERE XTYPE = 'PK' AND NAME = I.NAME) AND O.NAME='"
							+ columnInfo.tableName + "' )  "
							+ ",UNIQUEINFO( COLUMNNAME ,ISUNIQUE) AS (  SELECT COL.NAME AS COLUMNNAME,'1' AS ISUNIQUE     FROM SYS.INDEXES IDX     JOIN SYS.INDEX_COLUMNS IDXCOL  ON (IDX.OBJECT_ID = IDXCOL.OBJECT_ID AND IDX.INDEX_ID = IDXCOL.INDEX_ID AND IDX.IS_UNIQUE_CONSTRAINT = 1)     JOIN SYS.TABLES TAB ON (IDX.OBJECT_ID = TAB.OBJECT_ID)     JOIN SYS.COLUMNS COL ON (IDX.OBJECT_ID = COL.OBJECT_ID AND IDXCOL.COLUMN_ID = COL.COLUMN_ID)     WHERE TAB.NAME = '"
							+ columnInfo.tableName
							+ "') "
							+ ",PROPERTYINFO( COLUMNNAME ,DESCRIPTION) AS (  SELECT COL.NAME AS COLUMNNAME,PRO.VALUE AS DESCRIPTION     FROM SYS.TABLES TAB     \u3000   INNER JOIN SYS.COLUMNS COL ON COL.OBJECT_ID = TAB.OBJECT_ID    LEFT  JOIN SYS.EXTENDED_PROPERTIES PRO ON PRO.MAJOR_ID = COL.OBJECT_ID AND PRO.MINOR_ID = COL.COLUMN_ID    WHERE TAB.NAME = '"
							+ columnInfo.tableName + "') " + "SELECT SYSCOLUMNS.NAME NAME,(SELECT IS_IDENTITY FROM SYS.ALL_COLUMNS WHERE SYS.ALL_COLUMNS.NAME=SYSCOLUMNS.NAME AND OBJECT_ID = OBJECT_ID('"+columnInfo.tableName+"') ) ISIDENTITY,SYSTYPES.NAME TYPE,SYSCOLUMNS.ISNULLABLE NULLABLE,SYSCOLUMNS.LENGTH LENGTH,SYSCOLUMNS.SCALE SCALE,PRIMARYINFO.ISPRAMARY,UNIQUEINFO.ISUNIQUE,PROPERTYINFO.DESCRIPTION FROM SYSCOLUMNS LEFT JOIN PRIMARYINFO  ON PRIMARYINFO.COLUMNNAME=NAME LEFT JOIN UNIQUEINFO   ON UNIQUEINFO.COLUMNNAME=NAME LEFT JOIN PROPERTYINFO   ON PROPERTYINFO.COLUMNNAME=NAME LEFT JOIN SYSTYPES     ON SYSCOLUMNS.XUSERTYPE = SYSTYPES.XUSERTYPE WHERE SYSCOLUMNS.ID = OBJECT_ID('"+columnInfo.tableName+"') ";
				}
				rs = stmt.executeQuery(sqlString);
				while (rs.next()) {
					TableColumn column = new TableColumn();
					// ISPRAMARY/ISUNIQUE 为 '1' 或 NULL（LEFT JOIN 未命中）
					if ("1".equals(rs.getString("ISPRAMARY"))) {
						columnInfo.pramaryColumn = column;
						column.setPramary(true);
					} else {
						column.setPramary(false);
					}
					column.setLength(rs.getString("LENGTH") == null ? 0 : Integer.parseInt(rs.getString("LENGTH")));
					if (columnInfo.isCamelCase) {// 驼峰命名时保持原样，其它全部转成大写
						column.setName(rs.getString("NAME"));
					} else {
						column.setName(rs.getString("NAME").toUpperCase());
					}
					column.setType(rs.getString("TYPE"));
					column.setIdentity("1".equals(rs.getString("ISIDENTITY")));
					column.setUnique("1".equals(rs.getString("ISUNIQUE")));
					column.setScale(rs.getString("SCALE") == null ? 0 : Integer.parseInt(rs.getString("SCALE")));
					// ISNULLABLE is stored as the catalog returns it, not converted to Y or N as
					// in MySQL.
					column.setNullAble(rs.getString("NULLABLE"));
					column.setDescription(rs.getString("DESCRIPTION"));
					if(column.description!=null){
						column.description = column.description.replaceAll("\n","").replace("\r","");
					}
					columns.add(column);
					columnMap.put(column.name, column);
				}
				// 2.获得各个sequence名称
				for (TableColumn column : columns) {
					// The sequence name is derived as in the Oracle branch, then its existence is
					// checked in SYS.SEQUENCES, within the schema when one is given.
					if (column.isPramary) {
						stmt.close();
						if (columnInfo.sequenceName == null) {
							columnInfo.sequenceName = "SEQ_" + columnInfo.tableName.toUpperCase() + "_" + column.name.toUpperCase();
						}
						
						stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
						if(CommonUtil.isNotNull(columnInfo.schema)){
							rs = stmt.executeQuery("SELECT COUNT(*) AS NUM FROM SYS.SEQUENCES WHERE SCHEMA_ID = SCHEMA_ID('"+columnInfo.schema+"') AND NAME='" + columnInfo.sequenceName + "'");
						}else{
							rs = stmt.executeQuery("SELECT COUNT(*) AS NUM FROM SYS.SEQUENCES WHERE NAME='" + columnInfo.sequenceName + "'");
						}
						while (rs.next()) {
							int num = rs.getInt("NUM");
							if (num > 0) {
								column.sequence = columnInfo.sequenceName;
							}
						}
					}
					
					// Same date-flag rule as Oracle; an unrecognised type throws here as well.
					String type = getPropertyType(column);
					if (type.equals("Date")) {
						columnInfo.hasDateClass = true;
						columnInfo.hasUtilClass = true;
					}
				}
				JdbcUtil.release(rs, stmt, conn);
			}  else if (columnInfo.dbDialect == DbDialect.HiveDialect) {
				// Hive switches to dbName and runs DESC on the table. The col_name, data_type and
				// comment columns supply each field; identity, uniqueness and scale have fixed
				// values.
				stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				stmt.execute("use "+columnInfo.dbName);
				sqlString = "desc  "+columnInfo.tableName;
				rs = stmt.executeQuery(sqlString);
				while (rs.next()) {
					TableColumn column = new TableColumn();
					if (columnInfo.isCamelCase) {// 驼峰命名时保持原样，其它全部转成大写
						column.setName(rs.getString("col_name"));
					} else {
						column.setName(rs.getString("col_name").toUpperCase());
					}
					// Primary status comes only from the caller's primaryKey, compared after case
					// conversion. With isCamelCase false, a column "id" becomes "ID" and matches
					// only primaryKey "ID".
					if (column.getName().equals(columnInfo.primaryKey)) {
						columnInfo.pramaryColumn = column;
						column.setPramary(true);
					} else {
						column.setPramary(false);
					}
					column.setType(rs.getString("data_type"));
					column.setIdentity(false);
					column.setUnique(false);
					column.setScale(0);
					// Nullability is the literal string "true" here, not Y or N.
					column.setNullAble("true");
					column.setDescription(rs.getString("comment"));
					if(column.description!=null){
						column.description = column.description.replaceAll("\n","").replace("\r","");
					}
					columns.add(column);
					columnMap.put(column.name, column);
				}
				JdbcUtil.release(rs, stmt, conn);
			}
			// 默认id为主键
			if(columnInfo.pramaryColumn == null){
				columnInfo.pramaryColumn = columnInfo.columnMap.get("ID");
			}
		} finally {
			// This also runs when a query throws, so the statement, result set and connection
			// reach JdbcUtil.release on every path.
			JdbcUtil.release(rs, stmt, conn);
		}
		return columnInfo;
	}

	/**
	 * 所有列的数据类型.
	 * 
	 * @param column
	 */
	public static String getPropertyType(TableColumn column) {
		// Tests the lower-cased type by prefix, and the first match wins. "datetime" is caught by
		// the "date" test and "timestamp" by "time", so their own branches are never reached.
		// "bigint" and "tinyint" do not start with "int" and reach their own branches.
		String type = column.type.toLowerCase();
		String propertyType = null;
		if (StringUtils.startsWith(type, "int")) {//mysql
			// MySQL int(11) has length 11 and maps to Long, while int(4) maps to Integer.
			if(column.length <= 4) {
				propertyType = "Integer";
			}else {
				propertyType = "Long";
			}
			
		}else if (StringUtils.startsWith(type, "bigint")) {//mysql
			propertyType = "Long";
		}else if (StringUtils.startsWith(type, "tinyint")) {//mysql
			propertyType = "Integer";
		}else if (StringUtils.startsWith(type, "smallint")) {//mysql
			propertyType = "Short";
		}else if (StringUtils.startsWith(type, "double")) {//mysql
			propertyType = "Double";
		}else if (StringUtils.startsWith(type, "float")) {//mysql
			propertyType = "Float";
		}else if (StringUtils.startsWith(type, "varchar")) {
			propertyType = "String";
		}else if (StringUtils.startsWith(type, "string")) {//mysql
			propertyType = "String";
		}else if (StringUtils.startsWithAny(type, new String[] { "char", "nchar", "nvarchar", "ntext", "nclob", "uniqueidentifier", "xml", "mediumtext", "longtext", "json", "enum" })) {
			propertyType = "String";
		}else if (StringUtils.startsWith(type, "text")) {//mysql
			propertyType = "String";
		}else if (StringUtils.startsWith(type, "date")) {//mysql
			propertyType = "Date";
		}else if (StringUtils.startsWith(type, "time")) {//mysql
			propertyType = "Date";
		}else if (StringUtils.startsWith(type, "datetime")) {//mysql
			propertyType = "Date";
		}else if (StringUtils.startsWith(type, "timestamp")) {//mysql
			propertyType = "Date";
		}else if (StringUtils.startsWith(type, "bit")) {//mysql
			propertyType = "Boolean";
		}else if (StringUtils.startsWith(type, "boolean")){//mysql
			propertyType = "Boolean";
		}else if (StringUtils.startsWithAny(type, new String[] { "decimal", "numeric", "money" })) {//mysql
			propertyType = "Float";
		}else if (StringUtils.startsWith(type, "real")) {
			propertyType = "Double";
		}else if (StringUtils.startsWith(type, "binary")) {
			propertyType = "Byte[]";
		}else if (StringUtils.startsWith(type, "number")) {
			// NUMBER(12,0) gives Long, NUMBER(8) gives the literal "Int", and NUMBER(10,2) gives
			// Float. A plain NUMBER has its length taken from DATA_LENGTH and a null scale read as
			// 0, so it falls in the first two cases by that length.
			if (column.length > 10 && column.scale == 0) {
				propertyType = "Long";
			} else if (column.length <= 10 && column.scale == 0) {
				propertyType = "Int";
			} else {
				propertyType = "Float";
			}
		}else if (StringUtils.startsWith(type, "array")) {
			propertyType = "String[]";
		}else if (StringUtils.startsWith(type, "map")) {
			propertyType = "Map<String,Object>";
		}else if (StringUtils.startsWith(type, "clob")) {
			propertyType = "String";
		}else if (StringUtils.startsWith(type, "long")) {
			propertyType = "Long";
		}else if (StringUtils.startsWith(type, "blob")) {//mysql
			propertyType = "String";
		} else {//其他类型
			// IllegalAccessError is an Error, not an Exception, so catch (Exception) blocks such
			// as the one in the MySQL branch do not stop it.
			throw new  IllegalAccessError("=="+"类型["+type+"]解析尚不支持"+"==");
		}
		return propertyType;
	}

	/**
	 * 判断是否包含中文字符
	 * 
	 * @param str
	 */
	public static boolean isChineseChar(String str) {
		// The pattern is compiled on every call. find() scans the whole string, so a single
		// character from the pattern's ideograph range anywhere is enough; an empty string returns
		// false.
		boolean temp = false;
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
		Matcher m = p.matcher(str);
		if (m.find()) {
			temp = true;
		}
		return temp;
	}

	public static void main(String[] args) throws SQLException {
	}
	

}
