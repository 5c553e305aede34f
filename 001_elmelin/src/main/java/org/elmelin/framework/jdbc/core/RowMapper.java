/*
 * Turns the rows of a SetuResultSet into Java values of several shapes: one bean, one scalar, a
 * LOB streamed to a caller's sink, column-keyed maps, entity-field-keyed maps, and lists, keyed
 * maps or grouped maps of any of these. The single-row methods move the cursor themselves. They
 * reject an empty result and reject a second row. The private build helpers read only the current
 * row, so each looping method calls next() and then hands the row to them. In those helpers, BLOB
 * columns are copied into byte arrays in 1024-byte chunks, other columns are read as strings and
 * normalised by convert, and field lookup uses EntityResolve's entity or VO field maps.
 */
package org.elmelin.framework.jdbc.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Entity;

import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.exception.JdbcDataErrorException;
import org.elmelin.framework.exception.JdbcDataWarnException;
import org.elmelin.framework.exception.OrmSetuErrorCode;
import org.elmelin.framework.jdbc.resolve.EntityResolve;
import org.elmelin.framework.jdbc.resolve.info.EntityFieldInfo;
import org.elmelin.framework.jdbc.resolve.info.SetuBeanFieldInfo;
import org.elmelin.framework.jdbc.resolve.info.SetuVoFieldInfo;
import org.elmelin.framework.jdbc.resolve.info.SetuVoInfo;
import org.elmelin.framework.utils.DateTimeHelper;
import org.springframework.util.NumberUtils;

/**
 * Has no fields, and every method is static, so the only state a call touches is the result set
 * and objects passed in plus EntityResolve's metadata.
 */
public class RowMapper {
	/**
	 * Fills a caller-supplied bean from a result that must hold exactly one row and returns that
	 * same bean. The empty check runs before the null-target check, so the cursor has already
	 * moved when a null target is reported. After buildBean, a second next() returning true raises
	 * JDBC_RESULT_SET_MORE_THAN_ONE.
	 */
	public static <T> T build(SetuResultSet rs, T baseBean) throws SQLException {
		try {
			if (!rs.next()) {
				throw new JdbcDataWarnException(OrmSetuErrorCode.JDBC_RESULT_IS_NULL);
			}
			if(baseBean==null){
				throw new JdbcDataWarnException(OrmSetuErrorCode.JDBC_RESULT_FOT_TAGET_OBJECT_IS_NULL);
			}
			buildBean(rs, baseBean);
			if (rs.next()) {
				throw new JdbcDataWarnException(OrmSetuErrorCode.JDBC_RESULT_SET_MORE_THAN_ONE);
			}
			return baseBean;
		} catch (SecurityException e) {
			throw new JdbcDataErrorException(e.getMessage(), e.getCause());
		}
	}

	/**
	 * Streams column 1 of the single expected row into outputStream. The sink is neither flushed
	 * nor closed here, so the caller owns it. An SQL NULL writes nothing and still counts as the
	 * row.
	 */
	public static void getBlob(SetuResultSet rs, OutputStream outputStream) throws SQLException, IOException {
		try {
			if (!rs.next()) {
				throw new JdbcDataWarnException(OrmSetuErrorCode.JDBC_RESULT_IS_NULL);
			}
			if (outputStream == null) {
				throw new JdbcDataWarnException(OrmSetuErrorCode.JDBC_RESULT_FOT_TAGET_OBJECT_IS_NULL);
			}

			InputStream in = rs.getBinaryStream(1);
			if (in != null) {
				try {
					byte[] buffer = new byte[1024];
					int i = 0;
					// read returns -1 at end of stream, which ends the loop. Each pass writes only
					// the i bytes just read; for example, a 2500-byte value goes out as 1024, 1024
					// and 452.
					while ((i = in.read(buffer)) > 0) {
						outputStream.write(buffer, 0, i);
					}
				} finally {
					// Closed in finally so the driver's stream is released even when a write to
					// the sink throws.
					in.close();
				}
			}

			// Runs only after the copy, so the sink may already hold the first row's bytes when
			// this throws.
			if (rs.next()) {
				throw new JdbcDataWarnException(OrmSetuErrorCode.JDBC_RESULT_SET_MORE_THAN_ONE);
			}
		} catch (SecurityException e) {
			throw new JdbcDataErrorException(e.getMessage(), e.getCause());
		}
		
	}
	
	/**
	 * Character counterpart of getBlob. Copies column 1 of the single expected row into the writer
	 * through a 1024-char buffer and flushes it, leaving it open for the caller.
	 */
	public static void getClob(SetuResultSet rs ,OutputStreamWriter outputStreamWriter) throws SQLException, IOException{
		try {
			if (!rs.next()) {
				throw new JdbcDataWarnException(OrmSetuErrorCode.JDBC_RESULT_IS_NULL);
			}
			if (outputStreamWriter == null) {
				throw new JdbcDataWarnException(OrmSetuErrorCode.JDBC_RESULT_FOT_TAGET_OBJECT_IS_NULL);
			}
			char[] charBuffer = new char[1024];
			Reader reader = rs.getCharacterStream(1);
			// getCharacterStream returns null for an SQL NULL. The writer is then flushed and the
			// method returns at once.
			if(reader==null){
				outputStreamWriter.flush();
				return;
			}
			int i = 0;
			try {
				while ((i = reader.read(charBuffer)) > 0) {
					outputStreamWriter.write(charBuffer, 0, i);
				}
				// Flushing pushes buffered characters through to the underlying stream before the
				// reader is closed.
				outputStreamWriter.flush();
			} finally {
				reader.close();
			}
			if (rs.next()) {
				throw new JdbcDataWarnException(OrmSetuErrorCode.JDBC_RESULT_SET_MORE_THAN_ONE);
			}
		} catch (SecurityException e) {
			throw new JdbcDataErrorException(e.getMessage(), e.getCause());
		}
		
	}
	
	/**
	 * Same one-row contract as build, but the bean comes from doClazz.newInstance(), so doClazz
	 * needs an accessible no-argument constructor. Instantiation, access and SQL failures are
	 * wrapped in JdbcDataErrorException with the original exception as cause. An empty result
	 * reports JDBC_RESULT_FOT_TAGET_OBJECT_IS_NULL rather than JDBC_RESULT_IS_NULL.
	 */
	public static <T> T createBean(SetuResultSet rs, Class<T> doClazz)  {
		try {
			if (!rs.next()) {
				throw new JdbcDataWarnException(OrmSetuErrorCode.JDBC_RESULT_FOT_TAGET_OBJECT_IS_NULL);
			}
			T t = buildBean(rs, doClazz.newInstance());
			if (rs.next()) {
				throw new JdbcDataWarnException(OrmSetuErrorCode.JDBC_RESULT_SET_MORE_THAN_ONE);
			}
			return t;
		} catch (InstantiationException | IllegalAccessException | SQLException e) {
			throw new JdbcDataErrorException(e.getMessage(), e);
		}
	}
	
	
	//***************************** DbColumn ******************************
	public static Map<String, Object> createDbColumnRecord(SetuResultSet rs){
		// LinkedHashMap keeps entries in column order. Keys are the column labels exactly as the
		// driver reports them.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		try{
			if (!rs.next()) {
				throw new JdbcDataWarnException(OrmSetuErrorCode.JDBC_RESULT_IS_NULL);
			}
			ResultSetMetaData rsMD = rs.getMetaData();
			int cloumnCount = rsMD.getColumnCount();
			// JDBC column indexes start at 1, hence i + 1 while the loop counts from 0.
			for(int i = 0; i < cloumnCount; i++) {
				String attName = rsMD.getColumnLabel(i + 1);
				//************* get DbColumn Object Value ******************
				try {
					Object data = null;
					int type = rsMD.getColumnType(i + 1);					
					// The whole value is buffered in memory as a byte[]. An SQL NULL gives a null
					// stream and leaves data null.
					if(isBlob(type)) {  //如果是blob类型
						ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
						InputStream in = rs.getBinaryStream(i + 1);
						try {
							if(in != null) {
								byte[] buffer = new byte[1024];
								int j = 0;
								while((j = in.read(buffer)) > 0) {
									outputStream.write(buffer, 0, j);
								}
								in.close();
								outputStream.close();
								data = outputStream.toByteArray();
							}							
						} catch(Exception e) {
							e.printStackTrace();
						}
					} else {
						data = rs.getString(i + 1);
						data = convert(type, data);
					}
					// Null values get no entry at all, so callers see an SQL NULL as a missing
					// key.
					if(data != null) {
						map.put(attName, data);
					}					
				} catch(Exception e){
				}
			}
			if (rs.next()) {
				throw new JdbcDataWarnException(OrmSetuErrorCode.JDBC_RESULT_SET_MORE_THAN_ONE);
			}
		}catch(SQLException|SecurityException e){
			 throw new JdbcDataErrorException(e.getMessage(),e.getCause());
		}		
		return map;
	}
	
	//************************** Entity Field ****************************
	public static <T> Map<String, Object> createEntityFieldRecord(Class<T> clazz, SetuResultSet rs){
		// Entity metadata is fetched before any row is read, so it is resolved even when the
		// result turns out empty.
		Map<String, EntityFieldInfo> fieldMap = EntityResolve.getEntityInterface((Class) clazz).fieldResolvMap;
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		try{
			if (!rs.next()) {
				throw new JdbcDataWarnException(OrmSetuErrorCode.JDBC_RESULT_IS_NULL);
			}
			ResultSetMetaData rsMD = rs.getMetaData();
			int cloumnCount = rsMD.getColumnCount();
			for(int i = 0; i < cloumnCount; i++) {
				String attName = rsMD.getColumnLabel(i + 1);
				// Labels are matched exactly as reported, with no case folding; for example, the
				// label user_id matches only the key user_id. A label with no entity field stops
				// the whole read, and the label is appended to the error code.
				EntityFieldInfo fieldInfo = fieldMap.get(attName);
				if(fieldInfo == null) {
					throw new JdbcDataWarnException(OrmSetuErrorCode.JDBC_DB_FIELD_NOT_SAME_AS_BEAN_FIELD + "  " + attName);
				}
				try {
					Object data = null;
					int type = rsMD.getColumnType(i + 1);
					if(isBlob(type)) {
						ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
						InputStream in = rs.getBinaryStream(i + 1);
						try {
							if(in != null) {
								byte[] buffer = new byte[1024];
								int j = 0;
								while((j = in.read(buffer)) > 0) {
									outputStream.write(buffer, 0, j);
								}
								in.close();
								outputStream.close();
								data = outputStream.toByteArray();
							}
						} catch(Exception e) {
							e.printStackTrace();
						}
					} else {
						data = rs.getString(i + 1);
						data = convert(type, data);
					}
					if(data != null) {
						// Keys are the entity's field names, not the column labels.
						map.put(fieldInfo.fieldName, data);
					}					
				} catch(Exception e){
				}
			}
			if (rs.next()) {
				throw new JdbcDataWarnException(OrmSetuErrorCode.JDBC_RESULT_SET_MORE_THAN_ONE);
			}
		}catch(SQLException|SecurityException e){
		 throw new JdbcDataErrorException(e.getMessage(),e.getCause());
		}
		
		return map;
	}
	
	//******************************* Private ******************************
	
	private static<T> Map<String, Object> buildEntityFieldRecord(Class<T> clazz, SetuResultSet rs){
		// Reads only the current row and never moves the cursor, so callers must call next()
		// first. The mapping is the same as createEntityFieldRecord, but a failure while copying a
		// BLOB is rethrown as JdbcDataErrorException instead of being printed.
		Map<String, EntityFieldInfo> fieldMap = EntityResolve.getEntityInterface((Class) clazz).fieldResolvMap;
		try {
			ResultSetMetaData rsMD = rs.getMetaData();
			int cloumnCount = rsMD.getColumnCount();
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			for (int i = 0; i < cloumnCount; i++) {
				String attName = rsMD.getColumnLabel(i + 1);
				int type = rsMD.getColumnType(i + 1);      //get field type

				EntityFieldInfo fieldInfo = fieldMap.get(attName);
				if(fieldInfo == null) {
					throw new JdbcDataWarnException(OrmSetuErrorCode.JDBC_DB_FIELD_NOT_SAME_AS_BEAN_FIELD + "  " + attName);
				}
				Object data = null;
				if(isBlob(type)) {
					ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
					InputStream in = rs.getBinaryStream(i + 1);
					try {
						if(in != null) {
							byte[] buffer = new byte[1024];
							int j = 0;
							while((j = in.read(buffer)) > 0) {
								outputStream.write(buffer, 0, j);
							}
							in.close();
							outputStream.close();
							data = outputStream.toByteArray();			
						}						
					} catch(Exception e) {
						throw new JdbcDataErrorException(e.getMessage(), e);
					}
				} else {
					data = rs.getString(i + 1);
					data = convert(type, data);
				}
				if(data != null) {
					map.put(fieldInfo.fieldName, data);
				}			
			}
			return map;
		} catch (SQLException | SecurityException e1) {
			throw new JdbcDataErrorException(e1.getMessage(), e1.getCause());
		}
	}
	
	/**
	 * BLOB, or LONGVARBINARY, which MySQL reports for its BLOB columns.
	 */
	private static boolean isBlob(int type) {
		// CLOB columns do not match, so they are read through getString like text.
		return type == Types.BLOB || type == Types.LONGVARBINARY;
	}

	/**
	 * Normalises the string form of a column by its JDBC type; the row builders pass the result of
	 * getString, so the String casts hold for them. Types not listed, and values whose
	 * reformatting throws, come back unchanged. Null stays null.
	 */
	private static Object convert(int type, Object data) {
		if( data != null){
			// Date and time text goes through DateTimeHelper.formatDateTimetoString. If that
			// throws, the driver's text is kept.
			if(type == Types.DATE || type == Types.TIMESTAMP || type == Types.TIME) {
				try{
					data = DateTimeHelper.formatDateTimetoString((String)data);
				}catch(Exception e){
				}
			}else if(type == Types.NUMERIC || type == Types.DECIMAL || type == Types.DOUBLE || type == Types.FLOAT) {
				// For example, "1000.00" strips to 1E+3, and toPlainString turns that back into
				// "1000" rather than scientific notation. Text that BigDecimal cannot parse stays
				// as it was.
				try{
					// Plain text without trailing zeros, so an Oracle NUMBER key 10 stays "10" and
					// "0.50" becomes "0.5". INTEGER and other types keep the driver's text.
					data = new BigDecimal(String.valueOf(data)).stripTrailingZeros().toPlainString();
				}catch(Exception e){
				}
			}
		}
		return data ;
	}
	
	/**
	 * Builds a map of the current row keyed by column label, with no cursor movement and no check
	 * against any bean. The list, map and pack builders call it after next(). BLOB copy failures
	 * are rethrown, not printed.
	 */
	private static Map<String, Object> buildDbColumnRecord(SetuResultSet rs) {	
		try {
			ResultSetMetaData rsMD = rs.getMetaData();
			int cloumnCount = rsMD.getColumnCount();
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			for (int i = 0; i < cloumnCount; i++) {
				String attName = rsMD.getColumnLabel(i + 1);
				int type = rsMD.getColumnType(i + 1);      //get field type
				Object data = null;
				if(isBlob(type)) {
					ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
					InputStream in = rs.getBinaryStream(i + 1);
					try {
						if(in != null) {
							byte[] buffer = new byte[1024];
							int j = 0;
							while((j = in.read(buffer)) > 0) {
								outputStream.write(buffer, 0, j);
							}
							in.close();
							outputStream.close();
							data = outputStream.toByteArray();			
						}						
					} catch(Exception e) {
						throw new JdbcDataErrorException(e.getMessage(), e);
					}
				} else {
					data = rs.getString(i + 1);
					data = convert(type, data);
				}
				if(data != null) {
					map.put(attName, data);
				}				
			}
			return map;
		} catch (SQLException | SecurityException e1) {
			throw new JdbcDataErrorException(e1.getMessage(), e1.getCause());
		}
	}

	private static <T> T buildBean(SetuResultSet rs, T dataObj) {
		Map<String, ? extends SetuBeanFieldInfo> fieldMap = null;
		try {
			if (dataObj.getClass().getAnnotation(Entity.class) != null && dataObj instanceof EntityBean) {
				fieldMap = EntityResolve.getEntityInterface((EntityBean) dataObj).fieldResolvMap;
			} else {
				SetuVoInfo setuVoInfo = EntityResolve.getVoInterface(dataObj);
				for (SetuVoFieldInfo setuVoFieldInfo : setuVoInfo.injectBeanInterfaces.keySet()) {
					// The field's declared type is instantiated with its no-argument constructor,
					// set on dataObj, then filled recursively, so nested objects read the same
					// columns as their parent.
					Object objTemp = ((Class<?>) setuVoFieldInfo.field.getGenericType()).newInstance();
					setuVoFieldInfo.field.set(dataObj, objTemp);
					buildBean(rs, objTemp);
				}

				fieldMap = setuVoInfo.fieldResolvMap;
			}

			ResultSetMetaData rsMD = rs.getMetaData();
			int cloumnCount = rsMD.getColumnCount();

			for (int i = 0; i < cloumnCount; i++) {
				String attName = rsMD.getColumnLabel(i + 1);
				int type = rsMD.getColumnType(i + 1);
				// Labels are upper-cased before lookup, so only upper-case keys in the field map
				// can match.
				SetuBeanFieldInfo fieldInfo = fieldMap.get(attName.toUpperCase());
				if(isBlob(type)) {
					ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
					InputStream in = rs.getBinaryStream(i + 1);
					try {
						if(in != null) {
							byte[] buffer = new byte[1024];
							int j = 0;
							while((j = in.read(buffer)) > 0) {
								outputStream.write(buffer, 0, j);
							}
							in.close();
							outputStream.close();
							fieldInfo.field.set(dataObj, outputStream.toByteArray());			
						}						
					} catch(Exception e) {
						e.printStackTrace();
					}
				} else {
					// The field receives the String that convert returns, so only fields that can
					// hold a String accept it. An SQL NULL skips the set, leaving whatever the
					// constructor assigned.
					Object data = rs.getString(i + 1);
					if( data != null ){
						try{
							data = convert(type, data);
							fieldInfo.field.set(dataObj, data);
						}catch(Exception e){
							
						}
					}					
				}				
			}
		} catch (SQLException | SecurityException | IllegalArgumentException | IllegalAccessException | InstantiationException e1) {
			throw new JdbcDataErrorException(e1.getMessage(),e1.getCause());
		}
		return dataObj;
	}

	/**
	 * Reads one value from column 1 of the first row and returns null when there are no rows;
	 * further rows are not read. The requested class picks the getter. Number subclasses and
	 * Boolean go through convertValueToRequiredType. String, java.sql.Date, Time, Blob and Clob
	 * use their typed getters. Any other class gets getObject, cast without a check.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T buildObject(SetuResultSet rs, Class<T> clazz) {
		try {
			if(!rs.next()) {
				return null;
			}
			if (Number.class.isAssignableFrom(clazz)) {
				return (T) convertValueToRequiredType(rs.getObject(1), clazz);
			} else if (String.class.isAssignableFrom(clazz)) {
				return (T) rs.getString(1);
			} else if (java.sql.Date.class.isAssignableFrom(clazz)) {
				return (T) rs.getDate(1);
			} else if (Time.class.isAssignableFrom(clazz)) {
				return (T) rs.getTime(1);
			} else if (Boolean.class.isAssignableFrom(clazz)) {
				return (T) convertValueToRequiredType(rs.getObject(1), Boolean.class);
			} else if(Blob.class.isAssignableFrom(clazz)) {
				return (T) rs.getBlob(1);
			} else if(Clob.class.isAssignableFrom(clazz)) {
				return (T) rs.getClob(1);
			} else {
				return (T) rs.getObject(1);
			}
		} catch (SQLException e1) {
			throw new JdbcDataErrorException(e1.getMessage(),e1.getCause());
		}
	}

	/**
	 * Null passes through as null. Numbers are converted with Spring's NumberUtils; for example, a
	 * Long 5 requested as Integer becomes Integer 5, and non-numeric values are parsed from their
	 * toString. buildObject calls this only with Number subclasses or Boolean, so the final
	 * IllegalArgumentException branch is not reached from this class.
	 */
	private static Object convertValueToRequiredType(Object value, Class<?> requiredType) {
		if (value == null) {
			return null;
		}
		if (Boolean.class == requiredType) {
			if(value instanceof Boolean){
				return value;
			}else{
				// parseBoolean is true only for the text "true" in any case, so a non-Boolean
				// value such as the number 1 yields false.
				return Boolean.parseBoolean(value.toString());
			}			
		} else if (Number.class.isAssignableFrom(requiredType)) {
			if(value instanceof Number) {
				return NumberUtils.convertNumberToTargetClass((Number)value, (Class<? extends Number>) requiredType);
			}else{
				return NumberUtils.parseNumber(value.toString(), (Class<? extends Number>) requiredType);
			}			
		} else {
			throw new IllegalArgumentException(
					"Value [" + value + "] is of type [" + value.getClass().getName() + "] and cannot be converted to required type [" + requiredType.getName() + "]");
		}

	}

	//************ for list ******************************
	public static <T> Map<String, List<T>> createMapPackForList(SetuResultSet rs, String packKeyField, Class<T> doClazz){
		Map<String, List<T>> pack = new LinkedHashMap<String, List<T>>();
		List<T> rses = new ArrayList<T>();
		KeyMapper keyMapper = new KeyMapper(packKeyField, doClazz);		
		try {
			while (rs.next()) {
				// The key is read from the current row before buildBean maps the same row.
				String packKey = keyMapper.getEntityFieldValue(rs);	
				rses = pack.get(packKey);
				if (rses == null) {
					rses = new ArrayList<T>();
					pack.put(packKey, rses);
				}
		
				rses.add(buildBean(rs, doClazz.newInstance()));
			}
			return pack;
		} catch (SQLException | InstantiationException | IllegalAccessException ex) {
			 throw new JdbcDataErrorException(ex.getMessage(),ex.getCause());
		}
	}
	
	//****************************** for map ************************************
	public static <T> Map<String, T> createForMap(SetuResultSet rs, String keyField ,Class<T> doClazz){
		Map<String, T> map = new LinkedHashMap<String, T>();
		try{
			KeyMapper keyMapper = new KeyMapper(keyField, doClazz);
			while(rs.next()){
				String key = keyMapper.getEntityFieldValue(rs);
				map.put(key, buildBean(rs, doClazz.newInstance()));
			}
			return map;			
		}catch (SQLException | InstantiationException | IllegalAccessException ex) {
			throw new JdbcDataErrorException(ex.getMessage(),ex.getCause());
		}				
	}
	
	//**************************** for List ****************************************
	public static <T> List<T> createForList(SetuResultSet rs, Class<T> doClazz){
		List<T> list = new ArrayList<T>();
		try {
			while(rs.next()){
				list.add(buildBean(rs,doClazz.newInstance()));
			}
			return list;
		} catch (SQLException | InstantiationException | IllegalAccessException ex) {
			 throw new JdbcDataErrorException(ex.getMessage(),ex.getCause());
		}
	}

	//*********************** EntityField **********************************

	public static <T> List<Map<String, Object>> createEntityFieldList(Class<T> clazz, SetuResultSet rs){
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			while(rs.next()) {
				list.add(buildEntityFieldRecord(clazz, rs));
			}
			return list;
		} catch(SQLException ex) {
			throw new JdbcDataErrorException(ex.getMessage(), ex.getCause());
		}
	}
	
	//************************** DbColumn *****************************************
	public static List<Map<String, Object>> createDbColumnList(SetuResultSet rs) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			while(rs.next()) {
				list.add(buildDbColumnRecord(rs));
			}
			return list;
		} catch(SQLException ex) {
			throw new JdbcDataErrorException(ex.getMessage(), ex.getCause());
		}
	}	

	//***************************** Map ***********************************************
	public static Map<String,Map<String, Object>> createDbColumnMap(String keyColumn, SetuResultSet rs){
		Map<String,Map<String, Object>> map = new LinkedHashMap<String,Map<String, Object>>();
		KeyMapper keyMapper = new KeyMapper(keyColumn);
		try{
			while(rs.next()){
				String key = keyMapper.getDbColumnValue(rs);
				map.put(key, buildDbColumnRecord(rs));
			}
			return map;			
		}catch (SQLException ex) {
			throw new JdbcDataErrorException(ex.getMessage(),ex.getCause());
		}			
	}
	
	/**
	 * The key comes from getDbColumnValue on a KeyMapper built with clazz, while each row's map is
	 * keyed by entity field names.
	 */
	public static <T> Map<String,Map<String, Object>> createEntityFieldMap(String keyColumn, Class<T> clazz, SetuResultSet rs){
		Map<String,Map<String, Object>> map = new LinkedHashMap<String,Map<String, Object>>();
		KeyMapper keyMapper = new KeyMapper(keyColumn, clazz);
		try{
			while(rs.next()){
				String key = keyMapper.getDbColumnValue(rs);
				map.put(key, buildEntityFieldRecord(clazz, rs));
			}
			return map;			
		}catch (SQLException ex) {
			throw new JdbcDataErrorException(ex.getMessage(),ex.getCause());
		}					
	}
	//******************************** MapPack ****************************************
	
	public static <T> Map<String, List<Map<String, Object>>> createMapPackForEntityFieldList(Class<T> clazz, SetuResultSet rs, String packKeyField){
		Map<String, List<Map<String, Object>>> pack = new LinkedHashMap<String, List<Map<String, Object>>>();
		List<Map<String, Object>> rses = new ArrayList<Map<String, Object>>();
		KeyMapper packKeyMapper = new KeyMapper(packKeyField, clazz);
		try {
			while (rs.next()) {
				String packKey = packKeyMapper.getDbColumnValue(rs);
				rses = pack.get(packKey);
				if(rses == null) {
					rses = new ArrayList<Map<String, Object>>();
					pack.put(packKey, rses);
				}
				rses.add(buildEntityFieldRecord(clazz, rs));
			}
			return pack;
		} catch (SQLException ex) {
			throw new JdbcDataErrorException(ex.getMessage(), ex.getCause());
		}
	}

	/**
	 * Groups the column-label map of each row by the pack key read through getDbColumnValue.
	 */
	public static Map<String, List<Map<String, Object>>> createMapPackForDbColumnList(SetuResultSet rs, String packKeyField) {
		Map<String, List<Map<String, Object>>> pack = new LinkedHashMap<String, List<Map<String, Object>>>();
		List<Map<String, Object>> rses = new ArrayList<Map<String, Object>>();
		KeyMapper keyMapper = new KeyMapper(packKeyField);
		try {
			while (rs.next()) {
				String packKey = keyMapper.getDbColumnValue(rs);
				rses = pack.get(packKey);
				if(rses == null) {
					rses = new ArrayList<Map<String, Object>>();
					pack.put(packKey, rses);
				}
				rses.add(buildDbColumnRecord(rs));
			}
			return pack;
		} catch (SQLException ex) {
			throw new JdbcDataErrorException(ex.getMessage(), ex.getCause());
		}
	}
	
	/**
	 * Groups rows on two levels: the outer key comes from packKeyField and the inner key from
	 * keyField, both read through getEntityFieldValue on the current row. Within a group, a
	 * repeated inner key replaces the earlier bean.
	 */
	public static <T> Map<String, Map<String, T>> createMapPackForMap(SetuResultSet rs, String packKeyField, String keyField, Class<T> beanClazz) {
		Map<String, Map<String, T>> pack = new LinkedHashMap<String, Map<String, T>>();
		Map<String, T> rses = new LinkedHashMap<String, T>();
		KeyMapper packKeyMapper = new KeyMapper(packKeyField, beanClazz);
		KeyMapper keyMapper = new KeyMapper(keyField, beanClazz);
		try {
			while (rs.next()) {
				String packKey = packKeyMapper.getEntityFieldValue(rs);
				rses = pack.get(packKey);
				if(rses == null) {
					rses = new LinkedHashMap<String, T>();
					pack.put(packKey, rses);
				}
				try {
					rses.put(keyMapper.getEntityFieldValue(rs), buildBean(rs, beanClazz.newInstance()));
				} catch (SecurityException | InstantiationException | IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			return pack;
		} catch (SQLException ex) {
			throw new JdbcDataErrorException(ex.getMessage(), ex.getCause());
		}
	}
	
	/**
	 * Two-level grouping of column-label maps. Both keys are read with getDbColumnValue from
	 * KeyMappers built without a class.
	 */
	public static <T> Map<String, Map<String, Map<String, Object>>> createMapPackForDbColumnMap(SetuResultSet rs, String packKeyField, String keyField) {
		Map<String, Map<String, Map<String, Object>>> pack = new LinkedHashMap<String, Map<String, Map<String, Object>>>();
		Map<String, Map<String, Object>> rses = new LinkedHashMap<String, Map<String, Object>>();
		KeyMapper packKeyMapper = new KeyMapper(packKeyField);
		KeyMapper keyMapper = new KeyMapper(keyField);
		try {
			while (rs.next()) {
				String packKey = packKeyMapper.getDbColumnValue(rs);
				rses = pack.get(packKey);
				if(rses == null) {
					rses = new LinkedHashMap<String, Map<String, Object>>();
					pack.put(packKey, rses);
				}
				try {
					rses.put(keyMapper.getDbColumnValue(rs), buildDbColumnRecord(rs));
				} catch (SecurityException e) {
					e.printStackTrace();
				}
			}
			return pack;
		} catch (SQLException ex) {
			throw new JdbcDataErrorException(ex.getMessage(), ex.getCause());
		}
	}
	
	/**
	 * Two-level grouping of entity-field maps. Both keys are read with getDbColumnValue, and a
	 * label with no matching field ends the whole read.
	 */
	public static <T> Map<String, Map<String, Map<String, Object>>> createMapPackForEntityFieldMap(SetuResultSet rs, String packKeyField, String keyField, Class<T> clazz) {
		Map<String, Map<String, Map<String, Object>>> pack = new LinkedHashMap<String, Map<String, Map<String, Object>>>();
		Map<String, Map<String, Object>> rses = new LinkedHashMap<String, Map<String, Object>>();
		KeyMapper packKeyMapper = new KeyMapper(packKeyField, clazz);
		KeyMapper keyMapper = new KeyMapper(keyField, clazz);
		try {
			while (rs.next()) {
				String packKey = packKeyMapper.getDbColumnValue(rs);
				rses = pack.get(packKey);
				if(rses == null) {
					rses = new LinkedHashMap<String, Map<String, Object>>();
					pack.put(packKey, rses);
				}
				try {
					rses.put(keyMapper.getDbColumnValue(rs), buildEntityFieldRecord(clazz, rs));
				} catch (SecurityException e) {
					e.printStackTrace();
				}
			}
			return pack;
		} catch (SQLException ex) {
			throw new JdbcDataErrorException(ex.getMessage(), ex.getCause());
		}
	}
	
	public static void main(String[] args) {
	}

}
